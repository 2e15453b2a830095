/*
 * Binds the activity_receiver layout to typed fields: a back image, a recycler list, three texts
 * and a plain view under a RelativeLayout root. Inflation always goes through bind. bind looks up
 * the six children in field order and either returns a complete instance or throws, naming the
 * first missing ID. The instance stores only references and does no further lookups after
 * construction.
 */
package app.datashare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.R;
import androidx.viewbinding.ViewBindings;

public final class ReceiverBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final RecyclerView rvReceiveData;

  @NonNull
  public final TextView tvItemsCounter;

  /**
   * Required like every other child; a layout variant without this ID makes bind throw.
   */
  @NonNull
  public final TextView tvNoFileFound;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final View view;

  /**
   * Private, so every instance has all seven references set from bind.
   */
  private ReceiverBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView imgBack,
      @NonNull RecyclerView rvReceiveData, @NonNull TextView tvItemsCounter,
      @NonNull TextView tvNoFileFound, @NonNull TextView tvType, @NonNull View view) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.rvReceiveData = rvReceiveData;
    this.tvItemsCounter = tvItemsCounter;
    this.tvNoFileFound = tvNoFileFound;
    this.tvType = tvType;
    this.view = view;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. The returned binding always wraps the
    // inflated root, not the parent.
    View root = inflater.inflate(R.layout.activity_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiverBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.rvReceiveData;
      RecyclerView rvReceiveData = ViewBindings.findChildViewById(rootView, id);
      if (rvReceiveData == null) {
        break missingId;
      }

      id = R.id.tvItemsCounter;
      TextView tvItemsCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvItemsCounter == null) {
        break missingId;
      }

      id = R.id.tvNoFileFound;
      TextView tvNoFileFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFileFound == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root has not been checked against RelativeLayout until this cast; a root of another
      // type throws ClassCastException here.
      return new ReceiverBinding((RelativeLayout) rootView, imgBack, rvReceiveData, tvItemsCounter,
          tvNoFileFound, tvType, view);
    }
    // For example, if rvReceiveData is absent, id still holds R.id.rvReceiveData, and the message
    // ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

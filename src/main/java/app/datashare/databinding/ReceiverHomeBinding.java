/*
 * Binds the activity_receiver_home layout to a RelativeLayout root plus nine required children: a
 * LinearLayout, two RelativeLayouts, an image, four texts and a plain view. Both inflate overloads
 * end in bind. bind checks the IDs one after another and leaves the labelled block on the first
 * null. It then throws a NullPointerException carrying that ID's resource name. On success the
 * constructor stores all references in final fields, so the binding never changes after creation.
 */
package app.datashare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.welvalia.app.R;
import androidx.viewbinding.ViewBindings;

public final class ReceiverHomeBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up among the descendants of the root by ID, like every field here except the root
   * itself.
   */
  @NonNull
  public final LinearLayout btnContainer;

  @NonNull
  public final RelativeLayout btnDisconnect;

  @NonNull
  public final RelativeLayout btnReceiveData;

  @NonNull
  public final AppCompatImageView imgPermissionIcon;

  /**
   * The field takes its spelling from the ID R.id.textDsiconnect, so the two must change together
   * for bind to compile.
   */
  @NonNull
  public final TextView textDsiconnect;

  @NonNull
  public final TextView textReceiveData;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvLowerHeader;

  @NonNull
  public final View view;

  /**
   * Private; only bind calls it, after all nine lookups have succeeded.
   */
  private ReceiverHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnContainer, @NonNull RelativeLayout btnDisconnect,
      @NonNull RelativeLayout btnReceiveData, @NonNull AppCompatImageView imgPermissionIcon,
      @NonNull TextView textDsiconnect, @NonNull TextView textReceiveData,
      @NonNull TextView tvHeader, @NonNull TextView tvLowerHeader, @NonNull View view) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.btnDisconnect = btnDisconnect;
    this.btnReceiveData = btnReceiveData;
    this.imgPermissionIcon = imgPermissionIcon;
    this.textDsiconnect = textDsiconnect;
    this.textReceiveData = textReceiveData;
    this.tvHeader = tvHeader;
    this.tvLowerHeader = tvLowerHeader;
    this.view = view;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiverHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiverHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root. With true, the
    // inflater would return the parent, which bind could not treat as this layout's root. addView
    // then attaches the root when asked; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_receiver_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiverHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnContainer;
      LinearLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.btnDisconnect;
      RelativeLayout btnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.btnReceiveData;
      RelativeLayout btnReceiveData = ViewBindings.findChildViewById(rootView, id);
      if (btnReceiveData == null) {
        break missingId;
      }

      id = R.id.imgPermissionIcon;
      AppCompatImageView imgPermissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPermissionIcon == null) {
        break missingId;
      }

      id = R.id.textDsiconnect;
      TextView textDsiconnect = ViewBindings.findChildViewById(rootView, id);
      if (textDsiconnect == null) {
        break missingId;
      }

      id = R.id.textReceiveData;
      TextView textReceiveData = ViewBindings.findChildViewById(rootView, id);
      if (textReceiveData == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvLowerHeader;
      TextView tvLowerHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvLowerHeader == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reaching this line means every lookup returned a view. The final cast assumes the root is
      // a RelativeLayout.
      return new ReceiverHomeBinding((RelativeLayout) rootView, btnContainer, btnDisconnect,
          btnReceiveData, imgPermissionIcon, textDsiconnect, textReceiveData, tvHeader,
          tvLowerHeader, view);
    }
    // Runs only after a break. For example, a missing tvHeader leaves id at R.id.tvHeader, and the
    // exception text is the prefix followed by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

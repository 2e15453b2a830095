/*
 * Holds direct references to the child views of the activity_gallery_view layout, so callers reach
 * them through fields instead of repeated lookups. Either inflate overload builds the view tree
 * and hands it to bind. bind finds each required child by ID and throws at the first absent one;
 * when all are present it stores them in one instance whose fields never change. The root is kept
 * private and exposed only through getRoot.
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

public final class GalleryViewBinding {
  /**
   * Root of the bound tree. bind casts it to RelativeLayout only after every child has been found,
   * so a root of another type fails with ClassCastException at that last step.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView checkSelectAll;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final RecyclerView rvShowGalleryData;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvItemsCounter;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final View view;

  /**
   * The constructor is private, so bind is the only way to get an instance, and every field is set
   * once from a non-null lookup.
   */
  private GalleryViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView checkSelectAll, @NonNull AppCompatImageView imgBack,
      @NonNull RecyclerView rvShowGalleryData, @NonNull TextView tv,
      @NonNull TextView tvItemsCounter, @NonNull TextView tvType, @NonNull View view) {
    this.rootView = rootView;
    this.checkSelectAll = checkSelectAll;
    this.imgBack = imgBack;
    this.rvShowGalleryData = rvShowGalleryData;
    this.tv = tv;
    this.tvItemsCounter = tvItemsCounter;
    this.tvType = tvType;
    this.view = view;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to shape the root's layout params. Attaching is done by hand
    // below, so bind always gets the inflated root and not the parent. If attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_gallery_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.checkSelectAll;
      AppCompatImageView checkSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkSelectAll == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.rvShowGalleryData;
      RecyclerView rvShowGalleryData = ViewBindings.findChildViewById(rootView, id);
      if (rvShowGalleryData == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tvItemsCounter;
      TextView tvItemsCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvItemsCounter == null) {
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

      return new GalleryViewBinding((RelativeLayout) rootView, checkSelectAll, imgBack,
          rvShowGalleryData, tv, tvItemsCounter, tvType, view);
    }
    // id still holds the last ID tried, so getResourceName gives the full resource name of the
    // missing view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Keeps typed references to the four child views of an item_selection tile: a checkbox image, the
 * name text, an icon container and a gallery image. inflate creates the tile detached, optionally
 * adds it to parent, then hands it to bind. bind looks up each child by id in turn and throws,
 * naming the first one missing.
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
import androidx.viewbinding.ViewBindings;

import com.welvalia.app.R;

/**
 * Binding for one item_selection tile of the selection grid.
 */
public final class ItemSelectionBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView checkbox;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final RelativeLayout icon;

  @NonNull
  public final AppCompatImageView imgGallery;

  private ItemSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView checkbox, @NonNull TextView fileName,
      @NonNull RelativeLayout icon, @NonNull AppCompatImageView imgGallery) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.fileName = fileName;
    this.icon = icon;
    this.imgGallery = imgGallery;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the tile's own root, which bind casts; the manual
    // addView covers attachToParent, so parent may be null only when that flag is false.
    View root = inflater.inflate(R.layout.item_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectionBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break to one shared error path; id always holds
    // the id just tried, so the thrown message names the missing view.
    missingId: {
      id = R.id.checkbox;
      AppCompatImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.icon;
      RelativeLayout icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.imgGallery;
      AppCompatImageView imgGallery = ViewBindings.findChildViewById(rootView, id);
      if (imgGallery == null) {
        break missingId;
      }

      // The cast expects the item_selection root to be a RelativeLayout; any other root type fails
      // here with ClassCastException.
      return new ItemSelectionBinding((RelativeLayout) rootView, checkbox, fileName, icon,
          imgGallery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

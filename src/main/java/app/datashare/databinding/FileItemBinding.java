/*
 * Wraps an inflated file_item row and keeps typed references to its child views so callers skip
 * findViewById. inflate builds the row detached and, if asked, adds it to the parent itself before
 * handing it to bind. bind looks up each required child by id, stops at the first one missing and
 * throws with that child's resource name. The row root doubles as fileItem, so rootView and
 * fileItem are the same object.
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
 * Binding for one file_item row of the received-files list; the row root is fileItem.
 */
public final class FileItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout ImgGalleryBackground;

  @NonNull
  public final AppCompatImageView fileIcon;

  @NonNull
  public final RelativeLayout fileItem;

  @NonNull
  public final TextView fileName;

  private FileItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout ImgGalleryBackground, @NonNull AppCompatImageView fileIcon,
      @NonNull RelativeLayout fileItem, @NonNull TextView fileName) {
    this.rootView = rootView;
    this.ImgGalleryBackground = ImgGalleryBackground;
    this.fileIcon = fileIcon;
    this.fileItem = fileItem;
    this.fileName = fileName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the row itself rather than parent, which bind needs as its
    // root; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first view that was not found.
    missingId: {
      id = R.id.ImgGalleryBackground;
      RelativeLayout ImgGalleryBackground = ViewBindings.findChildViewById(rootView, id);
      if (ImgGalleryBackground == null) {
        break missingId;
      }

      id = R.id.fileIcon;
      AppCompatImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      // The root itself is the clickable row.
      RelativeLayout fileItem = (RelativeLayout) rootView;

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      return new FileItemBinding((RelativeLayout) rootView, ImgGalleryBackground, fileIcon,
          fileItem, fileName);
    }
    // getResourceName turns the numeric id into its resource name so the message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

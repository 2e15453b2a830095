/*
 * Gives typed access to the twenty-five child views that the activity_sender layout must contain
 * beneath its RelativeLayout root. The one-argument inflate delegates to the three-argument form,
 * which inflates the layout and hands the root to bind. bind resolves the children one at a time
 * in a fixed order and either fails at the first missing id or returns an instance holding all of
 * them. Callers then reach the views through the public final fields, and getRoot returns the root
 * that was bound.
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

import com.welvalia.app.R;
import androidx.viewbinding.ViewBindings;

public final class SenderBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * ImgGalleryImage, imgApps, imgAudios, imgDoc and imgVideos are all typed and cast as
   * RelativeLayout; among the img fields, only imgBack is an image view.
   */
  @NonNull
  public final RelativeLayout ImgGalleryImage;

  @NonNull
  public final RelativeLayout btnSendData;

  @NonNull
  public final RelativeLayout containerAudios;

  @NonNull
  public final RelativeLayout containerDoc;

  @NonNull
  public final RelativeLayout containerImage;

  @NonNull
  public final RelativeLayout containerInstalledApps;

  @NonNull
  public final RelativeLayout containerVideos;

  @NonNull
  public final RelativeLayout imgApps;

  @NonNull
  public final RelativeLayout imgAudios;

  /**
   * The only AppCompatImageView in this binding, so its lookup is the one cast to that class.
   */
  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final RelativeLayout imgDoc;

  @NonNull
  public final RelativeLayout imgVideos;

  @NonNull
  public final TextView textAppsCount;

  @NonNull
  public final TextView textAudios;

  @NonNull
  public final TextView textAudiosCount;

  @NonNull
  public final TextView textDoc;

  @NonNull
  public final TextView textDocCount;

  @NonNull
  public final TextView textImage;

  @NonNull
  public final TextView textImageCount;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textVideo;

  @NonNull
  public final TextView textVideoCount;

  @NonNull
  public final TextView tvFileSelected;

  @NonNull
  public final TextView tvHeader;

  /**
   * Typed only as View, so bind does no cast for it, and a widget of any class carrying this id
   * satisfies the lookup.
   */
  @NonNull
  public final View view;

  /**
   * Private, so every instance comes from bind, which ensures each argument was found under the
   * same root; the constructor itself checks nothing and only stores the references.
   */
  private SenderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout ImgGalleryImage, @NonNull RelativeLayout btnSendData,
      @NonNull RelativeLayout containerAudios, @NonNull RelativeLayout containerDoc,
      @NonNull RelativeLayout containerImage, @NonNull RelativeLayout containerInstalledApps,
      @NonNull RelativeLayout containerVideos, @NonNull RelativeLayout imgApps,
      @NonNull RelativeLayout imgAudios, @NonNull AppCompatImageView imgBack,
      @NonNull RelativeLayout imgDoc, @NonNull RelativeLayout imgVideos,
      @NonNull TextView textAppsCount, @NonNull TextView textAudios,
      @NonNull TextView textAudiosCount, @NonNull TextView textDoc,
      @NonNull TextView textDocCount, @NonNull TextView textImage,
      @NonNull TextView textImageCount, @NonNull TextView textTitle,
      @NonNull TextView textVideo, @NonNull TextView textVideoCount,
      @NonNull TextView tvFileSelected, @NonNull TextView tvHeader, @NonNull View view) {
    this.rootView = rootView;
    this.ImgGalleryImage = ImgGalleryImage;
    this.btnSendData = btnSendData;
    this.containerAudios = containerAudios;
    this.containerDoc = containerDoc;
    this.containerImage = containerImage;
    this.containerInstalledApps = containerInstalledApps;
    this.containerVideos = containerVideos;
    this.imgApps = imgApps;
    this.imgAudios = imgAudios;
    this.imgBack = imgBack;
    this.imgDoc = imgDoc;
    this.imgVideos = imgVideos;
    this.textAppsCount = textAppsCount;
    this.textAudios = textAudios;
    this.textAudiosCount = textAudiosCount;
    this.textDoc = textDoc;
    this.textDocCount = textDocCount;
    this.textImage = textImage;
    this.textImageCount = textImageCount;
    this.textTitle = textTitle;
    this.textVideo = textVideo;
    this.textVideoCount = textVideoCount;
    this.tvFileSelected = tvFileSelected;
    this.tvHeader = tvHeader;
    this.view = view;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflater has no parent to derive layout parameters from
   * and the root is left unattached.
   */
  @NonNull
  public static SenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is passed to the inflater even when attaching is wanted: with true it would return the
    // parent instead of the layout's own root, and bind needs that root to find the children and
    // cast it.
    View root = inflater.inflate(R.layout.activity_sender, parent, false);
    // Passing attachToParent true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SenderBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the block to the error path below with id still set to the id that was
    // not found; the local String named missingId does not clash with this label because Java
    // keeps labels in a separate namespace.
    missingId: {
      // The lookups run in this order, so when several views are absent the exception names only
      // the first in this sequence; for example, with both btnSendData and tvHeader absent, the
      // message names btnSendData.
      id = R.id.ImgGalleryImage;
      // findChildViewById returns null when no descendant has the id; a view that has the id but a
      // different class makes this cast throw ClassCastException instead of reaching the null
      // check.
      RelativeLayout ImgGalleryImage = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (ImgGalleryImage == null) {
        break missingId;
      }

      id = R.id.btnSendData;
      RelativeLayout btnSendData = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnSendData == null) {
        break missingId;
      }

      id = R.id.containerAudios;
      RelativeLayout containerAudios = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerAudios == null) {
        break missingId;
      }

      id = R.id.containerDoc;
      RelativeLayout containerDoc = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerDoc == null) {
        break missingId;
      }

      id = R.id.containerImage;
      RelativeLayout containerImage = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerImage == null) {
        break missingId;
      }

      id = R.id.containerInstalledApps;
      RelativeLayout containerInstalledApps = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerInstalledApps == null) {
        break missingId;
      }

      id = R.id.containerVideos;
      RelativeLayout containerVideos = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerVideos == null) {
        break missingId;
      }

      id = R.id.imgApps;
      RelativeLayout imgApps = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (imgApps == null) {
        break missingId;
      }

      id = R.id.imgAudios;
      RelativeLayout imgAudios = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (imgAudios == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgDoc;
      RelativeLayout imgDoc = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (imgDoc == null) {
        break missingId;
      }

      id = R.id.imgVideos;
      RelativeLayout imgVideos = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (imgVideos == null) {
        break missingId;
      }

      id = R.id.textAppsCount;
      TextView textAppsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAppsCount == null) {
        break missingId;
      }

      id = R.id.textAudios;
      TextView textAudios = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAudios == null) {
        break missingId;
      }

      id = R.id.textAudiosCount;
      TextView textAudiosCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAudiosCount == null) {
        break missingId;
      }

      id = R.id.textDoc;
      TextView textDoc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDoc == null) {
        break missingId;
      }

      id = R.id.textDocCount;
      TextView textDocCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDocCount == null) {
        break missingId;
      }

      id = R.id.textImage;
      TextView textImage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textImage == null) {
        break missingId;
      }

      id = R.id.textImageCount;
      TextView textImageCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textImageCount == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textVideo;
      TextView textVideo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textVideo == null) {
        break missingId;
      }

      id = R.id.textVideoCount;
      TextView textVideoCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textVideoCount == null) {
        break missingId;
      }

      id = R.id.tvFileSelected;
      TextView tvFileSelected = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFileSelected == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.view;
      // This lookup needs no cast because the field is a plain View.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated or supplied top view is not a
      // RelativeLayout.
      return new SenderBinding((RelativeLayout) rootView, ImgGalleryImage, btnSendData,
          containerAudios, containerDoc, containerImage, containerInstalledApps, containerVideos,
          imgApps, imgAudios, imgBack, imgDoc, imgVideos, textAppsCount, textAudios,
          textAudiosCount, textDoc, textDocCount, textImage, textImageCount, textTitle, textVideo,
          textVideoCount, tvFileSelected, tvHeader, view);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a returned binding never has a null field, which matches the NonNull
    // annotations on every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the five required children of the activity_splash_share layout, two of them
 * AppCompatImageView, beneath a RelativeLayout root. Both inflate overloads end in bind, which
 * looks up each child in turn and throws NullPointerException naming the first absent id.
 * Otherwise bind returns an instance whose public fields expose the views and whose getRoot
 * returns the root.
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

public final class SplashShareBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnStart;

  @NonNull
  public final AppCompatImageView imgSplash;

  @NonNull
  public final AppCompatImageView imgSplash1;

  @NonNull
  public final TextView tvSender;

  @NonNull
  public final TextView tvSenderDesc;

  private SplashShareBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout btnStart,
      @NonNull AppCompatImageView imgSplash, @NonNull AppCompatImageView imgSplash1,
      @NonNull TextView tvSender, @NonNull TextView tvSenderDesc) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.imgSplash = imgSplash;
    this.imgSplash1 = imgSplash1;
    this.tvSender = tvSender;
    this.tvSenderDesc = tvSenderDesc;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's own root, which bind and
    // the cast at the end rely on; attachToParent true then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashShareBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it identifies which required child was
    // absent.
    missingId: {
      id = R.id.btnStart;
      RelativeLayout btnStart = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.imgSplash;
      AppCompatImageView imgSplash = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgSplash == null) {
        break missingId;
      }

      id = R.id.imgSplash1;
      AppCompatImageView imgSplash1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgSplash1 == null) {
        break missingId;
      }

      // The resource ids here are tv_sender and tv_sender_desc, while the fields use tvSender and
      // tvSenderDesc, so searching the layout for the field name will not find them.
      id = R.id.tv_sender;
      TextView tvSender = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSender == null) {
        break missingId;
      }

      id = R.id.tv_sender_desc;
      TextView tvSenderDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSenderDesc == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root cast throws ClassCastException if
      // the top view is not a RelativeLayout.
      return new SplashShareBinding((RelativeLayout) rootView, btnStart, imgSplash, imgSplash1,
          tvSender, tvSenderDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

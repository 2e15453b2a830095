/*
 * Binds four required children of the activity_waiting_sender_screen layout, including a
 * LottieAnimationView, beneath a RelativeLayout root. The inflate overloads produce the root and
 * pass it to bind. bind checks the ids progressBar, textWait, tvHeader and view in that order,
 * throwing NullPointerException for the first absent one. If all four are present, it returns an
 * instance exposing them through public fields.
 */
package app.datashare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.welvalia.app.R;
import androidx.viewbinding.ViewBindings;

public final class WaitingSenderBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final TextView textWait;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final View view;

  private WaitingSenderBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView progressBar, @NonNull TextView textWait,
      @NonNull TextView tvHeader, @NonNull View view) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.textWait = textWait;
    this.tvHeader = tvHeader;
    this.view = view;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitingSenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitingSenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout's own root as the return value, which
    // bind needs; attaching is done afterwards only when asked.
    View root = inflater.inflate(R.layout.activity_waiting_sender_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitingSenderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id progressBar is cast to LottieAnimationView, so a plain ProgressBar with this id
      // would throw ClassCastException.
      id = R.id.progressBar;
      LottieAnimationView progressBar = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textWait;
      TextView textWait = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textWait == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // A plain View with no cast, so any widget class with the id view satisfies this lookup.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the top view is a RelativeLayout.
      return new WaitingSenderBinding((RelativeLayout) rootView, progressBar, textWait, tvHeader,
          view);
    }
    // Reached only through a break, so id is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

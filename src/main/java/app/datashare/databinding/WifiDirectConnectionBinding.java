/*
 * Binds six required children of the activity_wifi_direct_connection layout beneath a
 * RelativeLayout root. They are a LottieAnimationView, a RecyclerView, a SwipeRefreshLayout, two
 * text views and a plain View. The inflate overloads produce the root and pass it to bind, which
 * resolves each id in turn and throws at the first absent one. If all six are found, bind returns
 * an instance exposing the views; getRoot returns the root.
 */
package app.datashare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.welvalia.app.R;
import androidx.viewbinding.ViewBindings;

public final class WifiDirectConnectionBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final RecyclerView rvShowPeers;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView textWait;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final View view;

  private WifiDirectConnectionBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView progressBar, @NonNull RecyclerView rvShowPeers,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull TextView textWait,
      @NonNull TextView tvHeader, @NonNull View view) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvShowPeers = rvShowPeers;
    this.swipeContainer = swipeContainer;
    this.textWait = textWait;
    this.tvHeader = tvHeader;
    this.view = view;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiDirectConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiDirectConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attachToRoot false keeps the returned view as
    // the layout's own root for bind.
    View root = inflater.inflate(R.layout.activity_wifi_direct_connection, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiDirectConnectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids progressBar, textWait, tvHeader and view are also used by WaitingSenderBinding;
      // each lookup searches only beneath this root, so the two layouts do not interfere.
      id = R.id.progressBar;
      LottieAnimationView progressBar = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The RecyclerView is found even if it sits inside the SwipeRefreshLayout, since
      // findChildViewById searches the whole subtree of the root.
      id = R.id.rvShowPeers;
      RecyclerView rvShowPeers = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvShowPeers == null) {
        break missingId;
      }

      // The id is swipe_container while the field is swipeContainer.
      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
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

      id = R.id.view;
      // This lookup has no cast because the field is typed as a plain View.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root cast throws ClassCastException if
      // the top view is not a RelativeLayout.
      return new WifiDirectConnectionBinding((RelativeLayout) rootView, progressBar, rvShowPeers,
          swipeContainer, textWait, tvHeader, view);
    }
    // getResourceName gives the package:type/entry name of the absent id for the message and
    // throws Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

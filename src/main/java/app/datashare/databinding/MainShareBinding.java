/*
 * Binds the activity_main_share layout, whose root is a DrawerLayout, to typed fields. inflate
 * creates the tree and calls bind. bind looks up an app bar, a container, a heading text and a
 * view, and wraps the container with TransferChoiceBinding so its contents are reached through
 * that nested binding. Lookups stop at the first missing ID, which is reported in a
 * NullPointerException.
 */
package app.datashare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welvalia.app.R;
import androidx.viewbinding.ViewBindings;

public final class MainShareBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RelativeLayout appBarLayout;

  /**
   * Same object as the root returned by getRoot; it is not looked up by ID.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Holds the nested binding built over the view found under the frameContainer ID, not the raw
   * view itself.
   */
  @NonNull
  public final TransferChoiceBinding frameContainer;

  @NonNull
  public final TextView homeScreenHeadText;

  @NonNull
  public final View view;

  private MainShareBinding(@NonNull DrawerLayout rootView,
      @NonNull RelativeLayout appBarLayout, @NonNull DrawerLayout drawerLayout,
      @NonNull TransferChoiceBinding frameContainer, @NonNull TextView homeScreenHeadText,
      @NonNull View view) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.drawerLayout = drawerLayout;
    this.frameContainer = frameContainer;
    this.homeScreenHeadText = homeScreenHeadText;
    this.view = view;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainShareBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      RelativeLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The root itself serves as the drawer. This cast runs before the remaining lookups, so a
      // root that is not a DrawerLayout fails here with ClassCastException even when later
      // children are also missing.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.frameContainer;
      View frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }
      // TransferChoiceBinding.bind runs inside the labelled block, but any exception it throws is
      // not caught here. Such an exception leaves this method directly instead of producing the
      // missing-ID message below.
      TransferChoiceBinding binding_frameContainer = TransferChoiceBinding.bind(frameContainer);

      id = R.id.home_screen_head_text;
      TextView homeScreenHeadText = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenHeadText == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new MainShareBinding((DrawerLayout) rootView, appBarLayout, drawerLayout,
          binding_frameContainer, homeScreenHeadText, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_permission_screen layout, rooted in a ConstraintLayout, to one object with a
 * field per required child. inflate builds the tree without attaching it, adds it to the parent
 * only on request, and then calls bind. bind checks eight IDs in a fixed order: a button, four
 * guidelines, an icon, a recycler list and a header text. The first ID whose view is absent
 * becomes a resource name in a NullPointerException, so no half-filled instance is returned.
 */
package app.datashare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.R;
import androidx.viewbinding.ViewBindings;

public final class PermissionScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAllowPermissions;

  /**
   * Guidelines are views too, so they are found and required like the others. Removing one from
   * the layout makes bind throw.
   */
  @NonNull
  public final Guideline glTop;

  @NonNull
  public final Guideline glTopFour;

  @NonNull
  public final Guideline glTopThree;

  @NonNull
  public final Guideline glTopTwo;

  @NonNull
  public final AppCompatImageView imgPermissionIcon;

  @NonNull
  public final RecyclerView rvPermissions;

  @NonNull
  public final TextView tvHeader;

  /**
   * Private; instances come only from bind, after every lookup has returned non-null.
   */
  private PermissionScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAllowPermissions, @NonNull Guideline glTop,
      @NonNull Guideline glTopFour, @NonNull Guideline glTopThree, @NonNull Guideline glTopTwo,
      @NonNull AppCompatImageView imgPermissionIcon, @NonNull RecyclerView rvPermissions,
      @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.btnAllowPermissions = btnAllowPermissions;
    this.glTop = glTop;
    this.glTopFour = glTopFour;
    this.glTopThree = glTopThree;
    this.glTopTwo = glTopTwo;
    this.imgPermissionIcon = imgPermissionIcon;
    this.rvPermissions = rvPermissions;
    this.tvHeader = tvHeader;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. The root is then attached with addView below when asked. Passing attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_permission_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnAllowPermissions;
      AppCompatButton btnAllowPermissions = ViewBindings.findChildViewById(rootView, id);
      if (btnAllowPermissions == null) {
        break missingId;
      }

      id = R.id.gl_top;
      Guideline glTop = ViewBindings.findChildViewById(rootView, id);
      if (glTop == null) {
        break missingId;
      }

      id = R.id.gl_top_four;
      Guideline glTopFour = ViewBindings.findChildViewById(rootView, id);
      if (glTopFour == null) {
        break missingId;
      }

      id = R.id.gl_top_three;
      Guideline glTopThree = ViewBindings.findChildViewById(rootView, id);
      if (glTopThree == null) {
        break missingId;
      }

      id = R.id.gl_top_two;
      Guideline glTopTwo = ViewBindings.findChildViewById(rootView, id);
      if (glTopTwo == null) {
        break missingId;
      }

      id = R.id.imgPermissionIcon;
      AppCompatImageView imgPermissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPermissionIcon == null) {
        break missingId;
      }

      id = R.id.rvPermissions;
      RecyclerView rvPermissions = ViewBindings.findChildViewById(rootView, id);
      if (rvPermissions == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, so a wrong root type surfaces only after all eight
      // children were found.
      return new PermissionScreenBinding((ConstraintLayout) rootView, btnAllowPermissions, glTop,
          glTopFour, glTopThree, glTopTwo, imgPermissionIcon, rvPermissions, tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the twelve required children of the activity_user_consennt layout beneath a
 * ConstraintLayout root. They are a CheckBox, a ScrollView, four Guidelines, RelativeLayout and
 * LinearLayout containers, an image and three text views. Both inflate overloads produce the root
 * and pass it to bind. bind searches for each id in a fixed order and throws at the first absent
 * one; otherwise it returns an instance exposing all twelve through public fields. getRoot hands
 * back the ConstraintLayout root.
 */
package app.datashare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.welvalia.app.R;
import androidx.viewbinding.ViewBindings;

public final class UserConsentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnAgree;

  @NonNull
  public final LinearLayout btnContainer;

  @NonNull
  public final CheckBox cbAgree;

  /**
   * Typed and cast as ScrollView, so the view with id description must be a ScrollView.
   */
  @NonNull
  public final ScrollView description;

  /**
   * The four Guideline fields follow gl_top, gl_top_two, gl_top_three and gl_top_four; bind looks
   * them up in the order top, four, three, two, which decides which one an error names when
   * several are absent.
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
  public final TextView textAgree;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvHeader;

  private UserConsentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnAgree, @NonNull LinearLayout btnContainer,
      @NonNull CheckBox cbAgree, @NonNull ScrollView description, @NonNull Guideline glTop,
      @NonNull Guideline glTopFour, @NonNull Guideline glTopThree, @NonNull Guideline glTopTwo,
      @NonNull AppCompatImageView imgPermissionIcon, @NonNull TextView textAgree,
      @NonNull TextView tvDescription, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnContainer = btnContainer;
    this.cbAgree = cbAgree;
    this.description = description;
    this.glTop = glTop;
    this.glTopFour = glTopFour;
    this.glTopThree = glTopThree;
    this.glTopTwo = glTopTwo;
    this.imgPermissionIcon = imgPermissionIcon;
    this.textAgree = textAgree;
    this.tvDescription = tvDescription;
    this.tvHeader = tvHeader;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout name is used exactly as spelled; the inflater is told not to attach so it returns
    // the layout's root rather than parent.
    View root = inflater.inflate(R.layout.activity_user_consennt, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserConsentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so on a break it names the first required
    // view that was absent.
    missingId: {
      id = R.id.btnAgree;
      RelativeLayout btnAgree = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btnContainer;
      LinearLayout btnContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      // The CheckBox id is cb_agree while the field is cbAgree; the ids btnAgree and textAgree
      // keep camel case.
      id = R.id.cb_agree;
      CheckBox cbAgree = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.description;
      ScrollView description = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Ids such as gl_top and gl_top_two also appear in TransferChoiceBinding; that causes no
      // clash, because each lookup only searches beneath the root passed to bind.
      id = R.id.gl_top;
      Guideline glTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (glTop == null) {
        break missingId;
      }

      id = R.id.gl_top_four;
      Guideline glTopFour = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (glTopFour == null) {
        break missingId;
      }

      id = R.id.gl_top_three;
      Guideline glTopThree = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (glTopThree == null) {
        break missingId;
      }

      id = R.id.gl_top_two;
      Guideline glTopTwo = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (glTopTwo == null) {
        break missingId;
      }

      id = R.id.imgPermissionIcon;
      AppCompatImageView imgPermissionIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgPermissionIcon == null) {
        break missingId;
      }

      id = R.id.textAgree;
      TextView textAgree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAgree == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other top view makes this cast throw
      // ClassCastException after all twelve children were found.
      return new UserConsentBinding((ConstraintLayout) rootView, btnAgree, btnContainer, cbAgree,
          description, glTop, glTopFour, glTopThree, glTopTwo, imgPermissionIcon, textAgree,
          tvDescription, tvHeader);
    }
    // The numeric id is turned into its package:type/entry name for the message; an id with no
    // resource entry makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

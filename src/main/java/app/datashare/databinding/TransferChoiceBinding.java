/*
 * Wraps a view tree that the caller has already built and whose root must be a ConstraintLayout.
 * It resolves three AppCompatButton views, three Guideline views, one image and one text view. The
 * class offers only bind: it searches the supplied root for each id in a fixed order and throws at
 * the first absent one. If none is absent, bind returns an instance exposing the eight views
 * through public fields.
 */
package app.datashare.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.welvalia.app.R;
import androidx.viewbinding.ViewBindings;

public final class TransferChoiceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnReceiveData;

  @NonNull
  public final AppCompatButton btnReceivedData;

  @NonNull
  public final AppCompatButton btnSendData;

  @NonNull
  public final Guideline glCenter;

  @NonNull
  public final Guideline glTop;

  @NonNull
  public final Guideline glTopTwo;

  @NonNull
  public final AppCompatImageView ivHome;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after every reference has been found under the same
   * root.
   */
  private TransferChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnReceiveData, @NonNull AppCompatButton btnReceivedData,
      @NonNull AppCompatButton btnSendData, @NonNull Guideline glCenter, @NonNull Guideline glTop,
      @NonNull Guideline glTopTwo, @NonNull AppCompatImageView ivHome, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnReceiveData = btnReceiveData;
    this.btnReceivedData = btnReceivedData;
    this.btnSendData = btnSendData;
    this.glCenter = glCenter;
    this.glTop = glTop;
    this.glTopTwo = glTopTwo;
    this.ivHome = ivHome;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static TransferChoiceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup leave through a single break, with id naming the
    // view that was not found, so the error path is written once.
    missingId: {
      id = R.id.btnReceiveData;
      AppCompatButton btnReceiveData = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnReceiveData == null) {
        break missingId;
      }

      id = R.id.btnReceivedData;
      AppCompatButton btnReceivedData = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnReceivedData == null) {
        break missingId;
      }

      id = R.id.btnSendData;
      AppCompatButton btnSendData = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSendData == null) {
        break missingId;
      }

      // Guidelines are looked up and cast like any other child, so a layout whose gl_center,
      // gl_top or gl_top_two is not a Guideline fails with ClassCastException rather than the
      // missing-view message.
      id = R.id.gl_center;
      Guideline glCenter = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (glCenter == null) {
        break missingId;
      }

      id = R.id.gl_top;
      Guideline glTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (glTop == null) {
        break missingId;
      }

      id = R.id.gl_top_two;
      Guideline glTopTwo = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (glTopTwo == null) {
        break missingId;
      }

      // The ids iv_home and tv_title differ in spelling from the fields ivHome and tvTitle.
      id = R.id.iv_home;
      AppCompatImageView ivHome = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other top view makes this cast throw
      // ClassCastException after all eight children were found.
      return new TransferChoiceBinding((ConstraintLayout) rootView, btnReceiveData, btnReceivedData,
          btnSendData, glCenter, glTop, glTopTwo, ivHome, tvTitle);
    }
    // getResourceName yields the id's package:type/entry name for the message and throws
    // Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_send_multi_files layout to a RelativeLayout root and nine required children:
 * a TextView under the finish ID, a ConstraintLayout, a LinearLayout, a ProgressBar and five more
 * texts. Either inflate overload builds the tree and calls bind. bind tries the IDs in declaration
 * order and stops at the first missing one, throwing that ID's resource name in a
 * NullPointerException. Callers therefore receive either a fully populated binding or none. Every
 * field is final and set once in the private constructor.
 */
package app.datashare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvalia.app.R;
import androidx.viewbinding.ViewBindings;

public final class SendMultiFilesBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as TextView, so the element under btn_finish may be any TextView subclass. A view of
   * another type fails the implicit cast in bind with ClassCastException.
   */
  @NonNull
  public final TextView btnFinish;

  @NonNull
  public final ConstraintLayout constProgressBar;

  @NonNull
  public final LinearLayout linearText;

  @NonNull
  public final ProgressBar pBarPercentageValue;

  @NonNull
  public final TextView textReceiveFile;

  @NonNull
  public final TextView tvPercentageValue;

  @NonNull
  public final TextView tvSendingFiles;

  @NonNull
  public final TextView tvTotalFiles;

  @NonNull
  public final TextView tvTotalFilesSizes;

  /**
   * Private; bind calls it only after all nine lookups succeed, so no field is null.
   */
  private SendMultiFilesBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnFinish,
      @NonNull ConstraintLayout constProgressBar, @NonNull LinearLayout linearText,
      @NonNull ProgressBar pBarPercentageValue, @NonNull TextView textReceiveFile,
      @NonNull TextView tvPercentageValue, @NonNull TextView tvSendingFiles,
      @NonNull TextView tvTotalFiles, @NonNull TextView tvTotalFilesSizes) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.constProgressBar = constProgressBar;
    this.linearText = linearText;
    this.pBarPercentageValue = pBarPercentageValue;
    this.textReceiveFile = textReceiveFile;
    this.tvPercentageValue = tvPercentageValue;
    this.tvSendingFiles = tvSendingFiles;
    this.tvTotalFiles = tvTotalFiles;
    this.tvTotalFilesSizes = tvTotalFilesSizes;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendMultiFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendMultiFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the layout's own root, which bind casts to
    // RelativeLayout. Attaching happens separately through addView and needs a non-null parent
    // when requested.
    View root = inflater.inflate(R.layout.activity_send_multi_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendMultiFilesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_finish;
      TextView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.constProgressBar;
      ConstraintLayout constProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (constProgressBar == null) {
        break missingId;
      }

      id = R.id.linearText;
      LinearLayout linearText = ViewBindings.findChildViewById(rootView, id);
      if (linearText == null) {
        break missingId;
      }

      id = R.id.pBarPercentageValue;
      ProgressBar pBarPercentageValue = ViewBindings.findChildViewById(rootView, id);
      if (pBarPercentageValue == null) {
        break missingId;
      }

      id = R.id.textReceiveFile;
      TextView textReceiveFile = ViewBindings.findChildViewById(rootView, id);
      if (textReceiveFile == null) {
        break missingId;
      }

      id = R.id.tvPercentageValue;
      TextView tvPercentageValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentageValue == null) {
        break missingId;
      }

      id = R.id.tvSendingFiles;
      TextView tvSendingFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvSendingFiles == null) {
        break missingId;
      }

      id = R.id.tvTotalFiles;
      TextView tvTotalFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalFiles == null) {
        break missingId;
      }

      id = R.id.tvTotalFilesSizes;
      TextView tvTotalFilesSizes = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalFilesSizes == null) {
        break missingId;
      }

      // All lookups are done; the RelativeLayout cast is the last check, so a wrong root type
      // shows up only when every child exists.
      return new SendMultiFilesBinding((RelativeLayout) rootView, btnFinish, constProgressBar,
          linearText, pBarPercentageValue, textReceiveFile, tvPercentageValue, tvSendingFiles,
          tvTotalFiles, tvTotalFilesSizes);
    }
    // getResourceName turns the integer ID into its full resource name. For example, a missing
    // tvTotalFilesSizes gives the prefix followed by that view's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_receiver_loading layout to typed fields for a progress area: a
 * ConstraintLayout, a LinearLayout, a ProgressBar and four texts under a RelativeLayout root.
 * inflate creates the tree and passes it to bind. bind resolves each child by ID in field order
 * and throws a NullPointerException naming the first one that is absent. The root is exposed
 * twice, through getRoot and through mainLayout, because bind reuses it instead of looking that
 * field up.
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

public final class ReceiverLoadingBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout constProgressBar;

  @NonNull
  public final LinearLayout linearText;

  /**
   * Same object as rootView, so changing the root type in the layout affects both this field and
   * getRoot.
   */
  @NonNull
  public final RelativeLayout mainLayout;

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

  /**
   * Private; reached only from bind once all seven lookups have returned non-null.
   */
  private ReceiverLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout constProgressBar, @NonNull LinearLayout linearText,
      @NonNull RelativeLayout mainLayout, @NonNull ProgressBar pBarPercentageValue,
      @NonNull TextView textReceiveFile, @NonNull TextView tvPercentageValue,
      @NonNull TextView tvSendingFiles, @NonNull TextView tvTotalFiles) {
    this.rootView = rootView;
    this.constProgressBar = constProgressBar;
    this.linearText = linearText;
    this.mainLayout = mainLayout;
    this.pBarPercentageValue = pBarPercentageValue;
    this.textReceiveFile = textReceiveFile;
    this.tvPercentageValue = tvPercentageValue;
    this.tvSendingFiles = tvSendingFiles;
    this.tvTotalFiles = tvTotalFiles;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiverLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is not attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiverLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built against the parent but never attached by the inflater, so bind always gets
    // the inflated RelativeLayout and not the parent. Passing attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_receiver_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiverLoadingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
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

      // A cast, not a lookup: the root is the main layout itself. A root that is not a
      // RelativeLayout throws ClassCastException here, before the later IDs are checked.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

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

      return new ReceiverLoadingBinding((RelativeLayout) rootView, constProgressBar, linearText,
          mainLayout, pBarPercentageValue, textReceiveFile, tvPercentageValue, tvSendingFiles,
          tvTotalFiles);
    }
    // Reached only through a break, when id names the missing child; for example,
    // R.id.tvTotalFiles if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

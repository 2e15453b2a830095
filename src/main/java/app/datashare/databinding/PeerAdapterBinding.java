/*
 * Holds typed references to the three child views that the peer_adapter_design layout must contain
 * beneath a RelativeLayout root. inflate builds the view tree and passes its root to bind. bind
 * looks up each child by id in a fixed order and throws at the first one it cannot find. If all
 * are found, it wraps the root and the children in a new instance whose public fields callers
 * read.
 */
package app.datashare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvalia.app.R;
import androidx.viewbinding.ViewBindings;

public final class PeerAdapterBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnConnect;

  @NonNull
  public final TextView textDeviceName;

  @NonNull
  public final TextView textMacAddress;

  private PeerAdapterBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout btnConnect,
      @NonNull TextView textDeviceName, @NonNull TextView textMacAddress) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.textDeviceName = textDeviceName;
    this.textMacAddress = textMacAddress;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PeerAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build suitable layout parameters for the root;
    // attaching is left to the next step, so passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.peer_adapter_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeerAdapterBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break out of this labeled block leaves it holding
    // the id that was not found; for example, if textDeviceName is absent, the exception message
    // names that id rather than btnConnect.
    missingId: {
      id = R.id.btnConnect;
      RelativeLayout btnConnect = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.textDeviceName;
      TextView textDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDeviceName == null) {
        break missingId;
      }

      id = R.id.textMacAddress;
      TextView textMacAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textMacAddress == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a
      // RelativeLayout; it is never checked for null here.
      return new PeerAdapterBinding((RelativeLayout) rootView, btnConnect, textDeviceName,
          textMacAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Shows the privacy policy page in a WebView that fills a white FrameLayout, built afresh on each
 * onCreateView.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.welvalia.app.R;

import app.network.TokenGenerator;

public class PrivacyPolicyFragment extends Fragment
{
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // A new TokenGenerator is made for each view creation and used only to supply the host of
        // the page address.
        TokenGenerator tokenGenerator = new TokenGenerator();
        Context context = getContext();
        if (context != null)
        {
            FrameLayout parent = new FrameLayout(context);
            parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            WebView webView = new WebView(context);
            // The host comes from currentHost() at each view creation, and the path is fixed. With a
            // null context, no view and no page load happen.
            webView.loadUrl("https://" + tokenGenerator.currentHost() + "/privacy_policy.html");
            parent.addView(webView);

            return parent;
        }
        return null;
    }
}

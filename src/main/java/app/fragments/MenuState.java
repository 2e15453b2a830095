package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvalia.app.R;

/**
 * A web page of the games section (about us, help, terms, privacy, GDPR): its title in the
 * toolbar, its sub-title above it and the page at its url, from the arguments title, sub_title
 * and url.
 */
public class MenuState extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_state_game, container, false);
        Bundle bundle = getArguments();
        getActivity().setTitle(bundle.getString("title"));
        ((TextView) view.findViewById(R.id.tvMenuSubTitle)).setText(bundle.getString("sub_title"));
        WebView webView = view.findViewById(R.id.webMenuPage);
        // Links inside the page open here too, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(bundle.getString("url"));
        return view;
    }
}

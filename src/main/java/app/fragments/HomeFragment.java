/*
 * Builds the games home on GameListFragment's loading: a horizontal strip of all games from the
 * unfiltered contents URL, titled with the app name. Its two buttons replace the frmMain container
 * with the category screen or the About screen and keep the step on the back stack, so Back
 * returns home.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ApiUrls;
import app.content.adapters.HorizontalGameAdapter;
import app.content.models.ContentItem;

import com.welvalia.app.R;

import java.util.List;

/**
 * The games home: the ways to the category list and the About list, above a strip of all the
 * games.
 */
public class HomeFragment extends GameListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, R.layout.fragment_home_game, RecyclerView.HORIZONTAL);
        getActivity().setTitle(R.string.app_name);
        view.findViewById(R.id.btnCategories).setOnClickListener(v -> open(new CategoryFragment()));
        view.findViewById(R.id.btnAbout).setOnClickListener(v -> open(new AboutFragment()));
        loadContents(ApiUrls.contentsUrl());
        return view;
    }

    @Override
    RecyclerView.Adapter<?> createAdapter(List<ContentItem> items) {
        // Swaps in HorizontalGameAdapter so the strip's rows are laid out for horizontal
        // scrolling.
        return new HorizontalGameAdapter(getActivity(), items);
    }

    private void open(Fragment fragment) {
        // addToBackStack(null) lets Back undo the replace, and the custom enter and exit
        // animations play on that change.
        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit)
                .replace(R.id.frmMain, fragment).addToBackStack(null).commit();
    }
}

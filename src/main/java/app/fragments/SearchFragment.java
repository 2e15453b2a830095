/*
 * Reuses GameListFragment's vertical list and loading for a search screen titled by showTitle;
 * nothing loads until a query is submitted.
 */
package app.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ApiUrls;

import com.welvalia.app.R;

/**
 * Searches the games by title (argument showTitle is the screen's title): each submitted query
 * lists the games the games API finds for it.
 */
public class SearchFragment extends GameListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, R.layout.fragment_search_game, RecyclerView.VERTICAL);
        getActivity().setTitle(getArguments().getString("showTitle"));
        SearchView searchView = view.findViewById(R.id.searchGame);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Uri.encode escapes the query so spaces or & do not break the URL: "tower
                // defense" is sent as search=tower%20defense. Each submit replaces the earlier
                // results.
                loadContents(ApiUrls.contentsUrl() + "?search=" + Uri.encode(query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling, so no
                // request runs per keystroke.
                return false;
            }
        });
        return view;
    }
}

/*
 * Shows a vertical list of one category's games, using the argument id as category_id in the query
 * and the argument theMainCategoryTitle as the activity title. createView sets up the view, the
 * list, a fresh Volley queue and an empty content list. loadContents then fetches a JSON array,
 * turns each element into a ContentItem and installs the adapter from createAdapter. Subclasses
 * reuse this flow with their own layout, orientation, URL and adapter, so createView must run
 * before loadContents. onDestroyView cancels and stops the queue.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ApiUrls;
import app.content.adapters.GameListAdapter;
import app.content.models.ContentItem;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.welvalia.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * A category's games (arguments theMainCategoryTitle and id), fetched from the games API with
 * Volley like the category list. HomeFragment and SearchFragment show their game lists through
 * the same loading.
 */
public class GameListFragment extends Fragment {

    RecyclerView recyclerView;
    RequestQueue requestQueue;
    List<ContentItem> contents;
    private ProgressWheel progressWheel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, R.layout.fragment_game_list_game, RecyclerView.VERTICAL);
        getActivity().setTitle(getArguments().getString("theMainCategoryTitle"));
        loadContents(ApiUrls.contentsUrl() + "?category_id=" + getArguments().getString("id"));
        return view;
    }

    View createView(LayoutInflater inflater, ViewGroup container, int layout, int orientation) {
        View view = inflater.inflate(layout, container, false);
        progressWheel = view.findViewById(R.id.content_progress_wheel);
        recyclerView = view.findViewById(R.id.recycleViewContent);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), orientation, false));
        // Each view gets a new queue; onDestroyView stops it, and the next createView makes
        // another.
        requestQueue = Volley.newRequestQueue(getActivity());
        contents = new ArrayList<>();
        return view;
    }

    void loadContents(String url) {
        // The wheel stays visible until either callback hides it.
        progressWheel.setVisibility(View.VISIBLE);
        requestQueue.add(new JsonArrayRequest(Request.Method.GET, url, null, response -> {
            // Clearing first makes each reply replace the list rather than add to it, so a second
            // search starts fresh.
            contents.clear();
            // An empty array still gets a new adapter below, so the list empties and the toast
            // explains why.
            if (response.length() == 0) {
                Toast.makeText(getActivity(), R.string.txt_no_result, Toast.LENGTH_SHORT).show();
            }
            for (int i = 0; i < response.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and that null
                // reaches ContentItem.
                contents.add(new ContentItem(response.optJSONObject(i)));
            }
            // A new adapter is built for each reply over the same shared list, through
            // createAdapter, so subclasses choose the row style.
            recyclerView.setAdapter(createAdapter(contents));
            progressWheel.setVisibility(View.GONE);
        }, error -> {
            progressWheel.setVisibility(View.GONE);
            // A failure shows the same toast as an empty result, and the list keeps its previous
            // contents.
            Toast.makeText(getActivity(), R.string.txt_no_result, Toast.LENGTH_SHORT).show();
        }));
    }

    RecyclerView.Adapter<?> createAdapter(List<ContentItem> items) {
        return new GameListAdapter(getActivity(), items);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The filter matches every request, so all pending ones are cancelled before the queue
        // stops.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }
}

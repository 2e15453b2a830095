package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.adapters.AboutAdapter;
import app.items.AboutItem;

import com.welvalia.app.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import util.NetworkUtils;

/**
 * Shows a fixed list of app information rows in a RecyclerView.
 */
public class AboutFragment extends Fragment {

    private RecyclerView recyclerView;
    private List<AboutItem> items = new ArrayList<>();
    private AboutAdapter adapter;
    CoordinatorLayout coordinatorLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about_game, container, false);
        getActivity().setTitle(R.string.nav_about_app);
        // The list field outlives the view, so it is emptied before each rebuild. Without this,
        // returning to the fragment would show every row twice.
        items.clear();
        coordinatorLayout = view.findViewById(R.id.aboutCoordinatorLayout);

        // Being offline only shows a notice with a retry action. The rows are built anyway, since
        // they need no network.
        if (!NetworkUtils.isOnline(getActivity())) {
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, R.string.txt_no_internet, Snackbar.LENGTH_LONG)
                    .setAction(R.string.txt_retry, new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    });
            snackbar.setActionTextColor(getResources().getColor(R.color.colorYellow));
            snackbar.show();
        }

        /* RecyclerView */
        recyclerView = view.findViewById(R.id.rvAbout);
        // The adapter holds the same list instance that populateItems fills, so rows added later
        // appear after notifyDataSetChanged.
        adapter = new AboutAdapter(getActivity(), items);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        populateItems();

        return view;
    }

    /**
     * Row order here is display order. The first argument is always an empty string.
     */
    private void populateItems() {
        items.add(new AboutItem("", getString(R.string.about_app_name), getString(R.string.app_name)));
        items.add(new AboutItem("", getString(R.string.about_app_version), getString(R.string.sub_about_app_version) + " " + "4.4.005"));
        items.add(new AboutItem("", getString(R.string.about_app_email), getString(R.string.sub_about_app_email)));
        items.add(new AboutItem("", getString(R.string.about_app_website), getString(R.string.sub_about_app_website)));
        items.add(new AboutItem("", getString(R.string.about_us), getString(R.string.sub_about_us)));
        items.add(new AboutItem("", getString(R.string.about_app_help), getString(R.string.sub_about_app_help)));
        items.add(new AboutItem("", getString(R.string.about_app_terms), getString(R.string.sub_about_app_terms)));
        items.add(new AboutItem("", getString(R.string.about_app_privacy_policy), getString(R.string.sub_about_app_privacy_policy)));
        items.add(new AboutItem("", getString(R.string.about_app_gdpr_law), getString(R.string.sub_about_app_gdpr_law)));
        items.add(new AboutItem("", getString(R.string.about_app_copyright), getString(R.string.sub_about_app_copyright)));
        items.add(new AboutItem("", getString(R.string.about_app_developer), getString(R.string.sub_about_app_developer)));

        adapter.notifyDataSetChanged();
    }

}

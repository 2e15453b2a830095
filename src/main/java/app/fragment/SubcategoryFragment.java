/*
 * Shows a vertical list of subcategories through AdapterCategory, with a flag telling the adapter
 * whether they are movie subcategories. The static factories put the list and the flag into the
 * arguments bundle, onCreate reads them back into fields, and onCreateView builds a white
 * FrameLayout holding the RecyclerView.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.R;
import com.welvalia.app.adapter.AdapterCategory;
import com.welvalia.app.api.models.SubcategoryModel;

import java.util.ArrayList;

public class SubcategoryFragment extends Fragment {

    /**
     * Stays null when the fragment has no arguments, and is then passed to AdapterCategory as
     * null.
     */
    private ArrayList<SubcategoryModel> subcategories;
    /**
     * Stays false unless the arguments set it.
     */
    boolean isMovie = false;

    /**
     * Both factories differ only in the isMovie flag; the keys "subcategories" and "isMovie" must
     * match the reads in onCreate.
     */
    public static SubcategoryFragment newCategoryInstance(ArrayList<SubcategoryModel> subcategories) {
        SubcategoryFragment f = new SubcategoryFragment();

        Bundle b = new Bundle();
        b.putParcelableArrayList("subcategories", subcategories);
        b.putBoolean("isMovie", false);
        f.setArguments(b);

        return f;
    }

    /**
     * Returns the base Fragment type, unlike newCategoryInstance, so callers need a cast to reach
     * SubcategoryFragment members.
     */
    public static Fragment newMovieInstance(ArrayList<SubcategoryModel> subcategories) {
        Fragment f = new SubcategoryFragment();
        Bundle b = new Bundle();
        b.putParcelableArrayList("subcategories", subcategories);
        b.putBoolean("isMovie", true);

        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragment arguments survive recreation, so after the system rebuilds the fragment the
        // fields are refilled from the same bundle.
        if (getArguments() != null) {
            subcategories = getArguments().getParcelableArrayList("subcategories");
            isMovie = getArguments().getBoolean("isMovie");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();

        if (context != null) {

            FrameLayout mainLayout = new FrameLayout(context);
            mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            // No layout params are set on the RecyclerView, so FrameLayout gives it its defaults
            // when it is added, which fill the frame in both directions.
            RecyclerView subcategoriesRecyclerView = new RecyclerView(context);
            subcategoriesRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            // Uses the fields filled in onCreate, so that step must have run before the view is built.
            subcategoriesRecyclerView.setAdapter(new AdapterCategory(context, subcategories, isMovie));

            mainLayout.addView(subcategoriesRecyclerView);


            return mainLayout;
        } else
            return null;
    }
}

/*
 * Shows a loading view, fetches the categories with the stored authorization header, and on
 * success builds one pager tab per category, each with a custom tab view. On an error status or a
 * failed call, it swaps the loading view for a retry view whose click restarts the same load.
 * onCreateView stores the root view and context that the asynchronous callbacks and the retry path
 * reuse later, so loading may only start after both are set. The nested adapter keeps fragments
 * and titles in two lists filled in the same order, so one tab position indexes both.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvalia.app.R;
import com.welvalia.app.api.models.CategoryModel;
import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.google.android.material.tabs.TabLayout;

import app.api.responses.CategoriesResponse;
import app.network.ResponseCallback;
import app.network.ServiceProvider;
import app.util.MovieViewFactory;
import app.util.TokenConfig;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {

    /**
     * Root of the inflated layout, kept so that callbacks running after onCreateView returns can
     * still find the pager, the tabs and the loading and retry views.
     */
    private ViewGroup rootView;

    /**
     * Taken from getContext in onCreateView; when it is null there, no loading view is shown and
     * no request is sent.
     */
    private Context context;

    /**
     * Replaced on every successful load; handleSuccess reads it to build the tab views, so
     * setupPager must run before the tab loop.
     */
    private CategoryPagerAdapter pagerAdapter;

    /**
     * Shows the loading view before removing the retry view and then requests again, so the screen
     * always has one of the two views while it waits.
     */
    private void onRetryClick(ViewGroup viewGroup, View view) {
        MovieViewFactory.showLoading(context, viewGroup);
        MovieViewFactory.removeRetryView(viewGroup);
        loadCategories();
    }

    /**
     * Builds a new adapter in list order, so tab i shows category i; a category whose id is 1000
     * gets the movie-style subcategory fragment and is added as featured, every other one gets the
     * category-style fragment. Titles come from getTitle when TokenConfig.loEnabled is set, else
     * from getTitleEn. An empty list gives an adapter with zero pages.
     */
    private void setupPager(ViewPager viewPager, List<CategoryModel> categoryModels) {
        // The child fragment manager makes the page fragments children of this fragment rather
        // than of the activity.
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), context);

        for (int i = 0; i < categoryModels.size(); i++) {
            CategoryModel currentItem = categoryModels.get(i);
            if (currentItem.getId() == 1000)
                pagerAdapter.addFeaturedFragment(SubcategoryFragment.newMovieInstance(currentItem.getSubCategories()), TokenConfig.loEnabled ? currentItem.getTitle() : currentItem.getTitleEn());
            else
                pagerAdapter.addFragment(SubcategoryFragment.newCategoryInstance(currentItem.getSubCategories()), TokenConfig.loEnabled ? currentItem.getTitle() : currentItem.getTitleEn());
        }

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Sends the request asynchronously. handleError gets a status and an error code, handleFailure
     * a thrown error, and both end the same way: the loading view is removed and a retry view is
     * shown, with a listener bound to rootView.
     */
    private void loadCategories() {
        ServiceProvider.getCategoryService()
                .getCategoriesWithMovie(TokenConfig.authorizationHeader)
                .enqueue(new ResponseCallback<CategoriesResponse>() {
                    @Override
                    public void handleError(int status, String errorCode) {
                        MovieViewFactory.removeLoadingView(rootView);
                        MovieViewFactory.showRetry(context, rootView, createRetryListener(rootView));
                    }

                    @Override
                    public void handleFailure(Throwable error) {
                        MovieViewFactory.removeLoadingView(rootView);
                        MovieViewFactory.showRetry(context, rootView, createRetryListener(rootView));
                    }

                    @Override
                    public void handleSuccess(Response<CategoriesResponse> response) {
                        CategoriesResponse categoriesResponse = response.body();
                        // With a null body only the loading view is removed: no pager is set and
                        // no retry is offered. An answer that comes after the screen was closed
                        // has no child fragment manager to build the tabs in.
                        if (categoriesResponse != null && isAdded()) {
                            ArrayList<CategoryModel> categoryModels = categoriesResponse.getCategories();

                            RtlViewPager viewPager = rootView.findViewById(R.id.viewPager);
                            setupPager(viewPager, categoryModels);

                            TabLayout tabLayout = rootView.findViewById(R.id.tabs);
                            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                            // setupWithViewPager creates tabs from the adapter's page titles; the
                            // loop below then gives each tab a custom view built from the same
                            // title.
                            tabLayout.setupWithViewPager(viewPager);

                            // Tab i matches adapter position i, so createTabView(i) reads that
                            // tab's title.
                            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                                TabLayout.Tab tab = tabLayout.getTabAt(i);
                                if (tab != null)
                                    tab.setCustomView(pagerAdapter.createTabView(i));
                            }
                        }

                        // Runs on every success path, including a null body or a detached
                        // fragment, so the loading view never stays up after a response.
                        MovieViewFactory.removeLoadingView(rootView);
                    }
                });
    }

    private View.OnClickListener createRetryListener(ViewGroup viewGroup) {
        return v -> onRetryClick(viewGroup, v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the cast requires the layout's root to be a
        // RelativeLayout.
        ViewGroup rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_category, container, false);
        this.rootView = rootView;
        context = getContext();
        if (context != null) {
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            // Shown before the request starts, so whichever callback runs first has a loading view
            // to remove.
            MovieViewFactory.showLoading(getContext(), rootView);

            loadCategories();
        }
        return rootView;
    }

    static class CategoryPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        /**
         * Set by addFeaturedFragment; the shown code never clears it.
         */
        boolean hasFeaturedTab = false;

        private Context context;

        CategoryPagerAdapter(FragmentManager manager, Context context){
            super(manager);
            this.context = context;
        }

        View createTabView(int position){
            // Inflated with no parent, because setCustomView attaches the view to the tab.
            View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
            TextView tabTextView = view.findViewById(R.id.textView);
            tabTextView.setText(getPageTitle(position));
            return view;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the same index as getItem; a position past the list size throws
            // IndexOutOfBoundsException.
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        /**
         * Same as addFragment, but also sets hasFeaturedTab.
         */
        void addFeaturedFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
            hasFeaturedTab = true;
        }
    }
}

package app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ApiUrls;
import app.content.adapters.CategoryAdapter;
import app.items.CategoryItem;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.welvalia.app.Application;
import com.welvalia.app.R;
import com.welvalia.app.games.newads.AdsService;
import com.google.android.material.snackbar.Snackbar;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.NetworkUtils;

/**
 * Shows the category list fetched with Volley, together with interstitial, native and banner ads.
 */
public class CategoryFragment extends Fragment {

    RecyclerView recyclerView;
    RequestQueue requestQueue;
    RecyclerView.LayoutManager layoutManager;
    List<CategoryItem> categories;
    CategoryAdapter adapter;
    private ProgressWheel progressWheel;
    CoordinatorLayout coordinatorLayout;

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category_game, container, false);
        getActivity().setTitle(R.string.nav_category);

        // The counter is stored under "ads_countter"; keep that exact key, or the stored counts
        // are lost. It is read back at once, because apply() writes to disk later but updates the
        // in-memory value immediately.
        Application.prefsEditor.putInt("ads_countter", Application.adsCounter + Application.adsCounterStep).apply();
        Application.adsCounter = Application.prefs.getInt("ads_countter", 0);
        Log.d("llllslslsls", "" + Application.adsCounter);


        // With an increment of 1, an interstitial shows on every third opening, at counts 3, 6 and
        // 9.
        if ((Application.adsCounter) % 3 == 0) {
            //show interstitial ad
            AdsService.getInstance().showInterstitial(getActivity());
        }

        FrameLayout frameLayout = view.findViewById(R.id.layout_native_ad);

        AdsService.getInstance().loadNativeAd(
                frameLayout,
                R.layout.admob_native_ad_game,
                AdsService.NativeAdType.NATIVE_AD_TYPE_MEDIUM
        );


        FrameLayout ad_view_container = view.findViewById(R.id.ad_view_container);
        AdsService.getInstance().loadBannerAd(ad_view_container);


        coordinatorLayout = view.findViewById(R.id.categoryCoordinatorLayout);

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

        progressWheel = view.findViewById(R.id.category_progress_wheel);

        // A new request queue is created every time the view is created.
        requestQueue = Volley.newRequestQueue(getActivity());
        recyclerView = view.findViewById(R.id.recycleViewCategory);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A fresh list for each view, so a rebuilt view starts without old entries.
        categories = new ArrayList<>();

        loadCategories();


        return view;

    }

    public void loadCategories() {

        progressWheel.setVisibility(View.VISIBLE);

        String api_key = "YOUR_API_KEY";

        Request<JSONArray> jsonArrayRequest = new JsonArrayRequest(Request.Method.GET,
                ApiUrls.baseUrl() + "?api_key=" + api_key, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // An empty array still installs an empty adapter and hides the wheel below.
                if (response.length() == 0) {
                    Toast.makeText(getActivity(), R.string.txt_no_result, Toast.LENGTH_SHORT).show();
                }
                for (int i = 0; i < response.length(); i++) {
                    CategoryItem category = new CategoryItem();
                    // An entry with a missing key is still added, keeping only the fields read
                    // before that key.
                    try {
                        JSONObject categoryObject = response.getJSONObject(i);
                        category.setCategoryId(categoryObject.getString("category_id"));
                        category.setCategoryImage(categoryObject.getString("category_image"));
                        category.setCategoryTitle(categoryObject.getString("category_title"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    categories.add(category);
                }

                adapter = new CategoryAdapter(getActivity(), categories);
                recyclerView.setAdapter(adapter);
                progressWheel.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {
                // A failed request hides the wheel and shows the same toast as an empty result.
                progressWheel.setVisibility(View.GONE);
                Log.i("SampleStudio Volley Error: ", "" + error);
                Toast.makeText(getActivity(), R.string.txt_no_result, Toast.LENGTH_SHORT).show();
            }

        });
        // The first timeout is 25 s, with 2 retries and a multiplier of 1. Volley adds the timeout
        // times the multiplier on each retry, so the attempts wait 25, 50 and 100 s.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000, 2, 1));

        requestQueue.add(jsonArrayRequest);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view makes its own queue, so it goes with the view: a pending answer no longer
        // reaches a fragment without a view, and the queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }
}

/*
 * Builds a full-screen white frame, shows a loading view in it, and, only if the hosting
 * ActivityMain reports a succeeded update check, adds a vertical RecyclerView over the activity's
 * installedApps list and then removes the loading view. When the check has not succeeded, the
 * frame keeps its loading view, since no method here draws the list later.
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

import com.welvalia.app.ActivityMain;
import com.welvalia.app.adapter.AdapterMyApplicationList;
import com.welvalia.app.api.models.SimpleApplicationModel;

import app.util.MovieViewFactory;

import java.util.List;

public class AppListFragment extends Fragment {
    public AppListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        if (context != null) {

            final FrameLayout viewContainer = new FrameLayout(context);
            viewContainer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            viewContainer.setBackgroundColor(ContextCompat.getColor(getContext(), com.welvalia.app.R.color.white));

            // The loading view goes in first so the frame is never blank; showApps takes it out
            // only after the list has been added.
            MovieViewFactory.showLoading(context,viewContainer);

            loadApps(viewContainer);

            return viewContainer;
        } else {
            // A fragment with no context gets no view, and loadApps is never reached.
            return null;
        }
    }

    private void loadApps(ViewGroup container) {
        if(getContext() != null){
            // Casting the context assumes the host is ActivityMain; any other host throws
            // ClassCastException here.
            if(((ActivityMain)getContext()).updateCheckState == ActivityMain.UpdateCheckState.succeed){
                showApps(container,((ActivityMain)getContext()).installedApps);
            }
        }
    }

    private void showApps(ViewGroup container,List<SimpleApplicationModel> applications) {
        if(getContext() != null){
            FrameLayout.LayoutParams params;

            RecyclerView recycler = new RecyclerView(getContext());
            // Wrap-content height lets the list be only as tall as its rows inside the full-height
            // frame.
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            recycler.setLayoutParams(params);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
            recycler.setLayoutManager(layoutManager);

            AdapterMyApplicationList adapter = new AdapterMyApplicationList(getContext(),applications,layoutManager);
            recycler.setAdapter(adapter);

            container.addView(recycler);

            MovieViewFactory.removeLoadingView(container);
        }else{
            // Without a context, no list is built, but the loading view is still removed so it is
            // not left spinning.
            MovieViewFactory.removeLoadingView(container);
        }

    }
}

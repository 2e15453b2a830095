/*
 * Ties a download source to its cache, list and detail fragments, id and enabled flag, plus
 * LiveData that reports readiness.
 */
package app.download;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

public interface DownloadRoute {
    DownloadCache getCache();

    Fragment getDetailFragment();

    Fragment getListFragment();

    String getId();

    boolean isEnabled();

    LiveData<Boolean> observeReady();
}

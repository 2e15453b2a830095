/*
 * Fragment base that inflates the layout id a subclass returns, without attaching it to the
 * container, and looks views up in that layout.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A fragment whose view is the layout named by getLayoutId.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Call only while the view exists; requireView throws IllegalStateException before
     * onCreateView has run or after the view is destroyed.
     */
    public View findViewById(int id) {
        return requireView().findViewById(id);
    }
}

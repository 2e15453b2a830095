package app.fragments;

import androidx.fragment.app.Fragment;

/**
 * The games settings screen. The games MainActivity keeps one but its Settings menu item opens
 * nothing, so it has no view of its own.
 */
public class SettingsHelper extends Fragment {
}

/*
 * An immutable snapshot that pairs a fragment with its toolbar state: title, back button, search
 * mode and share action. All fields are final and set only by the constructor, so showing the
 * screen again reads back exactly what was stored when it was pushed.
 */
package com.welvalia.app.model;

import androidx.fragment.app.Fragment;

/**
 * One screen on ActivityMain's back stack, with the toolbar state to restore when it is shown
 * again.
 */
public class BackStackEntry {
    private final Fragment fragment;
    private final String title;
    private final boolean backVisible;
    private final boolean searchMode;
    private final boolean shareVisible;

    public BackStackEntry(Fragment fragment, String title, boolean backVisible, boolean searchMode, boolean shareVisible) {
        this.fragment = fragment;
        this.title = title;
        this.backVisible = backVisible;
        this.searchMode = searchMode;
        this.shareVisible = shareVisible;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBackVisible() {
        return backVisible;
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    public boolean isShareVisible() {
        return shareVisible;
    }
}

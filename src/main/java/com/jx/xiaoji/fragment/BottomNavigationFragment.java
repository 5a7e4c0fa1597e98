/*
 * Base fragment that holds an index, a title and an icon selector, set once in the constructor and
 * read back through getters; ActivityFragment and HomeFragment pass theirs up from their own
 * constructors.
 */
package com.jx.xiaoji.fragment;

import androidx.fragment.app.Fragment;

public class BottomNavigationFragment extends Fragment {
    private int index;
    private String title;
    private int iconSelector;

    public BottomNavigationFragment(int index, String title, int iconSelector) {
        super();
        this.index = index;
        this.title = title;
        this.iconSelector = iconSelector;
    }

    public int getIndex() {
        return this.index;
    }

    public String getTitle() {
        return this.title;
    }

    public int getIconSelector() {
        return this.iconSelector;
    }
}

/*
 * Passes fragments and titles to FragmentAdapter, wrapping the title array with Arrays.asList,
 * which gives a fixed-size view backed by the array rather than a copy.
 */
package com.lorrabex.scan.mvp.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;

import com.jalnevo.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The music screens' name for FragmentAdapter.
 */
public class HomeVpAdapter extends FragmentAdapter {

    public HomeVpAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm, fragments, Arrays.asList(titles));
    }
}

/*
 * Serves a fixed list of fragments to a view pager: page i is fragments.get(i), and the page count
 * is the list size. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is
 * resumed, while the other pages are held at started.
 */
package io.belrero.project2812.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a view pager, one fragment each, in list order.
 */
public class FragmentsAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public FragmentsAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

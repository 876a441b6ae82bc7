/*
 * Pages a ViewPager through a given list of fragments, one page per list element, with every page
 * title empty.
 */
package com.galvavel.greatest11dream11.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentsAdapter extends FragmentStatePagerAdapter {

    /**
     * The caller's list is kept by reference, so changes to it change the count and the pages.
     */
    private ArrayList<Fragment> fragments;

    public FragmentsAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}

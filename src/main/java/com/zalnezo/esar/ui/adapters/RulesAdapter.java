package com.zalnezo.esar.ui.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalnezo.esar.ui.fragments.RulesFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of the owner rule pages: one {@link RulesFragment} per rule image
 * (the fragment loads its background image from the page position).
 */
public class RulesAdapter extends FragmentPagerAdapter {

    private List<Integer> mImageList = new ArrayList<>();

    public RulesAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Only the position is passed on. The list entries serve here just to count the pages.
        Fragment fragment = new RulesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    /**
     * Keeps the caller's list itself, so later changes to that list change getCount.
     */
    public void addList(List<Integer> list) {
        mImageList = list;
    }
}

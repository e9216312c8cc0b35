/*
 * A pager adapter that builds one CarImagesFragment per image string, giving each fragment its
 * position and the whole list; the page count is the list size. addList swaps the list reference
 * without calling notifyDataSetChanged itself.
 */
package com.zalnezo.esar.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalnezo.esar.ui.fragments.CarImagesFragment;

import java.util.ArrayList;
import java.util.List;

public class CarImagesPagerAdapter extends FragmentPagerAdapter {

    private List<String> mImageList = new ArrayList<>();

    public CarImagesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        CarImagesFragment fragment = new CarImagesFragment();
        fragment.setData(position, mImageList);
        return fragment;
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    public void addList(List<String> list) {
        mImageList = list;
    }
}

/*
 * Hosts a two-tab pager of rental cars, a list page and a map page, and hands both pages this
 * fragment's own arguments. The tab strip is built from the same pager, so the tabs follow the
 * pages in the order they are added. Two toolbar buttons are wired here: the filter button opens
 * FilterActivity, and the back button asks the host activity to go to the search screen. The host
 * gets that back request only if it implements onBackClickListener, which onAttach picks up.
 */
package com.zalnezo.esar.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.activities.FilterActivity;
import com.zalnezo.esar.ui.adapters.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * Shows CarsList view pager
 */

public class RentCarFragment extends BaseFragment {

    /**
     * Set only in onAttach, and only when the host implements the interface; otherwise it stays
     * null.
     */
    private onBackClickListener mOnBackClickListener;

    public static RentCarFragment getInstance() {
        return new RentCarFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof onBackClickListener) {
            mOnBackClickListener = (onBackClickListener) context;
        }
    }

    /**
     * The host activity implements this so the toolbar back button can switch it back to its
     * search fragment.
     */
    public interface onBackClickListener {
        void goToSearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_rent_car, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initView(View rootView) {
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The adapter must be on the pager before setupWithViewPager, because the tabs are created
        // from the adapter's pages.
        setupViewPager(viewPager);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        rootView.findViewById(R.id.filter_image_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FilterActivity.class));
            }
        });

        ((ImageView) rootView.findViewById(R.id.rent_car_back_toolbar_image_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnBackClickListener.goToSearchFragment();
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        // When the fragment is not attached to an activity, no adapter is set and the pager stays
        // empty.
        if (getActivity() == null) {
            return;
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
        // the pages search with the city, airport and dates that this fragment was given, as RentCarActivity hands on its extras
        RentCarListFragment list = RentCarListFragment.getInstance();
        RentCarMapFragment map = RentCarMapFragment.getInstance();
        // Both pages receive the same Bundle instance.
        list.setArguments(getArguments());
        map.setArguments(getArguments());
        adapter.addFragment(list, getString(R.string.list));
        adapter.addFragment(map, getString(R.string.map));
        // With two pages, this keeps both page views alive, so switching tabs does not rebuild the
        // list or the map.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }

}

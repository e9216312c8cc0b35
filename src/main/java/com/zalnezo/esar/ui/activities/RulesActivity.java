/*
 * Presents swipeable rule pages for listing a car, with a tab indicator and a toolbar title that
 * follows the current page. onCreate builds the toolbar before the pager, so the title view exists
 * before the page listener can write to it. The pager's adapter receives one of two image lists
 * from Constants, chosen by layout direction.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.adapters.RulesAdapter;
import com.zalnezo.esar.utils.Constants;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.android.material.tabs.TabLayout;

public class RulesActivity extends BaseActivity {

    /**
     * Assigned in setupToolbar only when the action bar exists, and written afterwards by the
     * page-change listener.
     */
    private TextView mTitleToolbarTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);
        setupToolbar();
        init();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.transparent_toolbar);
        setSupportActionBar(toolbar);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            ImageView exitImageView = (ImageView) findViewById(R.id.transparent_exit_toolbar_image_view);
            mTitleToolbarTextView = (TextView) findViewById(R.id.transparent_title_toolbar_text_view);

            mTitleToolbarTextView.setText(R.string.list_your_car_for_free);

            exitImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ListACarActivity on top of this one without finishing it.
                    Intent listACarIntent = new Intent(RulesActivity.this, ListACarActivity.class);
                    startActivity(listACarIntent);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void init() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.rules_view_pager);

        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.rules_tab_layout);
        // Passing true makes the tabs rebuild whenever the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 4 each map to a title string. Any other position leaves the
                // current title unchanged.
                switch (position) {
                    case 0:
                        mTitleToolbarTextView.setText(R.string.list_your_car_for_free);
                        break;
                    case 1:
                        mTitleToolbarTextView.setText(R.string.you_re_covered);
                        break;
                    case 2:
                        mTitleToolbarTextView.setText(R.string.get_paid);
                        break;
                    case 3:
                        mTitleToolbarTextView.setText(R.string.peace_of_mind);
                        break;
                    case 4:
                        mTitleToolbarTextView.setText(R.string.ready_set_list);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        RulesAdapter adapter = new RulesAdapter(getSupportFragmentManager());
        // RTL layouts get the Arabic image list and all other layouts get the normal one.
        adapter.addList(ViewUtils.isRTL() ? Constants.ruleImagesArabic : Constants.ruleImagesNormal);
        // Keeping four pages alive on each side of the current one means five pages all stay in
        // memory, so swiping never recreates them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
    }
}

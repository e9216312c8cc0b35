/*
 * Runs the pre-login welcome screen: a two-page swipeable intro with tab indicators, login and
 * sign-up buttons, and an exit button that goes straight to the main screen. Both sign-in
 * fragments are added once, at start-up, to a frame that stays hidden until a button is tapped.
 * After that they are only shown or hidden by tag, so switching between them keeps each fragment's
 * state. A button hides the welcome layout and shows the frame, and the fragment calls onBackClick
 * to reverse this. The intro page last selected decides which background image the shown fragment
 * gets.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.adapters.ViewPagerAdapter;
import com.zalnezo.esar.ui.fragments.LoginFragment;
import com.zalnezo.esar.ui.fragments.SignUpFragment;
import com.zalnezo.esar.ui.fragments.SocialLoginFragment;
import com.zalnezo.esar.ui.fragments.WelcomeFirstFragment;
import com.zalnezo.esar.ui.fragments.WelcomeSecondFragment;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.android.material.tabs.TabLayout;

public class LandingActivity extends BaseActivity implements SocialLoginFragment.onBackClickInterface {

    /**
     * Index of the selected intro page (0 or 1); the pager listener updates it and setFragment
     * reads it.
     */
    private int scrollPosition;
    private RelativeLayout mParentLayout;
    /**
     * A new transaction is begun each time, because a committed transaction cannot be committed
     * again.
     */
    private FragmentTransaction transaction;
    /**
     * 0 until the first back press, then 1 for the rest of the activity's life.
     */
    private int mBackPressClickNum = 0;
    @Override
    public void onBackClick() {
        // Reverses what the login and sign-up buttons do: hides the sign-in frame and brings the
        // welcome layout back.
        findViewById(R.id.welcome_frame_layout).setVisibility(View.GONE);
        mParentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        initView();
    }

    private void initView() {
        ImageView exitButton = findViewById(R.id.transparent_exit_toolbar_image_view);
        mParentLayout = findViewById(R.id.welcome_parent_layout);
        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tab_pager);
        tabLayout.setupWithViewPager(viewPager, true);

        transaction = getSupportFragmentManager().beginTransaction();
        // Both fragments share one frame, and the buttons hide one and show the other by these
        // tags, so the tags must match those passed to setFragment.
        transaction.add(R.id.welcome_frame_layout, new SignUpFragment(), "sign_up");
        transaction.add(R.id.welcome_frame_layout, new LoginFragment(), "login");

        transaction.commit();

        Button mLoginButton = findViewById(R.id.welcome_login_button);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFragment("login", "sign_up");
                mParentLayout.setVisibility(View.GONE);
                findViewById(R.id.welcome_frame_layout).setVisibility(View.VISIBLE);
            }
        });

        Button mSignButton = findViewById(R.id.welcome_sign_button);
        mSignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFragment("sign_up", "login");
                mParentLayout.setVisibility(View.GONE);
                findViewById(R.id.welcome_frame_layout).setVisibility(View.VISIBLE);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes to the main screen without signing in, and finishes so that back does not
                // return here.
                Intent intent = new Intent(LandingActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new WelcomeFirstFragment(), "");
        adapter.addFragment(new WelcomeSecondFragment(), "");

        // A limit of 2 keeps both intro pages alive instead of recreating them on each swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                scrollPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a hint toast, and any later press falls through to the
        // default back handling.
        if (mBackPressClickNum !=0){
            super.onBackPressed();
        }else {
            Toast.makeText(this, getResources().getString(R.string.press_back_msg), Toast.LENGTH_SHORT).show();
            mBackPressClickNum = 1;
        }
    }


    public void setFragment(String shownTag, String hiddenTag) {
        // Both lookups rely on the tags given in initView; the first argument is shown and the
        // second hidden.
        Fragment shown = getSupportFragmentManager().findFragmentByTag(shownTag);
        Fragment hidden = getSupportFragmentManager().findFragmentByTag(hiddenTag);

        transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(hidden);
        transaction.show(shown);
        transaction.commit();

        // The shown fragment is cast to SocialLoginFragment, so both sign-in fragments must extend
        // it. In right-to-left layouts the two images swap. For example, page 0 gives
        // social_login_image_1 left-to-right but social_login_image_2 right-to-left.
        if (ViewUtils.isRTL()) {
            ((SocialLoginFragment) shown).setBackground(scrollPosition == 0 ? R.drawable.social_login_image_2 : R.drawable.social_login_image_1);
        } else {
            ((SocialLoginFragment) shown).setBackground(scrollPosition == 0 ? R.drawable.social_login_image_1 : R.drawable.social_login_image_2);
        }
    }

    /**
     * Entry point that launches this activity from the given context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LandingActivity.class);
        context.startActivity(intent);
    }
}

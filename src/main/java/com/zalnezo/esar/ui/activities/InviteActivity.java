/*
 * Builds the invite-friends screen: a toolbar, a button that opens the user's stats, and a
 * horizontal row of share icons. init builds the icon list once, from which of four social apps
 * are installed on the device, and always appends a "more" icon last. The list goes to the
 * adapter, which reports taps back through onSocialClick, and each tap shows the same
 * work-in-progress toast.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.adapters.InviteSocialAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends BaseActivity implements InviteSocialAdapter.onSocialClickInterface {
    /**
     * Drawable resource ids in the order they are added: icons for installed apps first, then the
     * more icon.
     */
    private List<Integer> mSocialImagesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        setupToolbar();
        init();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView mBackImageView = findViewById(R.id.toolbar_back_image_view);
        TextView mTitleImageView = findViewById(R.id.toolbar_title_text_view);
        ImageView mCheckImageView = findViewById(R.id.toolbar_check_image_view);

        mTitleImageView.setText(R.string.invite_friends);

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();

            }
        });

        mCheckImageView.setVisibility(View.GONE);

    }

    private void init() {

        Button mEarnedButton = findViewById(R.id.invite_earned_travel_credit_button);

        // The earned-credit button opens the stats screen through the listener field defined
        // below.
        mEarnedButton.setOnClickListener(onEarnedCreditClick);

        RecyclerView mRecyclerView = findViewById(R.id.invite_social_recycler_view);
        if (isPackageInstalled("com.facebook.katana")) {
            mSocialImagesList.add(R.drawable.ic_soc_facebook);
        }
        if (isPackageInstalled("com.twitter.android")) {
            mSocialImagesList.add(R.drawable.ic_soc_twitter);
        }
        if (isPackageInstalled("com.instagram.android")) {
            mSocialImagesList.add(R.drawable.ic_soc_instagram);
        }
        if (isPackageInstalled("com.linkedin.android")) {
            mSocialImagesList.add(R.drawable.ic_soc_linkedin);
        }
        // Added unconditionally, so the row is never empty even when none of the apps is
        // installed.
        mSocialImagesList.add(R.drawable.ic_soc_more);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        InviteSocialAdapter inviteSocialAdapter = new InviteSocialAdapter(new WeakReference<>(this));
        // The click listener and the adapter are attached before setData supplies the icons.
        inviteSocialAdapter.setOnSocialClickInterface(this);
        mRecyclerView.setAdapter(inviteSocialAdapter);
        inviteSocialAdapter.setData(mSocialImagesList);

    }

    private View.OnClickListener onEarnedCreditClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(InviteActivity.this, YourStatsActivity.class);
            startActivity(intent);
        }
    };

    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // Flag 0 asks for basic package info only. The call serves as an existence check,
            // because getPackageInfo throws NameNotFoundException for a package that is not
            // installed.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onSocialClick(int position) {
        // position is ignored, so every icon gives the same toast.
        Toast.makeText(this, getString(R.string.work_in_progress), Toast.LENGTH_SHORT).show();
    }
}

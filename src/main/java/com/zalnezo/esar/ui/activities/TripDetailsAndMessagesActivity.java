/*
 * Hosts TripAndMessagesParentFragment, passing it the trip id, chat id and active tab from the
 * intent (each 0 when absent) plus a fixed "which_fr" of "history_fr". When opened from a
 * notification, back goes to MainActivity instead of the default back behavior.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.fragments.TripAndMessagesParentFragment;
import com.zalnezo.esar.ui.presentation.main.MainActivity;

public class TripDetailsAndMessagesActivity extends BaseActivity {

    private int chatId;
    private int tripId;
    private int activeTab;
    private boolean isNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_details_and_messages);

        chatId = getIntent().getIntExtra("chat_id", 0);
        tripId = getIntent().getIntExtra("trip_id", 0);
        activeTab = getIntent().getIntExtra("active_tab", 0);
        isNotification = getIntent().getBooleanExtra("notification", false);

        // Runs after the extras are read, since the fragment arguments are built from them.
        init();
    }

    private void init() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment;
        FragmentTransaction transaction;

        fragment = new TripAndMessagesParentFragment();
        transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putInt("trip_id", tripId);
        bundle.putInt("chat_id", chatId);
        bundle.putInt("active_tab", activeTab);
        bundle.putString("which_fr", "history_fr");
        fragment.setArguments(bundle);
        // replace puts a fresh fragment into the frame on every call, including when the activity
        // is recreated.
        transaction.replace(R.id.trip_detils_and_messages_frame, fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Set from the "notification" extra; in that case back starts MainActivity and finishes
        // this screen.
        if (isNotification) {
            Intent intent = new Intent(TripDetailsAndMessagesActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Runs SyncUtils.languageSetup before both onCreate and onResume, so each activity's creation and
 * every return to the foreground use the current setup. It also enables vector drawables from
 * resources and provides a no-op fragment-switch callback.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.zalnezo.esar.ui.fragments.BaseFragment;
import com.zalnezo.esar.utils.SyncUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * A common activity wrapper. Applies the app language setup and wraps the base context with ViewPump.
 */
public class BaseActivity extends AppCompatActivity implements BaseFragment.OnSwitchFragmentListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language setup is applied before super.onCreate, so it is in place before the
        // activity itself is created.
        SyncUtils.languageSetup(this);
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        SyncUtils.languageSetup(this);
        super.onResume();
    }

    /**
     * Does nothing here; an activity that hosts fragments overrides it.
     */
    @Override
    public void onSwitchFragment(Fragment fragment, String tag, boolean addToBackStack){
    }
}

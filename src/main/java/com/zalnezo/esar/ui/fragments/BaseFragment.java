/*
 * Base for the app's fragments. It reapplies the app's language setup through SyncUtils in
 * onCreate and onResume, and turns on vector drawables from resources. onAttach requires the host
 * context to implement OnSwitchFragmentListener and keeps it as mCallback, which switchFragment
 * then uses to ask the host to show another fragment.
 */
package com.zalnezo.esar.ui.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.zalnezo.esar.utils.SyncUtils;

public class BaseFragment extends Fragment {

    /**
     * Set in onAttach, so switchFragment works only while the fragment is attached.
     */
    public OnSwitchFragmentListener mCallback;

    public interface OnSwitchFragmentListener {
        void onSwitchFragment(Fragment fragment, String tag, boolean addToBackStack);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The language is applied before super.onCreate, so the fragment's creation already runs
        // with that locale setup.
        SyncUtils.languageSetup(getActivity());

        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public void switchFragment(Fragment fragment, String tag, boolean addToBackStack) {
        mCallback.onSwitchFragment(fragment, tag, addToBackStack);
    }

    @Override
    public void onResume() {
        SyncUtils.languageSetup(getActivity());
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, the cast failure is rethrown with a
        // message naming the host.
        try {
            mCallback = (OnSwitchFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnSwitchFragmentListener");
        }
    }
}

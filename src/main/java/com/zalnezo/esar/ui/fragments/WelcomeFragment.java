/*
 * Base welcome page that inflates a title, a description and a parent layout and fills them
 * through setData, which subclasses override to supply fixed content.
 */
package com.zalnezo.esar.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnezo.esar.R;

public class WelcomeFragment extends BaseFragment {
    private TextView mTitleTextView, mDescTextView;
    private LinearLayout mParentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        mTitleTextView = (TextView) view.findViewById(R.id.welcome_title_text_view);
        mDescTextView = (TextView) view.findViewById(R.id.welcome_desc_text_view);
        mParentLayout = (LinearLayout) view.findViewById(R.id.welcome_parent_layout);
        // Calls setData, which subclasses may override; the base version with 0 clears the
        // background.
        setData("", "", 0);
    }

    public void setData(String title, String desc, int color) {
        mTitleTextView.setText(title);
        mDescTextView.setText(desc);
        // The third argument goes to setBackgroundResource, so it must be a resource id, such as
        // the drawables subclasses pass.
        mParentLayout.setBackgroundResource(color);
    }
}

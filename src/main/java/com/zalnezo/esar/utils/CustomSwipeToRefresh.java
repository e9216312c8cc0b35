/*
 * Passes horizontal drags to child views by refusing to intercept a move once it strays farther
 * sideways than the touch slop from where the touch went down.
 */
package com.zalnezo.esar.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout that leaves horizontal swipes to its children (horizontal lists, pagers)
 * instead of starting a refresh.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mPrevX;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // mPrevX is only set on ACTION_DOWN, so this measures from the down point; with
                // slop 8, down at x=100 and a move to 109 gives 9 > 8, so the child keeps the
                // gesture.
                if (Math.abs(event.getX() - mPrevX) > mTouchSlop) {
                    return false;
                }
                break;
        }
        // Other actions, and moves still within the slop, are left to SwipeRefreshLayout.
        return super.onInterceptTouchEvent(event);
    }
}

/*
 * Reserves a gap below each list item except the last and paints a filled rectangle of the chosen
 * colour into that gap. getItemOffsets and onDraw apply the same skip rule through isLast, so the
 * space and the painted line stay in step. An item whose adapter position is unknown, or which is
 * the final item in the current State, gets neither.
 */
package com.zalnezo.esar.utils.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a coloured divider line between the items of a vertical list (none after the last item).
 */
public class VerticalColorItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param heightRes dimension of the divider height
     * @param colorRes  colour of the divider
     */
    public VerticalColorItemDecoration(Context context, @DimenRes int heightRes, @ColorRes int colorRes) {
        // The height is clamped to at least one pixel, so a zero-size dimension still gives a
        // visible 1px line and a nonzero offset.
        mHeight = Math.max(1, context.getResources().getDimensionPixelSize(heightRes));
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || isLast(position, state)) {
            outRect.setEmpty();
        } else {
            // Only the bottom inset is set. For example, an mHeight of 2 pushes the next item down
            // 2px, which leaves the gap that onDraw fills.
            outRect.set(0, 0, 0, mHeight);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || isLast(position, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts at the child's bottom edge plus its bottom margin, shifted by translationY so
            // the line follows items during move animations. For example, bottom 300, margin 8 and
            // translation 0 give a rectangle from y=308 to 308+mHeight.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }

    private static boolean isLast(int position, RecyclerView.State state) {
        // Uses the item count from State for the current layout pass rather than asking the
        // adapter.
        return position == state.getItemCount() - 1;
    }
}

package com.zalnezo.esar.utils;

import android.content.Context;
import android.util.AttributeSet;

import me.panpf.sketch.SketchImageView;

/**
 * A Sketch image view for chat pictures: as high as it is wide.
 */
public class SquareMessageImage extends SketchImageView {

    public SquareMessageImage(Context context) {
        super(context);
    }

    public SquareMessageImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the height follow the width, ignoring
        // the parent's height constraint.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

package com.zalnezo.esar.utils;

import android.content.Context;
import android.util.AttributeSet;

import me.panpf.sketch.SketchImageView;

/**
 * A Sketch image view the user can zoom and pan (pinch, double tap).
 */
public class TouchImageView extends SketchImageView {

    /**
     * Zoom is turned on in both constructors, so views inflated from layouts can zoom as well.
     */
    public TouchImageView(Context context) {
        super(context);
        setZoomEnabled(true);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZoomEnabled(true);
    }
}

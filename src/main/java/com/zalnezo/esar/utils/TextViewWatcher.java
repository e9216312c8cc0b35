package com.zalnezo.esar.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that tells its listener every time its text is set (used in layouts in place of a TextView).
 */
public class TextViewWatcher extends AppCompatTextView {

    /**
     * Callback interface.
     */
    public interface onTextSetInterface {
        void onTextSet();
    }

    private onTextSetInterface mOnTextSetInterface;

    public TextViewWatcher(Context context) {
        super(context);
    }

    public TextViewWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWatcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and passing null stops the
     * callbacks.
     */
    public void setmOnTextSetInterface(onTextSetInterface onTextSetInterface) {
        mOnTextSetInterface = onTextSetInterface;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The listener runs after the new text is stored, so it can already read it with
        // getText().
        super.setText(text, type);
        // Called from the TextView constructor too, before any listener is set
        if (mOnTextSetInterface != null) {
            mOnTextSetInterface.onTextSet();
        }
    }
}

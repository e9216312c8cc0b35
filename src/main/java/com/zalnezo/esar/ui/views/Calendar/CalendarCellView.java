package com.zalnezo.esar.ui.views.Calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CalendarCellView extends RelativeLayout {

    private TextView dayOfMonthTextView;
    private TextView priceTextView;

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getDayOfMonthTextView() {
        return dayOfMonthTextView;
    }

    public void setDayOfMonthTextView(TextView dayOfMonthTextView) {
        this.dayOfMonthTextView = dayOfMonthTextView;
    }

    public TextView getPriceTextView() {
        return priceTextView;
    }

    public void setPriceTextView(TextView priceTextView) {
        this.priceTextView = priceTextView;
    }
}

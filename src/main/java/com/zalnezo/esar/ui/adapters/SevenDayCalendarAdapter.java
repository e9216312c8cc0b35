/*
 * Shows one calendar cell per day, each row pairing a day label with a CalendarCellView that holds
 * a date and a price. onCreateViewHolder builds the cell's two TextViews in code and registers
 * them on the cell. onBindViewHolder then fills them by position from three parallel lists and
 * forces each cell to one eighth of the screen width, measured once in the constructor.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.graphics.Point;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.views.Calendar.CalendarCellView;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SevenDayCalendarAdapter extends RecyclerView.Adapter<SevenDayCalendarAdapter.ViewHolder> {

    /**
     * daysList, priceList and dateList are read at the same position, so priceList and dateList
     * need at least as many entries as daysList, whose size sets the item count.
     */
    private List<String> daysList = new ArrayList<>();
    private List<Integer> priceList = new ArrayList<>();
    private List<String> dateList;
    /**
     * Held weakly, but the constructor and every bind dereference it, so the activity must still
     * be alive at those times.
     */
    private WeakReference<Activity> context;
    private int width;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CalendarCellView mFirstCellView;
        TextView mTextViewFirst;

        public ViewHolder(View itemView) {
            super(itemView);
            mFirstCellView = itemView.findViewById(R.id.cell_view_first_day);
            mTextViewFirst = itemView.findViewById(R.id.first_day_text_view);
        }
    }

    public SevenDayCalendarAdapter(List<String> daysList, List<Integer> priceList, List<String> dateList,
                                   WeakReference<Activity> context) {
        this.context = context;
        this.daysList = daysList;
        this.priceList = priceList;
        this.dateList = dateList;
        // Must run after context is assigned, because it reads the activity's display.
        getScreenWidth();
    }

    @Override
    public SevenDayCalendarAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.seven_day_calendar, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Adds the labels once per inflated cell rather than per bind, so recycled cells are not
        // given extra TextViews.
        setTextViews(viewHolder.mFirstCellView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Width comes from getScreenWidth; height follows the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewHolder.mFirstCellView.setLayoutParams(layoutParams);
        viewHolder.mFirstCellView.getDayOfMonthTextView().setText(dateList.get(i));
        // The Integer price becomes a string and then passes through ViewUtils.arabicToHindi with
        // the activity before it is shown.
        viewHolder.mFirstCellView.getPriceTextView().setText(ViewUtils.arabicToHindi(context.get(), String.valueOf(priceList.get(i))));
        viewHolder.mTextViewFirst.setText(daysList.get(i));
    }

    @Override
    public int getItemCount() {
        return daysList.size();
    }

    /**
     * Builds the date label pinned to the top start with 10px padding and the price label pinned
     * to the bottom centre, each styled through its own theme wrapper, then hands both to the cell
     * through its setters so onBindViewHolder can reach them.
     */
    private void setTextViews(CalendarCellView calendarCellView) {
        calendarCellView.setBackgroundResource(R.color.calendar_active_month_bg);

        TextView date = new TextView(new ContextThemeWrapper(calendarCellView.getContext(),
                R.style.CalendarCell_CalendarDate_Price));
        // Lets the label take its drawable state from the cell, so state-based styling follows the
        // cell.
        date.setDuplicateParentStateEnabled(true);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_START);

        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        date.setLayoutParams(params);
        date.setPadding(10, 10, 10, 10);

        calendarCellView.addView(date);
        calendarCellView.setDayOfMonthTextView(date);

        TextView price = new TextView(new ContextThemeWrapper(calendarCellView.getContext(),
                R.style.CalendarCell_CalendarDate_BigPrice));
        price.setDuplicateParentStateEnabled(true);

        final RelativeLayout.LayoutParams paramsBottom = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        paramsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        paramsBottom.addRule(RelativeLayout.CENTER_HORIZONTAL);

        price.setLayoutParams(paramsBottom);

        calendarCellView.addView(price);
        calendarCellView.setPriceTextView(price);
    }

    private void getScreenWidth() {
        Display size = context.get().getWindowManager().getDefaultDisplay();
        Point pointSize = new Point();
        size.getSize(pointSize);
        // Integer division: a 1080px-wide display gives 135px per cell, so seven cells fill seven
        // eighths of the width.
        width = pointSize.x / 8;
    }
}

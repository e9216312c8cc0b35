/*
 * Shows a list of earning records, one row per EarningDetails, grouped under month headers.
 * setData replaces the list and redraws every row. onBindViewHolder builds each row from its item
 * and the item before it: it compares the months that getMonth computes to choose between a month
 * header and a top divider, and it gives the last row a bottom divider. Text that needs resources
 * or digit conversion goes through the Activity held weakly in mContext, so binding expects that
 * Activity to still be alive. Row clicks go to an optional listener with the record's id and chat
 * id.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.EarningDetails;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EarningsAdapter extends RecyclerView.Adapter<EarningsAdapter.ViewHolder> {
    /**
     * Month of the item before the one being bound; it is recomputed at every bind, so nothing
     * carries over between calls.
     */
    private String lastTripMonth;
    private List<EarningDetails> mEarningList = new ArrayList<>();
    private WeakReference<Activity> mContext;
    private onItemClickListener mOnItemClickListener;

    public EarningsAdapter(WeakReference<Activity> mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, then refreshes all rows.
     */
    public void setData(List<EarningDetails> list) {
        this.mEarningList = list;
        notifyDataSetChanged();
    }

    /**
     * A null list counts as empty, so setData(null) shows no rows instead of failing here.
     */
    public int getItemCount() {
        List<EarningDetails> list = this.mEarningList;
        return list != null ? list.size() : 0;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_earning, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final EarningDetails earningDetails = this.mEarningList.get(position);
        String month = getMonth(earningDetails.getEndDate());
        // Position 0 has no predecessor, so it gets null and always takes the month header branch.
        this.lastTripMonth = position > 0 ? getMonth(this.mEarningList.get(position - 1).getEndDate()) : null;
        // The month header is shown only when it differs from the preceding item's month
        if (getItemCount() <= 1 || this.lastTripMonth == null || !month.equals(this.lastTripMonth)) {
            viewHolder.mMonthTextView.setVisibility(View.VISIBLE);
            viewHolder.mMonthTextView.setText(month);
            viewHolder.mTopDividerLinearLayout.setVisibility(View.GONE);
        } else {
            viewHolder.mMonthTextView.setVisibility(View.GONE);
            viewHolder.mTopDividerLinearLayout.setVisibility(View.VISIBLE);
        }
        // Only the final row gets a bottom divider; with 5 items, position 4 shows it and
        // positions 0 to 3 hide it, which also clears it on recycled views.
        if (position + 1 == getItemCount()) {
            viewHolder.mBottomDividerLinearLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mBottomDividerLinearLayout.setVisibility(View.GONE);
        }
        String title = "";
        String arabicYear;
        String year;
        // The title is manufacturer, model and year; right-to-left layouts use the Arabic
        // manufacturer name and pass the year through ViewUtils.arabicToHindi. A null year falls
        // back to the still-empty title string, leaving a trailing space after the model.
        if (ViewUtils.isRTL()) {
            StringBuilder sb = new StringBuilder();
            sb.append(earningDetails.getCarManufacturerArabic());
            sb.append(" ");
            sb.append(earningDetails.getCarModel());
            sb.append(" ");
            if (earningDetails.getCarYearOfProduction() != null) {
                arabicYear = ViewUtils.arabicToHindi(this.mContext.get(), earningDetails.getCarYearOfProduction());
            } else {
                arabicYear = title;
            }
            sb.append(arabicYear);
            title = sb.toString();
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(earningDetails.getCarManufacturer());
            sb2.append(" ");
            sb2.append(earningDetails.getCarModel());
            sb2.append(" ");
            if (earningDetails.getCarYearOfProduction() != null) {
                year = earningDetails.getCarYearOfProduction();
            } else {
                year = title;
            }
            sb2.append(year);
            title = sb2.toString();
        }
        viewHolder.mTitleTextView.setText(title);
        viewHolder.mDateTextView.setText(DateTimeUtils.convertToDayNameFormatFromServerFormat(earningDetails.getEndDate()));
        StringBuilder valueBuilder = new StringBuilder();
        // The earning is truncated toward zero, not rounded, before conversion: 150.75 becomes
        // "150", then a space and the R.string.sr text are appended.
        valueBuilder.append(ViewUtils.arabicToHindi(this.mContext.get(), String.valueOf((int) earningDetails.getOwnerEarnFromTrip().doubleValue())));
        valueBuilder.append(" ");
        valueBuilder.append(this.mContext.get().getString(R.string.sr));
        viewHolder.mValueTextView.setText(valueBuilder.toString());
        // The text colour is one of two fixed ARGB values, chosen by isEsarPaid.
        viewHolder.mValueTextView.setTextColor(earningDetails.isEsarPaid() ? -15722464 : -18664);
        viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The listener is optional; clicks before setmOnItemClickListener is called are
                // ignored.
                if (EarningsAdapter.this.mOnItemClickListener != null) {
                    EarningsAdapter.this.mOnItemClickListener.onItemClick(earningDetails.getId(), earningDetails.getChatId());
                }
            }
        });
    }


    /**
     * Parses a server timestamp in the English pattern year-month-day hour:minute:second and
     * reformats it as an abbreviated month name plus year in the device locale. Both formatters
     * are created on each call, so no formatter state is shared between rows.
     */
    private String getMonth(String endDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
        Date date = null;
        try {
            date = simpleDateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return simpleDateFormat2.format(date);
    }

    public void setmOnItemClickListener(onItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Looks up the row's views once per inflated layout so that binding does not search the
     * hierarchy again.
     */
    public static class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        private LinearLayout mBottomDividerLinearLayout;
        private TextView mDateTextView;
        private LinearLayout mLinearLayout;
        private TextView mMonthTextView;
        private TextView mTitleTextView;
        private LinearLayout mTopDividerLinearLayout;
        private TextView mValueTextView;

        public ViewHolder(View view) {
            super(view);
            this.mTitleTextView = (TextView) view.findViewById(R.id.list_item_earning_title_text_view);
            this.mDateTextView = (TextView) view.findViewById(R.id.list_item_earning_date_text_view);
            this.mValueTextView = (TextView) view.findViewById(R.id.list_item_earning_value_text_view);
            this.mMonthTextView = (TextView) view.findViewById(R.id.list_item_earning_month_text_view);
            this.mTopDividerLinearLayout = (LinearLayout) view.findViewById(R.id.list_item_earning_top_divider);
            this.mBottomDividerLinearLayout = (LinearLayout) view.findViewById(R.id.list_item_earning_bottom_divider);
            this.mLinearLayout = (LinearLayout) view.findViewById(R.id.list_item_earning_linear_layout);
        }
    }

    public interface onItemClickListener {
        void onItemClick(int id, int chatId);
    }
}

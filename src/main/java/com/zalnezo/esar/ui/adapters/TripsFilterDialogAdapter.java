/*
 * Lists filter options as rows with a title and a check mark that appears only for the active
 * option, and forwards a row tap to the listener set by setOnFilterClickInterface. setData
 * replaces the whole list and redraws every row. The listener has to be set before any row is
 * tapped, since the click handler calls it directly.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.FilterDashboard;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

public class TripsFilterDialogAdapter extends RecyclerView.Adapter<TripsFilterDialogAdapter.ViewHolder> {

    /**
     * Replaced wholesale by setData; a null list counts as zero items.
     */
    private List<FilterDashboard> mFilterDashboardList = new ArrayList<>();

    private WeakReference<Activity> mContext;

    private LayoutInflater mInflater;

    private onFilterClickInterface mOnFilterClickInterface;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private SketchImageView mCarImageView;

        private TextView mTitleTextView;

        private ImageView mCheckedImageView;

        private LinearLayout mLinearLayout;

        private CardView mCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            mCarImageView = itemView.findViewById(R.id.filter_dashboard_image_view);
            mTitleTextView = itemView.findViewById(R.id.filter_dashboard_title_text_view);
            mCheckedImageView = itemView.findViewById(R.id.filter_dashboard_checked_image_view);
            mLinearLayout = itemView.findViewById(R.id.filter_dashboard_list_linear_layout);
            mCardView = itemView.findViewById(R.id.filter_dashboard_card_view);
        }
    }

    public TripsFilterDialogAdapter(WeakReference<Activity> context) {
        this.mContext = context;
        // The inflater comes from the activity once, in the constructor, so the activity must be
        // alive at construction.
        mInflater = (LayoutInflater.from(mContext.get()));
    }

    public void setData(List<FilterDashboard> filterDashboardList) {
        mFilterDashboardList = filterDashboardList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mFilterDashboardList != null ? mFilterDashboardList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.filter_dashboard_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        final FilterDashboard filterDashboard = mFilterDashboardList.get(i);

        // Every row loads the same gray color resource into the image, and the card is then hidden
        // whatever the data holds.
        Picasso.get().load(R.color.gray_tr_30).into(viewHolder.mCarImageView);

        viewHolder.mCardView.setVisibility(View.GONE);

        viewHolder.mTitleTextView.setText(filterDashboard.getCarName());
        // INVISIBLE rather than GONE keeps each row's layout the same whether or not its option is
        // active.
        viewHolder.mCheckedImageView.setVisibility(filterDashboard.isActive() ? View.VISIBLE : View.INVISIBLE);

        viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item and position come from this bind; the adapter does not change isActive
                // itself, so the listener must update the data and call setData to move the check
                // mark.
                mOnFilterClickInterface.onFilterClick(filterDashboard, i);
            }
        });
    }

    public interface onFilterClickInterface {
        void onFilterClick(FilterDashboard filterDashboard, int position);
    }

    public void setOnFilterClickInterface(onFilterClickInterface onFilterClickInterface) {
        this.mOnFilterClickInterface = onFilterClickInterface;
    }
}

/*
 * Lists filter entries, each with a car image, a name and a check mark showing whether it is
 * active, and reports taps to a listener. setData replaces the list and redraws. onBindViewHolder
 * loads a remote image or a placeholder, then replaces the image with fixed icons at the first two
 * positions and sets the check mark from isActive. The listener receives the FilterDashboard and
 * the position captured at bind time, so the host decides how active states change and when to
 * refresh.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.FilterDashboard;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;

public class FilterDashboardAdapter extends RecyclerView.Adapter<FilterDashboardAdapter.ViewHolder> {
    private List<FilterDashboard> mFilterDashboardList = new ArrayList<>();
    private WeakReference<Activity> mContext;
    private LayoutInflater mInflater;
    private onFilterClickInterface mOnFilterClickInterface;

    public static class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        private SketchImageView mCarImageView;
        private ImageView mCheckedImageView;
        private LinearLayout mLinearLayout;
        private TextView mTitleTextView;

        public ViewHolder(View view) {
            super(view);
            this.mCarImageView = (SketchImageView) view.findViewById(R.id.filter_dashboard_image_view);
            this.mTitleTextView = (TextView) view.findViewById(R.id.filter_dashboard_title_text_view);
            this.mCheckedImageView = (ImageView) view.findViewById(R.id.filter_dashboard_checked_image_view);
            this.mLinearLayout = (LinearLayout) view.findViewById(R.id.filter_dashboard_list_linear_layout);
        }
    }

    public interface onFilterClickInterface {
        void onFilterClick(FilterDashboard filterDashboard, int position);
    }

    public FilterDashboardAdapter(WeakReference<Activity> weakReference) {
        this.mContext = weakReference;
        this.mInflater = LayoutInflater.from(this.mContext.get());
    }

    public void setData(List<FilterDashboard> list) {
        this.mFilterDashboardList = list;
        notifyDataSetChanged();
    }

    /**
     * A null list gives zero rows.
     */
    public int getItemCount() {
        List<FilterDashboard> list = this.mFilterDashboardList;
        return list != null ? list.size() : 0;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(this.mInflater.inflate(R.layout.filter_dashboard_list_item, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final FilterDashboard filterDashboard = this.mFilterDashboardList.get(position);
        // The transition displayer is set on every bind, so recycled views also show remote loads
        // with a transition.
        viewHolder.mCarImageView.getOptions().setDisplayer(new TransitionImageDisplayer());
        // A null or empty image name falls back to a gray placeholder colour loaded through
        // Picasso.
        if (filterDashboard.getCarImage() == null || filterDashboard.getCarImage().equals("")) {
            Picasso.get().load(R.color.gray_tr_30).into(viewHolder.mCarImageView);
        } else {
            String carImage;
            // Names starting with https are used as full URLs; any other name is appended to the
            // fixed media base URL.
            if (filterDashboard.getCarImage().startsWith("https")) {
                carImage = filterDashboard.getCarImage();
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("https://media.example/cars/");
                sb.append(filterDashboard.getCarImage());
                carImage = sb.toString();
            }
            viewHolder.mCarImageView.displayImage(carImage);
        }
        // The first two entries use fixed icons
        if (position == 0) {
            viewHolder.mCarImageView.setImageResource(R.drawable.ic_all);
        } else if (position == 1) {
            viewHolder.mCarImageView.setImageResource(R.drawable.ic_mytrips);
        }
        viewHolder.mTitleTextView.setText(filterDashboard.getCarName());
        // INVISIBLE keeps the check mark's space, so titles do not shift when the active entry
        // changes.
        viewHolder.mCheckedImageView.setVisibility(filterDashboard.isActive() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // There is no null check here, so setOnFilterClickInterface must be called before
                // rows are tapped.
                FilterDashboardAdapter.this.mOnFilterClickInterface.onFilterClick(filterDashboard, position);
            }
        });
    }

    public void setOnFilterClickInterface(onFilterClickInterface listener) {
        this.mOnFilterClickInterface = listener;
    }
}

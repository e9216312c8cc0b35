/*
 * A RecyclerView adapter that shows a list of strings, one per row, in a single row layout. A mode
 * number given with the data decides how rows behave. In mode 3 the rows only display text and the
 * arrow is hidden. In any other mode a tap on a row reports its position and the mode to the
 * listener set through setOnItemClickInterface.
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

import java.lang.ref.WeakReference;
import java.util.List;

public class AdditionalAndFaqAdapter extends RecyclerView.Adapter<AdditionalAndFaqAdapter.ViewHolder> {

    /**
     * Held weakly. The inflater is built from it once in the constructor, so the activity must
     * still exist at that point.
     */
    private WeakReference<Activity> mContext;
    private LayoutInflater mInflater;
    private List<String> mStringList;
    private int whatRecycler;

    private onItemClickListener mOnItemClickInterface;

    public AdditionalAndFaqAdapter(WeakReference<Activity> context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext.get());
    }

    /**
     * Stores the list reference and the mode number that onBindViewHolder reads; the list is kept
     * by reference, not copied.
     */
    public void setData(List<String> mNotifications, int whatRecycler) {
        this.notifyDataSetChanged();
        mStringList = mNotifications;
        this.whatRecycler = whatRecycler;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mStringList != null ? mStringList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_additional_and_faq, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int itemPosition) {
        String item = mStringList.get(itemPosition);

        holder.mMainTextView.setText(item);

        // Mode 3 rows are display-only: the arrow is hidden and no click listener is attached.
        if (whatRecycler == 3) {
            holder.mNextArrowImageView.setVisibility(View.GONE);
        } else {
            holder.mMainLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set through setOnItemClickInterface before a row is
                    // tapped; the position is the one captured at bind time.
                    mOnItemClickInterface.onItemClick(itemPosition, whatRecycler);
                }
            });
        }
    }

    public void setOnItemClickInterface(onItemClickListener mOnItemClickInterface) {
        this.mOnItemClickInterface = mOnItemClickInterface;
    }

    /**
     * Receives the tapped row position together with the mode number given to setData.
     */
    public interface onItemClickListener {
        void onItemClick(int position, int whatRecycler);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mMainTextView;
        private ImageView mNextArrowImageView;
        private LinearLayout mMainLinearLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            mMainTextView = itemView.findViewById(R.id.additional_and_faq_text_view);
            mMainLinearLayout = itemView.findViewById(R.id.additional_and_faq_linear_layout);
            mNextArrowImageView = itemView.findViewById(R.id.additional_and_faq_yellow_arrow_image_view);
        }
    }
}

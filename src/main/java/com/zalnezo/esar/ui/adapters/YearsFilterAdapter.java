/*
 * Lists year strings as tappable rows and reports the tapped year along with the view id given at
 * construction, so one listener can tell which of several year lists fired. The shown text passes
 * through ViewUtils.arabicToHindi, while the callback receives the raw string from the list.
 */
package com.zalnezo.esar.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.utils.ViewUtils;

import java.util.List;

public class YearsFilterAdapter extends RecyclerView.Adapter<YearsFilterAdapter.ViewHolder> {

    private Context mContext;

    private List<String> mYearsList;

    private onYearClickInterface mOnYearClickInterface;

    /**
     * Returned unchanged in every onYearClick call.
     */
    private int mViewId;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mYearTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mYearTextView = itemView.findViewById(R.id.year_filter_text_view);
        }
    }

    public YearsFilterAdapter(Context context, List<String> yearsList, int viewId) {
        this.mContext = context;
        this.mYearsList = yearsList;
        this.mViewId = viewId;
    }

    public interface onYearClickInterface {
        void onYearClick(String year, int viewId);
    }

    public void setOnYearClickInterface(onYearClickInterface onYearClickInterface) {
        this.mOnYearClickInterface = onYearClickInterface;
    }

    @Override
    public YearsFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_years, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YearsFilterAdapter.ViewHolder holder, final int position) {
        holder.mYearTextView.setText(ViewUtils.arabicToHindi(mContext, mYearsList.get(position)));
        holder.mYearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list again at click time using the bound position; the listener must
                // be set before the first tap.
                mOnYearClickInterface.onYearClick(mYearsList.get(position), mViewId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mYearsList != null ? mYearsList.size() : 0;
    }
}

/*
 * Shows a feature list from two parallel lists, an image resource id and a label for each row, set
 * together through setData. The image list decides the row count, so the label list needs at least
 * as many entries or binding fails with an index error.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FeaturesAdapter extends RecyclerView.Adapter<FeaturesAdapter.ViewHolder> {
    private List<Integer> mFeaturesImageList = new ArrayList<>();
    private List<String> mFeaturesList = new ArrayList<>();
    private WeakReference<Activity> mContext;
    private LayoutInflater mInflater;

    public FeaturesAdapter(WeakReference<Activity> weakReference) {
        this.mContext = weakReference;
        this.mInflater = LayoutInflater.from(this.mContext.get());
    }

    /**
     * Both lists are kept by reference; entries at the same index belong to the same row.
     */
    public void setData(List<Integer> imageList, List<String> featureList) {
        notifyDataSetChanged();
        this.mFeaturesImageList = imageList;
        this.mFeaturesList = featureList;
    }

    public int getItemCount() {
        List<Integer> list = this.mFeaturesImageList;
        return list != null ? list.size() : 0;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(this.mInflater.inflate(R.layout.list_item_features, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The Integer is unboxed and used as a drawable resource id for setImageResource.
        int intValue = this.mFeaturesImageList.get(position).intValue();
        String feature = this.mFeaturesList.get(position);
        viewHolder.mFeaturesTextView.setText(feature);
        viewHolder.mFeaturesImageView.setImageResource(intValue);
    }

    /**
     * An inner class, not a static one, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        private ImageView mFeaturesImageView;
        private TextView mFeaturesTextView;

        public ViewHolder(View view) {
            super(view);
            this.mFeaturesTextView = (TextView) view.findViewById(R.id.features_text_view);
            this.mFeaturesImageView = (ImageView) view.findViewById(R.id.features_image_view);
        }
    }
}

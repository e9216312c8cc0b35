/*
 * Shows trip photos in a grid, loading each one from a fixed remote base joined with its stored
 * path, with a cancel icon on each photo while the trip is still open. Tapping a photo or its
 * cancel icon reports the position to one of two separate listeners, and the caller sets both. The
 * trip status is fixed at construction and has no setter, so showing or hiding the cancel icons
 * for a new status needs a new adapter.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;

import java.lang.ref.WeakReference;
import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;

public class PhotosGridAdapter extends RecyclerView.Adapter<PhotosGridAdapter.ViewHolder> {
    /**
     * Holds the activity itself, unwrapped from the weak reference in the constructor.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<String> mImagePaths;
    private onImageClickInterface mOnImageClickInterface;
    private onCancelClickInterface mOnCancelClickInterface;
    /**
     * Compared against canceled and finished on every bind. It must not be null, since equals is
     * called on it.
     */
    private String mTripStatus;

    public PhotosGridAdapter(WeakReference<Activity> context, String string) {
        this.mContext = context.get();
        mTripStatus = string;
        mInflater = LayoutInflater.from(context.get());
    }

    public void setData(List<String> imagePaths) {
        notifyDataSetChanged();
        this.mImagePaths = imagePaths;
    }

    @Override
    public int getItemCount() {
        return mImagePaths != null ? mImagePaths.size() : 0;
    }

    @Override
    public PhotosGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.photos_grid_item, parent, false);
        return new PhotosGridAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotosGridAdapter.ViewHolder holder, int itemPosition) {
        String path = mImagePaths.get(itemPosition);

        // Sets a transition displayer in the view's options before each load, so loaded images
        // appear through a transition.
        holder.mMainImageView.getOptions().setDisplayer(new TransitionImageDisplayer());
        // The stored path is appended to the base with no separator added, so it must be relative
        // to that base.
        holder.mMainImageView.displayImage("https://storage.example/photos/" + path);

        holder.mMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, not the holder's current adapter
                // position.
                mOnImageClickInterface.onImageClick(itemPosition);
            }
        });

        // Cancel icons are hidden for canceled or finished trips and shown for any other status.
        // INVISIBLE rather than GONE keeps the icon's space, so every grid cell keeps the same
        // layout.
        if (mTripStatus.equals("canceled") || mTripStatus.equals("finished")){
            holder.mCancelImageView.setVisibility(View.INVISIBLE);
        }else{
            holder.mCancelImageView.setVisibility(View.VISIBLE);
        }

        // The listener is attached even when the icon is hidden. Invisible views do not receive
        // touches, so it only fires for open trips.
        holder.mCancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnCancelClickInterface.onCancelClick(itemPosition);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLinearLayout;
        private SketchImageView mMainImageView;
        private ImageView mCancelImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mMainImageView = itemView.findViewById(R.id.photos_grid_item_main_image_view);
            mLinearLayout = itemView.findViewById(R.id.list_item_photos_linear_layout);
            mCancelImageView = itemView.findViewById(R.id.photos_grid_item_cancel_image_view);
        }
    }

    public void setOnImageClickInterface(onImageClickInterface mOnImageClickInterface) {
        this.mOnImageClickInterface = mOnImageClickInterface;
    }

    public interface onImageClickInterface {
        void onImageClick(int itemPosition);
    }

    public void setOnCancelClickInterface(onCancelClickInterface mOnCancelClickInterface) {
        this.mOnCancelClickInterface = mOnCancelClickInterface;
    }

    public interface onCancelClickInterface {
        /**
         * Receives the position of the photo whose cancel icon was tapped.
         */
        void onCancelClick(int itemPosition);
    }

}

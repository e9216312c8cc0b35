/*
 * Shows destination tiles in a grid, using the shared Constants.destinationList, and reports which
 * destination was tapped. Tile size is computed once from the screen width at construction and
 * applied to each image at bind time. Names follow the layout direction, but a click always
 * reports the English name.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Destination;
import com.zalnezo.esar.utils.Constants;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;

public class DestinationAdapter extends RecyclerView.Adapter<DestinationAdapter.ViewHolder> {

    /**
     * Replaced in the constructor by the shared destination list; this adapter never changes the
     * list's contents.
     */
    private List<Destination> mList = new ArrayList<>();

    private onDestinationClickInterface mOnDestinationClickInterface;
    private WeakReference<Activity> mContext;
    /**
     * Tile width and height in pixels, set once by getScreenWidth and applied on every bind.
     */
    private int width ;
    private int height;

    public DestinationAdapter(WeakReference<Activity> context) {
        this.mContext = context;
        this.mList = Constants.destinationList;
        getScreenWidth();
    }

    @Override
    public DestinationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from  (parent.getContext()).inflate(R.layout.destination_grid_item, parent, false);
        DestinationAdapter.ViewHolder viewHolder = new DestinationAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Destination destination = mList.get(position);
        // Right-to-left layouts show the Arabic name; all others show the English name.
        if(ViewUtils.isRTL())
            holder.mCityName.setText(destination.getArabicName());
        else holder.mCityName.setText(destination.getEnglishName());

        // The precomputed size is applied before the image is shown, so every tile has the same
        // dimensions.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(width,height);
        holder.imgThumbnail.setLayoutParams(frameParams);
        // The displayer is set before the resource is displayed so that this display uses the
        // transition.
        holder.imgThumbnail.getOptions().setDisplayer(new TransitionImageDisplayer());
        holder.imgThumbnail.displayResourceImage(destination.getDrawable());

        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The English name is sent whatever language is on screen.
                mOnDestinationClickInterface.onDestinationClick(destination.getEnglishName());
            }
        });

    }

    public void setOnDestinationClickInterface(onDestinationClickInterface onDestinationClickInterface) {
        this.mOnDestinationClickInterface = onDestinationClickInterface;
    }

    // sizes each tile to a third of the screen width, 1.5 times as tall
    private void getScreenWidth(){
        // Reads the display size in pixels. For example, a 1080-pixel-wide screen gives tiles 360
        // wide and 540 tall.
        Display display = mContext.get().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x / 3;
        height = (int) (width * (1.50));
    }

    @Override
    public int getItemCount() {
        // The count is fixed at seven whatever the list size, so the shared list must hold at
        // least seven destinations for binding to succeed.
        return 7;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mCityName;
        private SketchImageView imgThumbnail;
        private LinearLayout mLinearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            imgThumbnail = itemView.findViewById(R.id.car_image_view);
            mCityName = itemView.findViewById(R.id.car_brand);
            mLinearLayout = itemView.findViewById(R.id.destination_linear_layout);
        }
    }

    /**
     * Callback that receives the English name of the tapped destination.
     */
    public interface onDestinationClickInterface{
        void onDestinationClick(String desc);
    }
}

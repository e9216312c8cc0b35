package com.zalnezo.esar.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;

import java.util.List;

/**
 * Adapter for a fixed menu of listing options. Each row's title comes from the list passed to
 * setData, and its icon is chosen by the row's position.
 */
public class YourListingAdapter extends RecyclerView.Adapter<YourListingAdapter.ViewHolder>{



    private List<String>                mMainTextViewList;
    private onTextViewClickInterface    mOnTextViewClickInterface;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {


        private TextView                mMainTitleTextView;
        private ImageView               mMainImageView;
        private LinearLayout            mMainLinearLayout;

        /**
         * The three ids are looked up in list_item_your_listing, the layout that
         * onCreateViewHolder inflates.
         */
        public ViewHolder(View view) {
            super(view);
            mMainTitleTextView = view.findViewById(R.id.your_listing_main_text_view);
            mMainImageView = view.findViewById(R.id.list_item_your_listing_image_view);
            mMainLinearLayout = view.findViewById(R.id.list_item_your_listing_linear_layout);
        }
    }

    /**
     * Set the data for the adapter
     * @param mainTextViewList: List of option to be displayed in the text views
     */
    public void setData(List<String> mainTextViewList) {
        notifyDataSetChanged();
        mMainTextViewList = mainTextViewList;
    }
    @Override
    public int getItemCount() {
        // Before setData is called the list is null, so the adapter reports zero rows and
        // onBindViewHolder is never reached without data.
        return mMainTextViewList != null ? mMainTextViewList.size() : 0;
    }
    // Create new views (invoked by the layout manager)
    @Override
    public YourListingAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_your_listing, viewGroup, false);

        return new YourListingAdapter.ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(YourListingAdapter.ViewHolder viewHolder, final int itemPosition) {


        String mainTextViewOption = mMainTextViewList.get(itemPosition);
        // Icons depend only on position, so the strings given to setData must follow the same
        // order, 0 to 10. Positions above 10 set no image, so a recycled holder keeps the icon it
        // showed before.
        switch (itemPosition) {
            case 0:
                viewHolder.mMainImageView.setImageResource(R.drawable.ic_btn_calendar);
                break;
            case 1:
                viewHolder.mMainImageView.setImageResource(R.drawable.ic_btn_pricing);
                break;
            case 2:
                viewHolder.mMainImageView.setImageResource(R.drawable.ic_btn_deposit);
                break;
            case 3:
                viewHolder.mMainImageView.setImageResource(R.drawable.ic_btn_deliveryandairports);
                break;
            case 4:
                viewHolder.mMainImageView.setImageResource(R.drawable.ic_btn_location);
                break;
            case 5:
                viewHolder.mMainImageView.setImageResource(R.drawable.ic_btn_photos);
                break;
            case 6:
                viewHolder.mMainImageView.setImageResource(R.drawable.ic_btn_details);
                break;
            case 7:
                viewHolder.mMainImageView.setImageResource(R.drawable.ic_btn_distanceincluded);
                break;
            case 8:
                viewHolder.mMainImageView.setImageResource(R.drawable.ic_btn_insurance);
                break;
            case 9:
                viewHolder.mMainImageView.setImageResource(R.drawable.ic_btn_triphistory);
                break;
            case 10:
                viewHolder.mMainImageView.setImageResource(R.drawable.ic_btn_trippreferences);
                break;
        }


        viewHolder.mMainTitleTextView.setText(mainTextViewOption);



        // If a layout container is clicked, then perform the desired transition.
        viewHolder.mMainLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound. The listener is called directly,
                // so it must be set before any row can be tapped.
                mOnTextViewClickInterface.onTextViewClick(itemPosition);
            }
        });

    }

    public void setOnTextViewClickInterface (onTextViewClickInterface onTextViewClickInterface) {
        mOnTextViewClickInterface = onTextViewClickInterface;
    }
    /**
     * Receives the adapter position of the tapped row, which matches the icon order in
     * onBindViewHolder.
     */
    public interface onTextViewClickInterface {
        void onTextViewClick(int itemPosition);
    }
}

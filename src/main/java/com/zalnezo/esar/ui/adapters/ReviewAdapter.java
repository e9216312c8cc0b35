/*
 * Binds a list of YourOwnReviews into rows that show the review text, the reviewer's full name, a
 * formatted date and a circular profile picture. setData supplies the list and redraws. Tapping
 * the picture or the name passes the review's user id to the listener set with
 * setOnCarClickInterface. The picture is the large profile photo if there is one, else the social
 * picture URL, else a default profile drawable.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.YourOwnReviews;
import com.zalnezo.esar.utils.DateTimeUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;
import me.panpf.sketch.process.CircleImageProcessor;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {
    private WeakReference<Activity > mContext;
    /**
     * Stays null until setData is called, and getItemCount reports zero while it is null.
     */
    private List<YourOwnReviews> mReviewsList;
    private ReviewAdapter.onProfileClickInterface mOnProfileClickInterface;

    public ReviewAdapter(WeakReference<Activity> context) {
        //not using this for now
        this.mContext = context;
    }

    public void setData(List<YourOwnReviews> reviews) {
        mReviewsList = reviews;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mReviewsList != null ? mReviewsList.size() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_reviews, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Binding expects each review to carry user data, since the name and photo lookups read
        // through getUser().getData() directly.
        final YourOwnReviews review = mReviewsList.get(position);

        holder.mProfileCircleImageView.getOptions().setDisplayer(new TransitionImageDisplayer());
        // The circle processor crops the loaded picture to a circle before it is displayed.
        holder.mProfileCircleImageView.getOptions().setProcessor(CircleImageProcessor.getInstance());


        holder.mContentReviewTextView.setText(review.getReviewMessage());
        // The name is the first name, a space, then the last name.
        String username = review.getUser().getData().getFirstName() + " " + review.getUser().getData().getLastName();
        holder.mUsernameTextView.setText(username);
        holder.mDateTextView.setText(review.getDateOfReview());
        // The date shown is the server date converted by DateTimeUtils into its day-name format.
        holder.mDateTextView.setText(DateTimeUtils.convertToDayNameFormatFromServerFormat(review.getDateOfReview()));

        String urlForImage = null;
        // The default drawable is set first on every bind, so a recycled row does not keep another
        // reviewer's picture when no URL is found.
        holder.mProfileCircleImageView.setImageResource(R.drawable.ic_profile);
        // The large profile photo wins over the social picture, and with no profile at all the
        // default drawable stays.
        if (review.getUser().getData().getProfile() != null){
            if (review.getUser().getData().getProfile().getData().getLargeProfilePhotoPath() != null) {
                urlForImage = review.getUser().getData().getProfile().getData().getLargeProfilePhotoPath();
            }else if (review.getUser().getData().getSocial().getData().getPictureUrl() != null){
                urlForImage = review.getUser().getData().getSocial().getData().getPictureUrl();
            }else {
                holder.mProfileCircleImageView.setImageResource(R.drawable.ic_profile);

            }
        }
if (urlForImage != null){
    // A relative path is joined to the fixed storage base, so a path a/b.jpg becomes the base
    // followed by a/b.jpg, while paths starting with https are used unchanged.
    if (!urlForImage.startsWith("https")) urlForImage = "https://s3.ap-south-1.amazonaws.com/zalnezo/" + urlForImage;
        holder.mProfileCircleImageView.displayImage(urlForImage);
    }

        // Both the picture and the name open the reviewer's profile, so the listener must be set
        // before either is tapped.
        holder.mProfileCircleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnProfileClickInterface.onProfileClick(review.getUserId());
            }
        });

        holder.mUsernameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnProfileClickInterface.onProfileClick(review.getUserId());
            }
        });
    }
    /**
     * Sets the listener that receives profile clicks from both the picture and the name.
     */
    public void setOnCarClickInterface(ReviewAdapter.onProfileClickInterface profileClickInterface) {
        this.mOnProfileClickInterface = profileClickInterface;
    }

    public interface onProfileClickInterface {
        void onProfileClick(int userId);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mContentReviewTextView;
        private TextView mUsernameTextView;
        private TextView mDateTextView;
        private SketchImageView mProfileCircleImageView;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContentReviewTextView = itemView.findViewById(R.id.item_review_content_text_view);
            mUsernameTextView = itemView.findViewById(R.id.item_review_username_text_view);
            mDateTextView = itemView.findViewById(R.id.item_review_date_text_view);
            mProfileCircleImageView = itemView.findViewById(R.id.item_review_profile_circle_image_view);
        }
    }
}

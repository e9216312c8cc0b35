/*
 * Binds Message objects into chat rows. For each row it chooses an avatar URL, and it places the
 * avatar on one side depending on whether the sender equals userId and on the layout direction.
 * Own messages get a yellow bubble and others a black one. It shows the text when present, and it
 * shows an attached image from a local file named after the creation time if that file exists,
 * otherwise from the server. It also sets a formatted date and marks the holder non-recyclable.
 * Image taps send the attachment's full URL to the listener set through setOnImageClickListener.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Message;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.SquareMessageImage;
import com.zalnezo.esar.utils.ViewUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;
import me.panpf.sketch.process.CircleImageProcessor;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private List<Message> mList = new ArrayList<>();
    private WeakReference<Activity> mContext;

    /**
     * Id of the viewing user; messages whose user id equals it are drawn as own messages.
     */
    private long userId;

    private onImageClickListener mOnImageClickListener;

    public ChatAdapter(WeakReference<Activity> context, long userId) {
        mContext = context;
        this.userId = userId;
    }

    public void setData(List<Message> messageList) {
        mList = messageList;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // 16 dp converted to pixels for the bottom margin of the last row; at density 2.0 this is
        // 32 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.get().getResources().getDisplayMetrics());

        final Message message = mList.get(position);
        final String url;

        // Only the last position gets the bottom margin.
        if(position == mList.size()-1) {
            setMargins(holder.mContentLinearLayout, margin);
        }

        // Avatar priority is the profile photo, then the header photo (both appended to the upload
        // base URL), then the social photo used as it is. Empty strings count as absent. Example:
        // a profile photo of "" and a header of "a.jpg" give the base URL plus a.jpg.
        if(message.getUserProfilePhoto() != null && !message.getUserProfilePhoto().equals(""))
            url = message.getUserProfilePhoto().equals("") ? "" : "https://media-storage.example/uploads/" + message.getUserProfilePhoto();
        else if(message.getUserProfilePhotoHeader() != null && !message.getUserProfilePhotoHeader().equals(""))
            url = message.getUserProfilePhotoHeader().equals("") ? "" : "https://media-storage.example/uploads/" + message.getUserProfilePhotoHeader();
        else if((message.getSocialProfilePhoto() != null && !message.getSocialProfilePhoto().equals("")))
            url = message.getSocialProfilePhoto();
        else
            url = "";

        SketchImageView currentSketchImageView;
        // RIGHT TO LEFT
        if (ViewUtils.isRTL()) {
            if (message.getUserId() == userId) {
                holder.rightImageParent.setVisibility(View.GONE);
                holder.leftImageParent.setVisibility(View.VISIBLE);

                currentSketchImageView = holder.mLeftImageView;

                // The activity may be gone, so the background is set only while the weak reference
                // still holds it.
                if (mContext.get() != null)
                    holder.mContentLinearLayout.setBackground(ContextCompat.getDrawable(mContext.get(), R.drawable.text_view_messages_yellow));
            } else {
                holder.rightImageParent.setVisibility(View.VISIBLE);
                holder.leftImageParent.setVisibility(View.GONE);

                currentSketchImageView = holder.mRightImageView;

                if (mContext.get() != null)
                    holder.mContentLinearLayout.setBackground(ContextCompat.getDrawable(mContext.get(), R.drawable.text_view_messages_black));
            }
        } else {
            if (message.getUserId() == userId) {
                holder.rightImageParent.setVisibility(View.VISIBLE);
                holder.leftImageParent.setVisibility(View.GONE);

                currentSketchImageView = holder.mRightImageView;

                if (mContext.get() != null)
                    holder.mContentLinearLayout.setBackground(ContextCompat.getDrawable(mContext.get(), R.drawable.text_view_messages_yellow));
            } else {
                holder.rightImageParent.setVisibility(View.GONE);
                holder.leftImageParent.setVisibility(View.VISIBLE);

                currentSketchImageView = holder.mLeftImageView;

                if (mContext.get() != null)
                    holder.mContentLinearLayout.setBackground(ContextCompat.getDrawable(mContext.get(), R.drawable.text_view_messages_black));
            }
        }

        // A non-empty URL is loaded cropped to a circle with a transition; otherwise the bundled
        // profile picture is shown.
        if (url != null && !url.equals("")) {
            currentSketchImageView.getOptions().setProcessor(CircleImageProcessor.getInstance());
            currentSketchImageView.getOptions().setDisplayer(new TransitionImageDisplayer());
            currentSketchImageView.displayImage(url);
        } else {
            currentSketchImageView.displayResourceImage(R.mipmap.profile_picture);
        }

        // The text view is hidden when the message text is null or empty.
        if(message.getMessage() != null && !message.getMessage().isEmpty()) {
            holder.mMessageContentTextView.setText(message.getMessage());
            holder.mMessageContentTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mMessageContentTextView.setVisibility(View.GONE);
        }

        // The cached file name comes from the creation timestamp through DateTimeUtils. The file
        // sits under ESAR/ESAR in external storage with a .jpg suffix.
        if(message.getImage() != null) {
            String imageName = DateTimeUtils.convertForImage(message.getMessageCreated());
            File imageFolder = new File(Environment.getExternalStorageDirectory().toString() + "/ESAR/ESAR");
            File imageFile = new File(imageFolder.toString(), imageName + ".jpg");

            // Values already starting with https are used as they are; any other value is treated
            // as a relative name and appended to the upload base URL.
            String messageImage = message.getImage().startsWith("https") ? message.getImage() : "https://media-storage.example/uploads/" + message.getImage();
            holder.mPictureImageView.getOptions().setDisplayer(new TransitionImageDisplayer());

            // Check locally first, then get from the server
            if (imageFile.exists()) {
                holder.mPictureImageView.displayImage(imageFile.getAbsolutePath());
                holder.mPictureImageView.setVisibility(View.VISIBLE);
            } else {
                holder.mPictureImageView.displayImage(messageImage);
            }
        } else {
            holder.mPictureImageView.setVisibility(View.GONE);
        }

        // Passes the same resolved URL as above to the listener, which must be set with
        // setOnImageClickListener before a tap.
        holder.mPictureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String image = message.getImage().startsWith("https") ? message.getImage() : "https://media-storage.example/uploads/" + message.getImage();
                mOnImageClickListener.onImageClick(image);
            }
        });

        // A null timestamp shows an empty date.
        holder.mMessageDateTextView.setText(message.getMessageCreated() != null ? DateTimeUtils.convertToDayNameFormatFromServerFormat(message.getMessageCreated()) : "");

        // Marks the holder non-recyclable, so RecyclerView does not reuse it for other items while
        // the flag stays false.
        holder.setIsRecyclable(false);
    }

    /**
     * Acts only when the view's layout params support margins. It sets the left, top and right
     * margins to 0 and the bottom margin to the given pixels, then requests a new layout so the
     * change takes effect.
     */
    private void setMargins (View v, int bottomMargin) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(0, 0, 0, bottomMargin);
            v.requestLayout();
        }
    }

    public void setOnImageClickListener(onImageClickListener listener) {
        mOnImageClickListener = listener;
    }

    /**
     * Receives the full image URL of the tapped attachment.
     */
    public interface onImageClickListener {
        void onImageClick(String imageUrl);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SketchImageView mLeftImageView;
        private SketchImageView mRightImageView;
        private SquareMessageImage mPictureImageView;

        private LinearLayout mContentLinearLayout;

        private TextView mMessageContentTextView;
        private TextView mMessageDateTextView;

        private RelativeLayout rightImageParent;
        private RelativeLayout leftImageParent;

        public ViewHolder(View itemView) {
            super(itemView);

            mMessageContentTextView = itemView.findViewById(R.id.message_content_text_view);
            mMessageDateTextView = itemView.findViewById(R.id.message_date_text_view);
            mLeftImageView = itemView.findViewById(R.id.message_left_side_image_view);
            mRightImageView = itemView.findViewById(R.id.message_right_side_image_view);
            mContentLinearLayout = itemView.findViewById(R.id.content_linear_layout);
            mPictureImageView = itemView.findViewById(R.id.message_picture_image_view);
            rightImageParent = itemView.findViewById(R.id.chat_image_right_side_parent);
            leftImageParent = itemView.findViewById(R.id.chat_image_left_side_parent);
        }
    }
}

/*
 * Binds a list of Notification records to dashboard rows in a RecyclerView. Each row gets a title
 * looked up by notification type, a sentence built from localized strings plus the car label and
 * the related user's first name, a date formatted from the server timestamp, and an image. Callers
 * pass the list through setData; RecyclerView then calls onCreateViewHolder to inflate rows and
 * onBindViewHolder to fill them. The right-to-left flag captured in setData picks between two word
 * orders in many type cases. A tap sends the notification's trip, chat, type and car ids to the
 * listener registered with setOnItemClickListener, with null ids sent as 0.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Notification;
import com.zalnezo.esar.utils.Constants;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

/**
 * The list starts empty, so getItemCount returns 0 and no row is bound until setData supplies
 * data.
 */
public class DashboardNotificationsAdapter extends RecyclerView.Adapter<DashboardNotificationsAdapter.ViewHolder> {

    // region PRIVATE VARIABLES
    //////////////////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE VARIABLES
    //////////////////////////////////////////////////////////////////////////////////////////////////
    private List<Notification> mNotificationsList = new ArrayList<>();

    /**
     * Created once in the constructor and reused for every row inflated in onCreateViewHolder.
     */
    private LayoutInflater mInflater;
    /**
     * String lookups in onBindViewHolder, the title map and the year conversion all go through
     * get() on this reference; the weak reference does not keep the activity alive by itself.
     */
    private WeakReference<Activity> mContext;
    /**
     * Captured from ViewUtils.isRTL() in setData and read by the switch to pick word order, while
     * the car-name lines call ViewUtils.isRTL() again on each bind.
     */
    private boolean isRTL;
    // endregion


    // region CONSTRUCTOR
    //////////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public DashboardNotificationsAdapter(WeakReference<Activity> context) {
        // Stored as given, so the adapter shares the caller's reference rather than holding the
        // activity strongly.
        mContext = context;
        // Resolves the inflater while the activity is still reachable; it is not refreshed later.
        mInflater = LayoutInflater.from(context.get());
    }
    // endregion


    // region PUBLIC FUNCTIONS
    public void setData(List<Notification> data) {
        notifyDataSetChanged();
        // Keeps the caller's list object itself, so later changes to that list show up on the next
        // bind; a null list makes getItemCount return 0.
        this.mNotificationsList = data;
        // Refreshes the direction flag only when data arrives, so switch text follows a locale
        // change only after setData is called again.
        isRTL = ViewUtils.isRTL();
    }
    // endregion


    // region ADAPTER OVERRIDE FUNCTIONS
    /////////////////////////////////////////////////////////////////////////////////////////////////
    // ADAPTER OVERRIDE FUNCTIONS
    /////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public int getItemCount() {
        // Guards against a null list from setData; an empty list likewise yields no rows.
        return mNotificationsList != null ? mNotificationsList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView adds the row itself, while passing the
        // parent still applies the row layout's params.
        View view = mInflater.inflate(R.layout.list_item_dashboard_activity_notifications, parent , false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Held as final so the click listener below reads this position's notification; the title
        // that follows is looked up in the type-keyed map from Constants.
        final Notification object = mNotificationsList.get(position);

        // Set the title.
        holder.mTitleTextView.setText(Constants.getNotificationsTitle(mContext.get()).get(object.getActivityNotificationType()));

        // Initialize the variables
        String image = null;
        // Starts empty so a type with no matching case shows an empty body; image then stays null
        // and the image step is skipped, leaving the view unchanged.
        String content = "";

        // Uses the Arabic manufacturer name when the layout is right-to-left.
        String carManufacturer = ViewUtils.isRTL() ? object.getCarManufacturerArabic() : object.getCarManufacturer();
        // In RTL the Arabic model falls back to the Latin model when it is null, e.g. Arabic model
        // null and model "Sedan" gives "Sedan".
        String carModel = ViewUtils.isRTL() ? (object.getCarModelArabic() == null ? object.getCarModel() : object.getCarModelArabic()) : object.getCarModel();
        // Holds the whole car label: manufacturer, model and year joined by spaces, with the
        // year's digits passed through arabicToHindi; a null year becomes an empty string, so
        // manufacturer "M", model "N" gives "M N " with a trailing space.
        String prodYear = carManufacturer + " " + carModel + " " + ViewUtils.arabicToHindi(mContext.get(), object.getProductionYear() != null ? object.getProductionYear() : "");
        // Only case 130 reads this variable; other cases fetch the first name again through the
        // getter.
        String renterName = object.getRelatedUserFirstName();

        // Set the content and pick the image by notification type.
        switch (object.getActivityNotificationType()) {

            // RTL puts a literal Arabic word before the name, LTR starts with the name, and both
            // end with is_booked; e.g. LTR name "Sam" gives "Sam <trip_with_your> <car label>
            // <is_booked>".
            case 130: {
                content = isRTL ? "حجز " + renterName +
                        " " + mContext.get().getString(R.string.trip_with_your) +
                        " " +
                        prodYear +
                        " " + mContext.get().getString(R.string.is_booked) :
                        renterName + " " +
                        mContext.get().getString(R.string.trip_with_your) +
                        " " +
                        prodYear +
                        " " + mContext.get().getString(R.string.is_booked);
                // Cases that show the other party use the related user's large image; others use
                // getUserImageLarge or the car image.
                image = object.getRelatedUserImageLarge();
                break;
            }

            // One word order for both directions: canceled_renting, the name, trip_with_your and
            // the car label, ending with a period.
            case 140: {
                content = mContext.get().getString(R.string.canceled_renting) + " " + object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.trip_with_your) +
                        " " +
                        prodYear + ".";
                // Unlike 130, this case shows getUserImageLarge rather than the related user's
                // image.
                image = object.getUserImageLarge();
                break;
            }

            // In RTL the cancel_trip_placeholder string comes before the name; LTR starts directly
            // with the name.
            case 150: {
                content = isRTL ? mContext.get().getString(R.string.cancel_trip_placeholder) +
                        " " + object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.canceled_trip_with_your) +
                        " " +
                        prodYear + "." :
                        object.getRelatedUserFirstName() + " " +
                        mContext.get().getString(R.string.canceled_trip_with_your) +
                        " "
                        +
                        prodYear + ".";
                image = object.getRelatedUserImageLarge();
                break;
            }

            // The RTL text names the related user twice, once after the prefix and again before
            // trip_starts_tomorrow_end; the LTR text ends after trip_starts_tomorrow_desc.
            case 160: {
                content = isRTL ? mContext.get().getString(R.string.trip_starts_tomorrow_prefix)
                        + " " + object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.trip_with_your) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.trip_starts_tomorrow_desc) + " " + object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.trip_starts_tomorrow_end)
                        : object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.trip_with_your) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.trip_starts_tomorrow_desc);
                image = object.getRelatedUserImageLarge();
                break;
            }

            // Cases 170 through 210 need no direction check: each wraps the car label between a
            // lead string and a tail string and shows the car image.
            case 170: {
                 content =  mContext.get().getString(R.string.your) + " " +
                         prodYear + " " + mContext.get().getString(R.string.is_created_travelers_can_now_book_your_car);
                // A car image may be a relative path; the image step below resolves it against the
                // base URL.
                image = object.getCarImageLarge();
                break;
            }

            case 180: {
                content = mContext.get().getString(R.string.your) + " " +
                        prodYear +
                        " " + mContext.get().getString(R.string.is_back_in_search_results);
                image = object.getCarImageLarge();
                break;
            }

            // Uses your_unlisted as lead and closes with is_unlisted and a period.
            case 190: {
                content = mContext.get().getString(R.string.your_unlisted) + " " +
                        prodYear +
                        " " +
                        mContext.get().getString(R.string.is_unlisted) + ".";
                image = object.getCarImageLarge();
                break;
            }

            case 200: {
                content = mContext.get().getString(R.string.your_snoozed) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.is_snoozed);
                image = object.getCarImageLarge();
                break;
            }

            // Shares the your_snoozed lead with case 200 and differs only in the tail string,
            // is_deleted instead of is_snoozed.
            case 210: {
                content = mContext.get().getString(R.string.your_snoozed) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.is_deleted);
                image = object.getCarImageLarge();
                break;
            }

            // In RTL the name sits between trip_starts_placeholder and trip_started_placeholder;
            // LTR ends with started and a period.
            case 220: {
                content = isRTL ? mContext.get().getString(R.string.trip_starts_placeholder)
                        + " " + object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.trip_started_placeholder) +
                        " " +
                        prodYear + "." :
                        object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.trip_with_your) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.started) + ".";
                image = object.getRelatedUserImageLarge();
                break;
            }

            // The RTL text chains two sentences joined by ". ", the second built from rate_renter,
            // the name and trip_finished_text; LTR uses only trip_finished_text at the end.
            case 230: {
                content = isRTL ? mContext.get().getString(R.string.trip_finished_prefix)
                        + " " + object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.trip_started_placeholder) +
                        " " +
                        prodYear + ". " + mContext.get().getString(R.string.rate_renter) +
                        " " + object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.trip_finished_text)
                        : object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.trip_with_your) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.trip_finished_text);
                image = object.getRelatedUserImageLarge();
                break;
            }

            // No name is used here, only accepted_trip_modification and the car label.
            case 240: {
                content = mContext.get().getString(R.string.accepted_trip_modification) +
                        " " +
                        prodYear + ".";
                image = object.getUserImageLarge();
                break;
            }

            // RTL puts the car label before request_to_change_trip, while LTR puts
            // request_to_change_trip before the car label and ends with a period.
            case 250: {
                content = isRTL ? mContext.get().getString(R.string.rejected_trip_modification)
                        + " " + object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.rejected_modif_placeholder) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.request_to_change_trip)
                        : mContext.get().getString(R.string.rejected_trip_modification) +
                        " " +object.getRelatedUserFirstName() +
                        " " +
                        mContext.get().getString(R.string.request_to_change_trip) +
                        " " +
                        prodYear +
                        ".";
                image = object.getUserImageLarge();
                break;
            }

            // Both branches end with automatically_declined_after_five_hours; only RTL has the
            // trip_automat_declined_prefix lead.
            case 260: {
                content = isRTL ? mContext.get().getString(R.string.trip_automat_declined_prefix)
                        + " " + object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.trip_with_your) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.automatically_declined_after_five_hours)
                        : object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.trip_with_your) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.automatically_declined_after_five_hours);
                // Stores the app_name string as a marker rather than a URL; the image step
                // compares against it and shows the bundled drawable instead of loading a remote
                // image.
                image = mContext.get().getString(R.string.app_name);
                break;
            }

            // LTR reuses automatically_declined_after_five_hours, while RTL ends with
            // change_automatically_declined_after_five_hours.
            case 270: {
                content = isRTL ? mContext.get().getString(R.string.change_automat_declined_prefix)
                        + " " + object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.trip_with_your) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.change_automatically_declined_after_five_hours)
                        : object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.request_to_change_trip) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.automatically_declined_after_five_hours);
                image = object.getRelatedUserImageLarge();
                break;
            }
            // Fixed text with no car or user parts, paired with the app_name image marker; cases
            // 310 and 320 follow the same pattern.
            case 280: {
                content = mContext.get().getString(R.string.thanks_for_joining_esar);
                image = mContext.get().getString(R.string.app_name);
                break;
            }

            // Cases 290 and 300 differ only in the lead and tail strings around the car label, and
            // both show the car image.
            case 290: {
                content = mContext.get().getString(R.string.insurance_for_your) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.insurance_expires_message);
                image = object.getCarImageLarge();
                break;
            }

            case 300: {
                content = mContext.get().getString(R.string.registration_for_your) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.registration_expires_message);
                image = object.getCarImageLarge();
                break;
            }

            case 310: {
                content = mContext.get().getString(R.string.driver_licence_expires_message);
                image = mContext.get().getString(R.string.app_name);
                break;
            }

            case 320: {
                content = mContext.get().getString(R.string.id_expires_message);
                image = mContext.get().getString(R.string.app_name);
                break;
            }

            // The RTL text repeats the name before coordinate_key_handoff; LTR uses
            // tripp_with_your and trip_end_sentence instead.
            case 330: {
                content = isRTL ? mContext.get().getString(R.string.trip_automat_declined_prefix)
                        + " " + object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.cancel_trip_second_part) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.trip_ends_soon_ar_part) +
                        " " + object.getRelatedUserFirstName() + " " + mContext.get().getString(R.string.coordinate_key_handoff)
                        : object.getRelatedUserFirstName() + " " +
                        mContext.get().getString(R.string.tripp_with_your) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.trip_end_sentence);
                image = object.getRelatedUserImageLarge();
                break;
            }

            case 340: {
                content = mContext.get().getString(R.string.you_canceled) + " " + object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.tripp_with_your) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.owner_cancel_before_sentence);
                image = object.getRelatedUserImageLarge();
                break;
            }

            // Two sentences joined by ". ": the name and car label first, then from_requests; the
            // image is getUserImageLarge.
            case 1010: {
                content = mContext.get().getString(R.string.you_want_to_rent) +
                        " " + object.getRelatedUserFirstName() +
                        " " + prodYear + ". " +
                        mContext.get().getString(R.string.from_requests);
                image = object.getUserImageLarge();
                break;
            }

            // The name appears twice; the second time it is joined to some_time_to_confirm with no
            // space, so any separating space must come from that string.
            case 1020: {
                content = mContext.get().getString(R.string.has_modified_trip_with_your) +
                        " " +
                        object.getRelatedUserFirstName() +
                        " " +
                        prodYear + ". " +
                        mContext.get().getString(R.string.request_sent) +
                        " " +
                        object.getRelatedUserFirstName() +
                        mContext.get().getString(R.string.some_time_to_confirm);
                image = object.getRelatedUserImageLarge();
                break;
            }

            // RTL wraps the name and label between confirmed_trip_prefix and confirmed_trip_sufix;
            // LTR uses your_trip_with and accepted_request.
            case 1130: {
                content = isRTL ? mContext.get().getString(R.string.confirmed_trip_prefix) + " " +
                        object.getRelatedUserFirstName() +
                        " " + prodYear + ". " +
                        mContext.get().getString(R.string.confirmed_trip_sufix)
                : mContext.get().getString(R.string.your_trip_with) + " " +
                        object.getRelatedUserFirstName() + " " + prodYear + " " + mContext.get().getString(R.string.accepted_request);
                image = object.getUserImageLarge();
                break;
            }

            // One word order serves both directions, with rejected_trip_text after a period.
            case 1140: {
                content = object.getRelatedUserFirstName() + " " +
                        mContext.get().getString(R.string.renting_canceled) +
                        " " + prodYear + ". " +
                        mContext.get().getString(R.string.rejected_trip_text);
                image = object.getRelatedUserImageLarge();
                break;
            }

            // RTL spreads the sentence over three cancel_trip parts around the name and label; LTR
            // appends cancelled_trip_text after a period.
            case 1150: {
                content = isRTL ? mContext.get().getString(R.string.cancel_trip_first_part) +
                        " " + object.getRelatedUserFirstName() + " " +
                        mContext.get().getString(R.string.cancel_trip_second_part) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.cancel_trip_third_part) :
                        mContext.get().getString(R.string.you_canceled_renting) +
                        " " + object.getRelatedUserFirstName() + " " +
                        prodYear + ". " +
                        mContext.get().getString(R.string.cancelled_trip_text);
                image = object.getUserImageLarge();
                break;
            }

            // The RTL text leaves out the car label, while LTR includes it after the first mention
            // of the name.
            case 1160: {
                content = isRTL ? mContext.get().getString(R.string.starts_tomorrow_please_contact) +
                        " " + object.getRelatedUserFirstName() + " " +
                        mContext.get().getString(R.string.coordinate_key_handoff)
                        :  mContext.get().getString(R.string.your_trip_with) + " " +
                        object.getRelatedUserFirstName() + " " + prodYear +
                        " " + mContext.get().getString(R.string.starts_tomorrow_please_contact) +
                        " " + object.getRelatedUserFirstName() + " " + mContext.get().getString(R.string.coordinate_key_handoff);
                image = object.getUserImageLarge();
                break;
            }

            // Both directions start with your_trip_with and the name; RTL adds
            // your_trip_started_placeholder before the label and ends with your_trip_started_smth.
            case 1220: {
                content = isRTL ? mContext.get().getString(R.string.your_trip_with) + " " +
                        object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.your_trip_started_placeholder) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.your_trip_started_smth)
                        : mContext.get().getString(R.string.your_trip_with) + " " +
                        object.getRelatedUserFirstName() +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.started) + ".";
                image = object.getUserImageLarge();
                break;
            }

            case 1230: {
                content = isRTL ? (mContext.get().getString(R.string.your_trip_with) + " " +
                        object.getRelatedUserFirstName() +
                        " " +
                        mContext.get().getString(R.string.your_trip_finished_placeholder) +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.your_trip_finished_text)) +
                        " " + prodYear + " " + object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.your_trip_finished_end)
                        : mContext.get().getString(R.string.your_trip_with) + " " +
                        object.getRelatedUserFirstName() +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.your_trip_finished_text);
                // Shows the user's own large image in both directions.
                image = object.getUserImageLarge();
                break;
            }

            // RTL leads with owner_accept_trip_modification, while LTR leads with the name.
            case 1240: {
                content = isRTL ? (mContext.get().getString(R.string.owner_accept_trip_modification) +
                        " " + object.getRelatedUserFirstName() + " " +
                        mContext.get().getString(R.string.your_trip_started_placeholder) +
                        " " +
                        prodYear + ".")
                        : object.getRelatedUserFirstName() + " " + mContext.get().getString(R.string.owner_accept_trip_modification) + " " + prodYear + ".";
                image = object.getRelatedUserImageLarge();
                break;
            }

            // RTL puts the car label before the name; LTR puts the name first and the car label
            // last.
            case 1250: {
                content = isRTL ? (mContext.get().getString(R.string.change_rejected) + " " +
                        prodYear + " " + object.getRelatedUserFirstName() + " " +
                        mContext.get().getString(R.string.owner_reject_trip_modification))
                        : object.getRelatedUserFirstName() + " " + mContext.get().getString(R.string.owner_reject_trip_modification) + " "
                        + prodYear + ".";
                image = object.getRelatedUserImageLarge();
                break;
            }

            // Like 260, this case stores the app_name marker, so the bundled profile drawable is
            // shown.
            case 1260: {
                content = mContext.get().getString(R.string.your_trip_with) +
                        " " + object.getRelatedUserFirstName() +
                        " " + prodYear + " " +
                        mContext.get().getString(R.string.declined_after_five);
                image = mContext.get().getString(R.string.app_name);
                break;
            }

            case 1270: {
                content = mContext.get().getString(R.string.your_request_to_change) +
                        " " + object.getRelatedUserFirstName() +
                        " " +
                        prodYear + " " +
                        mContext.get().getString(R.string.your_declined_after_five);
                image = object.getRelatedUserImageLarge();
                break;
            }

            case 1330: {
                content = mContext.get().getString(R.string.your_trip_ends) + " " +
                        object.getRelatedUserFirstName() +
                        " " + mContext.get().getString(R.string.coordinate_key_handoff);
                image = object.getRelatedUserImageLarge();
                break;
            }

            // The car label is joined to owner_cancel_sentence with no space, so spacing depends
            // on that string's own text.
            case 1340: {
                content = object.getRelatedUserFirstName() + " " +
                        mContext.get().getString(R.string.canceled_your_trip_sentence) +
                        " " +
                        prodYear + mContext.get().getString(R.string.owner_cancel_sentence);
                image = object.getRelatedUserImageLarge();
                break;
            }
        }

        // Sets the body even when no case matched, which overwrites text a recycled row held.
        holder.mContentTextView.setText(content);
        // The date comes from DateTimeUtils converting the server's createdAt value into its
        // day-name format.
        holder.mDateTextView.setText(DateTimeUtils.convertToDayNameFormatFromServerFormat(object.getCreatedAt()));

        // Set the image.
        if (image != null) {
            // Compares with the app_name string fetched again now, matching the value the switch
            // stored for marker cases.
            if (image.equals(mContext.get().getString(R.string.app_name))) {
                holder.mImageView.setImageResource(R.drawable.ic_profile_esar);
            } else {
                // Relative image paths are resolved against the storage base URL.
                if (!image.startsWith("https")) {
                    // A value not starting with "https" is treated as a relative path and prefixed
                    // with the fixed storage base URL, so "cars/a.jpg" becomes that base followed
                    // by "cars/a.jpg".
                    image = "https://storage.example/images/" + image;
                }
                // The Sketch image view loads the URL itself.
                holder.mImageView.displayImage(image);
            }
        }

        // Set the Listener
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each nullable id is unboxed with 0 as fallback, so the listener gets plain ints;
                // e.g. a notification with no chat passes chatId 0.
                int tripId = object.getTripId() != null ? object.getTripId() : 0;
                int chatId = object.getChatId() != null ? object.getChatId() : 0;
                int activityNotificationType = object.getActivityNotificationType() != null ? object.getActivityNotificationType() : 0;
                int carId = object.getCarId() != null ? object.getCarId() : 0;

                // A tap before any listener is set does nothing; the field is read at click time,
                // so a listener set after binding still gets later taps.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(tripId, chatId, activityNotificationType, carId);
                }
            }
        });
    }


    // region HOLDER
    static public class ViewHolder extends RecyclerView.ViewHolder {

        private SketchImageView mImageView;
        private TextView mTitleTextView;
        private TextView mContentTextView;
        private TextView mDateTextView;
        private LinearLayout mLinearLayout;

        /**
         * Looks up the child views once per inflated row so onBindViewHolder can fill them without
         * repeated findViewById calls.
         */
        public ViewHolder(View v) {
            super(v);

            mLinearLayout = (LinearLayout) v.findViewById(R.id.notification_parent_layout);
            mTitleTextView = (TextView) v.findViewById(R.id.dashboard_activity_notifications_title_text_view);
            mContentTextView = (TextView) v.findViewById(R.id.dashboard_activity_notifications_content_text_view);
            mDateTextView = (TextView) v.findViewById(R.id.dashboard_activity_notifications_date_text_view);
            // The cast needs the view with this id in the row layout to be a SketchImageView,
            // otherwise building the holder throws ClassCastException.
            mImageView = (SketchImageView) v.findViewById(R.id.activity_profile_base_profile_image);
        }
    }
    // endregion


    // region CLICK LISTENER
    /////////////////////////////////////////////////////////////////////////////////////////////////
    // CLICK LISTENER
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public interface onItemClickListener {
        /**
         * Receives the four ids already converted from nullable values, each 0 when the
         * notification lacked it.
         */
        void onItemClick(int tripId, int chatId, int activityNotificationType, int carId);
    }

    /**
     * Replaces any earlier listener; passing null turns tap handling off.
     */
    public void setOnItemClickListener(onItemClickListener listener){
        mOnItemClickListener = listener;
    }

    /**
     * Used in onBindViewHolder though declared here; it stays null until setOnItemClickListener is
     * called.
     */
    private onItemClickListener mOnItemClickListener;

    // endregion

}

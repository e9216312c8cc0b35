/*
 * Loads one trip by id and shows it as a header with the car's name and picture and the other chat
 * party's name, rating and photo, above a pager with a trip-details tab and a messages tab.
 * Arguments read in onCreate give the trip id, chat id, unread count and caller tag, and
 * onCreateView only finds and wires the views. Each onStart requests the trip and, if messages are
 * unread, starts a message fetch. A successful trip response fills the header, stores the trip in
 * the shared Model, works out the other party and requests their account, and only then builds the
 * pager, so the tabs stay empty until the trip arrives.
 */
package com.zalnezo.esar.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.handlers.GetTripByIdHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.Trip;
import com.zalnezo.esar.io.model.TripData;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.io.process.GetMessages;
import com.zalnezo.esar.ui.activities.OtherPeopleProfileActivity;
import com.zalnezo.esar.ui.adapters.ViewPagerAdapter;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Its state comes from two sources: the fragment arguments set by the caller, and values taken
 * from the trip response (chat id and the other party's id), which replace or fill fields after
 * loading.
 */
public class TripAndMessagesParentFragment extends BaseFragment {

    private TextView mTitleToolbarTextView;

    /**
     * Page index requested by the caller; -1 is the argument default meaning no page was asked
     * for, but if there are no arguments at all it stays 0.
     */
    private int activeTab;
    /**
     * Starts as the chat id from the arguments and is overwritten by setData with the loaded
     * trip's chat id before the messages tab is built.
     */
    private int chatId;
    private int tripId;
    /**
     * Unread message count from the arguments; only a value above zero makes onStart fetch
     * messages, so the default -1 and 0 both skip it.
     */
    private int unRead;
    /**
     * User id of the other person in the trip chat, chosen in setData; it stays 0 until a trip has
     * loaded and is used both for the account request and the profile click.
     */
    private int nonLoggedUser;
    /**
     * Tag of the screen that opened this one; it drives back navigation inside MainActivity and
     * which tab is shown first.
     */
    private String whichFragment;
    private ViewPager viewPager;
    private SketchImageView mCarImageView;
    private MaterialRatingBar mUserRating;
    private TextView mUserNameTextView;
    private CircleImageView mProfileCircleImage;

    private Model mModel;

    public TripAndMessagesParentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept so the loaded trip can be stored in the app-wide Model instance.
        mModel = Model.getInstance();

        // With no arguments every field keeps its Java default: ids and counts are 0 and
        // whichFragment is null.
        if (getArguments() != null) {
            activeTab = getArguments().getInt("active_tab", -1);
            tripId = getArguments().getInt("trip_id", 0);
            chatId = getArguments().getInt("chat_id", 0);
            unRead = getArguments().getInt("unRead", -1);
            whichFragment = getArguments().getString("which_fr");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trip_and_messages_parent, container,
                false);

        setupToolbar(view);
        initView(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the fragment becomes visible again, so the trip is requested
        // again and, on success, the pager gets a new adapter with new tab fragments.
        getTrip(tripId);

        // fetch the chat messages when some are unread
        if (unRead > 0)
            new GetMessages(new WeakReference<>(getActivity())).execute(chatId);

    }

    private void setupToolbar(View view) {

        ImageView backImageView = (ImageView) view.findViewById(R.id.toolbar_back_image_view);

        // title text
        mTitleToolbarTextView = (TextView) view.findViewById(R.id.trips_and_messages_toolbar_title_text_view);

        // Inside MainActivity the back arrow switches to the fragment named by whichFragment
        // through the base class switchFragment; in any other host it falls back to the activity's
        // own back handling.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    switchFragment(null, whichFragment, true);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

    }

    private void initView(View view) {

        // Without a host activity no view is looked up, so all view fields stay null.
        if (getActivity() == null)
            return;

        // rating bar is display only, so consume all touches
        mUserRating = (MaterialRatingBar) view.findViewById(R.id.trip_and_messages_rating_bar);
        // Returning true consumes every touch event, so the rating bar only displays the other
        // party's stars and cannot be changed.
        mUserRating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        viewPager = (ViewPager) view.findViewById(R.id.other_profile_viewpager);

        // tab titles
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.other_profile_tabs);
        // The true flag makes the tabs follow later adapter changes, which matters because the
        // adapter is only attached after the trip loads.
        tabLayout.setupWithViewPager(viewPager, true);

        // car image
        mCarImageView = (SketchImageView) view.findViewById(R.id.trip_and_messages_car_image_view);
        // The car listener has an empty body, so tapping the car image does nothing.
        mCarImageView.setOnClickListener(onCarClick);

        mProfileCircleImage = (CircleImageView) view.findViewById(R.id.trip_and_messages_profile_picture_image_view);
        mProfileCircleImage.setOnClickListener(onProfilePictureClick);

        // collapsing toolbar layout
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(
                R.id.other_profile_collapsing_toolbar_layout);

        // fix text color ...
        collapsingToolbarLayout.setTitle("");
        // The collapsing layout's own title is blanked and made transparent in both states; the
        // visible title is the separate toolbar text view set in setData.
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.TRANSPARENT);
        collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);

        mUserNameTextView = (TextView) view.findViewById(R.id.trip_and_messages_username_text_view);

        if (activeTab != -1)
            viewPager.setCurrentItem(activeTab);

        // clear the host activity's toolbar title
        TextView titleTextView = (TextView) getActivity().findViewById(R.id.toolbar_title_text_view);

        if (titleTextView != null)
            titleTextView.setText("");

    }

    /**
     * Details is added first and messages second, so page 0 is details and page 1 is messages; the
     * messages tab receives both chat and trip ids while the details tab only gets the trip id.
     */
    private void setupViewPager(ViewPager viewPager) {

        // get fragments
        Fragment tripMessagesFragment = new TripMessagesFragment();
        Bundle trip1Bundle = new Bundle();
        trip1Bundle.putInt("chat_id", chatId);
        trip1Bundle.putInt("trip_id", tripId);

        tripMessagesFragment.setArguments(trip1Bundle);

        Fragment tripDetailsFragment = new TripDetailsFragment();
        Bundle trip2Bundle = new Bundle();
        trip2Bundle.putInt("trip_id", tripId);

        tripDetailsFragment.setArguments(trip2Bundle);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(tripDetailsFragment, getString(R.string.last_trip));
        adapter.addFragment(tripMessagesFragment, getString(R.string.messages));
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);

        // Only the "messages_fr" caller opens on the messages page; for example a caller of
        // "history_fr" or any unknown tag lands on page 0, the details tab.
        switch (whichFragment) {
            case "dashboard_fr":
                viewPager.setCurrentItem(0);
                break;
            case "history_fr":
                viewPager.setCurrentItem(0);
                break;
            case "messages_fr":
                viewPager.setCurrentItem(1);
                break;
            default:
                viewPager.setCurrentItem(0);
                break;
        }

    }

    // user profile photo click listeners
    private View.OnClickListener onProfilePictureClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the other party's profile using nonLoggedUser, which is 0 if the trip has not
            // loaded yet.
            Intent i = new Intent(getActivity(), OtherPeopleProfileActivity.class);
            i.putExtra("user_id", nonLoggedUser);
            startActivity(i);
        }
    };

    // car click listeners
    private View.OnClickListener onCarClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * The callbacks return early once the fragment is detached and post their work to the UI
     * thread, because they touch views and the response may arrive on another thread.
     */
    private void getTrip(int tripId) {

        GetTripByIdHandler getTripByIdHandler = new GetTripByIdHandler(new NetworkHandler.ResponseListener<TripData>() {
            @Override
            public void responseSuccess(final TripData response) {
                // run on UI thread
                if (getActivity() == null || !isAdded())
                    return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the response has no trip data nothing is shown, the Model is not
                        // updated and the pager stays without an adapter.
                        if (response.getData() != null) {
                            // setData must run before setupViewPager because it replaces chatId
                            // with the trip's chat id that the messages tab is given.
                            setData(response.getData());
                            mModel.setSingleTrip(response.getData());
                            setupViewPager(viewPager);
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                if (getActivity() == null || !isAdded())
                    return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed trip request only shows the error message; the header and pager
                        // stay empty.
                        Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // The trip is fetched through the authenticated service, while the other party's account
        // below goes through getService.
        getTripByIdHandler.execute(RestManager.getInstance(getActivity()).
                getAuthService().getTripById(tripId));

    }

    /**
     * Called from setData once nonLoggedUser is known; it fills the name, rating and photo in the
     * header.
     */
    private void getAccount() {
        if (getActivity() == null || !isAdded())
            return;

        GetAccountHandler getNonAccountHandler = new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                // run on UI thread
                if (getActivity() == null || !isAdded())
                    return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null)
                            setNonLoggedUserData(response.getData());
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                if (getActivity() == null || !isAdded())
                    return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // The account request is keyed by the other party's id chosen in setData.
        getNonAccountHandler.execute(RestManager.getInstance(getActivity()).getService().getOtherUser(nonLoggedUser));
    }

    private void setNonLoggedUserData(Account nonAccount) {
        if (getActivity() == null)
            return;

        // set name
        String name = nonAccount.getFirstName() + " " + nonAccount.getLastName();
        mUserNameTextView.setText(name);

        // set rating
        mUserRating.setRating((float) nonAccount.getUserStars());

        // Photo source priority: the stored large profile photo path appended to the storage base
        // URL, then the social account's picture URL, and otherwise an empty string meaning the
        // default icon.
        String profilePhotoUrl;

        // set image
        if (nonAccount.getProfile() != null && nonAccount.getProfile().getData()
                != null && nonAccount.getProfile().getData().getLargeProfilePhotoPath()
                != null) {
            profilePhotoUrl = "https://storage.example/bucket/"
                    + nonAccount.getProfile().getData().getLargeProfilePhotoPath();
        } else if (nonAccount.getSocial() != null && nonAccount.getSocial().getData()
                != null && nonAccount.getSocial().getData().getPictureUrl()
                != null) {
            profilePhotoUrl = nonAccount.getSocial().getData().getPictureUrl();
        } else {
            profilePhotoUrl = "";
        }

        // load profile image
        if (!profilePhotoUrl.equals("")) {
            // Picasso shows the profile icon as a placeholder while the remote photo loads.
            Picasso.get().load(profilePhotoUrl).placeholder(R.drawable.ic_profile).into(mProfileCircleImage);
        } else {
            mProfileCircleImage.setImageResource(R.drawable.ic_profile);
        }

    }

    /**
     * Runs on the UI thread after a successful trip fetch; without a chat in the trip nothing is
     * set, so no account is requested and no title or car image is shown.
     */
    private void setData(Trip trip) {
        int userId = PrefUtils.getUserIdPreference(getActivity());

        if (trip != null && trip.getChat() != null && trip.getChat().getData() != null) {
            chatId = trip.getChatId();

            // The other party is whichever chat member is not the logged-in user: for example with
            // stored user id 7, renter 7 and owner 12, nonLoggedUser becomes 12; if 7 were the
            // owner, the renter's id would be used.
            if (trip.getChat().getData().getRenterId() == userId) {
                // get the person id non the logged person
                nonLoggedUser = (int) trip.getChat().getData().getOwnerId();
            } else {
                // get the person id non the logged person
                nonLoggedUser = (int) trip.getChat().getData().getRenterId();
            }

            // get account
            getAccount();

            // to get trip car
            if (trip.getCar() != null && trip.getCar().getData() != null) {

                // set title
                String longName = "";

                // In right-to-left layouts the title uses the Arabic manufacturer name and
                // converts the year's digits with ViewUtils.arabicToHindi; otherwise the Latin
                // manufacturer name is used. When the year is null the title is just manufacturer
                // and model separated by a space.
                if (ViewUtils.isRTL()){

                    longName = trip.getCar().getData().getCarManufacturerArabic()
                        + " " + trip.getCar().getData().getCarModel()
                        + (trip.getCar().getData().getYearOfProduction() != null ?
                        " " + ViewUtils.arabicToHindi(getActivity(),
                                trip.getCar().getData().getYearOfProduction()) : "");

                } else {

                    longName = trip.getCar().getData().getCarManufacturer()
                        + " " + trip.getCar().getData().getCarModel()
                        + (trip.getCar().getData().getYearOfProduction() != null ?
                        " " + trip.getCar().getData().getYearOfProduction() : "");

                }

                mTitleToolbarTextView.setText(longName);

            }

            // get car image
            if (trip.getCarOriginalModel() != null && !trip.getCarOriginalModel().equals("")) {

                // An early return here only skips the car image, since the title has already been
                // set.
                if (getActivity() == null)
                    return;

                String photo = trip.getCarOriginalModel();

                // A value starting with "https" is treated as a full URL and shown as is; any
                // other value is taken as a storage path and appended to the storage base URL.
                if (photo.startsWith("https")) {
                    Sketch.with(getActivity()).
                            display(photo, mCarImageView).commit();
                } else {
                    Sketch.with(getActivity())
                            .display("https://storage.example/bucket/" + photo, mCarImageView).commit();
                }
            }

        }
    }

}

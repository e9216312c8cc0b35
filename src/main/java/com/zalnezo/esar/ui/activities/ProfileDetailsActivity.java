/*
 * Shows and edits the profile of the user whose id is stored in preferences. onCreate loads the
 * account, either from the shared Model or from JSON saved in preferences, and fills in the name,
 * rating, join date, editable detail fields and photo. It then starts two review-list requests,
 * whose counts decide whether the owner and traveler review rows are shown; a check that repeats
 * every 500 ms hides the progress dialog once both requests have reported back through
 * mReviewCounter. Tapping the photo leads through permission requests to the camera (result code
 * 11) or the gallery (12), and onActivityResult keeps the picked file path only if its resolution
 * passes. Saving uploads that photo first when one is set, then sends the text fields, and writes
 * the updated account back to the Model and preferences.
 */
package com.zalnezo.esar.ui.activities;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetReviewListHandler;
import com.zalnezo.esar.io.handlers.PostProfileImageHandler;
import com.zalnezo.esar.io.handlers.UpdateProfileHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.ProfileData;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.YourOwnReviews;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.PermissionUtils;
import com.zalnezo.esar.utils.PictureUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.LoadListener;
import me.panpf.sketch.request.LoadResult;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProfileDetailsActivity extends BaseProfileActivity {
    /**
     * Shared Model singleton, taken in onCreate. setData reads and may replace its account, and
     * the save callbacks write the server's profile data into it.
     */
    private Model mModel;
    /**
     * Uri of the latest photo. openCamera sets it to the new MediaStore entry; onActivityResult
     * sets it from the stored camera uri (code 11) or from the returned intent data (code 12).
     */
    private Uri ImageUri;

    /**
     * Text views
     */
    private TextView mNameTextView,
            mDateCreatedTextView,
            mReviewsOwnersCountTextView,
            mReviewsRentersCountTextView;

    /**
     * Profile image view.
     */
    private CircleImageView mProfileImageView;

    /**
     * Edit texts
     */
    private EditText mAboutEditText,
            mLivesEditText,
            mSchoolEditText,
            mLanguageEditText,
            mWorksEditText;

    /**
     * Layouts
     */
    private LinearLayout mOwnerDivider, mTravelersDivider;
    /**
     * Rows that open ReviewsActivity. Each one is hidden together with its divider when its review
     * list comes back empty or null.
     */
    private LinearLayout mReviewOwnersButton, mReviewTravelersButton;
    /**
     * Rating bar
     */
    private MaterialRatingBar mUserRating;

    /**
     * Account shown on screen, chosen in setData. sendProfilePhoto also reads the upload's user id
     * from its profile data.
     */
    private Account mAccount;


    /**
     * Request code for the camera permission request. It is separate from the activity result
     * codes 11 and 12 used for the camera and gallery intents.
     */
    public static final int REQ_CODE_CAMERA = 144;
    /**
     * Request code for the storage permissions. The camera path also uses it when write access is
     * missing, and shouldRequestGallery tells the two uses apart.
     */
    public static final int REQ_CODE_GALLERY = 991;

    /**
     * True while a storage permission request was made on the way to the camera, so that the
     * REQ_CODE_GALLERY result opens the camera instead of the gallery. It is reset to false when
     * it is consumed.
     */
    private boolean shouldRequestGallery = false;

    /**
     * File path of a picked photo that passed the resolution check. When it is non-null,
     * onSaveClick uploads it before saving the details; a failed check sets it back to null.
     */
    private String imagePath = null;

    // number of review requests (owners, travelers) that have finished
    private int mReviewCounter = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_profile);

        mModel = Model.getInstance();
        // The dialog shown here is hidden at the end of setData, then shown again by
        // getReviewsFromOwners until waitToFinish sees both review requests done.
        ViewUtils.showProgressDialog(this);

        // Passes null as the stored camera uri. openCamera sets it again, and onActivityResult
        // reads it back for code 11.
        PermissionUtils.setUri(this, null);

        setupToolbar();

        // init binds the views and then calls setData, so the account is on screen before the
        // review requests start.
        init();

        // Scheduled before the requests start. Its first check runs 500 ms later, and it keeps
        // rescheduling itself until both review callbacks have raised mReviewCounter to 2.
        waitToFinish();

        // Only this request shows the progress dialog again; the travelers request relies on that
        // same dialog.
        getReviewsFromOwners();

        getReviewsFromTravelers();
    }

    private void setupToolbar() {
        // toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The action bar's own title is cleared because the layout's toolbar_title_text_view
            // shows the title instead.
            getSupportActionBar().setTitle(null);
            // show back button
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // These lookups and click listeners run only when an action bar was set, so without
            // one the back and save icons do nothing.
            ImageView check = findViewById(R.id.toolbar_check_image_view);
            ImageView back = findViewById(R.id.toolbar_back_image_view);
            TextView title = findViewById(R.id.toolbar_title_text_view);
            title.setText(getString(R.string.your_profile));

            back.setOnClickListener(onBackClick);
            check.setOnClickListener(onSaveClick);
        }
    }

    private void init() {
        // average rating
        mUserRating = findViewById(R.id.activity_profile_base_rating_bar);
        // Returning true consumes every touch, so the user cannot change the rating bar; it only
        // displays the stars set in setData.
        mUserRating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // profile details
        mNameTextView = findViewById(R.id.profile_name_text_view);
        mAboutEditText = findViewById(R.id.about_edit_text);
        mLivesEditText = findViewById(R.id.lives_edit_text);
        mSchoolEditText = findViewById(R.id.school_edit_text);
        mLanguageEditText = findViewById(R.id.languages_edit_text);
        mWorksEditText = findViewById(R.id.works_edit_text);

        // call the verifications button
        LinearLayout verificationButton = findViewById(R.id.verification_button);

        // button reviews from owners
        mReviewOwnersButton = findViewById(R.id.review_owners_button);
        mReviewTravelersButton = findViewById(R.id.review_travelers_button);
        // click listeners
        verificationButton.setOnClickListener(onVerificationsClick);
        mReviewOwnersButton.setOnClickListener(onReviewOwnerClick);
        mReviewTravelersButton.setOnClickListener(onReviewTravelersClick);

        // get the dividers
        mOwnerDivider = findViewById(R.id.profile_details_owners_divider);
        mTravelersDivider = findViewById(R.id.profile_details_travelers_divider);

        mDateCreatedTextView = findViewById(R.id.date_created_text_view);
        mProfileImageView = findViewById(R.id.activity_profile_base_profile_image);

        mReviewsOwnersCountTextView = findViewById(R.id.profile_details_reviews_owners_count_text_view);
        mReviewsRentersCountTextView = findViewById(R.id.profile_details_reviews_renters_count_text_view);

        // Must run after every findViewById above, because setData writes into these views and
        // attaches the photo click listener.
        setData();
    }

    private void setData() {
        // set full name
        String fullName;
        // The in-memory account is used only when its id matches the stored user id. Otherwise the
        // JSON profile from preferences is parsed and put back into the Model. The lines below
        // read mAccount without a null check, so they assume one of these branches set it.
        if (mModel.getAccount() != null && mModel.getAccount().getId() == PrefUtils.getUserIdPreference(this)) {
            mAccount = mModel.getAccount();
        } else if (PrefUtils.getProfile(this) != null) {
            mAccount = new Gson().fromJson(PrefUtils.getProfile(this), Account.class);
            mModel.setAccount(mAccount);
        }
        // For example, first name "A" and last name "B" give "A B".
        fullName = mAccount.getFirstName() + " " + mAccount.getLastName();
        mNameTextView.setText(fullName);

        // set user details
        mAboutEditText.setText(mAccount.getProfile().getData().getAboutMe());
        mWorksEditText.setText(mAccount.getProfile().getData().getUserWorks());
        mLivesEditText.setText(mAccount.getProfile().getData().getUserAddress());
        mSchoolEditText.setText(mAccount.getProfile().getData().getUserSchool());
        mLanguageEditText.setText(mAccount.getProfile().getData().getUserLanguage());

        // The stars value is cast to float because setRating takes a float.
        mUserRating.setRating((float) mAccount.getUserStars());

        // The photo listener is attached only after the account is loaded, so the upload flow
        // always has mAccount available.
        mProfileImageView.setOnClickListener(onImageClick);

        // set date created
        mDateCreatedTextView.setText(ViewUtils.getDateCreated(mAccount.getCreationDate(), this));

        // Hides the dialog from onCreate. The image load below reports back through a listener and
        // is not waited for.
        ViewUtils.hideProgressDialog();

        setProfileImage();
    }

    /**
     * Setting the user profile image.
     */
    private void setProfileImage() {
        // check in the saved account first
        String imgUrl = null;
        // Prefers the uploaded large photo, whose stored path is appended to a fixed base URL. It
        // falls back to the social picture URL. If neither exists, imgUrl stays null and the view
        // keeps its layout image.
        if (mAccount != null && mAccount.getProfile() != null && mAccount.getProfile().getData() != null && mAccount.getProfile().getData().getLargeProfilePhotoPath() != null) { // user profile
            imgUrl = "https://images.example/photos/" + mAccount.getProfile().getData().getLargeProfilePhotoPath();
        } else if (mAccount != null && mAccount.getSocial() != null && mAccount.getSocial().getData() != null
                && mAccount.getSocial().getData().getPictureUrl() != null) { // Social
            imgUrl = mAccount.getSocial().getData().getPictureUrl();
        }

        if (imgUrl != null) {
            // set the image
            Sketch.with(this)
                    .load(imgUrl, new LoadListener() {
                        // The start, error and cancel callbacks are empty, so on failure the view
                        // keeps whatever image it already had.
                        @Override
                        public void onStarted() {
                        }

                        @Override
                        public void onError(ErrorCause errorCause) {

                        }

                        @Override
                        public void onCanceled(CancelCause cause) {
                        }

                        @Override
                        public void onCompleted(LoadResult result) {
                            // Only a completed load replaces the image, using the decoded bitmap
                            // from the result.
                            mProfileImageView.setImageBitmap(result.getBitmap());
                        }
                    })
                    .lowQualityImage()
                    .commit();
        }
    }


    /**
     * Opening a dialog to get image from specific place for the user profile
     * to save.
     */
    private View.OnClickListener onImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The order matters: position 0 is the camera and position 1 is storage, and the
            // switch in mAddPhotoOnClickListener uses those positions.
            final String[] items = new String[]{getString(R.string.camera), getString(R.string.storage)};
            ViewUtils.showDialogListView(ProfileDetailsActivity.this, getString(R.string.use_image_from),
                    items, mAddPhotoOnClickListener, false, true);
        }
    };

    /**
     * Open the camera or the gallery depends on the item that is clicked.
     */
    private AdapterView.OnItemClickListener mAddPhotoOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The position i is the index into the items array built in onImageClick.
            switch (i) {
                case 0:
                    // The camera path asks for the camera permission first (REQ_CODE_CAMERA). It
                    // then asks for storage write access through REQ_CODE_GALLERY before
                    // openCamera can run.
                    if (!PermissionUtils.checkForCameraPermission(ProfileDetailsActivity.this)) {
                        ActivityCompat.requestPermissions(ProfileDetailsActivity.this, PermissionUtils.CAMERA_PERMISSIONS, REQ_CODE_CAMERA);
                    } else {
                        if (ActivityCompat.checkSelfPermission(ProfileDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(ProfileDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                        } else {
                            ActivityCompat.requestPermissions(ProfileDetailsActivity.this, PermissionUtils.GALLERY_PERMISSIONS, REQ_CODE_GALLERY);
                            // requestPermissions returns before the user answers, so setting the
                            // flag after the call is still in time for onRequestPermissionsResult
                            // to read it.
                            shouldRequestGallery = true;
                        }

                    }
                    break;
                case 1:
                    if (!PermissionUtils.checkForGalleryPermission(ProfileDetailsActivity.this)) {
                        ActivityCompat.requestPermissions(ProfileDetailsActivity.this, PermissionUtils.GALLERY_PERMISSIONS, REQ_CODE_GALLERY);
                    } else {
                        // The 12 passed here is the request code onActivityResult treats as the
                        // gallery result.
                        PermissionUtils.openGallery(ProfileDetailsActivity.this, 12);
                    }
                    break;
            }
        }
    };


    /**
     * Custom back OnClickListener using the toolbar back button.
     */
    private View.OnClickListener onBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    /**
     * Saving the profile photo first if one was picked, then the profile details.
     */
    private View.OnClickListener onSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // saving user preferences
            ViewUtils.showProgressDialog(ProfileDetailsActivity.this);

            // When a photo is set, it is uploaded first and its success callback calls
            // saveProfileDetails. The dialog stays up until saveProfileDetails reports back either
            // way.
            if (imagePath != null) {
                // saving the image & preferences
                sendProfilePhoto(imagePath);
            } else {
                // only save details
                saveProfileDetails();
            }
        }
    };

    private View.OnClickListener onVerificationsClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // getting to the verification activity
            Intent intent = new Intent(ProfileDetailsActivity.this, ProfileVerificationsActivity.class);
            // The user id comes from preferences, not from mAccount. ReviewsActivity receives it
            // the same way.
            intent.putExtra("user_id", PrefUtils.getUserIdPreference(ProfileDetailsActivity.this));
            startActivity(intent);
        }
    };


    private View.OnClickListener onReviewOwnerClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // configuring the intent
            Intent intent = new Intent(ProfileDetailsActivity.this, ReviewsActivity.class);
            // "which_activity" is 1 for reviews from owners here, and 2 for travelers in
            // onReviewTravelersClick.
            intent.putExtra("which_activity", 1);
            intent.putExtra("user_id", PrefUtils.getUserIdPreference(ProfileDetailsActivity.this));
            // start the activity
            startActivity(intent);
        }
    };

    private View.OnClickListener onReviewTravelersClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(ProfileDetailsActivity.this, ReviewsActivity.class);
            intent.putExtra("which_activity", 2);
            intent.putExtra("user_id", PrefUtils.getUserIdPreference(ProfileDetailsActivity.this));
            startActivity(intent);
        }
    };


    /**
     * Saving the profile details.
     */
    private void saveProfileDetails() {
        // Sends the stored user id and the current text of the five fields. The argument order
        // must match updateProfile's parameters: works, school, lives, language, about.
        new UpdateProfileHandler(new NetworkHandler.ResponseListener<Response<ProfileData>>() {

            /**
             *
             * @param profile the full profile data in response for the edit profile data
             */
            @Override
            public void responseSuccess(Response<ProfileData> profile) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only non-null data updates the Model and preferences and hides the
                        // dialog; with null data this callback changes nothing.
                        if (profile.getData() != null) {
                            // updating the model
                            mModel.getAccount().getProfile().setData(profile.getData());
                            // saving the updated data on the preferences
                            String accountData = new Gson().toJson(mModel.getAccount());
                            PrefUtils.setProfile(ProfileDetailsActivity.this, accountData);
                            ViewUtils.hideProgressDialog();
                            Toast.makeText(ProfileDetailsActivity.this,
                                    getString(R.string.profile_updated),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        // The dialog is hidden first, then the API error message is shown in a
                        // toast.
                        Toast.makeText(ProfileDetailsActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().updateProfile(
                PrefUtils.getUserIdPreference(this),
                mWorksEditText.getText().toString(),
                mSchoolEditText.getText().toString(),
                mLivesEditText.getText().toString(),
                mLanguageEditText.getText().toString(),
                mAboutEditText.getText().toString()));
    }


    /**
     * Uploads the picked photo, then saves the other profile details.
     */
    private void sendProfilePhoto(String path) {

        // The path comes from onActivityResult, after it passed the resolution check there.
        File file = new File(path);

        // The part is always sent with the media type "image/jpg", whatever format the file
        // actually has.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpg"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("profile_photo", file.getName(), requestFile);

        // On success the new profile data replaces the Model's copy, then saveProfileDetails runs.
        // It sends the text fields, stores the account and hides the dialog.
        new PostProfileImageHandler(new NetworkHandler.ResponseListener<Response<ProfileData>>() {
            @Override
            public void responseSuccess(final Response<ProfileData> profile) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With null data, the details save is not chained and nothing else
                        // happens.
                        if (profile.getData() != null) {
                            // updating the model
                            Model.getInstance().getAccount().getProfile().setData(profile.getData());
                            // saving the other profile data
                            saveProfileDetails();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(ProfileDetailsActivity.this, error.message(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().postProfileImage(mAccount.getProfile().getData().getUserId(), body));


    }

    /**
     * Receiving the result from the permission requests.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The two switches run one after the other, and each reacts to only one request code.
        ProfileDetailsActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                switch (requestCode) {
                    case REQ_CODE_CAMERA:
                        // A result counts as granted only when the array has exactly one entry and
                        // that entry is granted; a denial does nothing.
                        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.checkSelfPermission(ProfileDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(ProfileDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                openCamera();
                            } else {
                                // Same chain as the click path: storage write access is still
                                // needed, and the flag makes the next REQ_CODE_GALLERY result open
                                // the camera.
                                ActivityCompat.requestPermissions(ProfileDetailsActivity.this, PermissionUtils.GALLERY_PERMISSIONS, REQ_CODE_GALLERY);
                                shouldRequestGallery = true;
                            }
                        }
                        break;
                }
                switch (requestCode) {
                    case REQ_CODE_GALLERY:
                        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // The flag separates a storage request made for the camera from one
                            // made for the gallery.
                            if (shouldRequestGallery) {
                                shouldRequestGallery = false;
                                openCamera();
                            } else {
                                PermissionUtils.openGallery(ProfileDetailsActivity.this, 12);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelled or failed results are ignored, and imagePath keeps its previous value.
                if (resultCode == RESULT_OK) {
                    // 11: photo from camera, 12: photo from gallery
                    if (requestCode == 11) {
                        ImageUri = Uri.parse(PermissionUtils.getUri(ProfileDetailsActivity.this));
                        // The uri is turned into a file path for the multipart upload. A null path
                        // returns early, so imagePath stays null and saving skips the upload.
                        imagePath = PictureUtils.getPath(ProfileDetailsActivity.this,ImageUri);
                        if(imagePath==null){
                            return;
                        }
                        // The resolution check gates both the preview and the upload. On failure
                        // imagePath is reset, the previous image stays on screen and a toast
                        // explains why.
                        if(PictureUtils.checkPictureResolution(imagePath)){
                            mProfileImageView.setImageURI(ImageUri);
                        }else {
                            imagePath = null;
                            Toast.makeText(ProfileDetailsActivity.this,getString(R.string.bad_resolution),Toast.LENGTH_SHORT).show();
                        }
                    } else if (requestCode == 12) {
                        // The gallery returns the picked image's uri in the result intent.
                        ImageUri = data.getData();
                        if (ImageUri != null) {
                            imagePath = PictureUtils.getPath(ProfileDetailsActivity.this,ImageUri);
                            if(imagePath==null){
                                return;
                            }
                            if(PictureUtils.checkPictureResolution(imagePath)){
                                mProfileImageView.setImageURI(ImageUri);
                            }else {
                                imagePath = null;
                                Toast.makeText(ProfileDetailsActivity.this,getString(R.string.bad_resolution),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Opening the camera to take photo in order to use it as the profile image.
     */
    private void openCamera() {

        // The current date-time string becomes the file name, giving "<date-time>.jpg".
        String fileName = ViewUtils.getCurrentDateTimeString();
        final Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The folder under external storage is created if it is absent.
        File storageDir = new File(Environment.getExternalStorageDirectory().toString() + "/ESAR/ESAR");
        storageDir.mkdirs();
        // This File only supplies the entry's title; the camera writes to the MediaStore uri
        // below, not to this path.
        final File image = new File(storageDir.toString(), String.format("%s.%s", fileName, "jpg"));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, image.getName());
        // Inserts a new MediaStore image row and stores its uri through PermissionUtils so
        // onActivityResult can read it back for code 11.
        ImageUri = ProfileDetailsActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        PermissionUtils.setUri(ProfileDetailsActivity.this, String.valueOf(ImageUri));

        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUri);

        // Result code 11 selects the camera branch in onActivityResult.
        startActivityForResult(intent, 11);
    }


    /**
     * Closes this screen.
     */
    @Override
    public void onBackPressed() {
        // Finishes right away; edits and a picked photo that were not saved are dropped.
        finish();
    }



    /*
    Count the reviews from owners to update the UI
     */
    private void getReviewsFromOwners(){
        // Shows the dialog again after setData hid it; waitToFinish hides it once both requests
        // are counted.
        ViewUtils.showProgressDialog(this);
        new GetReviewListHandler(new NetworkHandler.ResponseListener<Response<List<YourOwnReviews>>>() {
            @Override
            public void responseSuccess(final Response<List<YourOwnReviews>> reviews) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list is treated like an empty one, and both hide the owners row
                        // and its divider.
                        if(reviews.getData()!=null){
                            if(reviews.getData().size()==0){
                                mReviewOwnersButton.setVisibility(View.GONE);
                                mOwnerDivider.setVisibility(View.GONE);
                            }else {
                                // The size, for example 3, is turned into the string "3" and
                                // passed through arabicToHindi before it is shown.
                                String reviewsCount = ViewUtils.arabicToHindi(ProfileDetailsActivity.this, String.valueOf(reviews.getData().size()));
                                mReviewsOwnersCountTextView.setText(reviewsCount);
                            }
                        }else {
                            // otherwise hide everything
                            mReviewOwnersButton.setVisibility(View.GONE);
                            mOwnerDivider.setVisibility(View.GONE);
                        }
                        // Counted after the row is updated. Each request adds exactly one, on
                        // success or failure, so waitToFinish can reach 2.
                        mReviewCounter++;
                    }
                });
            }

            @Override
            public void fail(APIError e) {
                Toast.makeText(ProfileDetailsActivity.this,e.message(),Toast.LENGTH_SHORT).show();
                // Failures also count, so the wait still ends when a request fails.
                mReviewCounter++;
            }
        }).execute(RestManager.getInstance(this).getAuthService().getReviewsFromOwners());
    }


    /*
    Count the reviews from renters to update the UI
     */
    private void getReviewsFromTravelers(){

        // Unlike the owners request, this one does not show the dialog and relies on the one shown
        // by getReviewsFromOwners.
        new GetReviewListHandler(new NetworkHandler.ResponseListener<Response<List<YourOwnReviews>>>() {
            @Override
            public void responseSuccess(final Response<List<YourOwnReviews>> reviews) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(reviews.getData()!=null){
                            if(reviews.getData().size()==0){
                                // An empty or null list hides the travelers row and its divider.
                                mReviewTravelersButton.setVisibility(View.GONE);
                                mTravelersDivider.setVisibility(View.GONE);
                            }else {
                                String reviewsCount = ViewUtils.arabicToHindi(ProfileDetailsActivity.this, String.valueOf(reviews.getData().size()));
                                mReviewsRentersCountTextView.setText(reviewsCount);
                            }
                        }else {
                            // otherwise hide everything
                            mReviewTravelersButton.setVisibility(View.GONE);
                            mTravelersDivider.setVisibility(View.GONE);
                        }
                        // This is the second of the two increments waitToFinish waits for.
                        mReviewCounter++;
                    }
                });
            }

            @Override
            public void fail(APIError e) {
                Toast.makeText(ProfileDetailsActivity.this,e.message(),Toast.LENGTH_SHORT).show();
                // Failures also count here, so the wait still ends when this request fails.
                mReviewCounter++;
            }
        }).execute(RestManager.getInstance(this).getAuthService().getReviewsFromRenters());
    }

    // polls every 500 ms until both review requests are done, then hides the progress dialog
    private void waitToFinish(){
        // The Handler binds to the calling thread's looper, the main thread when called from
        // onCreate. For example, if owners finish at 300 ms and travelers at 1200 ms, the checks
        // at 500 and 1000 see 1 and reschedule, and the check at 1500 sees 2 and hides the dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mReviewCounter==2){
                    ViewUtils.hideProgressDialog();
                }else {
                    waitToFinish();
                }
            }
        },500);
    }

}

/*
 * Lets the user pick a profile photo from the camera or the gallery, shows it, and uploads it to
 * the server as a multipart request, then moves the hosting YourInfoActivity forward. onCreateView
 * calls initView, which wires the click listeners and calls setData to load the account, either
 * from Model or from the server, and show any photo it already has. Adding a photo opens a
 * two-item dialog; missing permissions are requested and the grants come back through
 * onRequestPermissionsResult, while the camera and gallery results come back through
 * onActivityResult. mFilePath is the state shared between result handling and the Next click, and
 * mAccount supplies the account id for the upload.
 */
package com.zalnezo.esar.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.handlers.PostProfileImageHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.ProfileData;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.activities.YourInfoActivity;
import com.zalnezo.esar.utils.PermissionUtils;
import com.zalnezo.esar.utils.PictureUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.facebook.FacebookSdk;

import java.io.File;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddProfilePhotoFragment extends BaseFragment {

    /**
     * Request code for the camera permission request, matched in onRequestPermissionsResult.
     */
    public static final int             REQ_CODE_CAMERA = 144;
    /**
     * Request code for the gallery permissions; it is also used when the camera path still lacks
     * storage write permission.
     */
    public static final int             REQ_CODE_GALLERY = 991;

    private SketchImageView             mProfileImageView;
    /**
     * MediaStore URI that openCamera creates for the camera to write into; it is kept across
     * recreation under "image_path".
     */
    private Uri                         mPictureUri;
    /**
     * Local path of the chosen image; null means no usable image is selected, so onNextClick will
     * not upload.
     */
    private String                      mFilePath;
    private Model                       model;
    /**
     * Starts as an empty Account until setData or getAccount replaces it; its id is the target of
     * the upload.
     */
    private Account                     mAccount = new Account();
    private Uri                         ImageUri;
    /**
     * Set when storage permissions were requested for the camera path, so a later grant under
     * REQ_CODE_GALLERY opens the camera instead of the gallery.
     */
    private boolean                     shouldRequestGallery = false;


    /**
     * OnClick listener for the next  bottom_button, sending the image to the server
     *
     */
    private View.OnClickListener onNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Uploads only when onActivityResult has stored a path that passed the resolution
            // check.
            if (mFilePath != null) {

                ViewUtils.showProgressDialog(getActivity());

                File file = new File(mFilePath);
                // Sends the whole file with a generic image media type, under the form field
                // "profile_photo" and the file's own name.
                RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("profile_photo", file.getName(), reqFile);

                new PostProfileImageHandler(new NetworkHandler.ResponseListener<Response<ProfileData>>() {
                    @Override
                    public void responseSuccess(Response<ProfileData> body) {
                        // The response can arrive after the fragment is detached, so the UI work
                        // runs on the UI thread only while the fragment is still added.
                        if (getActivity() != null && isAdded()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a YourInfoActivity host is advanced; any other host
                                    // just has the progress dialog dismissed.
                                    if (getActivity() instanceof YourInfoActivity) {
                                        ((YourInfoActivity) getActivity()).goForward();
                                    }
                                    ViewUtils.hideProgressDialog();
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(APIError error) {
                        // Hides the dialog without switching threads; the toast is shown only
                        // while an activity is still attached.
                        ViewUtils.hideProgressDialog();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).
                        execute(RestManager.getInstance(getActivity()).getAuthService().
                                postProfileImage(mAccount.getId(), body));

            } else {
                // No image is selected, so any open dialog is dismissed and the user is prompted
                // instead of sending an empty upload.
                String message = getString(R.string.please_select_your_profile_image);
                ViewUtils.hideProgressDialog();
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * OnClick listener for the profile image view and "add photo" bottom_button
     */
    private View.OnClickListener onAddPhotoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The order of these items sets the positions handled in mAddPhotoOnClickListener: 0
            // opens the camera and 1 opens storage.
            String[] items = {getString(R.string.camera), getString(R.string.storage)};

            ViewUtils.showDialogListView(
                    (getActivity()),
                    getString(R.string.use_image_from), items,
                    mAddPhotoOnClickListener, false, true);

        }
    };



    private AdapterView.OnItemClickListener mAddPhotoOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (getActivity() != null && isAdded()) {
                switch (position) {
                    case 0:
                        // The camera needs two grants: the camera permission first
                        // (REQ_CODE_CAMERA), then storage write. If storage is missing, the
                        // gallery permissions are requested and the flag is set so that granting
                        // them opens the camera.
                        if (!PermissionUtils.checkFragForCameraPermission(getActivity())) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    PermissionUtils.CAMERA_PERMISSIONS, REQ_CODE_CAMERA);

                        } else {
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                openCamera();
                            } else {
                                ActivityCompat.requestPermissions(getActivity(), PermissionUtils.GALLERY_PERMISSIONS, REQ_CODE_GALLERY);
                                shouldRequestGallery = true;
                            }
                        }
                        break;

                    case 1:
                        // Without gallery permission a request is made, and its grant opens the
                        // gallery through PermissionUtils.openGallery with code 12. Otherwise the
                        // picker starts directly with code 12, which onActivityResult treats as a
                        // gallery result.
                        if (!PermissionUtils.checkForGalleryPermission(getActivity())) {
                            ActivityCompat.requestPermissions(getActivity(), PermissionUtils.GALLERY_PERMISSIONS, REQ_CODE_GALLERY);
                        } else {
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(
                                    intent, 12);
                        }
                        break;
                }
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, and the earlier mFilePath is kept.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (resultCode == Activity.RESULT_OK) {

                        // Code 11 is the capture started by openCamera. Its URI is read back from
                        // what openCamera stored through PermissionUtils.setUri, not taken from
                        // the intent.
                        if (requestCode == 11) {
                            ImageUri = Uri.parse(PermissionUtils.getUri(getActivity()));
                            mFilePath = PictureUtils.getPath(getActivity(), ImageUri);
                            // If no file path can be resolved, the method returns without
                            // displaying anything.
                            if (mFilePath == null) return;

                            // An image that fails the resolution check is rejected, and mFilePath
                            // is cleared so Next will not upload it.
                            if (PictureUtils.checkPictureResolution(mFilePath)) {
                                mProfileImageView.displayImage(mFilePath);
                            } else {
                                Toast.makeText(getActivity(), R.string.bad_resolution, Toast.LENGTH_SHORT).show();
                                mFilePath = null;
                            }

                        } else if (requestCode == 12) {
                            // Code 12 is a gallery pick, and the chosen image's URI comes from the
                            // result intent.
                            ImageUri = data.getData();

                            if (ImageUri != null) {
                                mFilePath = PictureUtils.getPath(getActivity(), ImageUri);
                                if (mFilePath == null) return;

                                if (PictureUtils.checkPictureResolution(mFilePath)) {
                                    mProfileImageView.displayImage(mFilePath);
                                } else {
                                    Toast.makeText(getActivity(), R.string.bad_resolution, Toast.LENGTH_SHORT).show();
                                    mFilePath = null;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates the fragment with an empty arguments bundle; it reads no arguments.
     */
    public static AddProfilePhotoFragment newInstance() {
        Bundle args = new Bundle();
        AddProfilePhotoFragment fragment = new AddProfilePhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_profile_photo, container, false);

        model = Model.getInstance();

        // Code 123 matches neither branch of onRequestPermissionsResult, so this answer only
        // affects later permission checks.
        if (!PermissionUtils.checkFragForStoragePermission(getContext())) {
            this.requestPermissions(PermissionUtils.STORAGE_PERMISSIONS, 123);
        }

        initView(view);

        return view;
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Only the camera URI is kept across recreation; mFilePath is not saved.
        if (mPictureUri != null) {
            outState.putString("image_path", mPictureUri.toString());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {

            if (savedInstanceState.getString("image_path") != null) {
                mPictureUri = Uri.parse(savedInstanceState.getString("image_path"));
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getActivity() != null && isAdded()) {
            // A grant counts only when exactly one result comes back and it is granted; denials do
            // nothing.
            if (requestCode == REQ_CODE_CAMERA
                    && grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // After the camera grant, storage write is still required before capture; the same
                // chaining through shouldRequestGallery applies as in the dialog handler.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ActivityCompat.requestPermissions(getActivity(), PermissionUtils.GALLERY_PERMISSIONS, REQ_CODE_GALLERY);
                    shouldRequestGallery = true;
                }
            }
            if (requestCode == REQ_CODE_GALLERY
                    && grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The flag is cleared here, so the next gallery grant opens the gallery again.
                if (shouldRequestGallery) {
                    shouldRequestGallery = false;
                    openCamera();
                } else {
                    PermissionUtils.openGallery(getActivity(), 12);
                }
            }
        }
    }

    /**
     * @param view The view of the fragment.
     */
    private void initView(View view) {

        // The Next button lives in the activity's layout, so nothing is wired without an activity.
        if (getActivity() == null) {
            return;
        }

        mProfileImageView = (SketchImageView) view.findViewById(R.id.add_profile_photo_image_view);

        Button mAddPhotoButton = (Button) view.findViewById(R.id.add_profile_photo_button);
        mProfileImageView.setOnClickListener(onAddPhotoClick);

        mProfileImageView.getOptions().setDisplayer(new TransitionImageDisplayer());


        mAddPhotoButton.setOnClickListener(onAddPhotoClick);
        // The button belongs to the hosting activity, not to this fragment's view, and its
        // listener is replaced each time this view is created.
        Button nextButton = (Button) getActivity().findViewById(R.id.activity_your_info_button);
        nextButton.setOnClickListener(onNextClick);

        setData();
    }

    private void setData() {
        // This dialog is dismissed later by setProfileImage or by the getAccount callbacks.
        ViewUtils.showProgressDialog(getActivity());

        // The cached account is reused only when its id equals the stored user id; any other case
        // fetches it from the server.
        if (model.getAccount() != null && model.getAccount().getId() ==
                PrefUtils.getUserIdPreference(getActivity())) {
            mAccount = model.getAccount();
            setProfileImage();
        } else {
            getAccount();
        }
    }

    /**
     * gets the account details from the server
     */
    private void getAccount() {
        new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(Response<Account> body) {
                if (getActivity() != null && isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the response carries no data, mAccount stays unchanged and only
                            // the dialog is dismissed.
                            if (body.getData() != null) {
                                model.setAccount(body.getData());
                                mAccount = body.getData();
                                setProfileImage();
                            }
                            ViewUtils.hideProgressDialog();
                        }
                    });
                }
            }
            @Override
            public void fail(APIError error) {
                ViewUtils.hideProgressDialog();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                }
            }
        })
                .execute(RestManager.getInstance(getActivity()).getAuthService()
                        .getAccount(PrefUtils.getUserIdPreference(FacebookSdk.getApplicationContext())));
    }

    /**
     * if there is any profile pitcture in the server it shows it as the image
     */
    private void setProfileImage() {
        if (getActivity() != null && isAdded()) {
            String url = null;
            // The stored large profile photo path comes first, then the social picture URL; if
            // neither is set, nothing is displayed. A path starting with "https" is used as is,
            // and any other path is appended to a fixed storage host prefix, for example "p/a.jpg"
            // becomes that prefix + "p/a.jpg".
            if (mAccount != null && ViewUtils.hasProfilePhoto(mAccount)) {
                if (mAccount.getProfile().getData().getLargeProfilePhotoPath() != null &&
                        !mAccount.getProfile().getData().getLargeProfilePhotoPath().equals("")) {
                    if (model.getAccount().getProfile()
                            .getData().getLargeProfilePhotoPath().startsWith("https")) {
                        url = model.getAccount().getProfile().getData().getLargeProfilePhotoPath();
                    } else {
                        url = "https://s3.ap-south-1.amazonaws.com/" +
                                "zalnezo/" + model.getAccount().getProfile()
                                .getData().getLargeProfilePhotoPath();
                    }
                } else {
                    if (mAccount.getSocial().getData().getPictureUrl() != null &&
                            !mAccount.getSocial().getData().getPictureUrl().equals("")) {
                        url = mAccount.getSocial().getData().getPictureUrl();
                    }
                }
                if (url != null) {
                    mProfileImageView.displayImage(url);
                }
            }
            // The progress dialog is dismissed even when no photo was found to show.
            ViewUtils.hideProgressDialog();
        }
    }

    private void openCamera() {
        if (getActivity() == null) {
            return;
        }
        // The current date-time string plus ".jpg" names the photo; that name is used only as the
        // MediaStore TITLE.
        String fileName = ViewUtils.getCurrentDateTimeString();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(Environment.getExternalStorageDirectory().toString()
                + "/ESAR/ESAR");
        // The directory only supplies a path for the file name, and the result of mkdirs is not
        // checked.
        dir.mkdirs();
        File photo = new File(dir.toString(),
                String.format("%s.%s", fileName, "jpg"));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, photo.getName());
        // Save URI, because we need it later on
        mPictureUri = getActivity().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The URI is stored through PermissionUtils so the code-11 branch of onActivityResult can
        // read it back.
        PermissionUtils.setUri(getActivity(), mPictureUri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPictureUri);
        // Request code 11 sends the result to the camera branch of onActivityResult.
        startActivityForResult(intent, 11);
    }

}

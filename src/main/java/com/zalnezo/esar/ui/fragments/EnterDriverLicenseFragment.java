/*
 * Lets the user photograph a driver licence, shows it, and uploads it as a multipart part. On
 * creation it shows a progress dialog, wires the views and fetches the account; the account is
 * cached as JSON and any licence image already on the profile is shown by setData, which hides the
 * dialog. The scan button checks camera and then storage permission before openCamera, which
 * creates a MediaStore entry and saves its URI through PermissionUtils so onActivityResult can
 * read it back, resolve a file path and check its resolution. Saving from the settings toolbar
 * needs an accepted file and posts it against the fetched account's id.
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
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.handlers.PostDriverLicenceHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.ProfileData;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.activities.ChatImageActivity;
import com.zalnezo.esar.ui.activities.SettingsSubActivity;
import com.zalnezo.esar.ui.activities.YourInfoActivity;
import com.zalnezo.esar.utils.PermissionUtils;
import com.zalnezo.esar.utils.PictureUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.zalnezo.esar.utils.toast.ToastHandler;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EnterDriverLicenseFragment extends BaseFragment {

    /**
     * Shows either the server copy or the local capture; a click opens the current one full
     * screen.
     */
    private SketchImageView mDriverLicenseImageView;

    /**
     * Local path of a capture that passed the resolution check; null until then and after a
     * rejected capture, which is what validateInfo tests.
     */
    private String mFilePath;
    /**
     * Request code handed to startActivityForResult for the capture intent.
     */
    private final static int CAMERA_PIC_REQUEST = 2500;
    /**
     * Set only when the storage request follows a camera grant, so the storage result opens the
     * camera just in that chain; a storage request started straight from the button leaves it
     * false, so that grant opens nothing and the user taps again.
     */
    private boolean shouldRequestGallery = false;

    /**
     * MediaStore entry the camera writes into; also persisted through PermissionUtils.
     */
    private Uri mPictureUri;
    /**
     * Set by getAccount; its id is used by the upload, so the upload depends on that fetch having
     * succeeded.
     */
    private Account mAccount;

    public static EnterDriverLicenseFragment newInstance() {
        return new EnterDriverLicenseFragment();
    }

    public EnterDriverLicenseFragment() {
    }

    /**
     * On RESULT_OK the capture URI is read back from PermissionUtils, where openCamera stored it,
     * and resolved to a file path; any other result leaves the previous path and image untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            mPictureUri = Uri.parse(PermissionUtils.getUri(getActivity()));
            mFilePath = PictureUtils.getPath(getActivity(), mPictureUri);

            // An unresolvable URI leaves the view as it was and mFilePath null, so saving is
            // refused.
            if(mFilePath == null) {
                return;
            }

            // A picture failing the PictureUtils resolution check is dropped by clearing the path,
            // so validateInfo fails until the user retakes it.
            if (PictureUtils.checkPictureResolution(mFilePath)) {

                mDriverLicenseImageView.displayImage(mFilePath);
                // Replaces the listener from setData, so a click now opens the local file instead
                // of the server image.
                mDriverLicenseImageView.setOnClickListener(view -> onImageClick(mFilePath));
            } else {
                ToastHandler.INSTANCE.showToast(getActivity(), R.string.bad_resolution);
                mFilePath = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_driver_license, container, false);

        // Hidden later by setData, by the fail callback or by the null-data branch of getAccount.
        ViewUtils.showProgressDialog(getActivity());

        initView(view);

        getAccount();

        return view;
    }

    private void initView(View view) {
        // Skipped when detached, since setupSaveBtn dereferences the activity.
        if (getActivity() == null) {
            return;
        }

        setupDriverLicenseIv(view);

        setupSaveBtn();

        setupScanBtn(view);
    }

    private void setupDriverLicenseIv(View view) {
        mDriverLicenseImageView = view.findViewById(R.id.enter_driver_license_image_view);
        mDriverLicenseImageView.getOptions().setDisplayer(new TransitionImageDisplayer());
    }

    private void setupSaveBtn() {
        // The save control lives in the host's toolbar and is wired only when the host class is
        // exactly SettingsSubActivity; class equality means a subclass would not match.
        if (getActivity().getClass() == SettingsSubActivity.class) {
            View saveBtn = getActivity().findViewById(R.id.toolbar_check_image_view);
            saveBtn.setOnClickListener((view) -> {
                if (validateInfo()) {
                    postDriverLicense();
                } else {
                    ToastHandler.INSTANCE.showToast(getActivity(), R.string.please_choose_the_licence_picture_first);
                }
            });
        }
    }

    private void setupScanBtn(View view) {
        final Button scanBtn = view.findViewById(R.id.scan_btn);
        scanBtn.setOnClickListener(clickedView -> {
            if (getActivity() == null) {
                return;
            }

            // Camera is checked first, then storage; each missing permission is requested with a
            // code that onRequestPermissionsResult matches.
            if (!PermissionUtils.checkFragForCameraPermission(getActivity())) {
                requestPermissions(PermissionUtils.CAMERA_PERMISSIONS, 144);
            } else if (!PermissionUtils.checkFragForStoragePermission(getActivity())) {
                requestPermissions(PermissionUtils.GALLERY_PERMISSIONS, 991);
            } else {
                openCamera();
            }
        });
    }

    /**
     * Continues the chain started by the scan button: a camera grant either requests storage,
     * setting the flag, or opens the camera directly; a storage grant opens the camera only when
     * the flag is set. Denials do nothing.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, final int[] grantResults) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (requestCode == 144) {
                    // A grant counts only when the result holds exactly one entry and it is
                    // granted.
                    if (grantResults.length == 1
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        if (!PermissionUtils.checkFragForStoragePermission(getActivity())) {
                            requestPermissions(PermissionUtils.GALLERY_PERMISSIONS, 991);
                            // Marks that the coming storage result belongs to this chain, so its
                            // grant opens the camera.
                            shouldRequestGallery = true;
                        } else {
                            openCamera();
                        }
                    }
                }

                if (requestCode == 991) {
                    if (grantResults.length == 1
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && shouldRequestGallery) {
                        shouldRequestGallery = false;
                        openCamera();
                    }
                }
            }
        });
    }

    private void openCamera() {
        if (getActivity() == null) {
            return;
        }

        // Builds an empty MediaStore image row titled with a timestamped name and passes its URI
        // as EXTRA_OUTPUT; the File under external storage supplies only that title, and the
        // directory is created but the image goes to the MediaStore URI.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String picName = getPictureName();
        File dest = new File(Environment.getExternalStorageDirectory().toString() + "/ESAR/ESAR");
        dest.mkdirs();
        File f = new File(dest.toString(), picName);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, f.getName());
        mPictureUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Persisted so onActivityResult can recover the URI.
        PermissionUtils.setUri(getActivity(), mPictureUri.toString());
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPictureUri);
        startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
    }

    private void getAccount() {
        if (getActivity() != null && isAdded()) {

            // On success the account is kept, cached as JSON via PrefUtils.setProfile and shown by
            // setData.
            GetAccountHandler getAccountHandler = new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
                @Override
                public void responseSuccess(final Response<Account> response) {
                    // The callback can arrive after the fragment has left the screen; detached or
                    // hidden fragments ignore it.
                    if (getActivity() == null || !isAdded() || !isVisible()) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Null data only hides the dialog and leaves mAccount null.
                            if (response.getData() != null) {
                                mAccount = response.getData();
                                Gson gson = new Gson();
                                String accountStr = gson.toJson(response.getData());
                                PrefUtils.setProfile(getActivity(), accountStr);

                                setData();
                            } else {
                                ViewUtils.hideProgressDialog();
                            }
                        }
                    });
                }

                @Override
                public void fail(final APIError error) {
                    if (getActivity() == null || !isAdded() || !isVisible()) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideProgressDialog();
                            ToastHandler.INSTANCE.showToast(getActivity(), error.message());
                        }
                    });
                }
            });

            // Fetches the user whose id is stored in preferences.
            getAccountHandler.execute(RestManager.getInstance(getActivity()).getAuthService().getOtherUser(PrefUtils.getUserIdPreference(getActivity())));
        }
    }

    private void setData() {
        // Shows the server licence image when the profile carries one; the dialog is hidden at the
        // end whether or not an image was found.
        if (mAccount != null
                && mAccount.getProfile() != null
                && mAccount.getProfile().getData() != null) {

            ProfileData profileData = mAccount.getProfile().getData();

            if (profileData.getDriverLicenceImage() != null) {
                String imagePath = profileData.getDriverLicenceImage();

                // Relative paths are resolved against the image storage base URL
                if (!imagePath.startsWith("https")) {
                    // The test is on the "https" prefix, so "abc.jpg" becomes the base URL
                    // followed by "abc.jpg", and an "http" URL would be prefixed too.
                    String baseUrl = "https://storage.example/uploads/";
                    imagePath = baseUrl + profileData.getDriverLicenceImage();
                }

                if (getActivity() != null) {
                    Sketch.with(getActivity())
                            .display(imagePath, mDriverLicenseImageView)
                            .commit();
                }

                // Final copy for capture in the anonymous listener, because imagePath is
                // reassigned above.
                String fullImagePath = imagePath;
                mDriverLicenseImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onImageClick(fullImagePath);
                    }
                });
            }
        }
        ViewUtils.hideProgressDialog();
    }

    /**
     * Shows the dialog for the duration of the request; every non-early-return callback path hides
     * it.
     */
    private void postDriverLicense() {
        ViewUtils.showProgressDialog(getActivity());

        String imagePath = mFilePath;

        File imageFile = null;
        RequestBody imagePart = null;
        // A null path sends an empty body with an empty filename in the same form field rather
        // than skipping the part.
        if (imagePath != null) {
            imageFile = new File(mFilePath);
            imagePart = RequestBody.create(
                    MediaType.parse("image/*"), imageFile
            );
        } else {
            imagePart = RequestBody.create(
                    MediaType.parse("image/*"), ""
            );
        }
        // The part is sent under the field name "driver_licence_image_path" with the file's own
        // name as filename.
        MultipartBody.Part avatar = MultipartBody.Part.createFormData("driver_licence_image_path", imageFile != null ? imageFile.getName() : "", imagePart);

        PostDriverLicenceHandler postDriverLicenceHandler = new PostDriverLicenceHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                if (getActivity() == null || !isAdded() || !isVisible()) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();

                        // The returned account replaces the cached profile JSON.
                        if (response.getData() != null) {
                            Gson gson = new Gson();
                            String accountStr = gson.toJson(response.getData());
                            PrefUtils.setProfile(getActivity(), accountStr);
                        }

                        // The next step depends on the host: SettingsSubActivity finishes,
                        // YourInfoActivity advances, any other host stays on this screen.
                        if (getActivity() instanceof SettingsSubActivity) {
                            ((SettingsSubActivity) getActivity()).finishActivity();
                        }
                        if (getActivity() instanceof YourInfoActivity) {
                            ((YourInfoActivity) getActivity()).goForward();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                if (getActivity() == null || !isAdded() || !isVisible()) {
                    return;
                }

                getActivity().runOnUiThread(() -> {
                    ViewUtils.hideProgressDialog();
                    ToastHandler.INSTANCE.showToast(getActivity(), error.message());
                });
            }
        });
        // Requires mAccount to be set by getAccount; with it still null, getId throws
        // NullPointerException here.
        postDriverLicenceHandler.execute(RestManager.getInstance(getActivity()).getAuthService().postDriverLicence(mAccount.getId(), avatar));
    }

    private String getPictureName() {
        // Second-precision timestamp in the default locale; two captures within the same second
        // get the same title.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return "Esar_" + timeStamp + ".jpg";
    }

    /**
     * Only checks that a capture was accepted; it does not check that the account has loaded.
     */
    private boolean validateInfo() {
        return mFilePath != null;
    }

    /**
     * Opens ChatImageActivity with either a local path or a remote URL under "image_uri".
     */
    private void onImageClick(String path) {
        Intent intent = new Intent(getActivity(), ChatImageActivity.class);
        intent.putExtra("image_uri", path);
        startActivity(intent);
    }
}

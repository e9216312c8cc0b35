/*
 * Shows the photos attached to one trip in a two-column grid, lets the user add a photo from the
 * camera or the gallery, and lets the user delete one, keeping the grid in step with the server.
 * The trip id and status come in as intent extras; a status of finished or canceled hides the add
 * button and blocks deletion. mTripImages holds the image records from the server, and setData
 * derives mImagePathsList from it for the adapter, so every successful network call ends in
 * setData. Adding a photo runs through a chain of permission requests, then onActivityResult,
 * which checks the file's resolution and uploads it through postImage. Every network callback
 * switches to the UI thread before it touches views or the lists.
 */
package com.zalnezo.esar.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.DeleteCarImage;
import com.zalnezo.esar.io.handlers.GetTripImagesHandler;
import com.zalnezo.esar.io.handlers.PostTripImageHandler;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.TripImages;
import com.zalnezo.esar.io.model.TripImagesData;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.io.process.DownloadChatImages;
import com.zalnezo.esar.ui.adapters.PhotosGridAdapter;
import com.zalnezo.esar.utils.CustomSwipeToRefresh;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.NetworkUtil;
import com.zalnezo.esar.utils.PermissionUtils;
import com.zalnezo.esar.utils.PictureUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.zalnezo.esar.utils.dialogs.ConfirmDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements both adapter callbacks, so taps on a cell's cancel control and on the image itself
 * come back here as onCancelClick and onImageClick with the cell position.
 */
public class TripPhotosActivity extends BaseActivity implements PhotosGridAdapter.onCancelClickInterface, PhotosGridAdapter.onImageClickInterface {

    /**
     * Permission request codes that onRequestPermissionsResult branches on; the activity-result
     * codes 11 (camera) and 12 (gallery) are separate literals matched in onActivityResult.
     */
    public static final int REQ_CODE_GALLERY = 991;
    public static final int REQ_CODE_CAMERA = 144;

    private CustomSwipeToRefresh mRefreshView;

    private PhotosGridAdapter mAdapter;
    /**
     * Content URI of the latest capture or pick; for the camera it is also stored through
     * PermissionUtils.setUri, and onActivityResult reads it back from there instead of from this
     * field.
     */
    private Uri ImageUri;
    /**
     * Set when the camera path had to ask for storage permissions; on a REQ_CODE_GALLERY grant it
     * makes the handler open the camera instead of the gallery, and it is reset there.
     */
    private boolean shouldRequestGallery = false;
    /**
     * File path resolved from ImageUri; when it is null, no upload starts.
     */
    private String imagePath = null;
    /**
     * May be null: a null status still shows the add button, but onCancelClick requires a non-null
     * status before it deletes.
     */
    private String tripStatus = null;

    /**
     * Defaults to 0 when the extra is missing; every server call in this class sends it.
     */
    private int tripId;

    /**
     * Main image list: refresh replaces it, delete swaps in a filtered copy, and upload appends to
     * it.
     */
    private List<TripImages> mTripImages = new ArrayList<>();
    /**
     * Holds the image paths in the same order as mTripImages, so one adapter position indexes both
     * lists; its size is also the count used by the photo limit.
     */
    private List<String> mImagePathsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_photos);
        tripId = getIntent().getIntExtra("trip_id", 0);
        tripStatus = getIntent().getStringExtra("trip_status");
        // initView must run before getTripPhotos, because that call's callbacks reach mAdapter and
        // mRefreshView through setData.
        initView();
        setupToolbar();
        getTripPhotos();
    }

    @Override
    public void onBackPressed() {
        // Clears the picture URI kept in preferences before the screen closes.
        PrefUtils.setPictureUri(this, null);
        finish();
    }

    private void initView() {

        RecyclerView photosRecyclerView = findViewById(R.id.trip_photos_recycler_view);
        photosRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter receives the trip status along with a weak reference to this activity.
        mAdapter = new PhotosGridAdapter(new WeakReference<>(this), tripStatus);
        photosRecyclerView.setAdapter(mAdapter);
        // This activity is registered for both adapter callbacks, which route to onCancelClick and
        // onImageClick below.
        mAdapter.setOnCancelClickInterface(this);
        mAdapter.setOnImageClickInterface(this);

        // Init refresh view and set refresh listener
        mRefreshView = findViewById(R.id.trip_images_refresh_view);
        mRefreshView.setColorSchemeColors(ContextCompat.getColor(this, R.color.dark), ContextCompat.getColor(this, R.color.yellow));
        mRefreshView.setOnRefreshListener(mOnRefreshDataListener);

        Button addPhotosButton = findViewById(R.id.trip_add_photos_button);
        addPhotosButton.setOnClickListener(onAddPhotosClickListener);

        // INVISIBLE keeps the button's layout space; for example "finished" or "canceled" hides
        // it, while any other value or null leaves it shown.
        if (tripStatus != null && (tripStatus.equals("finished") || tripStatus.equals("canceled"))) {
            addPhotosButton.setVisibility(View.INVISIBLE);
        }

    }

    private void setupToolbar() {
        // Set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        TextView toolbarTitleTextView = findViewById(R.id.toolbar_title_text_view);
        toolbarTitleTextView.setText(R.string.trip_photos);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow goes through onBackPressed, so it clears the stored
                // picture URI too.
                onBackPressed();
            }
        });
        // The check icon shares this toolbar layout, but it is hidden on this screen.
        ImageView chatImageView = findViewById(R.id.toolbar_check_image_view);
        chatImageView.setVisibility(View.INVISIBLE);

    }

    private View.OnClickListener onAddPhotosClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // At most 21 images per trip
            if (mImagePathsList.size() < 21) {
                // Item order matters: index 0 is the camera and index 1 is storage, which match
                // the switch cases in mAddPhotoOnClickListener.
                String[] photosPermission = {getString(R.string.camera), getString(R.string.storage)};
                ViewUtils.showDialogListView(TripPhotosActivity.this, getString(R.string.use_image_from),
                        photosPermission, mAddPhotoOnClickListener, false, true);
            } else {
                Toast.makeText(TripPhotosActivity.this, getString(R.string.trip_images_limit), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private AdapterView.OnItemClickListener mAddPhotoOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position is the index of the tapped dialog item.
            switch (position) {
                case 0:
                    // Camera
                    if (!PermissionUtils.checkForCameraPermission(TripPhotosActivity.this)) {
                        //Need to request permission for camera
                        requestCameraPermission();
                    } else {
                        // Have permission for camera, but need to get gallery ones now
                        if (ActivityCompat.checkSelfPermission(TripPhotosActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(TripPhotosActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // We have permission for camera and gallery
                            openCamera();
                        } else {
                            // The flag set just after this request tells
                            // onRequestPermissionsResult to continue to the camera, not the
                            // gallery, once storage is granted.
                            ActivityCompat.requestPermissions(TripPhotosActivity.this, PermissionUtils.GALLERY_PERMISSIONS, REQ_CODE_GALLERY);
                            shouldRequestGallery = true;
                        }
                    }

                    break;
                case 1:
                    // Gallery
                    if (!PermissionUtils.checkForGalleryPermission(TripPhotosActivity.this)) {
                        //Need to request permission for gallery
                        ActivityCompat.requestPermissions(TripPhotosActivity.this, PermissionUtils.GALLERY_PERMISSIONS, REQ_CODE_GALLERY);
                    } else {
                        // We have permission for gallery, open it
                        PermissionUtils.openGallery(TripPhotosActivity.this, 12);
                    }
                    break;
            }
        }
    };

    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            final ConfirmDialog cameraPermissionDialog = new ConfirmDialog(TripPhotosActivity.this,
                    getResources().getString(R.string.permission_camera_description_2),
                    getResources().getString(R.string.ok), "", false, "");

            // The OK button starts the same camera request as the else branch and then dismisses
            // the dialog.
            cameraPermissionDialog.setOnPositiveButtonClickListener(new ConfirmDialog.onPositiveButtonClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    ActivityCompat.requestPermissions(TripPhotosActivity.this, PermissionUtils.CAMERA_PERMISSIONS, REQ_CODE_CAMERA);
                    cameraPermissionDialog.dismiss();
                }
            });
            cameraPermissionDialog.show();
        } else {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(TripPhotosActivity.this, PermissionUtils.CAMERA_PERMISSIONS, REQ_CODE_CAMERA);
        }
    }


    private void openCamera() {

        // The current date-time string becomes the base file name.
        String fileName = ViewUtils.getCurrentDateTimeString();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The folder and File here only provide the name stored as the MediaStore TITLE; the
        // camera writes to ImageUri, not to this path.
        File esarFolder = new File(Environment.getExternalStorageDirectory().toString() + "/ESAR/ESAR");
        esarFolder.mkdirs();
        File file = new File(esarFolder.toString(), String.format("%s.%s", fileName, "jpg"));

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        // Inserts a new image row into MediaStore; its content URI becomes EXTRA_OUTPUT, so the
        // camera app writes the photo there.
        ImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // Persists the URI as a string so case 11 in onActivityResult can read it back.
        PermissionUtils.setUri(this, String.valueOf(ImageUri));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUri);
        startActivityForResult(intent, 11);

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The handling is posted to the UI thread, because both branches may open another activity
        // or start a new permission request.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (requestCode == REQ_CODE_CAMERA) {
                    // The request counts as granted only when exactly one result comes back and it
                    // is granted; a denial or an empty result does nothing, and the user has to
                    // tap again.
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // We have permission for camera, but need to get gallery ones now
                        if (ActivityCompat.checkSelfPermission(TripPhotosActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(TripPhotosActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // We have permission for camera and gallery
                            openCamera();
                        } else {
                            ActivityCompat.requestPermissions(TripPhotosActivity.this, PermissionUtils.GALLERY_PERMISSIONS, REQ_CODE_GALLERY);
                            shouldRequestGallery = true;
                        }
                    }
                }
                // Trace: with the camera granted but storage missing, the flag is set and storage
                // is requested; when storage is granted, the flag is cleared and the camera opens.
                // Starting from the gallery item, the flag is false, so the gallery opens.
                if (requestCode == REQ_CODE_GALLERY) {
                    // As with the camera branch, this needs exactly one result and that result
                    // must be granted.
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // We have permission for gallery
                        if (shouldRequestGallery) {
                            shouldRequestGallery = false;
                            openCamera();
                        } else {
                            PermissionUtils.openGallery(TripPhotosActivity.this, 12);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any result other than RESULT_OK, such as a cancelled capture, is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {

                        case 11:
                            // The camera result carries no URI of its own, so the one stored by
                            // openCamera is parsed back.
                            ImageUri = Uri.parse(PermissionUtils.getUri(TripPhotosActivity.this));

                            // If the URI can't be resolved to a file path, the method returns with
                            // no message.
                            imagePath = PictureUtils.getPath(TripPhotosActivity.this, ImageUri);
                            if (imagePath == null) {
                                return;
                            }

                            // Pictures that fail the resolution check get a toast and are not
                            // uploaded.
                            if (PictureUtils.checkPictureResolution(imagePath)) {
                                postImage(imagePath);
                            } else {
                                Toast.makeText(TripPhotosActivity.this, getString(R.string.bad_resolution), Toast.LENGTH_SHORT).show();
                            }

                            break;

                        case 12:
                            // For a gallery pick, the chosen URI comes in the result intent; a
                            // null URI skips the upload.
                            ImageUri = data.getData();
                            if (ImageUri != null) {
                                imagePath = PictureUtils.getPath(TripPhotosActivity.this, ImageUri);
                                if (imagePath == null) {
                                    return;
                                }

                                if (PictureUtils.checkPictureResolution(imagePath)) {
                                    postImage(imagePath);
                                } else {
                                    Toast.makeText(TripPhotosActivity.this, getString(R.string.bad_resolution), Toast.LENGTH_SHORT).show();
                                }

                            }

                            break;
                    }
                }
            }
        });
    }

    /**
     * Uploads the file at path as a multipart part named "trip_image", using the file's own name
     * and the type image/jpg; the progress dialog opened here is hidden in both callbacks.
     */
    private void postImage(String path) {
        ViewUtils.showProgressDialog(TripPhotosActivity.this);
        File imgFile = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), imgFile);
        MultipartBody.Part formData = MultipartBody.Part.createFormData("trip_image", imgFile.getName(), requestFile);

        new PostTripImageHandler(new NetworkHandler.ResponseListener<TripImagesData>() {
            @Override
            public void responseSuccess(final TripImagesData response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        // On success the returned record is appended and the grid is rebuilt, and
                        // the stored URI is cleared so the capture that was used is not read
                        // again; when the data is null, only the progress dialog is hidden.
                        if (response.getData() != null) {
                            PermissionUtils.setUri(TripPhotosActivity.this, null);
                            mTripImages.add(response.getData());
                            setData();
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
                        // Upload failures show the server's error message.
                        Toast.makeText(TripPhotosActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().postTripImages(tripId, formData));
    }

    /**
     * position comes from the adapter, and it indexes mTripImages because setData builds the path
     * list in the same order; the record is captured before the request so the callback can filter
     * by its id.
     */
    private void deleteImage(int position) {
        ViewUtils.showProgressDialog(this);
        final TripImages image = mTripImages.get(position);
        new DeleteCarImage(new NetworkHandler.ResponseListener<Void>() {
            @Override
            public void responseSuccess(Void nothing) {
                TripPhotosActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        // Rebuilds the list without any entry that has the deleted image's id: for
                        // example, ids [4, 7, 9] with 7 deleted give [4, 9]. setData then
                        // refreshes the grid.
                        List<TripImages> tempList = new ArrayList<>();
                        for (int i = 0; i < mTripImages.size(); i++) {
                            if (mTripImages.get(i).getImageId() != image.getImageId()) {
                                tempList.add(mTripImages.get(i));
                            }
                        }
                        mTripImages.clear();
                        mTripImages = tempList;
                        setData();
                    }
                });
            }

            // A failed delete leaves both lists and the grid as they were and shows the error
            // message.
            @Override
            public void fail(final APIError error) {
                TripPhotosActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(TripPhotosActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().deleteTripImage(tripId, image.getImageId()));

    }

    /*
     * WEB SERVICES
     * - getTripPhotos()
     *
     */
    private void getTripPhotos() {
        // Called from onCreate and from pull-to-refresh; both callbacks stop the refresh spinner
        // and hide the progress dialog.
        ViewUtils.showProgressDialog(TripPhotosActivity.this);
        new GetTripImagesHandler(new NetworkHandler.ResponseListener<Response<List<TripImages>>>() {
            @Override
            public void responseSuccess(final Response<List<TripImages>> response) {
                TripPhotosActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        if (response.getData() != null) {
                            // The server's list replaces the local one completely.
                            mTripImages = response.getData();
                            setData();
                        } else {
                            // With null data the spinners stop, and the list and grid stay as they
                            // were.
                            mRefreshView.setRefreshing(false);
                            ViewUtils.hideProgressDialog();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                TripPhotosActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        mRefreshView.setRefreshing(false);
                        Toast.makeText(TripPhotosActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(TripPhotosActivity.this).getAuthService().getTripImages(tripId));
    }

    private void setData() {
        // Rebuilds the path list from mTripImages so that positions match, then passes it to the
        // adapter.
        mImagePathsList.clear();
        for (int i = 0; i < mTripImages.size(); i++) {
            mImagePathsList.add(mTripImages.get(i).getImagePath());
        }
        mAdapter.setData(mImagePathsList);
        // Runs after every refresh, upload and delete, so with auto-save on, each of these starts
        // downloads for every image in the list.
        sortOnlyImages(mTripImages);
        // Stopping both indicators here means every success path that reaches setData ends with
        // them hidden.
        mRefreshView.setRefreshing(false);
        ViewUtils.hideProgressDialog();
    }

    private void sortOnlyImages(List<TripImages> tripImages) {
        // Does nothing unless the auto-save preference is on.
        if (PrefUtils.getAutoSave(TripPhotosActivity.this)) {
            for (TripImages tripImage : tripImages) {
                // Each download gets the image's creation time, converted by DateTimeUtils, and a
                // URL built by adding the image path to a fixed base address.
                String createdAt = DateTimeUtils.convertForImage(tripImage.getCreatedAt());
                String url = "https://files.example/trip-images/" + tripImage.getImagePath();
                // Auto-save: download each trip image in the background
                new DownloadChatImages(new WeakReference<>(TripPhotosActivity.this), url, createdAt).execute(new URL[]{});
            }
        }
    }

    // Listeners
    @Override
    public void onCancelClick(int position) {
        // Deletes only when the status is known and is neither finished nor canceled; with a null
        // status the tap is ignored.
        if (tripStatus != null && !(tripStatus.equals("finished") || tripStatus.equals("canceled"))) {
            deleteImage(position);
        }
    }
    @Override
    public void onImageClick(int position) {
        // Builds the full-size URL from the same base used for downloads and hands it to
        // ChatImageActivity as the "image_uri" extra.
        String imageUri = "https://files.example/trip-images/" + mImagePathsList.get(position);
        Intent chatImageActivityIntent = new Intent(this, ChatImageActivity.class);
        chatImageActivityIntent.putExtra("image_uri", imageUri);
        startActivity(chatImageActivityIntent);
    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshDataListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Refreshes from the server only when there is network access.
            if (NetworkUtil.hasInternetAccess(TripPhotosActivity.this, true)) {
                getTripPhotos();
            } else {
                // When offline, the spinner has to be stopped here, because getTripPhotos, whose
                // callbacks would stop it, is not called.
                Toast.makeText(TripPhotosActivity.this, getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                mRefreshView.setRefreshing(false);
            }
        }
    };

}

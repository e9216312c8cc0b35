/*
 * Lets the user manage a car's photos: it shows the car's first image large, the rest in a
 * two-column grid, and a count out of 20, and it handles adding and deleting images through the
 * server. Adding goes from the source dialog to the gallery or camera, then onActivityResult, then
 * goToCrop, which uploads the file. Deleting goes through onCancelClick. Each successful change
 * calls getCar, which runs getImagePaths, then addData, then setMainImage to redraw from the
 * server's copy of the car. The image list is shared through the Model singleton, which
 * onCancelClick reads to find the image id to delete. When hosted by ListACarActivity, the Next
 * button is enabled only while at least one image exists, and it advances through goToNextPhase
 * and getUnfinishedCar.
 */
package com.zalnezo.esar.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.DeleteCarImage;
import com.zalnezo.esar.io.handlers.GetCarByIdHandler;
import com.zalnezo.esar.io.handlers.GetUnfinishedCarHandler;
import com.zalnezo.esar.io.handlers.PostCarImageHandler;
import com.zalnezo.esar.io.handlers.RemoveAdditionalFeature;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.CarImage;
import com.zalnezo.esar.io.model.Images;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.activities.FragmentsActivity;
import com.zalnezo.esar.ui.activities.ListACarActivity;
import com.zalnezo.esar.ui.adapters.PhotosGridAdapter;
import com.zalnezo.esar.utils.PermissionUtils;
import com.zalnezo.esar.utils.PictureUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as the grid adapter's listener for cancel and image taps, so grid positions arrive here and
 * must be shifted by one to index the full image list.
 */
public class PhotosFragment extends BaseFragment implements PhotosGridAdapter.onCancelClickInterface, PhotosGridAdapter.onImageClickInterface {

    /**
     * Original paths of every image after the first; this is what the grid shows, so with 3 images
     * it holds the paths at indexes 1 and 2.
     */
    private List<String> mImagePathsList = new ArrayList<>();
    /**
     * Full image list, with the main image at index 0; after getImagePaths it is the same list
     * object held by Model.
     */
    private List<Images> mImagesOfCar = new ArrayList<>();

    private TextView mCounterTextView;

    private PhotosGridAdapter mAdapter;

    private RelativeLayout mMainImageRelativeLayout;
    private SketchImageView mMainImageView;

    private static final int FILE_SELECT_CODE = 0;

    private Model mModel;

    /**
     * Total horizontal margin in pixels (30dp); getScreenWidth subtracts it from the width, and
     * half of it goes on each side of the main image.
     */
    private float marginPixels;

    /**
     * Main image box size in pixels, filled by getScreenWidth; both stay 0 if no activity is
     * attached.
     */
    private int width;
    private int height;

    /**
     * Index into mImagesOfCar shown as the main image; it is reset to 0 after each delete.
     */
    private int mPositionOfMainImage = 0;

    /**
     * Only assigned when the host is ListACarActivity, which is why every use is guarded by the
     * same host check.
     */
    private Button mNextButton;

    /**
     * MediaStore row the camera writes into; it is also saved to preferences because
     * onActivityResult reads it back from there.
     */
    private Uri mPictureUri;

    private static final int CAMERA_PIC_REQUEST = 2500;

    private Car mCar = new Car();

    /**
     * Set once a picked or captured image is being uploaded; while true, onResume skips its own
     * refetch.
     */
    private boolean isActivityForResultActive = false;

    public static PhotosFragment newInstance() {
        return new PhotosFragment();
    }

    private View.OnClickListener onNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToNextPhase();
        }
    };

    /**
     * The main image sits at list index 0, so it passes -1, which onCancelClick turns back into
     * index 0 with its +1 shift.
     */
    View.OnClickListener onMainCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onCancelClick(mPositionOfMainImage - 1);
        }
    };

    /**
     * The parameter shadows the field of the same name and is a grid position: grid position p
     * deletes list index p+1. When mImagesOfCar holds exactly one image and the grid is empty, it
     * refuses with a toast, so a car always keeps at least one image.
     */
    @Override
    public void onCancelClick(final int mPositionOfMainImage) {
        if (getActivity() == null || !isAdded() || !isVisible()) {
            return;
        }
        if (mImagesOfCar.size() == 1
                && mImagePathsList.size() == 0) {
            Toast.makeText(getActivity(), getString(R.string.one_car_image), Toast.LENGTH_SHORT).show();
            return;
        }

        ViewUtils.showProgressDialog(getActivity());
        // Grid positions are offset by one; index 0 is the main image.
        new DeleteCarImage(new NetworkHandler.ResponseListener<Void>() {
            @Override
            public void responseSuccess(Void value) {
                if (getActivity() == null || !isAdded() || !isVisible()) {
                    return;
                }
                // Posts to the UI thread before touching views or lists.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PhotosFragment.this.mPositionOfMainImage = 0;
                        // With no grid images left, it redraws locally through addData (which also
                        // hides the dialog through setMainImage); otherwise it fetches the car
                        // again so the lists match the server.
                        if (mImagePathsList.size() == 0) {
                            mImagePathsList.clear();
                            addData();
                        } else {
                            getCar(mCar.getCarId());
                        }
                        ViewUtils.hideProgressDialog();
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
                        Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                        ViewUtils.hideProgressDialog();
                    }
                });
            }
        }).execute(RestManager.getInstance(getActivity()).getAuthService().deleteCarImage(mCar.getCarId(), Model.getInstance().getCarImage().get(mPositionOfMainImage + 1).getImageId()));
    }

    @Override
    public void onImageClick(int position) {
    }

    View.OnClickListener addPhotoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() == null) {
                return;
            }
            // Counts grid images only, not the main one: with 5 images the grid holds 4 paths, so
            // the dialog is still offered.
            if (mImagePathsList.size() < 20) {
                final CharSequence[] sourceOptions = {getString(R.string.storage), getString(R.string.camera)};

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.use_image_from));
                builder.setItems(sourceOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is storage and item 1 is camera, in the order of sourceOptions.
                        // If the permission is missing, it only requests it, and the user must tap
                        // again.
                        switch (which) {
                            case 0:
                                if (PermissionUtils.checkFragForStoragePermission(getContext())) {
                                    // Any openable content type is accepted;
                                    // PictureUtils.imagePath turns the returned data into a file
                                    // path later.
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("*/*");
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    startActivityForResult(intent, FILE_SELECT_CODE);
                                } else {
                                    requestPermissions(PermissionUtils.STORAGE_PERMISSIONS, 123);
                                }
                                break;
                            case 1:
                                if (PermissionUtils.checkFragForCameraPermission(getContext())) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    String pictureName = getPictureName();
                                    // The directory and file are made only to produce a title for
                                    // the MediaStore row; the camera writes to the content URI
                                    // inserted below, not to this file.
                                    File imageFile = new File(Environment.getExternalStorageDirectory(), "/ESAR/ESAR");
                                    imageFile.mkdirs();
                                    File file = new File(imageFile.toString(), pictureName);
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put(MediaStore.Images.Media.TITLE,
                                            file.getName());

                                    mPictureUri = getActivity().getContentResolver().insert(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            contentValues);

                                    // Persisted so onActivityResult can rebuild the URI from
                                    // preferences even if this fragment instance no longer holds
                                    // it.
                                    PrefUtils.setPictureUri(getActivity(), mPictureUri.toString());

                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mPictureUri);

                                    startActivityForResult(intent,
                                            CAMERA_PIC_REQUEST);
                                } else {
                                    requestPermissions(PermissionUtils.CAMERA_PERMISSIONS, 123);
                                }
                                break;
                        }
                    }
                });
                builder.create().show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.you_cant_add_more_pictures_of_your_car), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles both request codes the same way; PictureUtils.imagePath receives the request
        // code and the stored camera URI to resolve the path. The stored URI is cleared after the
        // upload starts.
        if (resultCode == Activity.RESULT_OK) {
            mPictureUri = Uri.parse(PrefUtils.getPictureUri(getActivity()));
            String path = PictureUtils.imagePath(requestCode, resultCode, data, getActivity(), mPictureUri);

            // Set before showing the dialog and uploading, so the onResume that follows the
            // returning activity does not also trigger a refetch.
            isActivityForResultActive = true;
            ViewUtils.showProgressDialog(getActivity());
            goToCrop(path);

            PrefUtils.setPictureUri(getActivity(), null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photos, container, false);

        mModel = Model.getInstance();

        initView(view);

        // The exact class is compared, so subclasses take the else branch. From FragmentsActivity
        // the images already in Model's car are shown at once. Otherwise the unpublished car is
        // used, and setMainImage(0) on the still-empty list hides the main area and disables Next
        // until onResume's fetch arrives.
        if (getActivity() != null
                && getActivity().getClass() == FragmentsActivity.class) {
            mCar = Model.getInstance().getCar();
            getImagePaths();
        } else {
            mCar = Model.getInstance().getUnPublishedCar();
            setMainImage(0);
        }

        // Requests camera and storage permissions together if either one is missing.
        if (!PermissionUtils.checkFragForStoragePermission(getContext())
                || !PermissionUtils.checkFragForCameraPermission(getContext())) {
            requestPermissions(PermissionUtils.CAMERA_AND_STORAGE_PERMISSIONS, 123);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On a normal resume it calls goToCrop(null), which only refetches the car; this keeps the
        // screen in step with the server each time it comes back.
        if (!isActivityForResultActive) {
            goToCrop(null);
        }
    }

    /**
     * Despite the name, no cropping happens here. A non-null path is uploaded as a multipart part
     * named "car_image", and a null path only refetches the car. Either way, success ends in
     * getCar, whose redraw hides the progress dialog.
     */
    private void goToCrop(String path) {
        if (path != null) {
            File file = new File(path);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("car_image", file.getName(), requestFile);

            new PostCarImageHandler(new NetworkHandler.ResponseListener<Response<CarImage>>() {
                @Override
                public void responseSuccess(Response<CarImage> value) {
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCar(mCar.getCarId());
                        }
                    });
                }

                @Override
                public void fail(final APIError error) {
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideProgressDialog();
                            Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).execute(RestManager.getInstance(getActivity()).getAuthService().postCarImages(mCar.getCarId(), body));
        } else {
            if (mCar != null) {
                getCar(mCar.getCarId());
            }
        }
    }

    /**
     * Must run before any lists are drawn because it creates mAdapter and looks up the views that
     * addData and setMainImage use.
     */
    private void initView(View view) {
        if (getActivity() != null
                && getActivity().getClass() == ListACarActivity.class) {
            ((TextView) getActivity().findViewById(R.id.toolbar_title_text_view)).setText(R.string.photos);
            mNextButton = getActivity().findViewById(R.id.list_a_car_next_button);
            mNextButton.setClickable(false);
        }

        // Computed before getScreenWidth because that method subtracts marginPixels from the
        // width.
        marginPixels = convertDpToPixel(30, getActivity());

        // Half the margin goes on each side, so the total horizontal margin matches what
        // getScreenWidth removed from the width.
        int margin = (int) marginPixels / 2;

        getScreenWidth();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(margin, margin, margin, margin);

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width, height);

        mMainImageRelativeLayout = view.findViewById(R.id.photos_relative_layout);
        mMainImageRelativeLayout.setLayoutParams(layoutParams);
        mMainImageView = view.findViewById(R.id.photos_main_image_view);
        mMainImageView.getOptions().setDisplayer(new TransitionImageDisplayer());

        RecyclerView recyclerView = view.findViewById(R.id.photos_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        Button addPhotoButton = view.findViewById(R.id.photos_add_a_photo_button);
        addPhotoButton.setOnClickListener(addPhotoClick);

        ImageView mainRemoveImageView = view.findViewById(R.id.photos_cancel_image_view);
        mainRemoveImageView.setOnClickListener(onMainCancelClick);

        mAdapter = new PhotosGridAdapter(new WeakReference<>(getActivity()), "meh");
        mAdapter.setOnCancelClickInterface(this);
        mAdapter.setOnImageClickInterface(this);
        recyclerView.setAdapter(mAdapter);

        mCounterTextView = view.findViewById(R.id.fragment_photos_car_photos_count);
    }

    /**
     * Calls the next endpoint for this car, and on success refreshes the unfinished-car record
     * before moving forward; the value 50 is sent as given.
     */
    private void goToNextPhase() {
        if (getActivity() == null) {
            return;
        }
        new RemoveAdditionalFeature(new NetworkHandler.ResponseListener<Void>() {
            @Override
            public void responseSuccess(Void value) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                getUnfinishedCar();
            }

            @Override
            public void fail(final APIError error) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(getActivity()).getAuthService().next(mCar.getCarId(), 50));
    }

    /**
     * Shows its own progress dialog; the success and failure paths both hide it.
     */
    private void getUnfinishedCar() {
        if (getActivity() == null || !isAdded() || !isVisible()) {
            return;
        }
        ViewUtils.showProgressDialog(getActivity());

        new GetUnfinishedCarHandler(new NetworkHandler.ResponseListener<Response<List<Car>>>() {
            @Override
            public void responseSuccess(final Response<List<Car>> value) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stores the first unfinished car, or null when the list is missing or
                        // empty, before moving forward, so the next step reads the current record
                        // from Model.
                        if (value.getData() != null
                                && value.getData() != null
                                && value.getData().size() > 0) {
                            mModel.setUnPublishedCar(value.getData().get(0));
                        } else {
                            mModel.setUnPublishedCar(null);
                        }
                        ViewUtils.hideProgressDialog();
                        if (getActivity() instanceof ListACarActivity) {
                            ((ListACarActivity) getActivity()).goForward();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(getActivity()).getAuthService().getUnfinishedCar());
    }

    /**
     * Copies the car's image list into Model and aliases mImagesOfCar to it, then rebuilds the
     * grid list from index 1 onward. With a single image the grid list stays empty. With no car or
     * no image data, it only hides the main image area.
     */
    private void getImagePaths() {
        if (mCar == null
                || mCar.getCarImage() == null) {
            mMainImageRelativeLayout.setVisibility(View.GONE);
            return;
        }
        Model.getInstance().setCarImage(mCar.getCarImage().getData());
        mImagesOfCar = Model.getInstance().getCarImage();
        mImagePathsList.clear();

        if (mImagesOfCar.size() > 1) {
            for (int i = 1; i < mImagesOfCar.size(); i++) {
                mImagePathsList.add(mImagesOfCar.get(i).getOriginalImagePath());
            }
        }
        addData();
    }

    /**
     * Also calls setMainImage, which hides the progress dialog opened by an upload or delete.
     */
    private void addData() {
        mAdapter.setData(mImagePathsList);
        setMainImage(mPositionOfMainImage);

        int numberOfImages = mImagesOfCar.size();
        if (getActivity() == null) {
            return;
        }
        // The count includes the main image; with 3 images it shows "3/20", passed through
        // ViewUtils.arabicToHindi.
        String s = getActivity().getString(R.string.car_photos) + " " +
                ViewUtils.arabicToHindi(getActivity(), String.valueOf(numberOfImages) + "/" + "20");
        mCounterTextView.setText(s);
    }

    /**
     * With no images, it hides the main area and, under ListACarActivity, disables Next. Otherwise
     * it loads the image at position and enables Next with onNextClick attached. position must be
     * a valid index whenever the list is non-empty.
     */
    private void setMainImage(int position) {
        if (getActivity() == null) {
            return;
        }
        if (mImagesOfCar == null
                || mImagesOfCar.size() <= 0) {
            mMainImageRelativeLayout.setVisibility(View.GONE);
            if (getActivity() != null
                    && getActivity().getClass() == ListACarActivity.class) {
                mNextButton.setClickable(false);
                mNextButton.setBackgroundResource(R.drawable.button_inactive_background);
                mNextButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            }
        } else {
            mMainImageRelativeLayout.setVisibility(View.VISIBLE);
            mMainImageView.displayImage("https://storage.example/cars/" + mImagesOfCar.get(position).getOriginalImagePath());

            if (getActivity() != null
                    && getActivity().getClass() == ListACarActivity.class) {
                mNextButton.setClickable(true);
                mNextButton.setBackgroundResource(R.drawable.button_bg_selector);
                mNextButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.button_text_color_reverse_selector));
                mNextButton.setOnClickListener(onNextClick);
            }
        }
        ViewUtils.hideProgressDialog();
    }

    /**
     * On success it replaces both the Model's unpublished car and mCar with the server copy, then
     * redraws through getImagePaths; a response with no data changes nothing.
     */
    private void getCar(int carId) {
        new GetCarByIdHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(final Response<Car> value) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (value.getData() != null) {
                            Model.getInstance().setUnPublishedCar(value.getData());
                            PhotosFragment.this.mCar = value.getData();
                            getImagePaths();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                        ViewUtils.hideProgressDialog();
                    }
                });
            }
        }).execute(RestManager.getInstance(getActivity()).getAuthService().getCarById(carId));
    }

    /**
     * Builds a name of the form Esar_ followed by date and time down to the second, plus .jpg,
     * using the device's default time zone.
     */
    private String getPictureName() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return "Esar_" + timeStamp + ".jpg";
    }

    /**
     * Derives the main image box from the screen width. For a 1080px-wide screen at 480dpi,
     * marginPixels is 90, so height = 1080/1.8 = 600 and width = 1080 - 90 = 990.
     */
    private void getScreenWidth() {
        if (getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = (int) (size.x / 1.8);
            width -= (int) marginPixels;
        }
    }

    /**
     * Scales by densityDpi/160; for example, 30dp at 480dpi gives 30 * 3 = 90px.
     */
    private static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }
}

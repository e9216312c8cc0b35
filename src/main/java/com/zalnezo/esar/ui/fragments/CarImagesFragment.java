/*
 * Shows one car image full-size in a TouchImageView. The caller must call setData with the image
 * list and an index before the view is created. Sketch loads the entry at that index, using it
 * directly when it begins with "https" and otherwise adding a base prefix.
 */
package com.zalnezo.esar.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnezo.esar.R;
import com.zalnezo.esar.utils.TouchImageView;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.Sketch;

public class CarImagesFragment extends BaseFragment {


    /**
     * Held only in fields set by setData, not in the arguments bundle.
     */
    private int position;
    private List<String> mImageList = new ArrayList<>();


    public static CarImagesFragment newInstance() {
        return new CarImagesFragment();
    }

    public CarImagesFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the caller's list reference itself rather than a copy.
     */
    public void setData(int position, List<String> imageList) {
        this.position = position;
        this.mImageList = imageList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_car_images, container, false);

        initView(v);
        return v;
    }

    private void initView(View v) {
        if (getActivity() == null) {
            return;
        }

        TouchImageView image = v.findViewById(R.id.car_images_image_view);
        image.setShowDownloadProgressEnabled(true);
        // The index must fall inside the list. Example: with three images, position 3 fails the
        // check and nothing is loaded, while position 2 shows the last image.
        if (mImageList.size() > 0 && mImageList.size() > position) {
            // Any entry that does not start with "https" is treated as relative, including one
            // starting with "http".
            if (mImageList.get(position).startsWith("https")) {
                Sketch.with(getActivity())
                        .display(mImageList.get(position), image)
                        .commit();
            } else {
                // Relative paths are resolved against the media storage base URL
                Sketch.with(getActivity())
                        .display("https://media.example/cars/" + mImageList.get(position), image)
                        .commit();
            }

        }
    }
}

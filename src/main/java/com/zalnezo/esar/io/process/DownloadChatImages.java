/*
 * Runs the download on a background thread: it opens mUrl and copies its bytes into a .jpg file in
 * the activity's external pictures directory. The address comes from the constructor, not from
 * execute's arguments.
 */
package com.zalnezo.esar.io.process;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Saves an image of a chat or a trip to the app's pictures folder, named after its date.
 */
public class DownloadChatImages extends AsyncTask<URL, Void, Void> {

    /**
     * The reference is weak, so a pending download does not keep a finished activity alive.
     */
    private WeakReference<Activity> mContext;
    private String mUrl;
    private String mName;

    public DownloadChatImages(WeakReference<Activity> context, String url, String name) {
        this.mContext = context;
        this.mUrl = url;
        this.mName = name;
    }

    @Override
    protected Void doInBackground(URL... params) {
        Activity activity = mContext.get();
        // If the activity is gone, nothing is saved.
        if (activity == null) {
            return null;
        }
        // A file with the same name is overwritten.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), mName + ".jpg");
        try (InputStream in = new URL(mUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // Failures are only printed, and the caller gets no signal.
            e.printStackTrace();
        }
        return null;
    }
}

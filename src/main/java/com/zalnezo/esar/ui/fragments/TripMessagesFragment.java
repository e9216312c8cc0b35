/*
 * Shows one trip's chat messages in a list and lets the user send text with an optional picture,
 * picked from storage or taken with the camera. Tapping a chat image opens it full screen.
 * Messages are fetched in onStart through MessagesHandler, and each successful send replaces the
 * whole list with the server's reply. Every network callback moves to the UI thread and drops its
 * result if the fragment is detached or hidden. The picked image path stays in imagePath from
 * onActivityResult until a successful send clears it, and isGettingData marks a request in flight
 * so the timed refresh loop can stop. When auto-save is on, each image message in a loaded list is
 * handed to DownloadChatImages.
 */
package com.zalnezo.esar.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.ConversationHandler;
import com.zalnezo.esar.io.handlers.MessagesHandler;
import com.zalnezo.esar.io.model.Chat;
import com.zalnezo.esar.io.model.Message;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.io.process.DownloadChatImages;
import com.zalnezo.esar.io.process.FilterMessagesByTrip;
import com.zalnezo.esar.ui.activities.ChatImageActivity;
import com.zalnezo.esar.ui.adapters.ChatAdapter;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.PermissionUtils;
import com.zalnezo.esar.utils.PictureUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.SquareMessageImage;
import com.zalnezo.esar.utils.ViewUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.display.TransitionImageDisplayer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements the adapter's image click callback, so a tapped image in a message row reaches
 * onImageClick and opens ChatImageActivity.
 */
public class TripMessagesFragment extends BaseFragment implements ChatAdapter.onImageClickListener{

    /**
     * Media types for the multipart parts. The image part is always labelled with this type,
     * whatever file was picked, and the chat id and text go as plain text parts.
     */
    private static final String IMAGE_TYPE = "image/jpg";
    private static final String TEXT_TYPE = "text/plain";
    /**
     * Suffix of the camera file names built by getPictureName.
     */
    private static final String EXTENSION = ".jpg";

    private RecyclerView mListView;
    /**
     * Holds the last list the server returned. It is replaced, never appended to, on each
     * successful load or send, and sortOnlyImages walks it.
     */
    private List<Message> mMessageList = new ArrayList<>();
    private EditText mNewMessageEditText;
    private ChatAdapter mAdapter;
    /**
     * Set before each request and cleared inside the UI-thread callbacks. A refresh tick that
     * finds it set stops the loop instead of rescheduling.
     */
    private boolean isGettingData = false;
    /**
     * Only the first non-empty load in getMessagesFromServer scrolls to the last message. Later
     * refreshes leave the scroll position where the user put it.
     */
    private boolean setInitialSmoothScroll = true;
    /**
     * Only the first fetch error shows a toast, so repeated failing refreshes do not stack the
     * same toast.
     */
    private boolean setInitialErrorMessage = true;
    /**
     * Read from the "chat_id" argument and sent with every new message. getMessages can overwrite
     * it with the chat id of the first chat that matches the trip.
     */
    private int chatId;
    private int tripId;

    /**
     * Preview of the image waiting to be sent. It is shown after a picture is picked, restored
     * when the view is rebuilt, and hidden after a successful image send.
     */
    private SquareMessageImage mPreviewChatImage;

    //التقاط صورة مع الكاميرا
    private Uri mPictureUri;

    public TripMessagesFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager. Attaching here as well
        // would add the layout twice.
        View rootView = inflater.inflate(R.layout.fragment_profile_messages,
                container,
                false);
        initView(rootView);

        // Asks for camera and storage together, with request code 123, when either one is missing.
        // The picker dialog checks each permission again before it starts its action.
        if (!(PermissionUtils.checkFragForStoragePermission(getContext())
                && PermissionUtils.checkFragForCameraPermission(getContext())))
            requestPermissions(PermissionUtils.CAMERA_AND_STORAGE_PERMISSIONS, 123);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them chatId and tripId keep their default of 0.
        if (getArguments() != null) {
            chatId = getArguments().getInt("chat_id");
            tripId = getArguments().getInt("trip_id");
        }
    }

    @Override
    public void onStart() {
        // Runs each time the fragment becomes started again, so returning to it reloads and
        // replaces the list.
        super.onStart();

        // Retrieve messages from server
        getMessagesFromServer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Did we take or get a picture?
        if (resultCode == Activity.RESULT_OK) {
            // The camera Uri is read back from preferences rather than from the field, because the
            // field does not survive the fragment being recreated while the camera app runs.
            // PictureUtils.imagePath gets the request code, 0 for a storage pick or 2500 for the
            // camera, and works out a file path. A cancelled pick fails the RESULT_OK check, which
            // leaves any earlier imagePath and preview unchanged.
            mPictureUri = Uri.parse(PrefUtils.getPictureUri(getActivity()));
            imagePath = PictureUtils.imagePath(requestCode, resultCode, data,
                    getActivity(), mPictureUri);

            // The view fields are only touched while attached. imagePath is already stored at this
            // point, so a later initView can still show it.
            if (getActivity() == null)
                return;

            mPreviewChatImage.displayImage(imagePath);
            mPreviewChatImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used to keep the chat updated. Stops sending requests
     * once the fragment is no longer visible.
     */
    private void refreshChat() {

        // Returns when the fragment is detached, hidden or removed. Nothing else reschedules the
        // loop, so this ends it.
        if (getActivity() == null || !isVisible() || !isAdded())
            return;

        // With no stored auth token the loop also ends before any request is made.
        if (PrefUtils.getAuthTokenPreference(getActivity()) == null)
            return;

        // Refresh messages
        getMessagesFromServer();

        //Repeat this method every 5 seconds
        new Handler().postDelayed(new Runnable() {
            // new Handler() binds to the calling thread's looper, so ticks run on the main thread
            // when refreshChat is called from there.
            @Override
            public void run() {
                // Return if still waiting data
                if (isGettingData)
                    return;

                // Each live tick fetches once and posts one more tick 5000 ms later. A tick that
                // finds a request still in flight returns without calling refreshChat, which ends
                // the loop rather than waiting another 5 seconds.
                refreshChat();
            }
        }, 5000);
    }

    private void initView(View rootView) {
        if (getActivity() == null)
            return;

        mListView = rootView.findViewById(R.id.trip_messages_recycler_view);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Declares that adapter changes never resize the RecyclerView itself, which lets it skip a
        // full layout pass on updates.
        mListView.setHasFixedSize(true);
        mListView.setNestedScrollingEnabled(true);

        // The adapter gets the activity only through a WeakReference, plus the stored user id.
        mAdapter = new ChatAdapter(new WeakReference<>(getActivity()),
                PrefUtils.getUserIdPreference(getActivity()));
        mAdapter.setOnImageClickListener(this);
        mListView.setAdapter(mAdapter);

        ImageView sendNewMessage = rootView.findViewById(R.id.send_new_image_message);
        sendNewMessage.setOnClickListener(onAddPictureClick);
        Button sendNewMessageButton = rootView.findViewById(R.id.send_new_message_button);
        mNewMessageEditText =
                rootView.findViewById(R.id.send_new_message_edit_text);
        mPreviewChatImage =
                rootView.findViewById(R.id.send_new_message_image_preview);

        // Makes Sketch fade the preview in when it displays an image.
        mPreviewChatImage.getOptions().setDisplayer(new TransitionImageDisplayer());

        // imagePath is a field of the fragment instance, so it outlives the view. When the view is
        // rebuilt, for example after coming back from the back stack, the pending image preview is
        // shown again.
        if (imagePath != null) {
            Sketch.with(getActivity())
                    .display(imagePath, mPreviewChatImage)
                    .inPreferQualityOverSpeed(true)
                    .commit();

            mPreviewChatImage.setVisibility(View.VISIBLE);
        }

        sendNewMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A send needs text or an image. Empty text with an image sends the image with an
                // empty text part, and text without an image sends text only.
                if (mNewMessageEditText.getText().toString().isEmpty() && imagePath == null) {
                    Toast.makeText(getActivity(), getString(R.string.missing_fields),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both cases go through sendImageMessage, which adds the image part only when the
                // path is non-null.
                sendImageMessage(imagePath);
            }
        });
    }

    private View.OnClickListener onAddPictureClick =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getActivity() == null)
                        return;

                    // Item order must match the switch below: index 0 is storage, index 1 is
                    // camera.
                    final CharSequence[] items = {
                            getString(R.string.storage),
                            getString(R.string.camera)
                    };

                    // Create and show the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.use_image_from));
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            Intent takePictureIntent;
                            File path;
                            ContentValues values;
                            switch (item) {
                                case 0:
                                    if (PermissionUtils.checkFragForStoragePermission(getContext())) {
                                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent.setType("*/*");
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                        startActivityForResult(intent, 0);
                                    } else
                                        requestPermissions(PermissionUtils.STORAGE_PERMISSIONS,
                                                123);
                                    break;
                                case 1:
                                    if (!PermissionUtils.checkFragForCameraPermission(getContext())) {
                                        requestPermissions(PermissionUtils.CAMERA_PERMISSIONS, 123);
                                        // Leaves onClick without starting the camera. The item tap
                                        // has already closed the dialog, so the user retries after
                                        // granting the permission.
                                        return;
                                    }

                                    takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The name has second precision; a capture at 9:30:00 gives
                                    // Esar_<yyyyMMdd>_093000.jpg.
                                    String photoFile = getPictureName();
                                    File file = new File(
                                            Environment.getExternalStorageDirectory() + "/ESAR/ESAR");

                                    // mkdirs creates the whole folder chain and returns false if
                                    // it already exists; the result is not checked. The path built
                                    // here only supplies the MediaStore title. The camera writes
                                    // to the content Uri, not to this file.
                                    file.mkdirs();
                                    path = new File(file.toString(), photoFile);

                                    values = new ContentValues();
                                    values.put(MediaStore.Images.Media.TITLE, path.getName());
                                    // insert creates an empty MediaStore image row and returns its
                                    // content Uri. The camera app writes the picture into that Uri
                                    // through EXTRA_OUTPUT.
                                    mPictureUri = getActivity().getContentResolver().
                                            insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                    values);
                                    // Saved before launching so onActivityResult can read the same
                                    // Uri back, even from a recreated fragment.
                                    PrefUtils.setPictureUri(getActivity(), mPictureUri.toString());
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            mPictureUri);
                                    // Request code 2500 is passed on to PictureUtils.imagePath in
                                    // onActivityResult.
                                    startActivityForResult(takePictureIntent,
                                            2500);
                                    break;
                            }
                        }
                    });
                    builder.create().show();
                }
            };

    /**
     * Absolute path of the image waiting to be sent, where null means no image. It is set in
     * onActivityResult and cleared only after a successful send in sendImageMessage.
     */
    private String imagePath = null;

    /**
     * Builds a multipart request and posts it through MessagesHandler. It has a file part named
     * "image" only when a path is given, plus the chat id and the edit text as text/plain parts. A
     * progress dialog stays up until one of the callbacks hides it. On success the server's full
     * message list replaces the shown one.
     */
    private void sendImageMessage(String imagePath) {

        MultipartBody.Part imagePart = null;
        if (imagePath != null) {
            // Image part of the message
            File idImageFile = new File(imagePath);
            // OkHttp reads the file when the body is written, so the file must still exist when
            // the request actually runs.
            RequestBody filePart = RequestBody.create(MediaType.parse(IMAGE_TYPE), idImageFile);
            imagePart = MultipartBody.Part.createFormData("image", idImageFile.getName(), filePart);
        }

        RequestBody chatIdBody = RequestBody.create(
                MediaType.parse(TEXT_TYPE), String.valueOf(chatId));

        RequestBody messageBody = RequestBody.create(
                MediaType.parse(TEXT_TYPE), mNewMessageEditText.getText().toString());
        ViewUtils.showProgressDialog(getActivity());

        isGettingData = true;
        NetworkHandler.ResponseListener<Response<List<Message>>> responseListener =
                new NetworkHandler.ResponseListener<Response<List<Message>>>() {

                    @Override
                    public void responseSuccess(final Response<List<Message>> response) {
                        // The reply can arrive after the fragment is detached. Without this check,
                        // runOnUiThread would be called on null.
                        if (getActivity() == null)
                            return;

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Re-checked on the UI thread, because the fragment can be removed
                                // between posting and running.
                                if (getActivity() == null || !isAdded() || !isVisible())
                                    return;

                                // A reply without data only hides the dialog. The text, the
                                // preview and imagePath stay, so the user can send again.
                                if (response.getData() == null) {
                                    ViewUtils.hideProgressDialog();
                                    return;
                                }

                                mPreviewChatImage.setVisibility(View.GONE);
                                mNewMessageEditText.getText().clear();
                                ViewUtils.hideProgressDialog();
                                // The adapter is cleared before it gets the fresh list, so no rows
                                // from the previous list are left behind.
                                mMessageList = new ArrayList<>();
                                mAdapter.setData(null);
                                mMessageList = response.getData();
                                // imagePath is cleared only here, after success, so a failed send
                                // keeps the picked image ready for another try.
                                TripMessagesFragment.this.imagePath = null;

                                // Scrolls to the last index; with 12 messages that is position 11.
                                // An empty reply keeps the cleared adapter and shows a toast.
                                if (mMessageList.size() > 0) {
                                    mAdapter.setData(mMessageList);
                                    mListView.smoothScrollToPosition(mMessageList.size() - 1);
                                } else {
                                    Toast.makeText(getActivity(),
                                            getString(R.string.no_messages),
                                            Toast.LENGTH_SHORT).show();
                                }

                                // Called even for an empty list, where the loop simply does
                                // nothing.
                                sortOnlyImages();

                                isGettingData = false;
                            }
                        });
                    }

                    @Override
                    public void fail(final APIError error) {
                        if (getActivity() == null)
                            return;

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null || !isAdded() || !isVisible())
                                    return;
                                // On failure the text and image are kept, and the server's error
                                // message is shown.
                                ViewUtils.hideProgressDialog();
                                Toast.makeText(getActivity(),
                                        error.message(),
                                        Toast.LENGTH_SHORT).show();

                                isGettingData = false;
                            }
                        });
                    }
                };

            MessagesHandler messagesHandler = new MessagesHandler(responseListener);

            // The else branch passes null for the image part, so a text-only message carries just
            // the chat id and text parts.
            if (imagePart != null) {
                messagesHandler
                        .execute(RestManager.getInstance(getActivity()).getAuthService()
                                .sendNewMessage(chatIdBody, messageBody, imagePart));
            } else {
                messagesHandler
                        .execute(RestManager.getInstance(getActivity()).getAuthService()
                                .sendNewMessage(chatIdBody, messageBody, null));
            }
        }

        private String getPictureName () {
            // Uses the device's local time, so two captures in the same second get the same name.
            // The name only ends up as the MediaStore title.
            DateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date = sdf.format(new Date());
            return "Esar_" + date + EXTENSION;
        }

        /**
         * Fetches the chat id of Model's current single trip, not the chatId field. When no trip
         * is loaded it sends no request.
         */
        private void getMessagesFromServer () {
            isGettingData = true;
            NetworkHandler.ResponseListener<Response<List<Message>>> responseListener =
                    new NetworkHandler.ResponseListener<Response<List<Message>>>() {

                        @Override
                        public void responseSuccess(final Response<List<Message>> response) {
                            if (getActivity() == null)
                                return;

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null || !isAdded() || !isVisible())
                                        return;

                                    // A reply without data keeps the list that is already shown.
                                    if (response.getData() == null)
                                        return;
                                    mMessageList = response.getData();

                                    // The adapter is updated only for a non-empty list. An empty
                                    // reply leaves the old rows visible and shows a toast.
                                    if (mMessageList.size() > 0) {
                                        mAdapter.setData(mMessageList);
                                        if (setInitialSmoothScroll) {
                                            mListView.smoothScrollToPosition(mMessageList.size() - 1);
                                            setInitialSmoothScroll = false;
                                        }
                                        // Runs on every non-empty load, refresh ticks included, so
                                        // the same images are handed to the download task again
                                        // each time.
                                        sortOnlyImages();
                                    } else {
                                        Toast.makeText(getActivity(),
                                                getString(R.string.no_messages),
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    isGettingData = false;
                                }
                            });
                        }

                        @Override
                        public void fail(final APIError error) {
                            if (getActivity() == null)
                                return;

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null || !isAdded() || !isVisible())
                                        return;
                                    // Only the first error gets a toast; later errors just clear
                                    // the in-flight flag.
                                    if (setInitialErrorMessage) {
                                        Toast.makeText(getActivity(),
                                                error.message(),
                                                Toast.LENGTH_SHORT).show();
                                        setInitialErrorMessage = false;
                                    }

                                    isGettingData = false;
                                }
                            });
                        }
                    };

            if (Model.getInstance().getSingleTrip() != null)
                new MessagesHandler(responseListener)
                        .execute(RestManager.getInstance(getActivity()).getAuthService()
                                .getSingleChatMessages(
                                        Model.getInstance().getSingleTrip().getChatId()));
        }

        /**
         * Loads all of the user's chats through ConversationHandler. FilterMessagesByTrip then
         * filters them by the current trip's owner and renter. If a chat matches, the first
         * match's id goes into chatId and messages are fetched again.
         */
        private void getMessages () {
            new ConversationHandler(new NetworkHandler.ResponseListener<Response<List<Chat>>>() {

                @Override
                public void responseSuccess(final Response<List<Chat>> response) {
                    if (getActivity() == null)
                        return;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (response.getData() == null)
                                return;

                            // An empty chat list shows nothing at all. Only a non-empty list
                            // without a loaded trip gets the no-messages toast.
                            if (response.getData().size() > 0) {
                                if (Model.getInstance().getSingleTrip() != null) {
                                    int tripCarRenter = Model.getInstance()
                                            .getSingleTrip().getCarRenter();
                                    int tripCarOwner = Model.getInstance()
                                            .getSingleTrip().getCarOwner();

                                    new FilterMessagesByTrip(new FilterMessagesByTrip.onFinishInterface() {
                                        @Override
                                        public void onFinish(List<Chat> filteredList) {
                                            if (filteredList.size() > 0) {
                                                // If several chats match, the first one in the
                                                // filtered list wins.
                                                chatId = filteredList.get(0).getChatId();
                                                getMessagesFromServer();
                                            } else {
                                                Toast.makeText(getActivity(),
                                                        getString(R.string.no_messages),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, response.getData(), tripCarOwner, tripCarRenter)
                                            .execute();
                                } else {
                                    Toast.makeText(getActivity(),
                                            getString(R.string.no_messages),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }

                @Override
                public void fail(final APIError error) {
                    if (getActivity() == null)
                        return;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || !isAdded() || !isVisible())
                                return;
                            Toast.makeText(getActivity(),
                                    error.message(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).execute(RestManager.getInstance(getActivity()).getAuthService().getMessages());
        }

        /**
         * Sends text only and handles the reply like sendImageMessage, except that it leaves the
         * preview and imagePath untouched. No empty-text check is made here.
         */
        private void sendNewMessage () {
            ViewUtils.showProgressDialog(getActivity());

            isGettingData = true;
            RequestBody message = RequestBody.create(
                    MediaType.parse(TEXT_TYPE), mNewMessageEditText.getText().toString());

            RequestBody chatIDRequest = RequestBody.create(
                    MediaType.parse(TEXT_TYPE), String.valueOf(chatId));

            NetworkHandler.ResponseListener<Response<List<Message>>> responseListener =
                    new NetworkHandler.ResponseListener<Response<List<Message>>>() {

                        @Override
                        public void responseSuccess(final Response<List<Message>> response) {
                            if (getActivity() == null)
                                return;

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null || !isAdded() || !isVisible())
                                        return;

                                    if (response.getData() == null) {
                                        ViewUtils.hideProgressDialog();
                                        return;
                                    }

                                    mNewMessageEditText.getText().clear();
                                    ViewUtils.hideProgressDialog();
                                    mMessageList = new ArrayList<>();
                                    mAdapter.setData(null);
                                    mMessageList = response.getData();

                                    if (mMessageList.size() > 0) {
                                        mAdapter.setData(mMessageList);
                                        mListView.smoothScrollToPosition(mMessageList.size() - 1);
                                    } else {
                                        Toast.makeText(getActivity(),
                                                getString(R.string.no_messages),
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    sortOnlyImages();

                                    isGettingData = false;
                                }
                            });
                        }

                        @Override
                        public void fail(final APIError error) {
                            if (getActivity() == null)
                                return;

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null || !isAdded() || !isVisible())
                                        return;
                                    ViewUtils.hideProgressDialog();
                                    Toast.makeText(getActivity(),
                                            error.message(),
                                            Toast.LENGTH_SHORT).show();

                                    isGettingData = false;
                                }
                            });
                        }
                    };
            new MessagesHandler(responseListener)
                    .execute(RestManager.getInstance(getActivity()).getAuthService()
                            .sendNewMessage(chatIDRequest, message, null));
        }

        /**
         * Does not reorder anything. When the auto-save preference is on, it starts one
         * DownloadChatImages task per message that has an image. Each task gets a full URL, made
         * from a fixed storage base plus the image name, and a date string from the message's
         * creation time.
         */
        private void sortOnlyImages () {
            if (getActivity() == null)
                return;

            if (PrefUtils.getAutoSave(getActivity()))
                for (Message msg : mMessageList) {
                    if (msg.getImage() != null) {
                        String dateImage = DateTimeUtils
                                .convertForImage(msg.getMessageCreated());
                        String imageString =
                                "https://storage.example/chat-images/" +
                                        msg.getImage();
                        // Each task holds the activity only weakly, so a running download cannot
                        // keep a destroyed activity alive.
                        new DownloadChatImages(new WeakReference<>(getActivity()),
                                imageString, dateImage)
                                .execute();
                    }
                }
        }

        @Override
        public void onImageClick (String imageUri){

            Intent intent = new Intent(getActivity(), ChatImageActivity.class);
            intent.putExtra("image_uri", imageUri);
            startActivity(intent);
        }
    }

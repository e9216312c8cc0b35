/*
 * Orders chats by the date of their last message, oldest first, and passes the list to a callback.
 * doInBackground sorts the very list given to the constructor, so the caller's list is reordered
 * in place. onPostExecute then hands that same list to the listener if one is set.
 */
package com.zalnezo.esar.io.process;

import android.os.AsyncTask;

import com.zalnezo.esar.io.model.Chat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortMessages extends AsyncTask<Void, Void, Void> {

    private List<Chat> mMessagesList = new ArrayList<>();
    private onFinishInterface mListener;


    public SortMessages(List<Chat> mMessagesList, onFinishInterface mListener) {
        this.mMessagesList = mMessagesList;
        this.mListener = mListener;
    }


    @Override
    protected Void doInBackground(Void... params) {


        Collections.sort(mMessagesList, new Comparator<Chat>() {
            @Override
            public int compare(Chat o1, Chat o2) {

                // A new formatter is built for each comparison, so no SimpleDateFormat instance is
                // shared between calls.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {
                    return dateFormat.parse(o1.getLastMessageDate()).compareTo(dateFormat.
                            parse(o2.getLastMessageDate()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // When either date fails to parse, the pair counts as equal and keeps its relative
                // position, since Collections.sort is stable.
                return 0;
            }
        });


        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {

        if (mListener != null) {
            mListener.onFinish(mMessagesList);
        }
        super.onPostExecute(aVoid);
    }


    public interface onFinishInterface {

        void onFinish(List<Chat> chatMessages);
    }
}

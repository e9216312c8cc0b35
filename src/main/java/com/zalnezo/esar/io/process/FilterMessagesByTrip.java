/*
 * Keeps the chats that belong to one owner and renter pair and returns them through a callback.
 * doInBackground copies the matching chats into mFilteredList in their original order, and
 * onPostExecute delivers that list when a listener is set.
 */
package com.zalnezo.esar.io.process;

import android.os.AsyncTask;

import com.zalnezo.esar.io.model.Chat;

import java.util.ArrayList;
import java.util.List;

public class FilterMessagesByTrip extends AsyncTask<Void, Void, Void> {

    private List<Chat> mChatList;
    private List<Chat> mFilteredList = new ArrayList<>();
    private int mOwnerId;
    private int mRenterId;

    private onFinishInterface mListener;


    public FilterMessagesByTrip(onFinishInterface mListener, List<Chat> mChatList, int mOwnerId, int mRenterId) {
        this.mListener = mListener;
        this.mChatList = mChatList;
        this.mOwnerId = mOwnerId;
        this.mRenterId = mRenterId;
    }


    @Override
    protected void onPostExecute(Void aVoid) {

        if (mListener != null) {
            mListener.onFinish(mFilteredList);
        }
        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(Void... params) {

        for (Chat chat : mChatList) {

            // Both ids must match, so a chat with the same owner but another renter is left out;
            // no match at all yields an empty list.
            if (chat.getRenterId() == mRenterId && chat.getOwnerId() == mOwnerId) {
                mFilteredList.add(chat);
            }
        }

        return null;
    }


    public interface onFinishInterface {
        void onFinish(List<Chat> filteredList);
    }
}

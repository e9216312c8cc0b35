/*
 * Lists question-and-answer pairs from a list of Faq objects, inflating one row per entry and
 * setting its question and answer text. The inflater is taken from the Activity when the adapter
 * is created, so construction needs that Activity to still be reachable.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Faq;

import java.lang.ref.WeakReference;
import java.util.List;

public class FAQsAdapter extends RecyclerView.Adapter<FAQsAdapter.ViewHolder> {
    private List<Faq> mFaqList;
    private WeakReference<Activity> mContext;
    private LayoutInflater mInflater;

    public FAQsAdapter(WeakReference<Activity> weakReference) {
        this.mContext = weakReference;
        this.mInflater = LayoutInflater.from(this.mContext.get());
    }

    /**
     * Keeps the caller's list by reference; a null list gives zero rows through getItemCount.
     */
    public void setData(List<Faq> list) {
        notifyDataSetChanged();
        this.mFaqList = list;
    }

    public int getItemCount() {
        List<Faq> list = this.mFaqList;
        return list != null ? list.size() : 0;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(this.mInflater.inflate(R.layout.list_item_faqs, viewGroup, false));
    }

    /**
     * Position is always within the list here, because getItemCount reports its size.
     */
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Faq faq = this.mFaqList.get(position);
        String question = faq.getQuestion();
        String answer = faq.getAnswer();
        viewHolder.mQuestionTextView.setText(question);
        viewHolder.mAnswerTextView.setText(answer);
    }

    public static class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        private TextView mAnswerTextView;
        private TextView mQuestionTextView;

        public ViewHolder(View view) {
            super(view);
            this.mQuestionTextView = (TextView) view.findViewById(R.id.list_item_faqs_question_text_view);
            this.mAnswerTextView = (TextView) view.findViewById(R.id.list_item_faqs_answer_text_view);
        }
    }
}

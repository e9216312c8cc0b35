/*
 * Lists saved credit cards by their card-number text, marks the primary one, and passes the tapped
 * card to a listener. The caller provides the cards through setData and the listener through
 * setOnCreditCardClickInterface. Each row captures its own CreditCard at bind time. The inflater
 * comes from the activity in the weak reference at construction, so that activity must be alive
 * then.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.CreditCard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PaymentSettingsCardsAdapter extends RecyclerView.Adapter<PaymentSettingsCardsAdapter.ViewHolder> {
    private WeakReference<Activity> mContext;
    private LayoutInflater mInflater;
    /**
     * Empty until setData is called; a null list passed later is still counted as zero rows.
     */
    private List<CreditCard> mCreditCardList = new ArrayList<>();
    private onCreditCardClickInterface mOnCreditCardClickInterface;

    public PaymentSettingsCardsAdapter(WeakReference<Activity> context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context.get());
    }

    public void setData(List<CreditCard> creditCardList) {
        notifyDataSetChanged();
        this.mCreditCardList = creditCardList;
    }

    @Override
    public int getItemCount() {
        return mCreditCardList != null ? mCreditCardList.size() : 0;
    }

    @Override
    public PaymentSettingsCardsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_payment_settings, parent, false);
        return new PaymentSettingsCardsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentSettingsCardsAdapter.ViewHolder holder, int position) {
        CreditCard creditCard = mCreditCardList.get(position);
        // Shown exactly as getCardNumber returns it; the adapter applies no formatting.
        holder.mCardNameTextView.setText(creditCard.getCardNumber());
        // The else branch clears the label because holders are reused. Without it, a row recycled
        // from the primary card would keep showing the primary text.
        if (creditCard.isPrimary()) {
            holder.mCardPrimaryTextView.setText(R.string.primary);
        } else {
            holder.mCardPrimaryTextView.setText("");
        }
        // The tap area is the row's linear layout, and the listener gets the CreditCard object
        // rather than its position.
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnCreditCardClickInterface.onCreditCardClick(creditCard);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mCardNameTextView;
        private TextView mCardPrimaryTextView;
        private LinearLayout mLinearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mCardNameTextView = itemView.findViewById(R.id.payment_settings_card_name_text_view);
            mCardPrimaryTextView = itemView.findViewById(R.id.payment_settings_card_primary_text_view);
            mLinearLayout = itemView.findViewById(R.id.payment_settings_card_linear_layout);
        }
    }

    public void setOnCreditCardClickInterface(onCreditCardClickInterface mOnCreditCardClickInterface) {
        this.mOnCreditCardClickInterface = mOnCreditCardClickInterface;
    }

    public interface onCreditCardClickInterface {
        /**
         * Called with the card whose row was tapped.
         */
        void onCreditCardClick(CreditCard creditCard);
    }
}

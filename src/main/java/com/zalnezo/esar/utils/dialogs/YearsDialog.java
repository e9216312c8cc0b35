/*
 * Lets the user pick a from-year and an until-year from two lists built on the same years, and
 * reports the pair. The two YearsFilterAdapter instances are told apart by the RecyclerView id
 * each is given, and onYearClick uses that id to decide which field and label to update. The
 * confirm button checks that both years are chosen and in order before passing them to the
 * negative-button listener. The cancel button only dismisses, and the all-years button calls its
 * own listener. Neither callback dismisses the dialog.
 */
package com.zalnezo.esar.utils.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.adapters.YearsFilterAdapter;
import com.zalnezo.esar.utils.ViewUtils;

import java.util.List;

public class YearsDialog extends Dialog
        implements YearsFilterAdapter.onYearClickInterface, View.OnClickListener {

    private TextView mFromTextView;
    private TextView mUntilTextView;

    /**
     * Each entry must parse as an integer, because confirm compares years with Integer.parseInt.
     */
    private List<String> yearsList;
    private onNegativeButtonClickListener mOnNegativeButtonClickListener;
    private onAllYearsButtonClickListener mOnAllYearsButtonClickListener;
    /**
     * Both stay null until a year is tapped in the matching list. The stored value is the raw list
     * string.
     */
    private String toYear, fromYear;
    private final Context context;

    /**
     * Constructor
     *
     * @param context        context
     * @param themeResId     theme res id
     * @param yearsArrayList the years Array List
     */
    public YearsDialog(Context context, int themeResId, List<String> yearsArrayList) {

        super(context, themeResId);
        // The layout is set before initView, which looks up every view in it.
        setContentView(R.layout.dialog_years);

        this.context = context;
        yearsList = yearsArrayList;
        initView();
    }

    private void initView() {
        mFromTextView = findViewById(R.id.from_text_view);
        mUntilTextView = findViewById(R.id.until_text_view);

        findViewById(R.id.confirm_button).setOnClickListener(onOkClick);
        findViewById(R.id.no_thanks_button).setOnClickListener(onCancelClick);
        // The confirm and cancel ids are shared with ConfirmDialog's layout ids but belong to this
        // dialog's own layout.
        findViewById(R.id.all_years_button).setOnClickListener(onAllYearsClick);

        RecyclerView fromRecyclerView = findViewById(R.id.from_recycler_view);
        RecyclerView toRecyclerView = findViewById(R.id.to_recycler_view);

        LinearLayoutManager fromLlm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        LinearLayoutManager toLlm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        fromRecyclerView.setLayoutManager(fromLlm);
        toRecyclerView.setLayoutManager(toLlm);

        // The id given here is what the adapter passes back to onYearClick, so each list updates
        // its own year.
        YearsFilterAdapter toAdapter = new YearsFilterAdapter(context, yearsList, R.id.to_recycler_view);
        YearsFilterAdapter fromAdapter = new YearsFilterAdapter(context, yearsList, R.id.from_recycler_view);

        fromAdapter.setOnYearClickInterface(this);
        toAdapter.setOnYearClickInterface(this);

        fromRecyclerView.setAdapter(fromAdapter);
        toRecyclerView.setAdapter(toAdapter);
    }

    private View.OnClickListener onCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener onAllYearsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // There is no null check, so the all-years listener must be set before this button is
            // tapped.
            mOnAllYearsButtonClickListener.onAllYearClick();
        }
    };

    private View.OnClickListener onOkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When validate fails it has already shown a toast, and control falls through to the
            // checks below.
            if (validate()) {
                // A from-year above the until-year shows a toast and keeps the dialog open. Equal
                // or lower values go to the listener, which must already be set.
                if (Integer.parseInt(fromYear) > Integer.parseInt(toYear)) {
                    Toast.makeText(context, R.string.until_year, Toast.LENGTH_SHORT).show();
                } else
                    mOnNegativeButtonClickListener.onNegativeButtonClick(fromYear, toYear);
                return;
            }

            // Reached only after validate failed, so its toast has already shown. A null year then
            // adds a toast asking the user to select years.
            if ((fromYear != null && toYear != null) && (!fromYear.isEmpty() && Integer.parseInt(fromYear) <= Integer.parseInt(toYear)))
                mOnNegativeButtonClickListener.onNegativeButtonClick(fromYear, toYear);
            else if (fromYear == null || toYear == null)
                Toast.makeText(context, R.string.select_years, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, context.getString(R.string.until_year_bigger_than_from), Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onYearClick(String year, int id) {
        // The raw year is stored for the comparison, and only the label text passes through
        // ViewUtils.arabicToHindi.
        if (id == R.id.from_recycler_view) {
            fromYear = year;
            String from = context.getString(R.string.from) + ": " + ViewUtils.arabicToHindi(context, fromYear);
            mFromTextView.setText(from);
        } else if (id == R.id.to_recycler_view) {
            toYear = year;
            String to = context.getString(R.string.until) + ": " + ViewUtils.arabicToHindi(context, toYear);
            mUntilTextView.setText(to);
        }
    }

    private boolean validate() {
        // A null or an empty string counts as unselected for either year.
        if (fromYear == null || toYear == null || fromYear.isEmpty() || toYear.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.please_select_all_fields), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Set the negative button click listener
     *
     * @param listener listener
     */
    public void setOnNegativeButtonClickListener(onNegativeButtonClickListener listener) {
        // Confirm calls this listener with the chosen from and until years, so it must be set
        // before confirm is tapped.
        mOnNegativeButtonClickListener = listener;
    }

    public void setOnAllYearsButtonClickListener(onAllYearsButtonClickListener listener) {
        mOnAllYearsButtonClickListener = listener;
    }

    public interface onNegativeButtonClickListener {
        void onNegativeButtonClick(String fromYear, String toYear);
    }

    public interface onAllYearsButtonClickListener {
        void onAllYearClick();
    }

}

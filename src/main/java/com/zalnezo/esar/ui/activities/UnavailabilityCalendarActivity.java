/*
 * Lets the user pick a date range on a calendar that runs from today to three months ahead, and
 * start and end times on two seek bars in 15-minute steps. On save it sends that range to the
 * server, either as a new car unavailability or as an update of an existing one; the "position"
 * intent extra chooses which, with -1 meaning a new one. If the model already holds a selected
 * start and end date, those fill the seek bars and labels first. After a successful save or
 * delete, the returned car replaces the model's car, its unavailabilities become a date list in
 * the model, and the activity closes.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.CarUnavailableHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.views.Calendar.CalendarPickerView;
import com.zalnezo.esar.utils.CalendarUnavailableDatesUtil;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class UnavailabilityCalendarActivity extends BaseActivity {

  /**
   * Calendar picker whose selected dates are read both by the date listener and by finishCalendar,
   * where the first and last selected dates bound the range.
   */
  private CalendarPickerView calendar;
  /**
   * Day-month-year form used for mStartDate and mEndDate, which are passed to
   * DateTimeUtils.convertOnlyDateForUser for the labels.
   */
  final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

  /**
   * Both bars cover 0 to 96 in quarter-hour steps, and only the max thumb value is read.
   */
  private RangeSeekBar mStartRangeSeekBar;
  private RangeSeekBar mEndRangeSeekBar;
  /**
   * Filled by the seek bar listeners or by the prefill step and read by finishCalendar; a bar
   * never touched leaves 0, which is midnight.
   */
  private int mStartHours, mEndHours;
  private int mStartMinutes, mEndMinutes;
  private TextView mStartDateTextView, mEndDateTextView;
  private TextView mStartTimeTextView, mEndTimeTextView;
  /**
   * Stays null until a date is tapped or prefill runs, and the save button checks for null; the
   * empty string set when no date is selected passes that check, leaving the decision to
   * isSelectionOk.
   */
  private String mStartDate = null;
  private String mEndDate = null;
  /**
   * Index into the model car's unavailability list; -1 means create a new one.
   */
  private int position;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_calendar);
    // This dialog is hidden at the end of setUpAndDownPartOfScreen, which init calls.
    ViewUtils.showProgressDialog(this);
    // Read before setupToolbar because the toolbar uses it to decide whether the delete icon
    // shows.
    position = getIntent().getIntExtra("position", -1);
    setupToolbar();
    init();

  }

  private void init() {
    // CALENDAR
    Calendar nextYear = Calendar.getInstance();
    nextYear.add(Calendar.MONTH, 3); // SELECTABLE RANGE ENDS THREE MONTHS FROM NOW
    calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
    Date today = new Date();
    // Limits selection to the span from today to the date three months ahead.
    calendar.init(today, nextYear.getTime());
    LinearLayout topLayout = (LinearLayout) findViewById(R.id.calendar_top_linear_layout);
    LinearLayout startEndLayout = (LinearLayout) findViewById(R.id.calendar_start_end_linear_layout);
    Button saveButton = (Button) findViewById(R.id.calendar_save_button);
    topLayout.setVisibility(View.VISIBLE);
    startEndLayout.setVisibility(View.VISIBLE);
    mStartRangeSeekBar = (RangeSeekBar) findViewById(R.id.calendar_start_range_seek_bar);
    mEndRangeSeekBar = (RangeSeekBar) findViewById(R.id.calendar_end_range_seek_bar);
    mStartTimeTextView = (TextView) findViewById(R.id.calendar_start_time_text_view);
    mEndTimeTextView = (TextView) findViewById(R.id.calendar_end_time_text_view);
    mStartDateTextView = (TextView) findViewById(R.id.calendar_start_date_text_view);
    mEndDateTextView = (TextView) findViewById(R.id.calendar_end_date_text_view);
    mStartRangeSeekBar.setRangeValues(0, 96); // UNDER 4 DIVIDE THE NUMBERS WITH 4, EX.32/4. IF REMAINDER=0 IS 8:00, IF 1 THEN 8:15, IF 2 THEN 8:30
    // Notifying while dragging keeps the time label in step with the thumb.
    mStartRangeSeekBar.setNotifyWhileDragging(true);
    mStartRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
      @Override
      public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
        // EACH STEP IS 15 MINUTES: VALUE / 4 GIVES THE HOUR, VALUE % 4 * 15 GIVES THE MINUTES
        mStartHours = (int) (maxValue.doubleValue() / 4);
        // Worked example: value 33 gives 33/4 = 8.25, cast to 8 hours, and 33 % 4 = 1, times 15 =
        // 15 minutes, so "08:15"; the top value 96 gives hours 24 and minutes 0.
        mStartMinutes = (int) ((maxValue.doubleValue() % 4) * 15);
        // Zero-padded "HH:mm" is the input convertToAMPMHours receives.
        String time = String.format("%02d", mStartHours) + ":" + String.format("%02d", mStartMinutes);
        String timeAMPM = DateTimeUtils.convertToAMPMHours(time);
        mStartTimeTextView.setText(timeAMPM);

      }
    });
    mEndRangeSeekBar.setRangeValues(0, 96);
    mEndRangeSeekBar.setNotifyWhileDragging(true);
    mEndRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
      @Override
      public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
        // Same quarter-hour mapping as the start bar.
        mEndHours = (int) (maxValue.doubleValue() / 4);
        mEndMinutes = (int) ((maxValue.doubleValue() % 4) * 15);
        String time = String.format("%02d", mEndHours) + ":" + String.format("%02d", mEndMinutes);
        String timeAMPM = DateTimeUtils.convertToAMPMHours(time);
        mEndTimeTextView.setText(timeAMPM);
      }
    });
    calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
      @Override public void onDateSelected(Date date) {
        // No selection clears both strings, one selection makes start and end the same day, and
        // more than one takes the first selected date as start.
        if (calendar.getSelectedDates().size() == 0) {
          mStartDate = "";
          mEndDate = "";
        } else if (calendar.getSelectedDates().size() == 1) {
          mStartDate = simpleDateFormat.format(calendar.getSelectedDates().get(0));
          mEndDate = simpleDateFormat.format(calendar.getSelectedDates().get(0));
        } else {
          mStartDate = simpleDateFormat.format(calendar.getSelectedDates().get(0));
          // The end comes from the date just tapped, while finishCalendar uses the last entry of
          // the selected list.
          mEndDate = simpleDateFormat.format(date);
        }
        mStartDateTextView.setText(DateTimeUtils.convertOnlyDateForUser(mStartDate));
        mEndDateTextView.setText(DateTimeUtils.convertOnlyDateForUser(mEndDate));
      }

      @Override public void onDateUnselected(Date date) {
      }
    });
    saveButton.setVisibility(View.VISIBLE);
    saveButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        if (mStartDate == null || mEndDate == null) {
          Toast.makeText(UnavailabilityCalendarActivity.this, getString(R.string.please_select_dates), Toast.LENGTH_SHORT)
              .show();
        } else if (calendar.isSelectionOk()) {
          finishCalendar();
        }
      }
    });
    setUpAndDownPartOfScreen(); // this will set up and down part of screen
  }

  private void finishCalendar() {
    // The first and last entries of the selected list bound the range sent to the server.
    int datesTotal = (int) calendar.getSelectedDates().size();
    SimpleDateFormat customFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    // Builds "yyyy-MM-dd HH:mm:00"; a start of hour 8 and minute 15 gives the first date followed
    // by "08:15:00".
    String startDate = customFormat.format(calendar.getSelectedDates().get(0)) + " " +
        String.format("%02d", mStartHours) + ":" + String.format("%02d", mStartMinutes) + ":" + "00";
    String endDate = customFormat.format(calendar.getSelectedDates().get(datesTotal - 1)) + " " +
        String.format("%02d", mEndHours) + ":" + String.format("%02d", mEndMinutes) + ":" + "00";
    // CREATES A NEW UNAVAILABILITY OR UPDATES THE SELECTED ONE
    CarUnavailableHandler carUnavailableHandler = new CarUnavailableHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
      @Override
      public void responseSuccess(final Response<Car> response) {
        // Work is posted to the UI thread because it updates the model and ends up navigating
        // back.
        UnavailabilityCalendarActivity.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // With no data in the response nothing happens and the screen stays open.
            if (response.getData() != null) {
              Model.getInstance().setCar(response.getData());
              getConvertedDates(response.getData());
            }
          }
        });
      }

      @Override
      public void fail(APIError error) {
        Toast.makeText(UnavailabilityCalendarActivity.this, error.message(), Toast.LENGTH_SHORT).show();
      }
    });
    // -1 posts a new unavailability for the model car's id; otherwise the entry at position is
    // updated by its own id.
    if (position == -1)
      carUnavailableHandler.execute(RestManager.getInstance(this).getAuthService()
          .postCarUnavailable(Model.getInstance().getCar().getCarId(), startDate, endDate));
    else {
      carUnavailableHandler.execute(RestManager.getInstance(this).getAuthService()
          .putCarUnavailable(Model.getInstance().getCar().getCarUnavailable().getData().get(position).getId(), startDate,
              endDate));
    }
  }


  private void setupToolbar() {
    setSupportActionBar(findViewById(R.id.toolbar));
    ImageView back = findViewById(R.id.toolbar_back_image_view);
    TextView title = findViewById(R.id.toolbar_title_text_view);
    ImageView check = findViewById(R.id.toolbar_check_image_view);
    // The check icon is hidden, and the refresh image view is reused as the delete button.
    check.setVisibility(View.GONE);
    ImageView delete = findViewById(R.id.toolbar_refresh_image_view);
    title.setText(getString(R.string.car_unavailability));
    // Delete shows only when editing an existing unavailability.
    delete.setVisibility(position == -1 ? View.GONE : View.VISIBLE);
    delete.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_ac_delete));
    delete.setOnClickListener(onDeleteClick);
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  private void setUpAndDownPartOfScreen() {
    // Format
    SimpleDateFormat simpleDateFormatAllDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
    SimpleDateFormat simpleDateFormatHours = new SimpleDateFormat("HH", Locale.ENGLISH);
    SimpleDateFormat simpleDateFormatMinutes = new SimpleDateFormat("mm", Locale.ENGLISH);
    // Get Start and End Date from the model
    String startDateFormatedAllDate = Model.getInstance().getSelectedStartDate();
    Date startDate = null;
    Date endDate = null;
    // Parsing happens only when both dates exist; a parse failure leaves that date null, which
    // skips the prefill below.
    if (startDateFormatedAllDate != null && Model.getInstance().getSelectedEndDate() != null) {
      try {
        startDate = simpleDateFormatAllDate.parse(Model.getInstance().getSelectedStartDate());
      } catch (ParseException e) {
        e.printStackTrace();
      }
      try {
        endDate = simpleDateFormatAllDate.parse(Model.getInstance().getSelectedEndDate());
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    if (startDate != null && endDate != null) {
      int timeHours = 0;
      int timeMinutes = 0;
      // Time Calculation
      int hours = Integer.parseInt(simpleDateFormatHours.format(startDate)); // GETS HOURS
      int minutes = Integer.parseInt(simpleDateFormatMinutes.format(startDate)); // GETS MINUTES
      timeHours = hours;
      // Minutes are cut down to whole quarters for the bar: 08:20 gives 8*4 + 20/15 = 33, so the
      // bar shows 08:15.
      timeMinutes = minutes / 15;
      int timeHoursForStart = timeMinutes + timeHours * 4; // Seek bar value for start
      int hours2 = Integer.parseInt(simpleDateFormatHours.format(endDate)); // GETS HOURS
      int minutes2 = Integer.parseInt(simpleDateFormatMinutes.format(endDate)); // GETS MINUTES
      timeHours = hours2;
      timeMinutes = minutes2 / 15;
      int timeHoursForEnd = timeMinutes + timeHours * 4; // Seek bar value for end
      mStartRangeSeekBar.setSelectedMaxValue(timeHoursForStart);
      mEndRangeSeekBar.setSelectedMaxValue(timeHoursForEnd);
      mStartHours = hours;
      // The raw minutes are stored, so with 08:20 the value kept for saving is 20 unless the bar
      // is moved.
      mStartMinutes = minutes;
      // Labels are set directly from the parsed dates rather than through the seek bar listeners.
      String mStartHoursMinutes = simpleDateFormatHours.format(startDate) + ":" + simpleDateFormatMinutes.format(startDate);
      mStartTimeTextView.setText(DateTimeUtils.convertToAMPMHours(mStartHoursMinutes));
      mEndHours = hours2;
      mEndMinutes = minutes2;
      String mEndHoursMinutes = simpleDateFormatHours.format(endDate) + ":" + simpleDateFormatMinutes.format(endDate);
      mEndTimeTextView.setText(DateTimeUtils.convertToAMPMHours(mEndHoursMinutes));
      // Filling the date strings means the save button's null check passes without any calendar
      // tap.
      mStartDate = simpleDateFormat.format(startDate);
      mEndDate = simpleDateFormat.format(endDate);
      mStartDateTextView.setText(DateTimeUtils.convertOnlyDateForUser(mStartDate));
      mEndDateTextView.setText(DateTimeUtils.convertOnlyDateForUser(mEndDate));
    }
    // Hides the progress dialog opened in onCreate, whether or not prefill ran.
    ViewUtils.hideProgressDialog();
  }

  private void getConvertedDates(Car car) {
    // With unavailabilities present, the dates are converted first and the activity closes in
    // onFinish; otherwise it closes at once with null.
    if (car.getCarUnavailable() != null)
      new CalendarUnavailableDatesUtil(new WeakReference<>(this), car.getCarUnavailable().getData(),
          new CalendarUnavailableDatesUtil.onFinishInterface() {
            @Override public void onFinish(List<Date> unavailableDates) {
              finishThisActivity(unavailableDates);
            }
          });
    else
      finishThisActivity(null);
  }

  private void finishThisActivity(List<Date> unavailableDates) {
    // Stores the converted dates, which can be null, and clears the hide-price flag before going
    // back.
    Model.getInstance().setUnavailableDates(unavailableDates);
    Model.getInstance().setHidePrice(false);
    ViewUtils.hideProgressDialog();
    // Goes back through the overridden onBackPressed, then calls finish.
    onBackPressed();
    finish();
  }

  @Override
  public void onBackPressed() {
    // The hide-price flag is cleared on every back navigation, including the toolbar back icon.
    Model.getInstance().setHidePrice(false);
    super.onBackPressed();
  }

  /**
   * Deletes the unavailability at position; it is reachable only when the delete icon shows, which
   * needs a position other than -1.
   */
  private View.OnClickListener onDeleteClick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The dialog stays up until the response arrives; the success path hides it in
      // finishThisActivity, or in the branch below when there is no data.
      ViewUtils.showProgressDialog(UnavailabilityCalendarActivity.this);
      CarUnavailableHandler carUnavailableHandler = new CarUnavailableHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
        @Override
        public void responseSuccess(final Response<Car> response) {
          UnavailabilityCalendarActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (response.getData() != null) {
                Model.getInstance().setCar(response.getData());
                getConvertedDates(response.getData());
              } else {
                // No car in the response means nothing to convert, so only the dialog is dismissed
                // and the screen stays open.
                ViewUtils.hideProgressDialog();
              }
            }
          });
        }

        @Override
        public void fail(APIError error) {
          ViewUtils.hideProgressDialog();
          Toast.makeText(UnavailabilityCalendarActivity.this, error.message(), Toast.LENGTH_SHORT).show();
        }
      });
      // The id comes from the same model list and index used by the update call.
      carUnavailableHandler.execute(RestManager.getInstance(UnavailabilityCalendarActivity.this).getAuthService()
          .deleteCarUnavailable(Model.getInstance().getCar().getCarUnavailable().getData().get(position).getId()));
    }
  };

}

/*
 * Collects a user's first name, last name, date of birth and an ID photo, fills them in from the
 * account JSON kept in preferences, and sends them to the server as a multipart request.
 * onCreateView wires the views and the host activity's submit control, then getAccount parses the
 * stored account and setData fills the fields. The scan button asks for camera and then storage
 * permission, opens the camera on a MediaStore uri, and onActivityResult keeps the photo path only
 * if it passes a resolution check. The date field offers a Hijri or a Gregorian picker, and both
 * store the chosen date in the three birth fields and show it as text. On submit, postProfile
 * validates, builds the parts, saves the returned account and moves the host activity on.
 */
package com.zalnezo.esar.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.PostProfileIdHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.ProfileData;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.activities.ChatImageActivity;
import com.zalnezo.esar.ui.activities.ListACarActivity;
import com.zalnezo.esar.ui.activities.SettingsSubActivity;
import com.zalnezo.esar.ui.activities.YourInfoActivity;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.PermissionUtils;
import com.zalnezo.esar.utils.PictureUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.google.gson.Gson;

import java.io.File;
import java.util.Calendar;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;

import net.alhazmy13.hijridatepicker.date.hijri.HijriDatePickerDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.threeten.bp.LocalDate;
import org.threeten.bp.chrono.HijrahDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Implements OnDateSetListener so that the Hijri picker opened by showArabicCalendar reports its
 * choice to onDateSet on this fragment.
 */
public class YourInfoFragment extends BaseFragment implements HijriDatePickerDialog.OnDateSetListener {

	private EditText mFirstNameEditText;
	private EditText mLastNameEditText;
	private EditText mDateOfBirthEditText;
	private SketchImageView mIdImageView;

	/**
	 * The month is 1-based. All three stay 0 until setData or a picker sets them, and postProfile
	 * sends whatever they hold.
	 */
	private int mBirthYear, mBirthMonth, mBirthDay;

	/**
	 * Parsed from preferences in getAccount. postProfile reads its id, so it must be non-null by
	 * the time submit is pressed.
	 */
	private Account mAccount = null;

	/**
	 * MediaStore uri the camera writes the photo to. onActivityResult reads it back from
	 * PermissionUtils rather than relying on this field.
	 */
	private Uri ImageUri;
	/**
	 * Path of the last photo that passed the resolution check. While null, postProfile sends an
	 * empty image part.
	 */
	private String imagePath = null;

	/**
	 * Id of the view that opened the calendar chooser. The picker code compares against it, so it
	 * is set before either dialog is shown.
	 */
	private Integer clickedView;

	public YourInfoFragment() {
		// Required empty public constructor
	}

	public static YourInfoFragment newInstance() {
		return new YourInfoFragment();
	}

	private OnClickListener onNextClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			postProfile();
		}
	};

	private OnClickListener onScanClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			scanID();
		}
	};

	/**
	 * Permissions are requested one at a time, camera first with code 2, then storage with code 3.
	 * onRequestPermissionsResult continues the chain, and the camera opens only once both are
	 * held.
	 */
	private void scanID() {

		if (getActivity() == null)
			return;

		// Request code 2: camera permission, 3: storage permission
		if (!PermissionUtils.checkFragForCameraPermission(getActivity())) {
			requestPermissions(PermissionUtils.CAMERA_PERMISSIONS, 2);
		} else if(!PermissionUtils.checkFragForStoragePermission(getActivity())) {
			requestPermissions(PermissionUtils.GALLERY_PERMISSIONS, 3);
		} else {
			openCamera();
		}
	}

	private void openCamera() {
		if (getActivity() == null)
			return;

		String timeStamp = ViewUtils.getCurrentDateTimeString();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The directory and the timestamped file only supply the TITLE value. The camera writes to
		// the MediaStore uri inserted below, not to this file.
		File file = new File(android.os.Environment.getExternalStorageDirectory().toString() + "/ESAR/ESAR");
		file.mkdirs();

		File photoFile = new File(file.toString(), String.format("%s.%s", timeStamp, "jpg"));

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, photoFile.getName());

		ImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		// Remember the output uri so it can be read back in onActivityResult
		PermissionUtils.setUri(getActivity(), ImageUri.toString());

		intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUri);

		// Request code 11 is the one onActivityResult checks.
		startActivityForResult(intent, 11);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The returned Intent is ignored because the camera wrote its image to the EXTRA_OUTPUT
		// uri.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK) {

			ImageUri = Uri.parse(PermissionUtils.getUri(getActivity()));

			String path = PictureUtils.getPath(getActivity(), ImageUri);

			if (path == null)
				return;

			// The placeholder background is cleared even when the resolution check below rejects
			// the photo.
			mIdImageView.setBackground(null);

			// A rejected photo leaves imagePath at its previous value, so an earlier accepted
			// photo is still the one sent.
			if (PictureUtils.checkPictureResolution(path)) {
				imagePath = path;
				mIdImageView.displayImage(imagePath);
				mIdImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onImageClick(imagePath);
					}
				});
			} else {
				Toast.makeText(getActivity(), getString(R.string.bad_resolution), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_your_info, container, false);

		// initView must run first because setData writes into the views it looks up.
		initView(view);

		getAccount();

		return view;
	}

	private void initView(View view) {
		if (getActivity() == null)
			return;

		// Compares exact classes, so a subclass of a host activity matches none of these branches.
		if (getActivity().getClass() == ListACarActivity.class) {
			TextView toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title_text_view);
			toolbarTitle.setText(R.string.your_info);
		}

		mFirstNameEditText = (EditText) view.findViewById(R.id.your_info_first_name_edit_text);
		mLastNameEditText = (EditText) view.findViewById(R.id.your_info_last_name_edit_text);
		mDateOfBirthEditText = (EditText) view.findViewById(R.id.your_info_date_of_birth_edit_text);

		mIdImageView = (SketchImageView) view.findViewById(R.id.your_info_id_scan_image_view);
		mIdImageView.getOptions().setDisplayer(new TransitionImageDisplayer());

		Button scanButton = (Button) view.findViewById(R.id.your_info_scan_your_id_button);
		scanButton.setOnClickListener(onScanClick);

		mDateOfBirthEditText.setOnClickListener(onDatePickerListener);

		// The submit trigger depends on the host: the toolbar check icon in settings, and a bottom
		// button in the other two hosts. Any other host gets no trigger.
		if (getActivity().getClass() == SettingsSubActivity.class)
			getActivity().findViewById(R.id.toolbar_check_image_view).setOnClickListener(onNextClick);
		else if (getActivity().getClass() == YourInfoActivity.class) {
			Button nextButton = (Button) getActivity().findViewById(R.id.activity_your_info_button);
			nextButton.setOnClickListener(onNextClick);
		} else if (getActivity().getClass() == ListACarActivity.class) {
			Button nextButton = (Button) getActivity().findViewById(R.id.list_a_car_next_button);
			nextButton.setOnClickListener(onNextClick);
		}
	}

	private void setData() {
		if (mAccount == null || mAccount.getProfile() == null)
			return;

		ProfileData profileData = mAccount.getProfile().getData();

		if (profileData.getFirstNameID() != null)
			mFirstNameEditText.setText(profileData.getFirstNameID());

		if (profileData.getLastNameID() != null)
			mLastNameEditText.setText(profileData.getLastNameID());

		if (profileData.getDateOfBirth() != null) {
			if (!profileData.getDateOfBirth().equals("")) {
				String dateAsAline                 = DateTimeUtils.getBothDates(getActivity(), profileData.getDateOfBirth());
				mDateOfBirthEditText.setText(dateAsAline);

				// The split expects day-month-year joined by '-'. For example, "05-03-1990" gives
				// day 5, month 3 and year 1990.
				String  date = DateTimeUtils.serverToUserFormat(profileData.getDateOfBirth());
				String[] str = date.split("-");
				mBirthYear = Integer.parseInt(str[2]);
				mBirthMonth = Integer.parseInt(str[1]);
				mBirthDay = Integer.parseInt(str[0]);
			}
		}

		if (profileData.getImageIdPath() != null && getActivity() != null) {
			String s;

			// Values already starting with https are used as they are. Any other value is treated
			// as relative and prefixed with the storage base.
			if (profileData.getImageIdPath().startsWith("https"))
				s = profileData.getImageIdPath();
			else
				s = "https://storage.example/" + profileData.getImageIdPath();

			mIdImageView.displayImage(s);

			// A final copy is needed so the anonymous listener can capture it.
			final String mImagePath = s;
			mIdImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onImageClick(mImagePath);
				}
			});
		}
	}

	/**
	 * Gson returns null for a null string, in which case setData returns early and the fields stay
	 * empty.
	 */
	private void getAccount() {
		String profile = PrefUtils.getProfile(getActivity());
		mAccount = new Gson().fromJson(profile, Account.class);

		setData();
	}

	/**
	 * Only the three text fields are required. The ID photo is optional.
	 */
	private boolean validateInfo() {
		if (getActivity() == null)
			return false;

		if (mFirstNameEditText.getText().toString().isEmpty() ||
				mLastNameEditText.getText().toString().isEmpty() ||
				mDateOfBirthEditText.getText().toString().isEmpty()) {

			Toast.makeText(getActivity(), getResources().getString(R.string.missing_fields), Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	private void postProfile() {
		if (!validateInfo())
			return;

		RequestBody fileRequestBody = null;
		File        photoFile       = null;

		if (imagePath != null) {
			photoFile = new File(imagePath);
			fileRequestBody = RequestBody.create(MediaType.parse("image/*"), photoFile);
		} else {
			// Without a photo, an empty image part is still sent, with an empty filename, so the
			// call always carries the same set of parts.
			fileRequestBody = RequestBody.create(MediaType.parse("image/*"), "");
		}

		MultipartBody.Part image_id = MultipartBody.Part.createFormData("id_image", photoFile != null ? photoFile.getName() : "", fileRequestBody);

		RequestBody firstNameRequestBody = RequestBody.create(MediaType.parse("text/plain"), mFirstNameEditText.getText().toString());
		RequestBody lastNameRequestBody = RequestBody.create(MediaType.parse("text/plain"), mLastNameEditText.getText().toString());
		RequestBody birthDayRequestBody = RequestBody.create(MediaType.parse("text/plain"), ViewUtils.hindiToArabic(String.valueOf(mBirthDay)));
		RequestBody birthMonthRequestBody = RequestBody.create(MediaType.parse("text/plain"), ViewUtils.hindiToArabic(String.valueOf(mBirthMonth)));
		RequestBody birthYearRequestBody = RequestBody.create(MediaType.parse("text/plain"), ViewUtils.hindiToArabic(String.valueOf(mBirthYear)));

		// The dialog is hidden in the success, null-data and failure branches.
		ViewUtils.showProgressDialog(getActivity());
		// The request goes to the account id parsed by getAccount. The handler reports back
		// through the listener below.
		new PostProfileIdHandler(new NetworkHandler.ResponseListener<Response<Account>>() {

			@Override
			public void responseSuccess(final Response<Account> response) {
				if (getActivity() == null)
					return;

				// The work is posted to the UI thread because it touches the dialog, toasts and
				// the host activity.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// When there is no data, the dialog closes and the screen stays as it is,
						// with no message shown.
						if (response.getData() != null) {
							Model.getInstance().setAccount(response.getData());
							String json = new Gson().toJson(Model.getInstance().getAccount());
							PrefUtils.setProfile(getActivity(), json);
							ViewUtils.hideProgressDialog();

							// List-a-car and your-info hosts advance to their next step, and any
							// other host goes back instead.
							if (getActivity() instanceof ListACarActivity)
								((ListACarActivity) getActivity()).goForward();
							else if (getActivity() instanceof YourInfoActivity)
								((YourInfoActivity) getActivity()).goForward();
							else
								getActivity().onBackPressed();
						} else {
							ViewUtils.hideProgressDialog();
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
						ViewUtils.hideProgressDialog();
						Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).execute(RestManager.getInstance(getActivity()).getAuthService().postIdCard(mAccount.getId(), firstNameRequestBody,
				lastNameRequestBody, birthDayRequestBody, birthMonthRequestBody, birthYearRequestBody,
				image_id));
	}

	/**
	 * Each result is handled on the UI thread. A denial ends the chain without a message. A camera
	 * grant either opens the camera or asks for storage next.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

		if (getActivity() == null)
			return;

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (requestCode == 2) {
					// Code 2 requires exactly one result entry, while code 3 below checks only the
					// first entry.
					if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						if (PermissionUtils.checkFragForStoragePermission(getActivity())) {

							if (PermissionUtils.checkFragForStoragePermission(getActivity()))
								openCamera();
						} else {
							requestPermissions(PermissionUtils.GALLERY_PERMISSIONS, 3);
						}
					}
				}
				if (requestCode == 3) {
					if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						if (PermissionUtils.checkFragForStoragePermission(getActivity())) {

							if (PermissionUtils.checkFragForStoragePermission(getActivity()))
								openCamera();
						} else {
							requestPermissions(PermissionUtils.GALLERY_PERMISSIONS, 3);
						}
					}
				}
			}
		});
	}

	private OnClickListener onDatePickerListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (getActivity() == null)
				return;

			// Recorded before the chooser opens so the pickers know which field they are filling.
			clickedView = v.getId();

			final String[] items = { getString(R.string.hijri), getString(R.string.gregorian) };
			ViewUtils.showDialogListView(getActivity(), getString(R.string.pick_a_calendar), items, mPickCalendarListener, false, false);
		}
	};

	private OnItemClickListener mPickCalendarListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (getActivity() == null)
				return;

			// Positions follow the order of the items array: 0 is Hijri and 1 is Gregorian.
			switch (position) {
				case 0:
					showArabicCalendar();
					break;
				case 1:
					showGregorianCalendar();
					break;
			}
		}
	};

	/**
	 * The picker's month is 0-based, hence the +1 for HijrahDate. The date is then converted to an
	 * ISO Gregorian yyyy-MM-dd string, and the birth fields are taken from a Calendar built from
	 * it. For example, a Calendar for 1990-03-05 has MONTH 2, so mBirthMonth becomes 3.
	 */
	@Override
	public void onDateSet(HijriDatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		HijrahDate muslimDate = HijrahDate.of(year, monthOfYear + 1, dayOfMonth);
		LocalDate date = LocalDate.from(muslimDate);
		DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		String dateString = fmt.format(date);

		String dateAsAline = DateTimeUtils.getBothDates(getActivity(), dateString);

		// Only the date-of-birth field is handled. For any other id the picked date is dropped.
		switch (clickedView) {
			case R.id.your_info_date_of_birth_edit_text:
				mBirthDay = DateTimeUtils.returnCalendar(dateString).get(Calendar.DAY_OF_MONTH);
				mBirthMonth = DateTimeUtils.returnCalendar(dateString).get(Calendar.MONTH) + 1;
				mBirthYear = DateTimeUtils.returnCalendar(dateString).get(Calendar.YEAR);
				mDateOfBirthEditText.setText(dateAsAline);
				break;
		}
	}

	private void showArabicCalendar() {
		Calendar now = new UmmalquraCalendar();

		// The dialog opens on today's Umm al-Qura date, passing Calendar's 0-based month as the
		// picker expects.
		HijriDatePickerDialog dpd = HijriDatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		dpd.setThemeDark(true);
		dpd.vibrate(false);
		dpd.dismissOnPause(true);
		dpd.showYearPickerFirst(false);
		dpd.setVersion(HijriDatePickerDialog.Version.VERSION_2);
		dpd.setAccentColor(Color.parseColor("#ffffff"));

		// The upper bound comes from DateTimeUtils.getMaxDateOfBirth and is applied only when the
		// field is the date of birth.
		if (clickedView == R.id.your_info_date_of_birth_edit_text)
			dpd.setMaxDate(DateTimeUtils.getMaxDateOfBirth());

		UmmalquraCalendar today = new UmmalquraCalendar();
		UmmalquraCalendar nextWeek = new UmmalquraCalendar();
		nextWeek.add(Calendar.WEEK_OF_MONTH, 1);
		UmmalquraCalendar lastWeek = new UmmalquraCalendar();
		lastWeek.add(Calendar.WEEK_OF_MONTH, -1);

		// Today and the days one week before and after are highlighted.
		dpd.setHighlightedDays(new UmmalquraCalendar[] {today, lastWeek, nextWeek});

		// Shown through the platform FragmentManager, not the support one.
		if (getActivity() != null)
			dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
	}

	private void showGregorianCalendar() {
		if (clickedView == R.id.your_info_date_of_birth_edit_text) {
			// The DateTimeUtils instance reports the pick through onFinish. The trailing 3 is
			// passed as it stands.
			new DateTimeUtils(getActivity(),
					new DateTimeUtils.onFinishInterface() {
						@Override
						public void onFinish(String date, int selectedYear, int selectedMonth, int selectedDay, String dateAsALine) {
							mBirthDay = selectedDay;
							mBirthMonth = selectedMonth;
							mBirthYear = selectedYear;

							// The display text is replaced by getBothDates, matching what setData
							// and onDateSet show.
							dateAsALine = DateTimeUtils.getBothDates(getActivity(), dateAsALine);
							mDateOfBirthEditText.setText(dateAsALine);
						}
					}, 3);
		}
	}

	/**
	 * Opens the image viewer with either a local path or a remote url, both passed under the same
	 * "image_uri" key.
	 */
	private void onImageClick(String uri) {
		Intent chatImageIntent = new Intent(getActivity(), ChatImageActivity.class);
		chatImageIntent.putExtra("image_uri", uri);
		startActivity(chatImageIntent);
	}

}

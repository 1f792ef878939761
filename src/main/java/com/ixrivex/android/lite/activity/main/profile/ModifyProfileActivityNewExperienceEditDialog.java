/*
 * Shows a dialog for editing one experience entry: a free-text detail box plus year, month and day
 * wheels, with a delete button and a confirm button. A caller gets an instance from Builder, sets
 * the id, detail text and date fields, then calls show. The first super.show() runs onCreate,
 * which builds the wheels, and show then turns the wheels to the stored values. Wheel listeners
 * write each picked item back into year, month and day. Confirm requires non-empty text and a date
 * not after today, then broadcasts a UserExperience; delete broadcasts only the id, and both end
 * in dismiss.
 */
package com.ixrivex.android.lite.activity.main.profile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.v2.UserExperience;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class ModifyProfileActivityNewExperienceEditDialog extends AlertDialog {

	private static final String TAG = "ModifyProfileActivityNewExperienceEditDialog";

	/**
	 * Set only by the three-argument constructor, which Builder uses; dismiss calls into it to
	 * hide the backdrop, so the dialog must be built through that constructor.
	 */
	private ModifyProfileActivityNew modifyProfileActivityNew = null;

	/**
	 * Also set only by the three-argument constructor; used for toasts, string lookups and both
	 * broadcasts.
	 */
	private Context context = null;

	private EditText experienceDetailEditText = null;
	private ScrollView scrollView = null;

	private TextView confirmDeleteTextView = null;
	private TextView confirmTextView = null;

	/**
	 * Key of the entry being edited, sent as the delete broadcast's extra and copied into the
	 * UserExperience on confirm.
	 */
	private String _id;
	private String detailExperience;
	
	/**
	 * Picked year as text; confirm runs Long.parseLong on it, so it must hold plain digits. If it
	 * matches no YEARS entry, show falls back to index 0, the oldest year.
	 */
	private String year = "2008";
	/**
	 * Null and the MONTHS entry at index 0 both mean no month; on every accepted confirm the
	 * index-0 entry is turned into null before sending. day follows the same rule with DAYS.
	 */
	private String month;
	private String day;
	
	/**
	 * YEARS gets YEARS_LEN + 1 entries: with current year Y, index 0 holds Y-40 and index 40 holds
	 * Y.
	 */
	public static final int YEARS_LEN = 40;
	private ArrayList<String> yearArrayList = new ArrayList<String>();
	private WheelView wheelYear;
	/**
	 * Static, so all instances share it; each onCreate replaces it with a newly built array, and
	 * show searches it.
	 */
	public static String[] YEARS;

	/**
	 * Index 0 is the placeholder for an unknown month and is what a null month selects; the rest
	 * are the numbers 1 to 12 as text, the form confirm parses.
	 */
	public static final String[] MONTHS = {"忘记了", "1", "2", "3", "4","5","6","7","8","9","10","11","12"};
	private WheelView wheelMonth;
	
	/**
	 * Same layout as MONTHS: index 0 is the unknown-day placeholder, then 1 to 31 as text.
	 */
	public static final String[] DAYS = {"忘记了", "1", "2", "3", "4","5","6","7","8","9","10","11","12","13","14","15","16","17"
	            						,"18","19","20","21","22","23","24","25","26","27","28","29","30","31",};
	private WheelView wheelDay;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getDetailExperience() {
		return detailExperience;
	}

	public void setDetailExperience(String detailExperience) {
		this.detailExperience = detailExperience;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public ModifyProfileActivityNewExperienceEditDialog(Context context) {
		super(context);
	}

	public ModifyProfileActivityNewExperienceEditDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ModifyProfileActivityNewExperienceEditDialog(ModifyProfileActivityNew modifyProfileActivityNew, Context context, int themeResId) {
		super(context, themeResId);
		
		this.modifyProfileActivityNew = modifyProfileActivityNew;
		this.context = context;
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	@Override
	public void show() {
		Logger.LOG(this, "=====show====");
		
		// super.show() must come first because on first display it triggers onCreate, which
		// creates the wheels and fills YEARS; the searches below would fail without them.
		super.show();
		
		// Each search keeps index 0 unless a case-insensitive match is found, so a null or
		// unmatched value selects the first item: the placeholder for month and day, the oldest
		// year for year.
		int yearIndex = 0;
		for (int i = 0; i < YEARS.length; i++) {

			if (YEARS[i] != null && year != null) {
				if (YEARS[i].equalsIgnoreCase(year)) {
					yearIndex = i;
				}

			}
		}
		
		int monthIndex = 0;
		for (int i = 0; i < MONTHS.length; i++) {

			if (MONTHS[i] != null && month != null) {
				if (MONTHS[i].equalsIgnoreCase(month)) {
					monthIndex = i;
				}

			}
		}
		
		int dayIndex = 0;
		for (int i = 0; i < DAYS.length; i++) {

			if (DAYS[i] != null && day != null) {
				if (DAYS[i].equalsIgnoreCase(day)) {
					dayIndex = i;
				}

			}
		}
		
		Logger.LOG(TAG, ">>>>>>++++++yearIndex ==" + yearIndex);
		Logger.LOG(TAG, ">>>>>>++++++monthIndex ==" + monthIndex);
		Logger.LOG(TAG, ">>>>>>++++++dayIndex ==" + dayIndex);
		
		wheelYear.setSeletion(yearIndex);
		wheelMonth.setSeletion(monthIndex);
		wheelDay.setSeletion(dayIndex);
		
		// Fills the box from the stored field; confirm later reads the box itself, so edits made
		// here are what get sent.
		experienceDetailEditText.setText(detailExperience);
	}

	@Override
	public void dismiss() {
		Logger.LOG(this, "=====dismiss====");
		
		// Both buttons end in dismiss, so the activity's transparent backdrop is hidden whenever
		// either closes the dialog.
		modifyProfileActivityNew.setTransparentBgVisibility(View.INVISIBLE);
		super.dismiss();
	}

	@Override
	protected void onStart() {
		Logger.LOG(this, "=====onStart====");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Logger.LOG(this, "=====onStop====");
		super.onStop();
	}

	@SuppressLint({ "SimpleDateFormat", "ClickableViewAccessibility" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lets back and outside taps close the dialog without sending either broadcast.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		this.setContentView(R.layout.main_activity_modify_profile_new_dialog_experience_edit);
		
		experienceDetailEditText = (EditText) findViewById(R.id.edt_experience_detail);
		scrollView = (ScrollView)findViewById(R.id.scrollview);
		
		wheelYear = (WheelView) findViewById(R.id.wheel_year);
		wheelMonth = (WheelView) findViewById(R.id.wheel_month);
		wheelDay = (WheelView) findViewById(R.id.wheel_day);
		
		confirmDeleteTextView = (TextView) findViewById(R.id.tv_confirm_delete);
		confirmTextView = (TextView) findViewById(R.id.tv_confirm);

		// Let the wheels take touch events back from the scroll view, and vice versa
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the scroll view to handle the touch as usual.
				wheelYear.requestDisallowInterceptTouchEvent(false);
				wheelMonth.requestDisallowInterceptTouchEvent(false);
				wheelDay.requestDisallowInterceptTouchEvent(false);
				
				return false;
			}
		});
		
		// Touching a wheel asks the scroll view not to intercept the gesture, so a vertical drag
		// turns the wheel instead of scrolling the page; returning false still lets the wheel
		// handle the event.
		wheelYear.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		wheelMonth.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		wheelDay.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		
		experienceDetailEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			// Removes the first blank found and shows a tip
			public void afterTextChanged(Editable edt) {
				try {
					String temp = edt.toString();
					
					boolean isNotBlankFlag = false;
					// Only the space character counts. The first outer pass scans the whole
					// string, so j indexes edt directly and the first space is deleted at once;
					// later passes scan suffixes and find nothing new. Deleting from edt fires
					// this watcher again, so pasting "a b c" removes one space per call, with a
					// toast each time, until "abc" is left.
					for (int totalLen = 0; totalLen < temp.length(); totalLen++) {
						String tempsubStr = temp.substring(totalLen);

						char[] temCharArray = tempsubStr.toCharArray();
						for (int j = 0; j < temCharArray.length; j++) {
							if (temCharArray[j] == ' ') {
								isNotBlankFlag = true;
							} else {
								isNotBlankFlag = false;
							}
							
							if (isNotBlankFlag) {
								UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_blank_tip));
								edt.delete(j, j + 1);

								break;
							}
							
						}
						
						if (isNotBlankFlag) {
							break;
						}

					}
				} catch (Exception e) {
					// Any exception here is only logged, and the text keeps whatever state it
					// reached.
					Logger.LOG(TAG, e.toString());
				}
			}
		});

		// The three StringUtil results are parsed as the current year, month and day; parseLong
		// throws if any of them is not plain digits.
		long currentTime = (new Date()).getTime();
		String currentYear = StringUtil.longToDateFormater9(currentTime);
		String currentMonth = StringUtil.longToDateFormater10(currentTime);
		String currentDay = StringUtil.longToDateFormater26(currentTime);
		
		long currentYearLon = Long.parseLong(currentYear);
		long currentMonthLon = Long.parseLong(currentMonth);
		long currentDayLon = Long.parseLong(currentDay);
		
		Logger.LOG(TAG, ">>>>>>++++++currentYearLon ==" + currentYearLon);
		Logger.LOG(TAG, ">>>>>>++++++currentMonthLon ==" + currentMonthLon);
		Logger.LOG(TAG, ">>>>>>++++++currentDayLon ==" + currentDayLon);
		
		
		// Counting i down from 40 to 0 adds the oldest year first: Y-40, Y-39, through Y, 41
		// entries in all.
		for (int i = YEARS_LEN; i >= 0; i--) {
			
			yearArrayList.add(currentYearLon - i + "");
		}

		
	
		YEARS = yearArrayList.toArray(new String[yearArrayList.size()]);

		Logger.LOG(TAG, ">>>>>>++++++year length ==" + YEARS.length);

		wheelYear.setOffset(1);
		wheelYear.setItems(Arrays.asList(YEARS));
		
		// Pre-selects index 38, that is Y-2; show later moves the wheel to the stored year.
		wheelYear.setSeletion(YEARS_LEN - 2);
		wheelYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				Logger.LOG(TAG, ">>>>>>++++++wheelYear selectedIndex==" + selectedIndex + ", item==" + item);

				// The picked item text becomes the year that confirm parses.
				year = item;

			}
		
			
		});
		
		
		wheelMonth.setOffset(1);
		wheelMonth.setItems(Arrays.asList(MONTHS));
		// Starts on the unknown-month placeholder at index 0; the day wheel below does the same.
		wheelMonth.setSeletion(0);
		wheelMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				Logger.LOG(TAG, ">>>>>>++++++wheelMonth selectedIndex==" + selectedIndex + ", item==" + item);

				month = item;

			}
		
			
		});
		
		
		wheelDay.setOffset(1);
		wheelDay.setItems(Arrays.asList(DAYS));
		wheelDay.setSeletion(0);
		wheelDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				Logger.LOG(TAG, ">>>>>>++++++wheelDay selectedIndex==" + selectedIndex + ", item==" + item);

				day = item;

			}
		
			
		});
		
		confirmDeleteTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>++++++confirmDeleteTextView onClick>>>>>>");
				
				// Delete sends only the id under "_id"; the receiver of this action does the
				// removal, and the dialog just closes.
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("modify_profile_remove_experience_data");

				Bundle bundleExtra = new Bundle();
				bundleExtra.putString("_id", _id);
				intentBroadcast.putExtras(bundleExtra);

				context.sendBroadcast(intentBroadcast);
				
				dismiss();
			}
		});
		
		confirmTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>++++++confirmTextView onClick>>>>>>");
				
				// This local hides the field of the same name, so checking and sending use the
				// box's current contents.
				String detailExperience = experienceDetailEditText.getText().toString();
			
				// Only an empty string is refused, with a toast, and the dialog stays open.
				if (detailExperience == null || detailExperience.equalsIgnoreCase("")) {
					
					Logger.LOG(TAG, ">>>>>>++++++detailExperience ==null>>>>>>");
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_user_experience_detail_empty));
					return;
				}
				
				Logger.LOG(TAG, ">>>>>>++++++detailExperience !=null>>>>>>");
				
				long currentTime = (new Date()).getTime();
				String currentYear = StringUtil.longToDateFormater9(currentTime);
				String currentMonth = StringUtil.longToDateFormater10(currentTime);
				String currentDay = StringUtil.longToDateFormater26(currentTime);
				
				long currentYearLon = Long.parseLong(currentYear);
				long currentMonthLon = Long.parseLong(currentMonth);
				long currentDayLon = Long.parseLong(currentDay);
				
				Logger.LOG(TAG, ">>>>>>++++++currentYearLon ==" + currentYearLon);
				Logger.LOG(TAG, ">>>>>>++++++currentMonthLon ==" + currentMonthLon);
				Logger.LOG(TAG, ">>>>>>++++++currentDayLon ==" + currentDayLon);
				
				
				// The chosen date must not lie in the future
				if (Long.parseLong(year) < currentYearLon) {
					
					Logger.LOG(TAG, ">>>>>>++++++year <= currentYearLon++++++");
					
					// Every accepting branch builds the same broadcast: this action with the
					// UserExperience as a Parcelable extra under "userExperience", then closes the
					// dialog.
					Intent intentBroadcast = new Intent();
					intentBroadcast.setAction("modify_profile_modify_experience_data");
					
					UserExperience userExperience = new UserExperience();
					userExperience.set_id(_id);
					userExperience.setAction(detailExperience);
					
					// Placeholders are cleared on the fields themselves, so after sending they
					// stay null and a later show selects index 0 for them.
					if (month != null && month.equalsIgnoreCase("忘记了")) {
						month = null;
					}
					
					if (day != null && day.equalsIgnoreCase("忘记了")) {
						day = null;
					}
					userExperience.setYear(year);
					userExperience.setMonth(month);
					userExperience.setDay(day);

					Logger.LOG(TAG, ">>>>>>++++++userExperience ==" + userExperience);
					
					Bundle bundleExtra = new Bundle();
					bundleExtra.putParcelable("userExperience", userExperience);
					intentBroadcast.putExtras(bundleExtra);

					context.sendBroadcast(intentBroadcast);
					
					dismiss();
				} else if (Long.parseLong(year) == currentYearLon){
					
					Logger.LOG(TAG, ">>>>>>++++++year == currentYearLon++++++");
					
					if (month == null || month.equalsIgnoreCase("忘记了") ) {
						
						Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("modify_profile_modify_experience_data");
						
						UserExperience userExperience = new UserExperience();
						userExperience.set_id(_id);
						userExperience.setAction(detailExperience);
						
						if (month != null && month.equalsIgnoreCase("忘记了")) {
							month = null;
						}
						
						if (day != null && day.equalsIgnoreCase("忘记了")) {
							day = null;
						}
						userExperience.setYear(year);
						userExperience.setMonth(month);
						userExperience.setDay(day);

						Logger.LOG(TAG, ">>>>>>++++++userExperience ==" + userExperience);
						
						Bundle bundleExtra = new Bundle();
						bundleExtra.putParcelable("userExperience", userExperience);
						intentBroadcast.putExtras(bundleExtra);

						context.sendBroadcast(intentBroadcast);
						
						dismiss();
					}else if (month != null && Long.parseLong(month) < currentMonthLon){
						
						Logger.LOG(TAG, ">>>>>>++++++month ＜ currentMonthLon++++++");
						
						Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("modify_profile_modify_experience_data");
						
						UserExperience userExperience = new UserExperience();
						userExperience.set_id(_id);
						userExperience.setAction(detailExperience);
						
						if (month != null && month.equalsIgnoreCase("忘记了")) {
							month = null;
						}
						
						if (day != null && day.equalsIgnoreCase("忘记了")) {
							day = null;
						}
						userExperience.setYear(year);
						userExperience.setMonth(month);
						userExperience.setDay(day);

						Logger.LOG(TAG, ">>>>>>++++++userExperience ==" + userExperience);
						
						Bundle bundleExtra = new Bundle();
						bundleExtra.putParcelable("userExperience", userExperience);
						intentBroadcast.putExtras(bundleExtra);

						context.sendBroadcast(intentBroadcast);
						
						dismiss();
					} else if (Long.parseLong(month) == currentMonthLon){
						
						Logger.LOG(TAG, ">>>>>>++++++month == currentMonthLon++++++");
						
						// Same year and month: an unknown day is accepted and a day up to and
						// including today is accepted; a null day or a later day reaches the error
						// toast. Example: today is day 15, so "15" is accepted and "16" is
						// refused.
						if (day != null && day.equalsIgnoreCase("忘记了")) {
							
							Logger.LOG(TAG, ">>>>>>++++++day !=null>>>>>>");
							
							Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("modify_profile_modify_experience_data");

							UserExperience userExperience = new UserExperience();
							userExperience.set_id(_id);
							userExperience.setAction(detailExperience);
							
							if (month != null && month.equalsIgnoreCase("忘记了")) {
								month = null;
							}
							
							if (day != null && day.equalsIgnoreCase("忘记了")) {
								day = null;
							}
							userExperience.setYear(year);
							userExperience.setMonth(month);
							userExperience.setDay(day);

							Logger.LOG(TAG, ">>>>>>++++++userExperience ==" + userExperience);
							
							Bundle bundleExtra = new Bundle();
							bundleExtra.putParcelable("userExperience", userExperience);
							intentBroadcast.putExtras(bundleExtra);

							context.sendBroadcast(intentBroadcast);
							
							dismiss();
						}else if (day != null && Long.parseLong(day) <= currentDayLon){
							
							Logger.LOG(TAG, ">>>>>>++++++day <= currentDayLon++++++");
							
							Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("modify_profile_modify_experience_data");
							
							UserExperience userExperience = new UserExperience();
							userExperience.set_id(_id);
							userExperience.setAction(detailExperience);
							
							if (month != null && month.equalsIgnoreCase("忘记了")) {
								month = null;
							}
							
							if (day != null && day.equalsIgnoreCase("忘记了")) {
								day = null;
							}
							userExperience.setYear(year);
							userExperience.setMonth(month);
							userExperience.setDay(day);

							Logger.LOG(TAG, ">>>>>>++++++userExperience ==" + userExperience);
							
							Bundle bundleExtra = new Bundle();
							bundleExtra.putParcelable("userExperience", userExperience);
							intentBroadcast.putExtras(bundleExtra);

							context.sendBroadcast(intentBroadcast);
							
							dismiss();
						} else {
							Logger.LOG(TAG, ">>>>>>++++++day == error++++++");
							
							// On any refusal the dialog stays open with its values so the user can
							// pick again.
							UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_user_idol_time_error));
						}
						
					} else {
						Logger.LOG(TAG, ">>>>>>++++++month error++++++");
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_user_idol_time_error));
					}
					
				} else {
					
					Logger.LOG(TAG, ">>>>>>++++++year >currentYearLon++++++");
					// The picked year is after the current year, so nothing is sent.
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_user_idol_time_error));
					
				}
			}
		});
		
	}

	/**
	 * Builder supplies the activity, context and R.style.dialog theme through the three-argument
	 * constructor; the caller still sets the id, detail and date fields before show.
	 */
	public static class Builder {

		private ModifyProfileActivityNew modifyProfileActivityNew;
		private Context context = null;

		public Builder(ModifyProfileActivityNew modifyProfileActivityNew, Context context) {
			this.modifyProfileActivityNew = modifyProfileActivityNew;
			this.context = context;
		}

		public ModifyProfileActivityNewExperienceEditDialog create() {


			return new ModifyProfileActivityNewExperienceEditDialog(modifyProfileActivityNew, context, R.style.dialog);
		}
	}

}

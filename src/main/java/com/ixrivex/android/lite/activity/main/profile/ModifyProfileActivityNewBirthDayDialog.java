/*
 * Lets the user pick a birthday on three wheels for year, month and day, checks that it is a real
 * calendar date no later than today, and on success saves it as a user preference, broadcasts a
 * profile-update action and closes. onCreate builds the year list from the current year and adds
 * listeners that copy each wheel's chosen item into the year, month and day strings. show
 * positions the wheels from those strings, and the confirm click reads them back. The owning
 * ModifyProfileActivityNew, passed in through the Builder, has its transparent background hidden
 * whenever the dialog is dismissed.
 */
package com.ixrivex.android.lite.activity.main.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class ModifyProfileActivityNewBirthDayDialog extends AlertDialog {

	private final static String TAG = "ModifyProfileActivityNewBirthDayDialog";

	private Context context;

	private ModifyProfileActivityNew modifyProfileActivityNew;

	private TextView birthdayTextView;
	private RelativeLayout birthdayRelativeLayout;
	private TextView confirmTextView;

	private WheelView wheelYear;
	private WheelView wheelMonth;
	private WheelView wheelDay;

	private ArrayList<String> yearArrayList = new ArrayList<String>();
	/**
	 * Span of years back from the current one. Because the loop in onCreate includes both ends,
	 * the year wheel gets YEARS_LEN + 1 = 41 entries.
	 */
	public static final int YEARS_LEN = 40;
	/**
	 * Static and filled only in onCreate, so it holds the list from the most recently created
	 * dialog. show reads it only after super.show has run onCreate.
	 */
	public static String[] YEARS;

	/**
	 * The selection is kept as wheel strings. show uses them to position the wheels, and the
	 * confirm click parses them as numbers, so setters called before show change the starting
	 * selection.
	 */
	private String year = "1990";

	public static final String[] MONTHS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
	private String month = "11";


    public static final String[] DAYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
    private String day = "11";
	




	
	public ModifyProfileActivityNewBirthDayDialog(Context context) {
		super(context);
	}

	public ModifyProfileActivityNewBirthDayDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ModifyProfileActivityNewBirthDayDialog(ModifyProfileActivityNew modifyProfileActivityNew,Context context,
			int theme) {
		super(context, theme);

		this.modifyProfileActivityNew = modifyProfileActivityNew;
		this.context = context;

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

	


	@Override
	public void  setCancelable  (  boolean  flag)   {
		super.setCancelable(flag);
	}
	
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}
	
	
	@Override
	public void show(){
		Logger.LOG(this, "=====show====");
		super.show();

        // super.show above runs onCreate on the first show, so YEARS and the wheels exist before
        // this lookup. Each search keeps the last matching index and falls back to 0 when nothing
        // matches; for example, a year outside the 41-year range selects the oldest year.
        int yearIndex = 0;
        for (int i = 0; i < YEARS.length; i++) {
        	Logger.LOG(TAG,">>>>>>++++++YEARS[i] ==" + YEARS[i]);
        	Logger.LOG(TAG,">>>>>>++++++year ==" + year);
            if(YEARS[i] != null && year != null &&  YEARS[i].equalsIgnoreCase(year)){
            	yearIndex = i;
            }
        }
        
        int monthIndex = 0;
        for (int i = 0; i < MONTHS.length; i++) {
        	Logger.LOG(TAG,">>>>>>++++++MONTHS[i] ==" + MONTHS[i]);
        	Logger.LOG(TAG,">>>>>>++++++month ==" + month);
            if(MONTHS[i] != null && month != null && MONTHS[i].equalsIgnoreCase(month)){
            	monthIndex = i;
            }
        }
        
        int dayIndex = 0;
        for (int i = 0; i < DAYS.length; i++) {
        	Logger.LOG(TAG,">>>>>>++++++DAYS[i] ==" + DAYS[i]);
        	Logger.LOG(TAG,">>>>>>++++++day ==" + day);
            if(DAYS[i] != null && day != null && DAYS[i].equalsIgnoreCase(day)){
            	dayIndex = i;
            }
        }
        
        Logger.LOG(TAG,">>>>>>++++++yearIndex ==" + yearIndex);
        Logger.LOG(TAG,">>>>>>++++++monthIndex ==" + monthIndex);
        Logger.LOG(TAG,">>>>>>++++++dayIndex ==" + dayIndex);
        wheelYear.setSeletion(yearIndex);
        wheelMonth.setSeletion(monthIndex);
        wheelDay.setSeletion(dayIndex);
        
        // Writes back the values actually shown, so an unmatched or null string is replaced by the
        // entry at index 0 before confirm parses it.
        year = YEARS[yearIndex];
        month = MONTHS[monthIndex];
        day = DAYS[dayIndex];
	}
	
	@Override
	public void dismiss(){
		Logger.LOG(this, "=====dismiss====");
		// Every dismissal, including the one after a successful confirm, hides the activity's
		// transparent background.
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.main_activity_modify_profile_new_dialog_birthday);
		
		birthdayTextView = (TextView)findViewById(R.id.tv_birthday);
		birthdayRelativeLayout = (RelativeLayout)findViewById(R.id.rl_birthday);
		
		wheelYear = (WheelView) findViewById(R.id.wheel_year);
		wheelMonth = (WheelView) findViewById(R.id.wheel_month);
		wheelDay = (WheelView) findViewById(R.id.wheel_day);

		confirmTextView = (TextView)findViewById(R.id.tv_confirm);
		
		// Today's year, month and day come from the StringUtil formatters and are parsed with
		// Long.parseLong, so those formatters must return plain digits.
		long currentTime = new Date().getTime();
		String currentYear = StringUtil.longToDateFormater9(currentTime);
		String currentMonth = StringUtil.longToDateFormater10(currentTime);
		String currentDay = StringUtil.longToDateFormater26(currentTime);
		   
		long currentYearLon = Long.parseLong(currentYear);
		long currentMonthLon = Long.parseLong(currentMonth);
		long currentDayLon = Long.parseLong(currentDay);
	
		Logger.LOG(TAG,">>>>>>++++++currentYearLon ==" + currentYearLon);
		Logger.LOG(TAG,">>>>>>++++++currentMonthLon ==" + currentMonthLon);
		Logger.LOG(TAG,">>>>>>++++++currentDayLon ==" + currentDayLon);


		
		
		// Counts i down from 40 to 0 so the list runs oldest first. For current year Y it holds
		// Y-40 up to Y, so index 20 selected below is Y-20.
		for (int i = YEARS_LEN; i >= 0; i--) {
			yearArrayList.add(currentYearLon- i + "");
		}

		YEARS = yearArrayList.toArray(new String[yearArrayList.size()]);
		
		Logger.LOG(TAG,">>>>>>++++++year length ==" + YEARS.length);
		
		// 年
		wheelYear.setOffset(1);
		wheelYear.setItems(Arrays.asList(YEARS));
        wheelYear.setSeletion(20);
        
        // The listeners only copy the chosen item; all validation waits for the confirm click.
        wheelYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
            	Logger.LOG(TAG, ">>>>>>++++++wheelYear selectedIndex==" + selectedIndex + ", item==" + item);
            	year = item ;
            }
        });

		// 月
		wheelMonth.setOffset(1);
		wheelMonth.setItems(Arrays.asList(MONTHS));
        // Index 10 is "11", which matches the default month and day strings.
        wheelMonth.setSeletion(10);
        
        wheelMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
            	Logger.LOG(TAG, ">>>>>>++++++wheelMonth selectedIndex==" + selectedIndex + ", item==" + item);
            	month= item ;
            }
        });

		// 日
        wheelDay.setOffset(1);
		wheelDay.setItems(Arrays.asList(DAYS));
        wheelDay.setSeletion(10);
        
        wheelDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
            	Logger.LOG(TAG, ">>>>>>++++++wheelDay selectedIndex==" + selectedIndex + ", item==" + item);
            	day = item;
            }
        });
        
        
        confirmTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG,">>>>>>++++++confirmTextView onClick>>>>>>");
				
		        
				// Today's date is read again at click time rather than reusing the values from
				// onCreate, so the comparison below uses the date at the moment of confirming.
				long currentTime = new Date().getTime();
				String currentYear = StringUtil.longToDateFormater9(currentTime);
				String currentMonth = StringUtil.longToDateFormater10(currentTime);
				
				String currentDay = StringUtil.longToDateFormater26(currentTime);
				   
				long currentYearLon = Long.parseLong(currentYear);
				long currentMonthLon = Long.parseLong(currentMonth);
				long currentDayLon = Long.parseLong(currentDay);
			
				Logger.LOG(TAG,">>>>>>++++++currentYearLon ==" + currentYearLon);
				Logger.LOG(TAG,">>>>>>++++++currentMonthLon ==" + currentMonthLon);
				Logger.LOG(TAG,">>>>>>++++++currentDayLon ==" + currentDayLon);

				// Clearing the calendar and setting day 1 of the chosen month lets
				// getActualMaximum return that month's length; Calendar months are zero-based,
				// hence the -1. For example, February of a non-leap year has 28 days, so day 30 is
				// rejected with a toast and the dialog stays open.
				Calendar pickedMonth = Calendar.getInstance();
				pickedMonth.clear();
				pickedMonth.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
				if(Integer.parseInt(day) > pickedMonth.getActualMaximum(Calendar.DAY_OF_MONTH)){
					Logger.LOG(TAG,">>>>>>++++++day > month length++++++");
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_user_idol_time_error));
					return;
				}

				// Accepts any date up to and including today. An earlier year passes; the same
				// year needs an earlier month, or the same month with a day not after today. A
				// later year, later month or later day shows the error toast and leaves the dialog
				// open.
				if(Long.parseLong(year) < currentYearLon ){
					Logger.LOG(TAG,">>>>>>++++++year <= currentYearLon++++++");
				   
					// The parts are joined without zero padding, so month 3 and day 7 in year Y
					// give "Y-3-7".
					String birthDay = year + "-" + month + "-" + day;
			
					Logger.LOG(TAG,">>>>>>++++++year ==" + year);
					Logger.LOG(TAG,">>>>>>++++++month ==" + month);
					Logger.LOG(TAG,">>>>>>++++++day ==" + day);
					Logger.LOG(TAG,">>>>>>++++++birthDay ==" + birthDay);
					
					
					//设置生日信息
			    	UserParamSharedPreference.getInstance().setUserBirthDay(context,birthDay);
			    	
			    	// Sent after the preference is written, so receivers registered for this
			    	// action can refresh the personal data.
			    	Intent intentBroadcast = new Intent();
					intentBroadcast.setAction("modify_profile_update_personal_data");
					context.sendBroadcast(intentBroadcast);
			    	
			    	dismiss();
					
				}else if(Long.parseLong(year) == currentYearLon){
					Logger.LOG(TAG,">>>>>>++++++year == currentYearLon++++++");
					
					if(Long.parseLong(month) < currentMonthLon){
						Logger.LOG(TAG,">>>>>>++++++month \uff1c currentMonthLon++++++");
					   
						String birthDay = year + "-" + month + "-" + day;
				
						Logger.LOG(TAG,">>>>>>++++++year ==" + year);
						Logger.LOG(TAG,">>>>>>++++++month ==" + month);
						Logger.LOG(TAG,">>>>>>++++++day ==" + day);
						Logger.LOG(TAG,">>>>>>++++++birthDay ==" + birthDay);
						
						
						//设置生日信息
				    	UserParamSharedPreference.getInstance().setUserBirthDay(context,birthDay);
				    	
				    	Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("modify_profile_update_personal_data");
						context.sendBroadcast(intentBroadcast);
				    	
				    	dismiss();
						
					}else if(Long.parseLong(month) == currentMonthLon){
						Logger.LOG(TAG,">>>>>>++++++month == currentMonthLon++++++");

						
						if(Long.parseLong(day) <= currentDayLon ){
							Logger.LOG(TAG,">>>>>>++++++day <= currentDayLon++++++");
							   
							String birthDay = year + "-" + month + "-" + day;
					
							Logger.LOG(TAG,">>>>>>++++++year ==" + year);
							Logger.LOG(TAG,">>>>>>++++++month ==" + month);
							Logger.LOG(TAG,">>>>>>++++++day ==" + day);
							Logger.LOG(TAG,">>>>>>++++++birthDay ==" + birthDay);
							
							
							//设置生日信息
					    	UserParamSharedPreference.getInstance().setUserBirthDay(context,birthDay);
					    	
					    	Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("modify_profile_update_personal_data");
							context.sendBroadcast(intentBroadcast);
					    	
					    	dismiss();
							
						}else{
							Logger.LOG(TAG,">>>>>>++++++day == error++++++");
							UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_user_idol_time_error));
						}
					
					}else{
						Logger.LOG(TAG,">>>>>>++++++month error++++++");
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_user_idol_time_error));
					}
				

				}else{
					Logger.LOG(TAG,">>>>>>++++++year >currentYearLon++++++");
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_user_idol_time_error));
				}
				

			}
		});
	
		
	}
	
	

	public static class Builder {
		private Context context;
		private ModifyProfileActivityNew modifyProfileActivityNew;
		
		/**
		 * create passes both into the themed constructor. That is the constructor that stores the
		 * activity used by dismiss and the context used for strings, the preference write and the
		 * broadcast.
		 */
		public Builder(ModifyProfileActivityNew modifyProfileActivityNew,Context context) {
			this.modifyProfileActivityNew = modifyProfileActivityNew;
			this.context = context;
		}


		public ModifyProfileActivityNewBirthDayDialog create() {
			return new ModifyProfileActivityNewBirthDayDialog(
					modifyProfileActivityNew, context, R.style.dialog);
		}
	}
}

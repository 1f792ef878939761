/*
 * Lets the user pick male or female. The choice is written to the user preferences, a
 * "modify_profile_update_personal_data" broadcast is sent, and the dialog closes. Views and click
 * handlers are bound in onCreate, and show calls super.show first, so they exist before the check
 * images are set from the stored gender. Closing through dismiss also hides the owning activity's
 * transparent backdrop. For that reason the dialog must be made with the constructor that takes
 * the activity, as Builder does.
 */
package com.ixrivex.android.lite.activity.main.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

public class ModifyProfileActivityNewGenderDialog extends AlertDialog
{
	private static final String TAG = "ModifyProfileActivityNewGenderDialog";
	private Context context;

	//male
	private RelativeLayout maleRelativeLayout;
	private TextView maleTextView;
	private ImageView maleOnImageView;

	//female
	private RelativeLayout femaleRelativeLayout;
	private TextView femaleTextView;
	private ImageView femaleOnImageView;
	//line
	private View lineEditNickNameView;
	//confirm
	private TextView confirmTextView;


	/**
	 * Only the three-argument constructor sets this field and context. The other constructors
	 * leave both null, although show and dismiss use them.
	 */
	private ModifyProfileActivityNew modifyProfileActivityNew;


	public ModifyProfileActivityNewGenderDialog(Context context)
	{
		super(context);
	}


	public ModifyProfileActivityNewGenderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}


	public ModifyProfileActivityNewGenderDialog(ModifyProfileActivityNew modifyProfileActivityNew, Context context, int theme)
	{
		super(context, theme);
		this.modifyProfileActivityNew = modifyProfileActivityNew;
		this.context = context;
	}

	@Override
	public void setCancelable(boolean flag)
	{
		super.setCancelable(flag);
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel)
	{
		super.setCanceledOnTouchOutside(cancel);
	}


	@Override
	public void show()
	{
		Logger.LOG(this, "=====show====");
		super.show();

		// The stored value is compared case-insensitively with the localized male and female
		// strings. A match shows only that option's check image. Null or any other value hides
		// both.
		String gender = UserParamSharedPreference.getInstance().getUserGender(context);

		if(gender != null && gender.equalsIgnoreCase(context.getResources().getString(R.string.idol_modify_profile_user_gender_male)))
		{
			Logger.LOG(this,"====" +  context.getResources().getString(R.string.idol_modify_profile_user_gender_male));
			maleOnImageView.setVisibility(View.VISIBLE);
			femaleOnImageView.setVisibility(View.INVISIBLE);
		}
		else if(gender != null && gender.equalsIgnoreCase(context.getResources().getString(R.string.idol_modify_profile_user_gender_female)))
		{
			Logger.LOG(this,"====" +  context.getResources().getString(R.string.idol_modify_profile_user_gender_female));
			maleOnImageView.setVisibility(View.INVISIBLE);
			femaleOnImageView.setVisibility(View.VISIBLE);
		}
		else
		{
			Logger.LOG(this, ">>>>>>++++++" + "userGender != null>>>>>>");
			maleOnImageView.setVisibility(View.INVISIBLE);
			femaleOnImageView.setVisibility(View.INVISIBLE);
		}

	}


	@Override
	public void dismiss()
	{
		Logger.LOG(this, "=====dismiss====");
		//main layout fade out transparent
		modifyProfileActivityNew.setTransparentBgVisibility(View.INVISIBLE);
		super.dismiss();
	}


	@Override
	protected void onStart()
	{
		Logger.LOG(this, "=====onStart====");
		super.onStart();
	}


	@Override
	protected void onStop()
	{
		Logger.LOG(this, "=====onStop====");
		super.onStop();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// These let back presses and taps outside the window close the dialog, which then passes
		// through the dismiss override.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.main_activity_modify_profile_new_dialog_gender);

		//male
		maleRelativeLayout = (RelativeLayout)findViewById(R.id.rl_male);
		maleTextView = (TextView)findViewById(R.id.tv_male);
		maleOnImageView = (ImageView)findViewById(R.id.imgv_male_on);
		//female
		femaleRelativeLayout = (RelativeLayout)findViewById(R.id.rl_female);
		femaleTextView = (TextView)findViewById(R.id.tv_female);
		femaleOnImageView = (ImageView)findViewById(R.id.imgv_female_on);



		maleRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Logger.LOG(TAG, ">>>>>>++++++maleRelativeLayout onClick>>>>>>");

				// The preference is written before the broadcast so that receivers reading it get
				// the new value. Dismiss then closes the dialog and hides the backdrop.
				UserParamSharedPreference.getInstance().setUserGender(context,context.getResources().getString(R.string.idol_modify_profile_user_gender_male));
				Intent intentBroadcast=new Intent();
				intentBroadcast.setAction("modify_profile_update_personal_data");
				context.sendBroadcast(intentBroadcast);

				dismiss();
			}
		});

		femaleRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Logger.LOG(TAG, ">>>>>>++++++femaleRelativeLayout onClick>>>>>>");

				UserParamSharedPreference.getInstance().setUserGender(context, context.getResources().getString(R.string.idol_modify_profile_user_gender_female));
				Intent intentBroadcast=new Intent();
				intentBroadcast.setAction("modify_profile_update_personal_data");
				context.sendBroadcast(intentBroadcast);

				dismiss();
			}
		});


	}


	/**
	 * Every dialog it creates uses the R.style.dialog theme and is tied to the given activity for
	 * the dismiss backdrop.
	 */
	public static class Builder 
	{

		private ModifyProfileActivityNew modifyProfileActivityNew;

		private Context context;

		public Builder(ModifyProfileActivityNew modifyProfileActivityNew,Context context)
		{
			this.modifyProfileActivityNew = modifyProfileActivityNew;
			this.context = context;
		}

		public ModifyProfileActivityNewGenderDialog create()
		{
			return new ModifyProfileActivityNewGenderDialog(this.modifyProfileActivityNew, context, R.style.dialog);
		}
	}



}

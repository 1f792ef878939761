/*
 * Edit dialog for a nickname, opened from the profile screen. setNickName and show fill the field.
 * Confirm trims the text and, if anything is left, broadcasts it and closes. Every close goes
 * through dismiss, which hides the dimmed layer on that screen.
 */
package com.ixrivex.android.lite.activity.main.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.UIHelper;

/**
 * Dialog for typing a new nickname. Confirm hands the name to the profile screen through the
 * "modify_profile_check_nickname_exist" broadcast, which checks it with the server.
 */
public class ModifyProfileActivityNewNicknameDialog extends AlertDialog {

	private Context context;
	private ModifyProfileActivityNew modifyProfileActivityNew;
	private EditText nicknameEditText;
	/**
	 * Kept so the name survives a setNickName call made before onCreate has created the field.
	 */
	private String nickName;

	public ModifyProfileActivityNewNicknameDialog(ModifyProfileActivityNew modifyProfileActivityNew, Context context, int theme) {
		super(context, theme);
		this.modifyProfileActivityNew = modifyProfileActivityNew;
		this.context = context;
	}

	/**
	 * The name shown in the edit field when the dialog opens.
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
		if (nicknameEditText != null) {
			nicknameEditText.setText(nickName);
		}
	}

	@Override
	public void show() {
		super.show();
		// super.show() runs onCreate on first display, so the field only exists from this line on;
		// for that reason the name is applied again here.
		nicknameEditText.setText(nickName);
		if (nickName != null) {
			// Puts the cursor after the last character, so typing appends to the current name.
			nicknameEditText.setSelection(nicknameEditText.getText().length());
		}
	}

	@Override
	public void dismiss() {
		// Closing by the back key or by an outside touch also ends here, because Dialog.cancel
		// calls dismiss, so the layer is hidden on every way out.
		modifyProfileActivityNew.setTransparentBgVisibility(View.INVISIBLE);
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.main_activity_modify_profile_new_dialog_nickname);

		nicknameEditText = (EditText) findViewById(R.id.edt_nickname);
		TextView confirmTextView = (TextView) findViewById(R.id.tv_confirm);
		nicknameEditText.setFilters(new InputFilter[] { new ModifyProfileActivityNew.EnterFilter(), new ModifyProfileActivityNew.TrimFilter() });

		confirmTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed again on confirm; an all-blank entry is refused with a
				// toast, and the dialog stays open.
				String newNickName = nicknameEditText.getText().toString().trim();
				if (newNickName.length() == 0) {
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_nickname_empty));
					return;
				}
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("modify_profile_check_nickname_exist");
				Bundle bundleExtra = new Bundle();
				bundleExtra.putString("nickName", newNickName);
				intentBroadcast.putExtras(bundleExtra);
				context.sendBroadcast(intentBroadcast);
				// The dialog closes only after the broadcast; checking the name and reporting any
				// error are left to the receiver.
				dismiss();
			}
		});
	}

	public static class Builder {

		private ModifyProfileActivityNew modifyProfileActivityNew;
		private Context context;

		public Builder(ModifyProfileActivityNew modifyProfileActivityNew, Context context) {
			this.modifyProfileActivityNew = modifyProfileActivityNew;
			this.context = context;
		}

		public ModifyProfileActivityNewNicknameDialog create() {
			// Fixes the dialog theme, so callers pass only the screen and the context.
			return new ModifyProfileActivityNewNicknameDialog(modifyProfileActivityNew, context, R.style.dialog);
		}
	}
}

package com.velmenex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.velmenex.android.model.UserInfo;

/**
 * The login name as typed: a saved user of that name brings back its remembered password and flags; any other
 * name clears the password, so a saved password is never sent for another name.
 */
class UsernameWatcher implements TextWatcher {
	private final LoginActivity activity;

	UsernameWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		for (Object o : activity.userList) {
			UserInfo user = (UserInfo) o;
			if (s.toString().equals(user.getUsername()) && user.getRememberPassword() == 1) {
				return;
			}
		}
		if (activity.passwordEdit != null) {
			activity.passwordEdit.setText("");
			activity.rememberCheck.setChecked(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

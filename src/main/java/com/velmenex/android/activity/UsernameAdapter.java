/*
 * Fills LoginActivity's drop-down with its saved users, one username per row, taking the rows from
 * userList.
 */
package com.velmenex.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.model.UserInfo;

import java.util.List;

/** The login's drop-down of saved users (LoginActivity.userList), one name a row. */
class UsernameAdapter extends RowsAdapter {
	private final LoginActivity activity;

	UsernameAdapter(LoginActivity activity, LoginActivity screen) {
		this.activity = activity;
	}

	@Override
	List rows() {
		return activity.userList;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused and only a missing one is inflated. The layout's root must be a
		// TextView, because the row is cast to one.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.v1_username_item, parent, false);
		}
		((TextView) view).setText(((UserInfo) getItem(position)).getUsername());
		return view;
	}
}

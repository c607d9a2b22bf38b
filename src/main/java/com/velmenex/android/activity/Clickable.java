package com.velmenex.android.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/** The join form's "了解加盟" link: opens the join information (KownVelmenexActivity). */
class Clickable extends ClickableSpan {
	private final JoinVelmenexActivity activity;

	Clickable(JoinVelmenexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		activity.startActivity(new Intent(activity, KownVelmenexActivity.class));
	}
}

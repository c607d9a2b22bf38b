package com.velmenex.android.activity;

import android.os.AsyncTask;
import android.view.View;

/**
 * Loads the contact picker's mobile numbers off the main thread (the phone's contacts, then the SIM's), then shows
 * them all (contactItems, which the search narrows) with the preset ones checked.
 */
class ContactLoadTask extends AsyncTask<String, Void, Void> {
	private final ContactListViewActivity activity;

	ContactLoadTask(ContactListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog.show();
	}

	@Override
	protected Void doInBackground(String... args) {
		try {
			ContactListViewActivity.loadPhoneContacts(activity);
		} catch (RuntimeException e) {
			e.printStackTrace(); // no contacts provider: only the SIM's are listed
		}
		ContactListViewActivity.loadContactsFromUri(activity, "content://icc/adn");
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.contactItems.clear();
		activity.contactItems.addAll(activity.contacts);
		activity.adapter = new ContactAdapter(activity);
		activity.listView.setAdapter(activity.adapter);
		activity.emptyLayout.setVisibility(activity.contacts.isEmpty() ? View.VISIBLE : View.GONE);
		if (activity.selectedCount > 0) {
			activity.addButton.setText("确定(" + activity.selectedCount + ")");
		}
	}
}

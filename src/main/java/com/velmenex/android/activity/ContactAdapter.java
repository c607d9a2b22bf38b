/*
 * Fills each row of the contact picker from the activity's contactItems. It sets the check box,
 * name and number on every call, so a reused row shows the current item.
 */
package com.velmenex.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.model.ContactItem;

import java.util.List;

/** The contact picker's rows (ContactListViewActivity.contactItems): check box first, then name and number. */
class ContactAdapter extends RowsAdapter {
	private final ContactListViewActivity activity;

	ContactAdapter(ContactListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	List rows() {
		// Returns the activity's own list rather than a copy, so the rows follow whatever is put
		// into contactItems.
		return activity.contactItems;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.v1_contact_item, parent, false);
		}
		// The check box is set every time because a reused row still carries the state of the item
		// it showed before.
		ContactItem item = (ContactItem) getItem(position);
		((CheckBox) view.findViewById(R.id.cb_contact)).setChecked(item.checked);
		((TextView) view.findViewById(R.id.txt_contact_name)).setText(item.getName());
		((TextView) view.findViewById(R.id.txt_contact_number)).setText(item.getNumber());
		return view;
	}
}

/*
 * Refilters the contact picker after each edit: contactItems is cleared, refilled from the full
 * contacts list, and then the adapter is told to redraw.
 */
package com.velmenex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.velmenex.android.model.ContactItem;

/** The contact picker's search: the rows shown are the contacts whose name or number holds the text. */
class SearchWatcher implements TextWatcher {
	private final ContactListViewActivity activity;

	SearchWatcher(ContactListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		// Clearing first keeps contactItems a subset of contacts; empty text matches every
		// contact, since contains("") is true.
		activity.contactItems.clear();
		for (Object o : activity.contacts) {
			ContactItem item = (ContactItem) o;
			// && binds tighter than ||, so a contact with a null name can still match by its
			// number.
			if (item.getName() != null && item.getName().contains(text) || item.getNumber().contains(text)) {
				activity.contactItems.add(item);
			}
		}
		// A null adapter only skips the redraw; the filtered list is still updated.
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

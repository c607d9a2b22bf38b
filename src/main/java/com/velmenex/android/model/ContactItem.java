package com.velmenex.android.model;

/** A mobile contact in the older contact picker (ContactListViewActivity): name, number and whether it is picked. */
public class ContactItem {
    public String name;
    public String number;
    public boolean checked;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}

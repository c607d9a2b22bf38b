/*
 * Contract for a car-source publishing screen: area setters get the names with the Area record,
 * getters return the chosen areas as text, and publishing reports success or a failure message.
 */
package com.velmenex.android.aboutcar.view;

import android.content.Intent;

import com.velmenex.android.db.Area;

public interface ICarSourcePublishNewView {

    void setAreaInfoFrom(String pName, String cName, Area area);

    void setAreaInfoTo(String pName, String cname, Area area);

    void startResultForFromAreaInfo(Intent intent);

    void startResultForToAreaInfo(Intent intent);

    void PublishCarSourceSuccess();

    void PublishCarSourceFailed(String failMessage);

    void setDialogMessage(String dialogMessage);

    String getFromAreaInfo();

    String getToAreaInfo();


}

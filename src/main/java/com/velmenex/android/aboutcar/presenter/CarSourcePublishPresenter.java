/*
 * Mediates between the car-source publish screen and CarSourceImpl. It builds intents for
 * SelectAreaNewActivity, which the view starts for a result, and turns the JSON extras that come
 * back into area and car-number text for the view. Publish requests go to the service, and the
 * reply is mapped to a success, top-limit or repetition callback. The area field is shared by the
 * origin and destination paths, so it holds only the area parsed last, and clearAll replaces it
 * with an empty Area.
 */
package com.velmenex.android.aboutcar.presenter;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.view.ICarSourcePublishView;
import com.velmenex.android.bean.CarNumber;
import com.velmenex.android.bean.CarPublishState;
import com.velmenex.android.bean.CarSource;
import com.velmenex.android.biz.CarSourceImpl;
import com.velmenex.android.db.Area;
import com.velmenex.android.ui.SelectAreaNewActivity;

public class CarSourcePublishPresenter {

    private Context context;
    private ICarSourcePublishView carSourcePublishView;
    private CarSourceImpl carSourceImpl;
    private Area area;

    public CarSourcePublishPresenter(Context context, ICarSourcePublishView carSourcePublishView) {
        this.context = context;
        this.carSourcePublishView = carSourcePublishView;
        // The service gets the application context and the user who is current when the presenter
        // is built, so a later change of user is not seen here.
        this.carSourceImpl = new CarSourceImpl(context.getApplicationContext(), WTUserManager.INSTANCE.getCurrentUser());
    }

    public void setAreaFrom(Intent data){
        // Gson returns null when the extra is absent, so an empty selection leaves the view
        // untouched. Otherwise the view gets province, city and county joined by single spaces,
        // plus the area id as text.
        area = new Gson().fromJson(data.getStringExtra("selectedArea"), Area.class);
        if(area!=null)
            carSourcePublishView.setAreaInfoFrom(area.getSheng()+" "+area.getShi()+" "+area.getXian(),String.valueOf(area.getId()));
    }

    public void setAreaTo(Intent data){
        area = new Gson().fromJson(data.getStringExtra("selectedArea"), Area.class);
        if(area!=null)
            carSourcePublishView.setAreaInfoTo(area.getSheng()+" "+area.getShi()+" "+area.getXian(),String.valueOf(area.getId()));
    }

    public void setCarNumber(Intent data){
        // Same null-guarded pattern as the area results, with the customer id passed as a string
        // beside the plate number.
        CarNumber carNumber = new Gson().fromJson(data.getStringExtra("selectedCarNumber"), CarNumber.class);
        if(carNumber!=null)
            carSourcePublishView.setCarNumber(carNumber.getCarNo(), String.valueOf(carNumber.getCust_id()));
    }

    public void setCarNumberFormDialog(CarNumber carNumber){
        if(carNumber!=null)
            carSourcePublishView.setCarNumber(carNumber.getCarNo(), String.valueOf(carNumber.getCust_id()));
    }

    public void selectAreaFrom(){
        Intent intent = new Intent(context.getApplicationContext(), SelectAreaNewActivity.class);
        carSourcePublishView.startResultForFromAreaInfo(intent);
    }

    public void selectAreaTo(){
        Intent intent = new Intent(context.getApplicationContext(), SelectAreaNewActivity.class);
        carSourcePublishView.startResultForToAreaInfo(intent);
    }

    public void CarSourcePublishNow(CarSource carSource) {
        carSourceImpl.CarSourcePublish(carSource,new CarSourceImpl.OnCarSourceOperation(){
             @Override
             public void onCarSourceOperationSuccess(String str) {
                 // An empty reply means the publish went through. Any other text is parsed as a
                 // state object: "1" reports the posting limit and "2" a duplicate, each with the
                 // server message. Any other state, or a null parse, gives the view no callback.
                 if(str.equals("")){
                     carSourcePublishView.PublishCarSourceSuccess();
                 }else {
                     CarPublishState carPublishState = new Gson().fromJson(str,CarPublishState.class);
                     if(carPublishState!=null){
                         switch (carPublishState.getState()){
                             case "1":
                                 carSourcePublishView.PublishCarSourceTopLimit(carPublishState.getMessage());
                                 break;
                             case "2":
                                 carSourcePublishView.PublishCarSourceRepetition(carPublishState.getMessage());
                                 break;
                         }
                     }
                 }
             }

             @Override
             public void onCarSourceOperationFailed(String msg) {
                 carSourcePublishView.PublishCarSourceFailed(msg);
             }
         });
    }

    /**
     * Resets both area labels and the message, but leaves the shown car number as it is.
     */
    public void clearAll() {
        area = new Area();
        carSourcePublishView.setAreaInfoTo("","");
        carSourcePublishView.setAreaInfoFrom("","");
        carSourcePublishView.setMessage("");
    }
}

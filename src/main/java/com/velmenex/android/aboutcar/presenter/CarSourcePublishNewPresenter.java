/*
 * Publishes a new car source or edits an existing one, and lets the user choose its departure and
 * destination areas. publishCarSource reads the area text from the view, builds a request map and,
 * after a successful publish, may run a follow-up request on a new thread. That request updates
 * and saves the current user's line flags before success is reported. selectAreaFrom and
 * selectAreaTo launch the city picker; setAreaFrom and setAreaTo parse its JSON result and pick
 * the text to display. Callbacks here call the view directly, with no Handler.
 */
package com.velmenex.android.aboutcar.presenter;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.view.ICarSourcePublishNewView;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.CarSourceImpl;
import com.velmenex.android.db.Area;
import com.velmenex.android.ui.SelectCityNewActivity;
import com.velmenex.android.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CarSourcePublishNewPresenter extends WTBasePresenter<ICarSourcePublishNewView> {
    private Context context;
    private ICarSourcePublishNewView iCarSourcePublishNewView;
    private CarSourceImpl carSourceImpl;
    /**
     * Last parsed selection. Both setAreaFrom and setAreaTo overwrite it.
     */
    private Area area;

    public CarSourcePublishNewPresenter(Context context, ICarSourcePublishNewView iCarSourcePublishNewView) {
        this.context = context;
        this.iCarSourcePublishNewView = iCarSourcePublishNewView;
        carSourceImpl = new CarSourceImpl(context.getApplicationContext(), WTUserManager.INSTANCE.getCurrentUser());
    }

    /**
     * 发布车源
     */
    public void publishCarSource(String marketPrice, String source) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The request areas come from the view's current text, not from the area field.
        String strFromArea = iCarSourcePublishNewView.getFromAreaInfo();
        String strToArea = iCarSourcePublishNewView.getToAreaInfo();
        LogUtils.LogEInfo("zhefu_area_params", "strFromArea = " + strFromArea + "strToArea" + strToArea);
        hashMap.put("from_area", strFromArea);
        hashMap.put("to_area", strToArea);
        hashMap.put("marketPrice", marketPrice);
        hashMap.put("source", source);
        carSourceImpl.CarSourcePublishNew(hashMap, new CarSourceImpl.OnCarSourceOperation() {
            @Override
            public void onCarSourceOperationSuccess(String result) {
                // The flag is read from the current user when the publish succeeds. Only users
                // flagged as having an old line trigger the follow-up request.
                if (WTUserManager.INSTANCE.getCurrentUser().getIsHasOldLine()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            carSourceImpl.oldCarData(new CarSourceImpl.OnCarSourceOperation() {
                                @Override
                                public void onCarSourceOperationSuccess(String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        WtUser wtUser = WTUserManager.INSTANCE.getCurrentUser();
                                        // optBoolean defaults apply to missing keys. For example,
                                        // a response of {} sets isHasOldLine to false and
                                        // isReleasedNewLine to true.
                                        wtUser.setIsHasOldLine(jsonObject.optBoolean("isHasOldLine", false));
                                        wtUser.setIsReleasedNewLine(jsonObject.optBoolean("isReleasedNewLine", true));
                                        // The updated user is both saved through wtUserBiz and set
                                        // as the current user, so later reads through
                                        // WTUserManager see the new flags.
                                        WTUserManager.INSTANCE.wtUserBiz.saveUserInfoToShare(wtUser);
                                        WTUserManager.INSTANCE.updateCurrentUser(wtUser);
                                        // Success is reported only after the user update. If the
                                        // response is not valid JSON, neither success nor failure
                                        // reaches the view; only the stack trace is printed.
                                        iCarSourcePublishNewView.PublishCarSourceSuccess();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCarSourceOperationFailed(String msg) {
                                    // A failed follow-up request is reported to the view as a
                                    // failed publish, even though the publish itself succeeded.
                                    iCarSourcePublishNewView.PublishCarSourceFailed(msg);
                                }
                            });
                        }
                    }).start();
                } else {
                    iCarSourcePublishNewView.PublishCarSourceSuccess();
                }

            }

            @Override
            public void onCarSourceOperationFailed(String msg) {
                iCarSourcePublishNewView.PublishCarSourceFailed(msg);
            }
        });
    }

    /**
     * Edits the record given by id, sent as cheyuanid, with only price and source. Areas are not
     * part of an edit.
     */
    public void changeSource(String id, String marketPrice, String source) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cheyuanid", id);
        hashMap.put("marketPrice", marketPrice);
        hashMap.put("source", source);
        carSourceImpl.CarSourceChangehNew(hashMap, new CarSourceImpl.OnCarSourceOperation() {
            @Override
            public void onCarSourceOperationSuccess(String result) {
                iCarSourcePublishNewView.PublishCarSourceSuccess();
            }

            @Override
            public void onCarSourceOperationFailed(String msg) {
                iCarSourcePublishNewView.PublishCarSourceFailed(msg);
            }
        });
    }

    public void selectAreaFrom(){
        Intent intent = new Intent(context.getApplicationContext(), SelectCityNewActivity.class);
        // Both pickers send the same extra set to true and differ only in which view method starts
        // them.
        intent.putExtra("havaAllSheng", true);
        iCarSourcePublishNewView.startResultForFromAreaInfo(intent);
    }

    public void selectAreaTo(){
        Intent intent = new Intent(context.getApplicationContext(), SelectCityNewActivity.class);
        intent.putExtra("havaAllSheng", true);
        iCarSourcePublishNewView.startResultForToAreaInfo(intent);
    }

    public void setAreaFrom(Intent intent){
        // The picker returns the selection as a JSON string under selectedArea. If that extra is
        // absent, Gson returns null and nothing is updated.
        area = new Gson().fromJson(intent.getStringExtra("selectedArea"), Area.class);
        if(area != null) {
            LogUtils.LogEInfo("zhefu_area_from",  "sheng = " + area.getSheng() + " shi = " + area.getShi() + " xian = " + area.getXian());
            String areaInfo;
            // The first matching case wins. If getShi() equals one of five whole-region labels,
            // getSheng() is shown. Otherwise, if getXian() equals one of four labels, getShi() is
            // shown. A district label in getXian() shows getShi() with the character removed.
            // Anything else shows getXian().
            if ("全省".equals(area.getShi()) || "全市".equals(area.getShi()) || "全香港".equals(area.getShi()) || "全澳门".equals(area.getShi()) || "全台湾".equals(area.getShi())) {
                areaInfo = area.getSheng();
            } else if ("全市".equals(area.getXian()) || "全香港".equals(area.getXian()) || "全澳门".equals(area.getXian()) || "全台湾".equals(area.getXian())) {
                areaInfo = area.getShi();
            } else if ("市辖区".equals(area.getXian())) {
                // replace removes every occurrence of the character, not just a trailing one.
                areaInfo = area.getShi().replace("市", "");
            } else {
                areaInfo = area.getXian();
            }
            // The view gets the display text, the area id as a string and the parsed Area object.
            iCarSourcePublishNewView.setAreaInfoFrom(areaInfo, String.valueOf(area.getId()), area);
        }
    }

    public void setAreaTo(Intent intent){
        // Same parsing and display rule as setAreaFrom; only the target view method differs.
        area = new Gson().fromJson(intent.getStringExtra("selectedArea"), Area.class);
        if(area != null) {
            LogUtils.LogEInfo("zhefu_area_from",  "sheng = " + area.getSheng() + " shi = " + area.getShi() + " xian = " + area.getXian());
            String areaInfo;
            if ("全省".equals(area.getShi()) || "全市".equals(area.getShi()) || "全香港".equals(area.getShi()) || "全澳门".equals(area.getShi()) || "全台湾".equals(area.getShi())) {
                areaInfo = area.getSheng();
            } else if ("全市".equals(area.getXian()) || "全香港".equals(area.getXian()) || "全澳门".equals(area.getXian()) || "全台湾".equals(area.getXian())) {
                areaInfo = area.getShi();
            } else if ("市辖区".equals(area.getXian())) {
                areaInfo = area.getShi().replace("市", "");
            } else {
                areaInfo = area.getXian();
            }
            iCarSourcePublishNewView.setAreaInfoTo(areaInfo, String.valueOf(area.getId()), area);
        }
    }
}

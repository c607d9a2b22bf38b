/*
 * Drives the publish-car screen. It sends new cars, edited cars and "find car" entries with their
 * picture arguments through CarImpl, checks plate numbers through CarNumberImpl, and posts each
 * result to the view on the handler thread. It builds intents for the location, car-type and
 * plate-number pickers and applies their results back to the view. When the user has no company
 * introduction, each picked location or type reads the form fields again and writes a randomly
 * chosen introduction template back to the view. It also loads the user's car list page by page,
 * replacing the list on page 1.
 */
package com.velmenex.android.aboutcar.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.view.ICarPublishView;
import com.velmenex.android.bean.Car;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.biz.CarImpl;
import com.velmenex.android.biz.CarNumberImpl;
import com.velmenex.android.biz.ICarModule;
import com.velmenex.android.db.Area;
import com.velmenex.android.ui.FillOutCarNumberActivity;
import com.velmenex.android.ui.SelectCarTypeActivity;
import com.velmenex.android.ui.SelectCityNewActivity;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.ToastUtils;

import java.util.ArrayList;

public class CarPublishPresenter {
    private Context context;
    private CarImpl carImpl;
    private WtUser user;
    private ICarPublishView iCarPublishView;
    /**
     * Created with no arguments, so it posts to the looper of the thread that builds the
     * presenter; every callback passes through it before touching the view.
     */
    private Handler mHandler = new Handler();
    /**
     * The area last returned by the location picker; it is null until setCarLocation gets one and
     * serves as the picker's default.
     */
    private Area selectArea;

    private CarNumberImpl carNumberImpl;

    private ArrayList<Car> cars = new ArrayList<Car>();
    /**
     * The user's own area, looked up once from the stored area id; it stays null when the user is
     * a null user or has no area id.
     */
    private Area area;
    /**
     * These fields hold form values read by getCarInfo and inserted into the introduction
     * templates.
     */
    private String chehao="";
    private String suicheliangxiren="";
    private String suichephone="";
    private String carAddress="";
    private String chechang="";
    private String zaizhong="";
    private String newchexing="";
    private String jianjie="";

    /**
     * Both business objects and the user field take the current user from WTUserManager when the
     * presenter is constructed.
     */
    public CarPublishPresenter(Context context,ICarPublishView iCarPublishView) {
        this.context = context;
        this.iCarPublishView = iCarPublishView;
        this.carImpl = new CarImpl(context.getApplicationContext(), WTUserManager.INSTANCE.getCurrentUser());
        this.carNumberImpl = new CarNumberImpl(context.getApplicationContext(), WTUserManager.INSTANCE.getCurrentUser());

        user = WTUserManager.INSTANCE.getCurrentUser();
        // Integer.valueOf throws NumberFormatException if the stored area id is not numeric.
        if (!user.isNullUser()&& !TextUtils.isEmpty(user.getArea()))
        {
            area = new AreaImpl().getAreaById(Integer.valueOf(user.getArea()));
        }
    }
    // 发表找车信息
    public void FindCar(Car car, String pic1, String pic2, String pic3, String pic4) {
        // Both outcomes forward the server's message to the view unchanged.
        carImpl.FindCarFromServer(car, pic1, pic2, pic3, pic4, new ICarModule.OnFindCarListener() {
            @Override
            public void Success(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarPublishView.PublishFindCarSuccess(msg);
                    }
                });
            }

            @Override
            public void Failed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarPublishView.PublishFindCarFailed(msg);
                    }
                });
            }
        });
    }

    // 发表车辆
    public void PublishCar(final Car car, String pic1, String pic2, String change1, String change2) {
        carImpl.addNewCar(car, pic1, pic2, change1, change2, new ICarModule.OnAddOrEditCarListener() {
            @Override
            public void Success(final String carId) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The reply "alert success" leaves the car's id as it is; any other reply
                        // is parsed as the new id, so "123" sets cheId to 123, and non-numeric
                        // text throws NumberFormatException on the handler thread.
                        if ("alert success".equals(carId)) {
                            iCarPublishView.publishCarSuccess(car);
                        } else {
                            car.setCheId(Integer.parseInt(carId));
                            iCarPublishView.publishCarSuccess(car);
                        }
                    }
                });
            }

            @Override
            public void Failed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarPublishView.publishCarFailed(msg);
                    }
                });
            }
        });
    }

    // 发表车辆，星星车——增加一种图片参数
    public void PublishCarNew(final Car car, String pic1, String pic2,String pic3, String change1, String change2, String change3,String  cZJianjie) {
        // Same flow as PublishCar, with a third picture pair and the introduction text added.
        carImpl.addNewCarNew(car, pic1, pic2,pic3, change1, change2,change3,cZJianjie, new ICarModule.OnAddOrEditCarListener() {
            @Override
            public void Success(final String carId) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                            // "alert success" (an empty reply, as to an edit) keeps the car's id.
                            if (!"alert success".equals(carId)) {
                                car.setCheId(Integer.parseInt(carId));
                            }
                            iCarPublishView.publishCarSuccess(car);
                    }
                });
            }

            @Override
            public void Failed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarPublishView.publishCarFailed(msg);
                    }
                });
            }
        });
    }

    // 修改车辆
    public void AlterCar(Car car, String pic1, String pic2, String change1, String change2) {
        // The success value is passed to the view as a string, without parsing.
        carImpl.editCar(car, pic1, pic2, change1, change2, new ICarModule.OnAddOrEditCarListener() {
            @Override
            public void Success(final String carId) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarPublishView.alterCarSuccess(carId);
                    }
                });
            }

            @Override
            public void Failed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarPublishView.alterCarFailed(msg);
                    }
                });
            }
        });
    }

    // 修改车辆--星星车
    public void AlterCarNew(Car car, String pic1, String pic2,String pic3, String change1, String change2,String change3,String cZJianjie) {
        // Edit counterpart of PublishCarNew; the id reply is likewise passed on unparsed.
        carImpl.editCarNew(car, pic1, pic2,pic3, change1, change2,change3,cZJianjie, new ICarModule.OnAddOrEditCarListener() {
            @Override
            public void Success(final String carId) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarPublishView.alterCarSuccess(carId);
                    }
                });
            }

            @Override
            public void Failed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarPublishView.alterCarFailed(msg);
                    }
                });
            }
        });
    }


    // 打开选择当前位置界面
    public void SelectCarLocation() {
        // Passing null makes the picker open at the last selected area.
        SelectCarLocation(null);
    }

    //打开选择当前位置界面
    public void SelectCarLocation(Area mArea){
        // A null area, or one with id 0, falls back to selectArea, which is itself null before any
        // pick. Passing Area as an extra requires it to be Serializable or Parcelable.
        Intent mIntent = new Intent(context.getApplicationContext(), SelectCityNewActivity.class).putExtra("AREA", mArea == null || mArea.getId() == 0 ? selectArea : mArea);
        iCarPublishView.startActivityForCarLocation(mIntent);
    }

    //打开选择车辆类型
    public void SelectCarType() {
        Intent mIntent = new Intent(context.getApplicationContext(), SelectCarTypeActivity.class);
        iCarPublishView.startActivityForCarType(mIntent);
    }

    //打开选择车牌号
    public void SelectCarNumber(String pid) {
        Intent mIntent = new Intent(context.getApplicationContext(), FillOutCarNumberActivity.class);
        Bundle bundle=new Bundle();
        // The current plate is handed to the picker under the key "carNumber".
        bundle.putString("carNumber",pid);
        mIntent.putExtras(bundle);
        iCarPublishView.startActivityForCarNumber(mIntent);
    }

    /*
     * 拿到当前选择的位置信息，并通过TextView显示
     */
    public void setCarLocation(Intent i) {
        Gson gson=new Gson();
        // Gson returns null for a missing extra, which clears selectArea and skips the view
        // update.
        String selectedAreajson = i.getStringExtra("selectedArea");
        Area tempArea = gson.fromJson(selectedAreajson, Area.class);
        selectArea = tempArea;
        if (selectArea!=null) {
            String addr = AreaUtils.formatAreaSpace(tempArea);
             iCarPublishView.setCarLocation(addr, String.valueOf(tempArea.getId()));
             // Concatenates getSheng, getShi and getXian with no separator; getCarInfo may later
             // overwrite this with the location label's text.
             carAddress = selectArea.getSheng()+selectArea.getShi()+selectArea.getXian();
             // Any exception while the introduction is regenerated is caught and ignored, so the
             // picked location is still shown.
             try {
                 jianjie = user.getCompany_jianjie();
                 // Only a user without a company introduction gets a generated one.
                 if (TextUtils.isEmpty(jianjie)) {
                     getCarInfo();
                 }
             }catch (Exception e)
             {
                 e.getMessage();
             }
        }
    }

    //添加车辆类型
    public void setCarType(Intent i){
        // The picker returns its choices under "selectString3"; the unchecked cast fails if that
        // value is not an ArrayList.
        ArrayList<String> s = (ArrayList<String>) i.getSerializableExtra("selectString3");
        iCarPublishView.setCarType(s);
        try {
            jianjie = user.getCompany_jianjie();
            if (TextUtils.isEmpty(jianjie)) {
                getCarInfo();
            }
        } catch (Exception e) {

        }
    }

    public void setCarNumber(final String carNumber) {
        // Posting lets callers on any thread set the plate text, since the update itself runs on
        // the handler thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                iCarPublishView.setCarNumber(carNumber);
            }
        });
    }

    /*
    * 检查车牌号是否可用
    **/
    public void checkCarNumber(String carNumber) {
        // A successful check needs no action; only failures are shown.
        carNumberImpl.CheckCarNumberFromServer(carNumber, new CarNumberImpl.OnCheckCarNumberListener() {
            @Override
            public void onCheckCarNumberSuccess(final String flag) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onCheckCarNumberFailed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure message of "0" means the plate is already registered and shows
                        // a fixed toast; any other message goes to the view.
                        if("0".equals(msg))
                        {
                            ToastUtils.showToast("此车辆已被注册，如有问题请拨打4000-000-0000客服电话");
                        }
                        else
                            iCarPublishView.checkCarNumberFailed(msg);
                    }
                });
            }
        });
    }

    /*
    * 检查车牌号是否可用
    **/
    public void checkCarNumber(String id, String carNumber) {
        // Variant that also sends an id; here "0" means the user has already published this car.
        carNumberImpl.CheckCarNumberFromServer(id, carNumber, new CarNumberImpl.OnCheckCarNumberListener() {
            @Override
            public void onCheckCarNumberSuccess(final String flag) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onCheckCarNumberFailed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if("0".equals(msg))
                        {
                            ToastUtils.showToast("您已发布该车辆，请勿重复发布");
                        } else
                            iCarPublishView.checkCarNumberFailed(msg);
                    }
                });
            }
        });
    }

    // 从服务器获取数据
    public void getCarFromServer(final int pid,String height,String width ) {
        // pid is the page number: page 1 replaces the list with the returned one and later pages
        // append, so 5 held plus 5 returned gives 10.
        carImpl.getMyCarList(String.valueOf(pid), height, width, new ICarModule.OnGetMyCarListListener() {
            @Override
            public void Success(final ArrayList<Car> carArrayList) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(pid==1)
                        {
                            cars.clear();
                            cars = carArrayList;
                            iCarPublishView.GetCarsFromServerSuccess(cars);
                        }else
                        {
                            cars.addAll(carArrayList);
                            iCarPublishView.GetCarsFromServerSuccess(cars);
                        }

                    }
                });
            }

            @Override
            public void Failed(String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarPublishView.GetCarsFromServerFailed();
                    }
                });
            }

            @Override
            public void noData() {
                // An empty result has its own view callback, separate from failure.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarPublishView.GetCarsFromServerNoData();
                    }
                });
            }
        });
    }

    // 读取界面上的车辆信息并生成简介
    private void getCarInfo() {
            // Reads the form labels by view id, then builds and sets the introduction, so the text
            // reflects whatever the form shows at the moment of the pick.
            newchexing = iCarPublishView.getTextfromid(R.id.tv_add_car_type);
            chechang = iCarPublishView.getTextfromid(R.id.tv_add_car_length);
            zaizhong = iCarPublishView.getTextfromid(R.id.tv_add_car_zaizhong);
            suicheliangxiren = iCarPublishView.getTextfromid(R.id.et_add_car_name);
            suichephone = iCarPublishView.getTextfromid(R.id.et_add_car_phone_number);
            chehao = iCarPublishView.getTextfromid(R.id.tv_add_car_number);
            carAddress = iCarPublishView.getTextfromid(R.id.tv_select_car_local);
            iCarPublishView.setcZJianjie(getcJianjie());
    }

    /*
    * 获取车辆的简介
    * */
    String getcJianjie() {
        // Template model4 is the result when no branch below matches.
        String jianjie = context.getResources().getString(R.string.jianjie_model4);
        // ran runs from 0 to 9: 0–1 picks template 1, 2–3 template 2, 4–5 template 3, 8–9 template
        // 5, and 6–7 keep model4, so each template has a 20% chance. For example, Math.random()
        // returning 0.75 gives ran 7 and keeps model4.
        int ran = (int) (Math.random() * 10);
        if (ran >= 0 && ran < 2) {
            // Template 1 combines the user's area with length, type, load, address, contact name
            // and phone.
            jianjie = context.getResources().getString(R.string.jianjie_model1_1) + AreaUtils.formatAreaSpace(area, "")+ context.getResources().getString(R.string.jianjie_model1_2) + chechang + context.getResources().getString(R.string.jianjie_model1_3) + newchexing + context.getResources().getString(R.string.jianjie_model1_4) + zaizhong + context.getResources().getString(R.string.jianjie_model1_5) + carAddress + context.getResources().getString(R.string.jianjie_model1_6) + suicheliangxiren + context.getResources().getString(R.string.jianjie_model1_7) + suichephone + context.getResources().getString(R.string.jianjie_model1_8);
        } else if (ran > 1 && ran < 4) {
            // Template 2 puts length and type together and adds load, plate and address.
            jianjie = context.getResources().getString(R.string.jianjie_model2_1) + chechang + newchexing + context.getResources().getString(R.string.jianjie_model2_2) + zaizhong + context.getResources().getString(R.string.jianjie_model2_3) + chehao + context.getResources().getString(R.string.jianjie_model2_4) + carAddress + context.getResources().getString(R.string.jianjie_model2_5);
        } else if (ran > 3 && ran < 6) {
            // Template 3 inserts only the phone number.
            jianjie = context.getResources().getString(R.string.jianjie_model3_1) + suichephone + context.getResources().getString(R.string.jianjie_model3_2);
        }
        else if (ran > 7 && ran < 10) {
            // Template 5 uses length, type, the user's area and the address.
            jianjie = context.getResources().getString(R.string.jianjie_model5_1) + chechang + newchexing + context.getResources().getString(R.string.jianjie_model5_2) + AreaUtils.formatAreaSpace(area, "") + context.getResources().getString(R.string.jianjie_model5_3) + carAddress + context.getResources().getString(R.string.jianjie_model5_4);
        }
        return jianjie;
    }
}

/*
 * Builds the home screen: it shows the current city, loads banner pictures, wires the feature
 * tiles and checks sign-in and profile state when the view is created. onCreateView runs setup in
 * a fixed order: restore the saved area, initView, start locating, initData, create the car
 * request, attach the banner fragment, then checkSignIn. Later steps rely on fields that earlier
 * steps set. Location, banner and sign-in results arrive through callbacks, and the banner and
 * sign-in callbacks post their UI work to a Handler. onResume asks for the car list, and its
 * outcome is kept in carStatus, which the one-key matching tile reads.
 */
package com.velmenex.android.fragment.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.CarSourceManageActivity;
import com.velmenex.android.aboutcar.CarSourcePublishActivity;
import com.velmenex.android.aboutcar.presenter.CarSourceRequest;
import com.velmenex.android.aboutcar.view.CarView;
import com.velmenex.android.aboutgood.OneKeyMatchGoodActivity;
import com.velmenex.android.aboutgood.SearchGoodSourceActivity;
import com.velmenex.android.aboutmine.NewMessageActivity;
import com.velmenex.android.baidumap.location.LocationHelper;
import com.velmenex.android.bean.AreaBean;
import com.velmenex.android.bean.Car;
import com.velmenex.android.bean.WebPictureInfo;
import com.velmenex.android.data.AreaRepository;
import com.velmenex.android.data.BannerLoader;
import com.velmenex.android.data.HomeDataLoader;
import com.velmenex.android.data.RequestCallback;
import com.velmenex.android.data.SignInTask;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.util.AreaFormatter;
import com.velmenex.android.main.MoreActivity;
import com.velmenex.android.main.ToolsActivity;
import com.velmenex.android.ui.SearchFactoryActivity;
import com.velmenex.android.ui.SelectAreaActivity;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.ui.WebActivity;
import com.velmenex.android.view.AlertDialogView;
import com.velmenex.android.view.LoadingDialog;
import com.velmenex.android.view.PicturesAutoRun;
import com.velmenex.android.view.PromptDialog;
import com.velmenex.android.view.WaitDialog;

import java.util.ArrayList;

/**
 * Acts as the click listener for every tile and label wired in initView. It is also the CarView
 * target of CarSourceRequest, but only the car list success and failure callbacks change state
 * here.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, CarView {

    private View rootView;
    private TextView locationText;
    private PicturesAutoRun bannerView;
    private HomeDataLoader homeDataLoader;
    /**
     * Replaced by the banner success callback before initBanner runs, so the posted runnable reads
     * the freshly loaded list.
     */
    ArrayList<WebPictureInfo> pictureList = new ArrayList<>();
    private RelativeLayout titleLayout;
    /**
     * Holds the current area and location. This fragment both reads and writes them: the saved
     * area, location changes and the area picker result all go through it.
     */
    private MyApplication application;
    /**
     * Holds the most recent PromptDialog made by showDialog. Each call replaces it, so
     * dismissDialog can close only the latest one.
     */
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_layout, container, false);
        // application must be set before initView, which reads application.area to fill the
        // location label.
        application = (MyApplication)context.getApplicationContext();
        AreaBean addr = AreaFormatter.getSavedArea(application);
        // A saved area is restored only when it has a province, so a record without one leaves the
        // application's area unchanged.
        if(addr != null && addr.getProvince() != null) {
            application.setArea(addr);
        }
        // initView must run before initData, because initData uses titleLayout and homeDataLoader,
        // which initView creates.
        initView();
        requestLocation();
        initData();
        // onResume uses carSourceRequest. It is created here, and onResume runs after onCreateView
        // in the fragment lifecycle.
        carSourceRequest = new CarSourceRequest(context, this);
        // The banner fragment is found in the child fragment manager by its container id and
        // committed back into that container. initBanner, run later through the handler, uses
        // bannerView.
        bannerView = (PicturesAutoRun) getChildFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_cycle_viewpager_content, bannerView).commit();
        // Runs last, so the sign-in and profile dialogs appear over the finished view.
        checkSignIn();
        return rootView;
    }

    /**
     * Maps the located province and city to an AreaBean and compares its id with the current area.
     * Example: the current area is Beijing and the fix maps to Shanghai, so the ids differ and a
     * dialog asks whether to switch. Confirm adopts Shanghai; cancel keeps Beijing. With equal
     * ids, only the location is stored. With no current area, the new one is taken directly.
     */
    private void handleLocation(final BDLocation location) {
        AreaRepository areaRepository = new AreaRepository();
        final AreaBean area = areaRepository.findArea(location.getProvince(), location.getCity());
        final AreaBean currentArea = application.getArea();
        if(currentArea != null) {
            if(currentArea.getId() != area.getId()) {
                showAlertDialog("提示", "检测到您当前位置变更，是否使用新位置？", 0, "取消", "确定", new AlertDialogView.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Both buttons store the new raw location. Only the area choice and the
                        // label differ.
                        application.setLocation(location);
                        application.setArea(area);
                        updateLocationText(area.getCity());
                        dismissAlertDialog();
                    }

                    @Override
                    public void onCancel() {
                        application.setLocation(location);
                        application.setArea(currentArea);
                        updateLocationText(currentArea.getCity());
                        dismissAlertDialog();
                    }
                });
            } else {
                application.setLocation(location);
                updateLocationText(currentArea.getCity());
            }
        } else {
            application.setLocation(location);
            application.setArea(area);
            updateLocationText(area.getCity());
        }
    }

    /**
     * Kept as a field so onDestroyView can stop it if the view goes away before a result arrives.
     */
    private LocationHelper locationHelper;

    /**
     * Asks for one location. The helper is stopped after the first result or failure, so
     * handleLocation, and its possible dialog, runs at most once per request.
     */
    private void requestLocation() {
        locationHelper = new LocationHelper(application);
        locationHelper.setLocationCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation location) {
                handleLocation(location);
                locationHelper.stop();
            }

            @Override
            public void onLocationFailed() {
                locationHelper.stop();
            }
        });
        locationHelper.start();
    }

    @Override
    public void onDestroyView() {
        locationHelper.stop();
        super.onDestroyView();
    }

    /**
     * 初始化图片轮播bannerView
     */
    private void initBanner(ArrayList<WebPictureInfo> strings) {
        ArrayList<String> picList = new ArrayList<String>();
        final ArrayList<String> linkList = new ArrayList<String>();
        if (strings != null && strings.size() != 0){
            for(int i=0;i<strings.size();i++){
                picList.add(strings.get(i).getPic());
                linkList.add(strings.get(i).getPicLink());
            }
        }
        PicturesAutoRun.OnBannerClickListener listener = new PicturesAutoRun.OnBannerClickListener() {
            @Override
            public void onBannerClick(PicturesAutoRun.BannerItem data, int position, View v) {
                // Position 2 always opens the tools screen. Any other position maps to link index
                // position - 1. For example, position 1 sends "0" and linkList.get(0); position 3
                // sends "2" and linkList.get(2).
                if(position == 2){
                    startActivity(new Intent(getContext(), ToolsActivity.class));
                }else {
                    // Web links open only while bannerView reports that it is clickable. The tools
                    // entry skips this check.
                    if(bannerView.isClickable()) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("position", "" + (position - 1));
                        bundle.putSerializable("linkUrl", "" + linkList.get(position - 1));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        };
        bannerView.setImages(picList, 1500, listener);
    }

    //车源相关回调
    @Override
    public void onStringsLoaded(ArrayList<String> stringArrayList) {
    }

    /**
     * Sets carStatus to -1 for an empty list and to 1 otherwise. It stays 0 until a reply arrives,
     * and the one-key matching tile reads it.
     */
    @Override
    public void onCarListLoaded(ArrayList<Car> cars) {
        if(cars.size() < 1) {
            carStatus = -1;
        }else {
            carStatus = 1;
        }
    }

    @Override
    public void onCarLoaded(Car car) {

    }

    @Override
    public void onResult(String first, String second) {

    }

    /**
     * Reads the user's VIP level once, here. onClick uses this stored value, so later changes are
     * not seen until initData runs again.
     */
    @Override
    protected void initData() {
        userVip = WTUserManager.INSTANCE.getCurrentUser().getUserVip();
        titleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_title_bg));
        // Both callbacks post to handler, so the banner and the toast run on the looper of the
        // thread that created the fragment.
        homeDataLoader.loadBanners(new BannerLoader.BannerCallback() {
            @Override
            public void onSuccess(ArrayList<WebPictureInfo> pictures) {
                pictureList = pictures;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initBanner(pictureList);
                    }
                });
            }
            @Override
            public void onFailed() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        homeDataLoader = new HomeDataLoader(getContext(), WTUserManager.INSTANCE.getCurrentUser());
        ((ImageView) findView(rootView, R.id.img_find_goods)).setOnClickListener(this);
        ((ImageView) findView(rootView, R.id.img_manage_car)).setOnClickListener(this);
        locationText = (TextView) findView(rootView, R.id.tv_menu_location);
        // A fixed default city label is shown when there is no area or its city is empty. A real
        // city goes through updateLocationText so its suffix is trimmed.
        if(application.area != null) {
            if (!TextUtils.isEmpty(application.area.getCity())) {
                updateLocationText(application.area.getCity());
            } else {
                locationText.setText("北京");
            }
        }else{
            locationText.setText("北京");
        }
        locationText.setOnClickListener(this);
        ((ImageButton) findView(rootView, R.id.imb_home_fragment_msg)).setOnClickListener(this);
        titleLayout = (RelativeLayout) findView(rootView, R.id.rl_home_title);
        ((ImageView) findView(rootView, R.id.img_publish_car)).setOnClickListener(this);
        ((ImageView) findView(rootView, R.id.img_find_company)).setOnClickListener(this);
        ((ImageView) findView(rootView, R.id.img_person_car)).setOnClickListener(this);
        ((ImageView) findView(rootView, R.id.img_more)).setOnClickListener(this);
    }

    /**
     * Recomputed from the current user on each tile click. Only onClick uses them.
     */
    private boolean isMain,hasCar;
    @Override
    public void onClick(View v) {
        Intent intent;
        // Most tiles open only when carNum > 0 and getIsMain() is "1". Otherwise checkCarInfo
        // decides what to show. A non-empty carNum must parse as an integer here, or
        // Integer.valueOf throws NumberFormatException.
        switch (v.getId()) {
            // Opens publishing only for a main account with cars; every other case goes to
            // checkCarInfo.
            case R.id.img_publish_car://发布车源
                isMain = WTUserManager.INSTANCE.getCurrentUser().getIsMain().equals("1");
                hasCar = !TextUtils.isEmpty(WTUserManager.INSTANCE.getCurrentUser().getCarNum()) && Integer.valueOf(WTUserManager.INSTANCE.getCurrentUser().getCarNum()).intValue() > 0;
                if(hasCar){
                    if(isMain){
                        intent = new Intent();
                        intent.setClass(context, CarSourcePublishActivity.class);
                        startActivity(intent);
                    }else{
                        checkCarInfo();
                    }
                }else{
                    checkCarInfo();
                }

                break;
            case R.id.img_find_goods://找货源
                WTUserManager.INSTANCE.getCurrentUser().getState();
                // Finding goods opens with no car or main-account check.
                startActivity(new Intent(context, SearchGoodSourceActivity.class));

                break;
            case R.id.img_manage_car://管理车源
                isMain = WTUserManager.INSTANCE.getCurrentUser().getIsMain().equals("1");
                hasCar = !TextUtils.isEmpty(WTUserManager.INSTANCE.getCurrentUser().getCarNum()) && Integer.valueOf(WTUserManager.INSTANCE.getCurrentUser().getCarNum()).intValue() > 0;
                if(hasCar) {
                    if(isMain){
                        intent = new Intent();
                        intent.setClass(context, CarSourceManageActivity.class);
                        startActivity(intent);
                    }else{
                        checkCarInfo();
                    }
                }else{
                    checkCarInfo();
                }
                break;
            case R.id.img_find_company://找厂家
                isMain = WTUserManager.INSTANCE.getCurrentUser().getIsMain().equals("1");
                hasCar = !TextUtils.isEmpty(WTUserManager.INSTANCE.getCurrentUser().getCarNum()) && Integer.valueOf(WTUserManager.INSTANCE.getCurrentUser().getCarNum()).intValue() > 0;
                if(hasCar){
                    if(isMain){
                        intent = new Intent(context, SearchFactoryActivity.class);
                        Bundle bundle = new Bundle();
                        // The factory search screen receives show_what = 15 in its extras.
                        bundle.putInt("show_what", 15);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        checkCarInfo();
                    }
                }else{
                    checkCarInfo();
                }
                break;
            case R.id.img_person_car://一键配货
                isMain = WTUserManager.INSTANCE.getCurrentUser().getIsMain().equals("1");
                hasCar = !TextUtils.isEmpty(WTUserManager.INSTANCE.getCurrentUser().getCarNum()) && Integer.valueOf(WTUserManager.INSTANCE.getCurrentUser().getCarNum()).intValue() >0;
                if(hasCar){
                    if(isMain){
                        // VIP levels 1 to 4 open matching directly. Any other level falls to
                        // carStatus. Example: userVip 0 with carStatus 1 opens matching; with 0 it
                        // shows a retry toast; with -1 it offers to complete vehicle info, passing
                        // page "1".
                        if(userVip == 1 || userVip == 2 || userVip == 3 || userVip == 4) {
                            startActivity(new Intent(context, OneKeyMatchGoodActivity.class));
                        } else {
                            switch(carStatus) {
                                case -1:
                                    showAlertDialog("温馨提示", "您还没有完善车辆信息，暂时不能使用该功能", 0, "取消", "立即完善", new AlertDialogView.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            dismissAlertDialog();
                                            Intent intent = new Intent(context, CompletepersonalInfo.class);
                                            intent.putExtra("carInfo", "carInfo");
                                            intent.putExtra("page", "1");
                                            startActivity(intent);
                                        }
                                        @Override
                                        public void onCancel() {
                                            dismissAlertDialog();
                                        }
                                    });
                                    break;
                                case 0:
                                    Toast.makeText(application, "未获得车辆信息，请稍后再试", Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    startActivity(new Intent(context, OneKeyMatchGoodActivity.class));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }else{
                        checkCarInfo();
                    }
                }else{
                    checkCarInfo();
                }
                break;
            case R.id.img_more://更多
                isMain = WTUserManager.INSTANCE.getCurrentUser().getIsMain().equals("1");
                hasCar = !TextUtils.isEmpty(WTUserManager.INSTANCE.getCurrentUser().getCarNum()) && Integer.valueOf(WTUserManager.INSTANCE.getCurrentUser().getCarNum()).intValue() > 0;
                if(hasCar){
                    if(isMain){
                        startActivity(new Intent(context, MoreActivity.class));
                    }else{
                        checkCarInfo();
                    }
                }else{
                    checkCarInfo();
                }
                break;
            // Opens the area picker with request code 0 and fromWhere = 12. onActivityResult
            // handles its result under case 0.
            case R.id.tv_menu_location:
                intent = new Intent();
                intent.setClass(context, SelectAreaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fromWhere", 12);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
            case R.id.imb_home_fragment_msg:
                startActivity(new Intent(context, NewMessageActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 0:
                //处理返回
                if (resultCode == Activity.RESULT_OK) {
                    Gson gson = new Gson();
                    AreaBean value = gson.fromJson(data.getStringExtra("selectedArea"), AreaBean.class);
                    application.setArea(value);
                    updateLocationText(value.getCity());
                }
                break;
        }
    }

    /**
     * A null or empty name clears the label. Otherwise every occurrence of the city and
     * autonomous-prefecture markers is removed, not only a trailing one, so "北京市" becomes "北京".
     */
    private void updateLocationText(String locationStr) {
        if(TextUtils.isEmpty(locationStr)) {
            locationText.setText("");
        } else {
            String text;
            text = locationStr.replace("市", "");
            text = text.replace("自治州", "");
            locationText.setText(text);
        }
    }

    @Override
    public void onOpenIntent(Intent data) {
        
    }


    @Override
    public void onEditIntent(Intent data) {
        
    }


    @Override
    public void onDetailIntent(Intent data) {
        
    }

    @Override
    public void showHint(String hint) {
        
    }

    @Override
    public void onCallUser(String ohterUserId) {
        
    }

    @Override
    public void onChatUser(String ohterUserId) {
        
    }

    @Override
    public void onTypeChanged(String type) {
        
    }

    @Override
    public void onInfoDelete(String InfoId) {
        
    }

    @Override
    public void onInfoRefresh(String InfoId) {
        
    }

    @Override
    public void onInfoTop(String InfoId) {
        
    }

    @Override
    public void dismissAlertDialog() {
        super.dismissAlertDialog();
    }

    /**
     * Set in initData from the current user, and compared against levels 1 to 4 in onClick.
     */
    private int userVip;
    private CarSourceRequest carSourceRequest;;
    private int lastLongitude, lastLatitude;
    /**
     * 0 means no car list reply yet, 1 means the list has cars, and -1 means it was empty or the
     * request failed.
     */
    private int carStatus = 0;

    @Override
    public void onResume() {
        super.onResume();
        carSourceRequest.requestCars(1, "" + lastLongitude, "" + lastLatitude);
    }

    private WaitDialog waitDialog;

    /**
     * Runs when a tile's checks fail. A null or empty carNum does nothing. A count above 0 without
     * a main account shows a wait dialog with no title. A count of 0 or less offers to complete
     * vehicle info. Example: carNum "0" shows the alert; "2" with isMain "0" shows the wait
     * dialog.
     */
    private void checkCarInfo() {
        if(WTUserManager.INSTANCE.getCurrentUser().getCarNum() != null && !WTUserManager.INSTANCE.getCurrentUser().getCarNum().equals("")) {
            if(Integer.valueOf(WTUserManager.INSTANCE.getCurrentUser().getCarNum()).intValue() > 0) {
                if(!WTUserManager.INSTANCE.getCurrentUser().getIsMain().equals("1")) {
                    waitDialog = new WaitDialog(getActivity());
                    // The title feature is removed before show so the dialog appears without a
                    // title bar.
                    waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    waitDialog.setTitle(null);
                    waitDialog.show();
                }
            } else {
                showAlertDialog("温馨提示", "您还没有车辆信息，暂时不能使用该功能", 0, "取消", "立即完善", new AlertDialogView.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        dismissAlertDialog();
                        Intent intent = new Intent(context, CompletepersonalInfo.class);
                        intent.putExtra("carInfo", "carInfo");
                        startActivity(intent);
                    }
                    @Override
                    public void onCancel() {
                        dismissAlertDialog();
                    }
                });
            }
        }
    }

    @Override
    public void onCarListFailed() {
        carStatus = -1;
    }

    @Override
    public void onRequestComplete() {

    }

    //签到相关
    private Handler handler = new Handler();
    /**
     * 签到
     */
    private void checkSignIn() {
        if(WTUserManager.INSTANCE.getCurrentUser().getIsSignIn().equals("1")) {
            final LoadingDialog mLoadingDialog = new LoadingDialog(context, R.style.loadingDialog);
            String basePx = WTUserManager.INSTANCE.getCurrentUser().getSignIn_px();
            if (!TextUtils.isEmpty(basePx)) {
                // Base points are set only when the string is non-empty, and it must then parse as
                // an int.
                mLoadingDialog.setSignInPoints(Integer.parseInt(basePx));
            }
            mLoadingDialog.setLoadingListener(new LoadingDialog.LoadingListener() {
                @Override
                public void onConfirm() {
                    new SignInTask(context).signIn(new RequestCallback.SignInCallback() {
                        @Override
                        public void onSignInSuccess(final int dayPx, final int recommendPx) {
                            // Marking the user "0" means a later checkSignIn on the same user
                            // object will not offer sign-in again. The returned day and recommend
                            // points are stored too.
                            WTUserManager.INSTANCE.getCurrentUser().setIsSignIn("0");
                            WTUserManager.INSTANCE.getCurrentUser().setPresent_px(dayPx);
                            WTUserManager.INSTANCE.getCurrentUser().setPx(recommendPx);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("恭喜您成功领取签到奖励");
                                }
                            });
                        }
                        @Override
                        public void onSignInFailed() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("非常遗憾您签到失败了");
                                }
                            });
                        }
                    });
                }
            });
            mLoadingDialog.show();
            showStateDialog();
        }else{
            showStateDialog();
        }
    }

    /**
     * The confirm button closes the prompt and opens the vehicle info form, and cancel only closes
     * it.
     */
    private void showStateDialog() {
        PromptDialog.PromptListener promptListener = new PromptDialog.PromptListener() {
            @Override
            public void onConfirm() {
                dismissDialog(0);
                Intent intent = new Intent(context, CompletepersonalInfo.class);
                intent.putExtra("carInfo", "carInfo");
                startActivity(intent);
            }

            @Override
            public void onCancel() {
                dismissDialog(0);
            }
        };
        // getState must be a decimal integer string. States 0, 1 and 2 show the same prompt; any
        // other value shows nothing.
        switch (Integer.valueOf(WTUserManager.INSTANCE.getCurrentUser().getState())) {
            case 0:
                showDialog(1, "以后再说", "立即完善", promptListener);
                break;
            case 1:
                showDialog(1, "以后再说", "立即完善",promptListener);
                break;
            case 2:
                showDialog(1, "以后再说", "立即完善",promptListener);
                break;
        }
    }

    public void dismissDialog(int dialog_type) {
        // dialog_type is ignored, and only the dialog from the last showDialog call is closed. A
        // RuntimeException from dismiss is caught and logged instead of crashing.
        if(dialog != null) {
            try {
                dialog.dismiss();
            } catch(RuntimeException e) {
                Log.d("debug_msg","Dialog没有有效的引用");
            }
        }
    }
    /**
     * 弹出提示对话框
     */
    public void showDialog(int dialog_type, String title, String msg, PromptDialog.PromptListener l) {
        // dialog_type goes to the PromptDialog constructor. The listener is set before show, and
        // title and msg are applied afterwards as the two button labels.
        dialog = new PromptDialog(context, dialog_type);
        ((PromptDialog)dialog).setPromptListener(l);
        try {
            dialog.show();
        } catch(RuntimeException e) {
            Log.d("debug_msg","Dialog没有有效的引用");
        }
        ((PromptDialog)dialog).setButtonText(title, msg);
    }
}

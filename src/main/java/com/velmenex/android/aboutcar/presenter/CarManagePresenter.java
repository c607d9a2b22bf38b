/*
 * Loads the current user's cars page by page through CarImpl, keeps them in one list and draws
 * them on a map view, centering the map on the first car. Every network callback is posted to
 * mHandler, so list changes and view calls run on the thread that built the presenter. A
 * successful load then queues a GET_LOCATION_SUCCESS message, which draws the overlay. An error
 * listener registered once in the constructor turns network failure, no-data and timeout into a
 * dialog, a toast or a reload hint, chosen by whether any cars are already held. getLocation
 * separately reports the cached device location and its getShi() value to the view.
 */
package com.velmenex.android.aboutcar.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.velmenex.android.MyApplication;
import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.view.ICarManageView;
import com.velmenex.android.baidumap.baidu.BTLocation;
import com.velmenex.android.bean.Car;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.biz.CarImpl;
import com.velmenex.android.biz.ICarModule;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.db.Area;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;

public class CarManagePresenter extends WTBasePresenter<ICarManageView> {
	private Context context;
	private BTLocation btLocation;
	private ICarManageView iCarManageView;
	private BDLocation mBdLocation;
	private LatLng latLng;
    private Area area;
	private static final int GET_LOCATION_SUCCESS=7;
	private static final int GET_LOCATION_FAILED=8;
	private MyApplication app;
	private CarImpl carImpl;
	/**
	 * Holds every page loaded so far: page 1 replaces it and later pages append, and the no-data
	 * and timeout handlers test it for emptiness.
	 */
	private ArrayList<Car> cars=new ArrayList<>();
    /**
     * Only the value 1 lets a successful load recenter the map on the first car; setRange changes
     * it.
     */
    private int range = 1;
    private int showWhat = 15;

    /**
     * The application context must be a MyApplication or the cast throws ClassCastException; the
     * error listener is registered here so it is in place before any request is made.
     */
    public CarManagePresenter(Context context , ICarManageView view){
		this.context = context;
		app = (MyApplication)context.getApplicationContext();
		iCarManageView = view;
        carImpl = new CarImpl(context.getApplicationContext(), WTUserManager.INSTANCE.getCurrentUser());
		initInternet();
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread creating the presenter,
     * so that thread must have a looper; every view update in this class goes through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        	switch (msg.what) {
			case GET_LOCATION_SUCCESS: {// 获取车辆成功
                iCarManageView.dismissNoDataHint();
                iCarManageView.dismissProgressDialog();
                if (showWhat == 15)//默认显示15
                {
                    iCarManageView.addLogisticsOverLay(cars);
                    // Centering needs range 1 and at least one car; with an empty list only the
                    // overlay call is made.
                    if (range == 1 && cars != null && cars.size() > 0) {
                        //将第一个点设置为中心
                        String lat = cars.get(0).getLat();
                        String lng = cars.get(0).getLng();
                        // Empty coordinate strings skip centering; otherwise, for example, lat
                        // "31.2" and lng "121.5" move the map to (31.2, 121.5). parseDouble throws
                        // on non-numeric text.
                        if (!lat.equals("") && !lng.equals("")) {
                            LatLng point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                            iCarManageView.mapMoveTo(point);
                        }
                    }
                }
            }
            break;
			case GET_LOCATION_FAILED:
                iCarManageView.dismissProgressDialog();
                // String.valueOf turns a null message object into the text "null" instead of
                // throwing.
                iCarManageView.showShortString(String.valueOf(msg.obj));
				break;
			}
        }
    };

    private void initInternet()
    {
        // Each callback posts to mHandler before touching the view.
        carImpl.setInternetErrorListener(new IOnInternetErrorModule.InternetErrorListener() {
            @Override
            public void netError() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarManageView.dismissProgressDialog();
                        iCarManageView.setViewBack();
                        iCarManageView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                            @Override
                            public void click() {
                                iCarManageView.dismissDialog();
                            }
                        });
                    }
                });
            }

            @Override
            public void noData() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarManageView.dismissProgressDialog();
                        // If cars are already shown, the end of data is only a toast; with none, a
                        // no-data hint appears whose button asks the view to reload.
                        if (!cars.isEmpty())
                            iCarManageView.showShortString("已经加载全部");
                        else
                            iCarManageView.showNoDataHint(null, "没有车辆数据", "重新加载", new BaseFragment.OnInternetErrClickListener() {
                                @Override
                                public void reload() {
                                    iCarManageView.reLoadData();
                                }
                            });
                    }
                });
            }

            @Override
            public void timeOut() {
                // A timeout is handled the same way as no data.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarManageView.dismissProgressDialog();
                        if (!cars.isEmpty())
                            iCarManageView.showShortString("已经加载全部");
                        else
                            iCarManageView.showNoDataHint(null, "没有车辆数据", "重新加载", new BaseFragment.OnInternetErrClickListener() {
                                @Override
                                public void reload() {
                                    iCarManageView.reLoadData();
                                }
                            });
                    }
                });
            }
        });
    }

    // 从服务器获取数据
    public void getCarFromServer(final int pid,String height,String width) {
        // pid is the page number, sent as a string; height and width are passed through unchanged.
        carImpl.getMyCarList(String.valueOf(pid), height, width, new ICarModule.OnGetMyCarListListener() {
            @Override
            public void Success(final ArrayList<Car> carArrayList) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 replaces the list with the returned one and other pages append,
                        // so 10 held plus 10 returned gives 20.
                        if(pid==1)
                        {
                            cars.clear();
                            cars = carArrayList;
                            iCarManageView.GetCarsFromServerSuccess(cars);

                        }else
                        {
                            cars.addAll(carArrayList);
                            iCarManageView.GetCarsFromServerSuccess(cars);
                        }
                        // This code already runs on the handler thread, so the message is queued
                        // behind it and the overlay is drawn after the view has received the list.
                        Message msg = mHandler.obtainMessage();
                        msg.what = GET_LOCATION_SUCCESS;
                        mHandler.sendMessage(msg);
                    }
                });
            }

            @Override
            public void Failed(final String msgString) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarManageView.GetCarsFromServerFailed();
                        Message msg = mHandler.obtainMessage();
                        msg.what = GET_LOCATION_FAILED;
                        msg.obj = msgString;
                        mHandler.sendMessage(msg);
                    }
                });
            }

            @Override
            public void noData() {
            }
        });
    }

    // 删除车辆
    public void DeleteCar(String carid) {
        // Both outcomes only notify the view; the held list is not changed here.
        carImpl.deleteCar(carid, new ICarModule.OnOperateCarListener() {
            @Override
            public void Success() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarManageView.DeleteCarSuccess();
                    }
                });
            }

            @Override
            public void Failed(String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarManageView.DeleteCarFailed();
                    }
                });
            }
        });
    }

    /**
     * Clears the list, then requests page 1 with height "1080" and width "1920", without the
     * progress dialog that changeAddressReFresh shows.
     */
    public void reFreshMapData(){
	    if (cars!=null)
	    {
	        cars.clear();
            getCarFromServer(1,"1080","1920");
        }
    }

    // 重新刷新，在改变地址之后
    public void changeAddressReFresh(){
        if (cars!=null)
        {
            // The dialog is dismissed later by the success, failure or error handlers.
            iCarManageView.showProgressDialog();
            cars.clear();
            getCarFromServer(1,"1080","1920");
        }
    }

	public void setRange(int R){
		range = R;
	}


    public void getLocation(){
        // 获取当前位置坐标信息
        mBdLocation = MyApplication.getBdLocation();
        if (mBdLocation!=null){
            iCarManageView.notifyLocation(mBdLocation);
            //获得当前的位置
            latLng = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
            iCarManageView.setLocationState(latLng);

            // Converts the location to an Area and passes its getShi() value to the view.
            area = new AreaImpl().convertLocation2Area(mBdLocation);
            iCarManageView.setFromArea(area.getShi());
        }
    }
}

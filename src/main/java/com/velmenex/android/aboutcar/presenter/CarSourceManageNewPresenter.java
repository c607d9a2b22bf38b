/*
 * Backs a car source management screen: it fetches the user's car sources, deletes one by id and
 * refreshes them, showing a progress dialog while each request runs. A listener installed once in
 * the constructor handles network errors, timeouts and empty responses from CarSourceImpl. Each
 * request's own callback handles its success or failure. All view updates are posted through a
 * Handler to the thread that built the presenter, and the last fetched list decides how an empty
 * response is reported.
 */
package com.velmenex.android.aboutcar.presenter;

import android.content.Context;
import android.os.Handler;

import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.view.ICarSourceManageNewView;
import com.velmenex.android.bean.CarSource;
import com.velmenex.android.biz.CarSourceImpl;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class CarSourceManageNewPresenter extends WTBasePresenter<ICarSourceManageNewView> {
    private Context context;
    private ICarSourceManageNewView iCarSourceManageNewView;
    private CarSourceImpl carSourceImpl;
    /**
     * Holds the latest non-empty fetch; the noData handler checks it to tell an exhausted list
     * apart from a first load that found nothing.
     */
    private ArrayList<CarSource> carSources = new ArrayList<>();
    private Handler mHandler = new Handler();

    public CarSourceManageNewPresenter(Context context, ICarSourceManageNewView iCarSourceManageNewView) {
        this.context = context;
        this.iCarSourceManageNewView = iCarSourceManageNewView;
        carSourceImpl = new CarSourceImpl(context.getApplicationContext(), WTUserManager.INSTANCE.getCurrentUser());
        // Installed here so that it is in place before any request this presenter makes.
        initInternet();
    }

    private void initInternet() {
        carSourceImpl.setInternetErrorListener(new IOnInternetErrorModule.InternetErrorListener() {
            @Override
            public void netError() {
                // Network failure and timeout are handled the same way: hide progress, then show a
                // one-button dialog whose button only dismisses it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageNewView.dismissProgressDialog();

                        iCarSourceManageNewView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                            @Override
                            public void click() {
                                iCarSourceManageNewView.dismissDialog();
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
                        iCarSourceManageNewView.dismissProgressDialog();
                        // With data already shown, an empty response only means there is nothing
                        // more, so a short message is enough; with no data, the screen shows a
                        // no-data hint with a reload button instead.
                        if (!carSources.isEmpty()) {
                            iCarSourceManageNewView.showShortString("已经加载全部");
                        } else {
                            iCarSourceManageNewView.showNoDataHint(null, "没有车源数据", "重新加载", new BaseFragment.OnInternetErrClickListener() {
                                @Override
                                public void reload() {

                                }
                            });

                        }

                    }
                });
            }

            @Override
            public void timeOut() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageNewView.dismissProgressDialog();

                        iCarSourceManageNewView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                            @Override
                            public void click() {
                                iCarSourceManageNewView.dismissDialog();
                            }
                        });

                    }
                });
            }
        });
    }

    public void getData() {
        // Progress is shown before the request; the non-empty success branch, the failure callback
        // and the shared listener's handlers each dismiss it.
        iCarSourceManageNewView.showProgressDialog();
        carSourceImpl.getCarSourceFromServer(new CarSourceImpl.OnGetCarSourceListener() {
            @Override
            public void onGetCarSourceSuccess(final ArrayList<CarSource> resources) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null list triggers no view call, an empty list is reported through
                        // getCarSourceFailed, and a non-empty list replaces carSources wholesale.
                        if (resources != null) {
                            if (resources.size() != 0) {
                                carSources.clear();
                                carSources = resources;
                                iCarSourceManageNewView.dismissProgressDialog();
                                iCarSourceManageNewView.getCarSourceSuccess(carSources);
                            } else {
                                iCarSourceManageNewView.getCarSourceFailed();
                            }
                        }

                    }
                });
            }

            // Failure hides progress before reporting; the server message is not passed on.
            @Override
            public void onGetCarSourceFailed(String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageNewView.dismissProgressDialog();
                        iCarSourceManageNewView.getCarSourceFailed();
                    }
                });
            }
        });
    }

    /**
     * The id is sent in a map under the key id; the result goes to the view, and a failure carries
     * the server's message.
     */
    public void deleteCarResource(String carSourceId) {
        iCarSourceManageNewView.showProgressDialog();
        HashMap<String,String> data = new HashMap<>();
        data.put("id",carSourceId);
        carSourceImpl.CarSourceDeleteFromServerNew(data,new CarSourceImpl.OnCarSourceOperation() {
            @Override
            public void onCarSourceOperationSuccess(String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageNewView.DeleteCarSourceSuccess();
                    }
                });

            }

            @Override
            public void onCarSourceOperationFailed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageNewView.DeleteCarSourceFailed(msg);
                    }
                });


            }
        });
    }


    /**
     * Refresh forwards the server's message to the view on both success and failure, unlike
     * delete, whose success carries no message.
     */
    public void refreshCarSource() {
        iCarSourceManageNewView.showProgressDialog();
        carSourceImpl.CarSourceRefresh(new CarSourceImpl.OnCarSourceOperation() {
            @Override
            public void onCarSourceOperationSuccess(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageNewView.RefreshCarSourceSuccess(msg);
                    }
                });

            }

            @Override
            public void onCarSourceOperationFailed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageNewView.RefreshCarSourceFailed(msg);
                    }
                });

            }
        });
    }


}

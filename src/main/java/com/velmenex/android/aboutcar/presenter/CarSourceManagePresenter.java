/*
 * Loads a paged list of car source records for the current user and passes results and per-record
 * actions (mark often-used, put first, republish, one-key republish, delete) to the view. Every
 * callback from CarSourceImpl is posted through one Handler, so view calls run on the thread that
 * built the presenter. The list carSources is shared state: page results replace or extend it, the
 * network-error listener shows it again, and doBid reads entries from it by position. Each action
 * method reports success or failure through its own pair of view methods.
 */
package com.velmenex.android.aboutcar.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.view.ICarSourceManageView;
import com.velmenex.android.bean.CarSource;
import com.velmenex.android.biz.CarSourceImpl;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.main.BidDetailActivity;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;

public class CarSourceManagePresenter extends WTBasePresenter<ICarSourceManageView> {
    private Context context;
    private ICarSourceManageView iCarSourceManageView;
    private CarSourceImpl carSourceImpl;
    /**
     * Rows loaded so far across pages. Page 1 replaces it, later non-empty pages extend it, and
     * the error listeners and doBid read it.
     */
    private ArrayList<CarSource> carSources = new ArrayList<>();
    /**
     * Set only when page 1 arrives, to that page number.
     */
    private int mPid;
    /**
     * fromArea and toArea keep the filter of the most recent load request.
     */
    private String fromArea;
    private String toArea;

    /**
     * A Handler built with no Looper binds to the constructing thread's Looper. So the presenter
     * must be created on a thread that has one, such as the main thread, or the constructor
     * throws.
     */
    private Handler mHandler = new Handler();

    public CarSourceManagePresenter(Context context, ICarSourceManageView iCarSourceManageView) {
        this.context = context;
        this.iCarSourceManageView = iCarSourceManageView;
        // The data layer gets the application context, not the view's context, and the user object
        // taken from WTUserManager at construction.
        carSourceImpl = new CarSourceImpl(context.getApplicationContext(), WTUserManager.INSTANCE.getCurrentUser());
        // Registered once, so these error callbacks apply to every request made through
        // carSourceImpl, not only list loads.
        initInternet();
    }

    private void initInternet() {
        carSourceImpl.setInternetErrorListener(new IOnInternetErrorModule.InternetErrorListener() {
            @Override
            public void netError() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageView.dismissProgressDialog();
                        // On a network error the view still gets a list, the loaded rows or a new
                        // empty one, so it can leave its loading state before the dialog appears.
                        if (carSources.isEmpty()){
                            iCarSourceManageView.getCarSourceSuccess(new ArrayList<CarSource>());
                        }else {
                            iCarSourceManageView.getCarSourceSuccess(carSources);
                        }
                        iCarSourceManageView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的",
                                new SampleSingleButtonDialog.OnClickListener() {
                                    @Override
                                    public void click() {
                                        // The dialog's single button only dismisses it; nothing is
                                        // retried.
                                        iCarSourceManageView.dismissDialog();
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
                        iCarSourceManageView.dismissProgressDialog();
                        // A non-empty list means earlier pages loaded and paging reached the end,
                        // so only a short message is shown. An empty list means the first load
                        // found nothing, so the empty-data hint replaces the content.
                        if (!carSources.isEmpty()){
                            iCarSourceManageView.showShortString("已经加载全部");
                        }else {
                            iCarSourceManageView.showNoDataHint(null, "没有车源数据", "重新加载", new BaseFragment.OnInternetErrClickListener() {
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
                        iCarSourceManageView.dismissProgressDialog();
                        // A timeout is handled exactly like a network error: the current rows are
                        // shown again, then the same dialog appears.
                        if (carSources.isEmpty()){
                            iCarSourceManageView.getCarSourceSuccess(new ArrayList<CarSource>());
                        }else {
                            iCarSourceManageView.getCarSourceSuccess(carSources);
                        }
                        iCarSourceManageView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的",
                                new SampleSingleButtonDialog.OnClickListener() {
                                    @Override
                                    public void click() {
                                        iCarSourceManageView.dismissDialog();
                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * 获取车源信息
     */
    public void GetCarSourceFromServer(final int pid, String fromArea, String toArea) {
        this.fromArea = fromArea;
        this.toArea = toArea;
        // pid is the page number, sent as a string. The area strings go through unchanged.
        carSourceImpl.getCarSourceFromServer(String.valueOf(pid), fromArea, toArea, new CarSourceImpl.OnGetCarSourceListener() {
            @Override
            public void onGetCarSourceSuccess(final ArrayList<CarSource> carSource) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //如果是第一页，清空数据，保存第一页数据
                        if (pid == 1){
                            // For page 1 the old list is cleared before the reference is swapped
                            // to the received list, so any holder of the old list also sees it
                            // empty. Example: page 1 with 10 rows, then page 2 with 10, shows 20.
                            // If page 2 returns null or empty, this callback leaves the list and
                            // the view unchanged.
                            mPid = pid;
                            carSources.clear();
                            carSources = carSource;
                            iCarSourceManageView.getCarSourceSuccess(carSources);
                        }else if(carSource != null && carSource.size() != 0){
                            //后续，直接添加数据
                            carSources.addAll(carSource);
                            iCarSourceManageView.getCarSourceSuccess(carSources);
                        }
                    }
                });

            }

            @Override
            public void onGetCarSourceFailed(String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The failure message is not passed on; the view only learns that loading
                        // failed.
                        iCarSourceManageView.getCarSourceFailed();
                    }
                });

            }
        });

    }

    /**
     * 设置常用或不常用
     */
    public void setIsOftenOrNot(String setOften, CarSource carSource){
        // setOften is forwarded unchanged. On success the result string is dropped and the view is
        // only told the change worked.
        carSourceImpl.SetOftenCarFromServer(setOften, carSource, new CarSourceImpl.OnCarSourceOperation() {
            @Override
            public void onCarSourceOperationSuccess(String result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageView.setOftenOrNotSuccess();
                    }
                });
            }

            @Override
            public void onCarSourceOperationFailed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageView.setOftenOrNotFailed(msg);
                    }
                });
            }
        });
    }

    /**
     * 设置是否优先展示
     */
    public void setFirst(String type, CarSource carSource){
        // Same flow as setIsOftenOrNot: type goes to the server as-is and only the failure message
        // reaches the view.
        carSourceImpl.SetFirstFromServer(type, carSource, new CarSourceImpl.OnCarSourceOperation() {
            @Override
            public void onCarSourceOperationSuccess(String result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageView.setFirstSuccess();
                    }
                });
            }

            @Override
            public void onCarSourceOperationFailed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageView.setFirstFailed(msg);
                    }
                });
            }
        });
    }

    /**
     * 设置车源重新发布
     */
    public void setCarSourceRetransmission(String id){
        // Republishes one record by id. Unlike the one-key overload, its failure callback gives
        // the view no message.
        carSourceImpl.CarSourceRetransmissionFromServer(id, new CarSourceImpl.OnCarSourceOperation() {
            @Override
            public void onCarSourceOperationSuccess(String result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageView.RetransmissionCarSourceSuccess();
                    }
                });
            }

            @Override
            public void onCarSourceOperationFailed(String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageView.RetransmissionCarSourceFailed();
                    }
                });
            }
        });
    }

    /**
     * 设置车源一键重新发布
     */
    public void setCarSourceRetransmission(String operType, String id){
        // The overload with operType calls the one-key view methods and passes the server's
        // failure message on.
        carSourceImpl.CarSourceRetransmissionFromServer(operType, id, new CarSourceImpl.OnCarSourceOperation() {
            @Override
            public void onCarSourceOperationSuccess(String result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageView.OneKeyRetransmissionCarSourceSuccess();
                    }
                });
            }

            @Override
            public void onCarSourceOperationFailed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageView.OneKeyRetransmissionCarSourceFailed(msg);
                    }
                });
            }
        });
    }

    /**
     * 设置车源删除
     */
    public void setCarSourceDelete(String id){
        // Deletes by id. The view refreshes or reports through DeleteCarSourceSuccess or
        // DeleteCarSourceFailed.
        carSourceImpl.CarSourceDeleteFromServer(id, new CarSourceImpl.OnCarSourceOperation() {
            @Override
            public void onCarSourceOperationSuccess(String result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageView.DeleteCarSourceSuccess();
                    }
                });
            }

            @Override
            public void onCarSourceOperationFailed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iCarSourceManageView.DeleteCarSourceFailed(msg);
                    }
                });
            }
        });
    }

    /**
     * position indexes carSources directly, so it must be within the currently loaded rows, and
     * the view's order must match the list's order. An out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public void doBid(int position){
        Intent intent = new Intent().setClass(context.getApplicationContext(), BidDetailActivity.class);
        Bundle bundle = new Bundle();
        // bid_type is always 0 here. The route and line id come from the chosen row.
        bundle.putInt("bid_type", 0);
        bundle.putString("from_area", carSources.get(position).getFrom_area());
        bundle.putString("to_area", carSources.get(position).getTo_area());
        bundle.putString("line_id", String.valueOf(carSources.get(position).getChelineId()));
        intent.putExtras(bundle);
        // The view starts the activity; the presenter only builds the Intent.
        iCarSourceManageView.toBidDetail(intent);
    }
}

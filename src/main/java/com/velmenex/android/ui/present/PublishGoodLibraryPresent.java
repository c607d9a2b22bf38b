/*
 * Loads the paged library list and single-entry phone numbers through GetLibraryImpl and passes
 * the results to an IPublishGoodLibraryView. Module callbacks store their result in a field
 * (dataList or dataPhone) and then post a message code to mHandler, which makes the view calls.
 * pid and isLoadMore are shared state: refreshData and loadMoreData set them before getList runs.
 * The handler reads them to choose between showData and loadMore and to roll the page back on
 * failure. Network errors, timeouts and no-data reports from the module's error listener arrive as
 * messages too.
 */
package com.velmenex.android.ui.present;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.PublishGoodLibraryData;
import com.velmenex.android.biz.GetLibraryImpl;
import com.velmenex.android.biz.IGetLibraryModule;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.ui.view.IPublishGoodLibraryView;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishGoodLibraryPresent {

    private IPublishGoodLibraryView mView;
    private ArrayList<PublishGoodLibraryData> dataList;

    private Context context;

    /**
     * Message codes for mHandler's switch. GET_DATA_FAILED is posted by both the list request and
     * the phone request.
     */
    private final int GET_DATA_SUCCESS = 0;
    private final int GET_DATA_FAILED = 1;
    private final int GET_PHONE = 10;
    private static final int NET_ERROR = 1234;
    private static final int NO_DATA = 1235;
    /**
     * Set only by loadMoreData, and cleared by refreshData and by the success and failure cases in
     * the handler.
     */
    private boolean isLoadMore = false;
    private int pid = 1;
    /**
     * Result of the latest phone request, read by the GET_PHONE case.
     */
    private ArrayList<PublishGoodLibraryData> dataPhone;//电话列表

    public PublishGoodLibraryPresent(Context context, IPublishGoodLibraryView mView) {
        this.context = context;
        this.mView = mView;
        getLibraryModule = new GetLibraryImpl();
        // The listener can safely post to mHandler, because field initializers run before this
        // constructor body.
        getLibraryModule.setInternetErrorListener(new IOnInternetErrorModule.InternetErrorListener() {
            @Override
            public void netError() {
                Message message = mHandler.obtainMessage();
                message.what = NET_ERROR;
                mHandler.sendMessage(message);
            }

            @Override
            public void noData() {
                Message message = mHandler.obtainMessage();
                message.what = NO_DATA;
                mHandler.sendMessage(message);
            }

            @Override
            public void timeOut() {
                // A timeout is reported to the user in the same way as a network error.
                Message message = mHandler.obtainMessage();
                message.what = NET_ERROR;
                mHandler.sendMessage(message);
            }
        });
    }

    private GetLibraryImpl getLibraryModule;

    /**
     * The no-argument Handler is bound to the Looper of the thread that constructs the presenter,
     * so handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_SUCCESS:
                    mView.dismissProgressDialog();
                    // dataList was stored by onSuccess before this message was posted.
                    if (isLoadMore) {
                        mView.loadMore(dataList);
                    } else {
                        mView.showData(dataList);
                    }
                    isLoadMore = false;
                    break;
                case GET_DATA_FAILED:
                    mView.dismissProgressDialog();
                    if (isLoadMore) {
                        // Example: loadMoreData moved pid from 2 to 3. A failure returns it to 2,
                        // so the next load-more asks for page 3 again.
                        pid -= 1;
                    }
                    isLoadMore = false;
                    break;
                case NET_ERROR:
                    mView.dismissProgressDialog();
                    if (isLoadMore) {
                        pid -= 1;
                        isLoadMore = false;
                    }
                    mView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                        @Override
                        public void click() {
                            mView.dismissDialog();
                        }
                    });
                    break;
                case NO_DATA:
                    mView.dismissProgressDialog();
                    // dataList still holds the last successful page. If that page has rows, a
                    // toast says everything is loaded, but only for a user that is not a null
                    // user. Otherwise the no-data hint is shown.
                    if (dataList != null && !dataList.isEmpty()) {
                        if (!WTUserManager.INSTANCE.getCurrentUser().isNullUser())
                            mView.showShortString("已经加载全部");
                    } else {
                        mView.showNoDataHint(null, "暂无数据", null, null);
                    }
                    break;
                case GET_PHONE:
                    mView.dismissProgressDialog();
                    mView.getPhone(dataPhone);
                    break;
            }
        }
    };

    public void getList(int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "GetQiYeKuList");
        map.put("Cust_id", "" + WTUserManager.INSTANCE.getCurrentUser().getUserId());
        map.put("ver_version", "1");
        map.put("pid", String.valueOf(pid));
        // Type 1 sends kind "putong", and any other value sends "youzhi".
        if (type == 1) {
            map.put("kind", "putong");
        } else {
            map.put("kind", "youzhi");
        }
        // Each handler case that these callbacks post dismisses this dialog.
        mView.showProgressDialog();
        getLibraryModule.getlibraryData(map, new IGetLibraryModule.OnGetLibraryDataListener() {
            @Override
            public void onSuccess(ArrayList<PublishGoodLibraryData> dataArrayList) {
                // Stored before the message is posted, so the handler reads the new page.
                dataList = dataArrayList;
                Message message = mHandler.obtainMessage();
                message.what = GET_DATA_SUCCESS;
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailed(String msg) {
                Message message = mHandler.obtainMessage();
                message.what = GET_DATA_FAILED;
                mHandler.sendMessage(message);
            }
        });
    }

    public void getPhoneNumber(int qid, int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "GetPhone");
        map.put("Cust_id", WTUserManager.INSTANCE.getCurrentUser().getUserId() + "");
        map.put("ver_version", "1");
        map.put("qid", String.valueOf(qid));
        if (type == 1) {
            map.put("kind", "putong");
        } else {
            map.put("kind", "youzhi");
        }
        mView.showProgressDialog();
        getLibraryModule.getPhoneNumber(map, new IGetLibraryModule.OnGetLibraryDataListener() {
            @Override
            public void onSuccess(ArrayList<PublishGoodLibraryData> dataArrayList) {
                // Stored before GET_PHONE is posted, for the same reason as dataList.
                dataPhone = dataArrayList;
                Message message = mHandler.obtainMessage();
                message.what = GET_PHONE;
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailed(String msg) {
                Message message = mHandler.obtainMessage();
                message.what = GET_DATA_FAILED;
                mHandler.sendMessage(message);
            }
        });
    }

    public void getCall(HashMap<String, String> map) {
        // Both callbacks are empty, so the result of this request is not used.
        getLibraryModule.getCall(map, new IGetLibraryModule.OnGetLibraryDataListener() {
            @Override
            public void onSuccess(ArrayList<PublishGoodLibraryData> dataArrayList) {

            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    public void refreshData(int type) {
        // Reset before getList, because getList reads pid when it builds the request.
        isLoadMore = false;
        pid = 1;
        getList(type);
    }

    public void loadMoreData(int type) {
        // Advanced before the request. The handler lowers it again if the request fails.
        pid += 1;
        isLoadMore = true;
        getList(type);
    }
}

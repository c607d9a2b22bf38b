package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTBaseActivity;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.SpLineNewAdapter;
import com.velmenex.android.bean.SeachLineResponse;
import com.velmenex.android.bean.SpeLine;
import com.velmenex.android.bean.NearbySpeLine;
import com.velmenex.android.bean.WebSite;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.biz.CollectionImpl;
import com.velmenex.android.biz.IAreaModule;
import com.velmenex.android.biz.ICollectionModule;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.ui.SearchFactoryPresenter;
import com.velmenex.android.ui.SearchFactoryView;
import com.velmenex.android.ui.SpeLineDetailNewActivity;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.TextUtilsWT;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.PullToOperateRecyclerView;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * describe :物流专线 、整车配货 收藏界面
 */
public class LogisticsLineOfCollectionActivity extends WTBaseActivity<SearchFactoryView, SearchFactoryPresenter>
        implements SearchFactoryView, View.OnClickListener {

    private TextView tvTitle;
    private ImageButton imBack;
    private PullToOperateRecyclerView mRecyclerView;
    private List<SpeLine> mSpLineList;
    private int pid = 1;
    private FrameLayout flContent;

    private SpLineNewAdapter mSpLineNewAdapter;

    private boolean isLoadMore = false;

    private Handler mHandler = new Handler();

    private CollectionImpl collectionImpl;

    private static final int GET_SPELINEDATA_SUCCCESS = 5;
    private static final int GET_SPELINEDATA_FAILED = 6;
    private MyApplication app;
    /**
     * 地域业务接口
     */
    private IAreaModule areaModule = new AreaImpl();
    private Intent intent;

    private int Type = 0;
    private String lineType = "";
    private String phoneNumber = "";
    private List<SeachLineResponse> lineResponses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_line);
        lineType = getIntent().getStringExtra("lineType");
        initView();
        initData();
        showProgressDialog();
        intent = getIntent();
        app = (MyApplication) getApplicationContext();
        if (!TextUtilsWT.isEmptyWT(lineType) && lineType.equals("物流公司")) {
            tvTitle.setText("物流专线收藏");
            getPickingLineData(1);
            Type = 1;
        }
        if (!TextUtilsWT.isEmptyWT(lineType) && lineType.equals("整车配货")) {
            tvTitle.setText("配货专线收藏");
            getPickingLineData(1);
            Type = 2;
        }
    }

    @Override
    public int initContentID() {
        return R.layout.activity_logistics_line;
    }


    @Override
    protected SearchFactoryPresenter createPresenter() {
        return new SearchFactoryPresenter(this,this);
    }

    @Override
    public void setMapFromID(String id) {

    }

    @Override
    public void setMapToID(String id) {

    }

    @Override
    public void onLocationFailed() {

    }

    @Override
    public void setMapLocation(BDLocation MyLocation) {

    }

    @Override
    public void notifyLocation(BDLocation bdLocation) {

    }

    @Override
    public void setLocationState(LatLng latLng) {

    }

    @Override
    public void mapMoveTo(LatLng latLng) {

    }

    @Override
    public void showToWindow() {

    }


    @Override
    public void addLogisticsOverLay(List<SpeLine> listAll, List<WebSite> webSiteList) {

    }

    @Override
    public void addAllotOverLay(List<NearbySpeLine> listAll) {

    }

    @Override
    public void addData2Intent(SpeLine line, int index) {

    }

    @Override
    public void setFromArea(String area) {

    }

    @Override
    public void setToArea(String area) {

    }

    @Override
    public void setListNew(List<SeachLineResponse> listNew) {

    }

    @Override
    public void setListMoreNew(List<SeachLineResponse> responseList) {

    }

    @Override
    public void notifyRecyclerView(List<NearbySpeLine> speLineList) {

    }

    @Override
    public void notifyRefresh(List<NearbySpeLine> mSpeLineArrayList) {

    }

    @Override
    public void setTitle(String integer) {

    }

    @Override
    public void showNoDataHint() {

    }

    @Override
    public void setViewBack() {

    }

    private void getPickingLineData(int pid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "collectList");
        map.put("pageindex", pid + "");
        map.put("type", lineType);
        map.put("custID", WTUserManager.INSTANCE.getCurrentUser().userId + "");
        collectionImpl.getCollectLines(map, new ICollectionModule.onSearchLineListener() {
            @Override
            public void onSuccess(List<SeachLineResponse> msg) {
                if (isLoadMore) {
                    lineResponses.addAll(msg);
                } else {
                    lineResponses = msg;
                }
                isLoadMore = false;
                mRecyclerView.setViewBack();
                handler.sendEmptyMessage(GET_SPELINEDATA_SUCCCESS);
            }

            @Override
            public void onFailed(String err) {
                mRecyclerView.setViewBack();
                if (isLoadMore) {
                    LogisticsLineOfCollectionActivity.this.pid--;
                }
                isLoadMore = false;
                Message msg = new Message();
                msg.what = GET_SPELINEDATA_FAILED;
                msg.obj = err;
                handler.sendMessage(msg);
            }
        });
    }


    private void getLogisticsLineData(int pid) {
        collectionImpl.getCollectionListLogicLine(String.valueOf(pid), new ICollectionModule.OnGetCollectionListListener() {
            @Override
            public void Success(JsonArray jsonArray) {
                if (!isLoadMore) {
                    mSpLineList = new ArrayList<>();
                }
                Gson gson = new Gson();
                String json = gson.toJson(jsonArray);
                try {
                    JSONArray array = new JSONArray(json);
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        SpeLine tempSpeLine = SpeLine.parseSpeLine(array.getJSONObject(i));
                        tempSpeLine.setFrom_sheng(tempSpeLine.getFrom().getProvince());
                        tempSpeLine.setFrom_shi(tempSpeLine.getFrom().getCity());
                        tempSpeLine.setFrom_xian(tempSpeLine.getFrom().getArea());
                        tempSpeLine.setFrom_town(tempSpeLine.getFrom().getTown());
                        tempSpeLine.setTo_sheng(tempSpeLine.getTo().getProvince());
                        tempSpeLine.setTo_shi(tempSpeLine.getTo().getCity());
                        tempSpeLine.setTo_xian(tempSpeLine.getTo().getArea());
                        tempSpeLine.setTo_town(tempSpeLine.getTo().getTown());

                        mSpLineList.add(tempSpeLine);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isLoadMore = false;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.setViewBack();
                        setAdapter();
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void Failed() {
                isLoadMore = false;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                         if (mRecyclerView != null) {
                            if (mSpLineList.size() == 0) {
                                showNoDataHint(flContent, "没有数据", null, null);
                            }
                            mRecyclerView.setViewBack();
                        }
                        dismissProgressDialog();
                    }
                });
            }
        });
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SPELINEDATA_SUCCCESS:
                    mRecyclerView.setViewBack();
                    setAdapter();
                    dismissProgressDialog();
                    break;
                case GET_SPELINEDATA_FAILED:
                    dismissProgressDialog();
                    mRecyclerView.setViewBack();
                    if(lineResponses.size() == 0){
                        setAdapter();
                        showNoDataHint(flContent, "没有专线数据", null, null);
                    }else {
                        showShortString("已经加载全部");
                    }
                    break;

            }
        }
    };
    private void setAdapter() {

        if (mSpLineNewAdapter == null) {
            mSpLineNewAdapter = new SpLineNewAdapter(this);
            mSpLineNewAdapter.setList(lineResponses);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(mSpLineNewAdapter);

            mRecyclerView.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mRecyclerView.setRefresh();
                    showProgressDialog();
                    pid = 1;
                    getPickingLineData(1);
                }
            });
            mRecyclerView.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    isLoadMore = true;
                    pid += 1;
                    showProgressDialog();
                    getPickingLineData(pid);
                }
            });
            mSpLineNewAdapter.setOnClickListener(new SpLineNewAdapter.onClickListener() {
                @Override
                public void onClick(String lineID, String custID, String custKind, String classification, String extendNum, String lineType, String orderNum, boolean canOrder) {

                    Intent intent = new Intent(LogisticsLineOfCollectionActivity.this, SpeLineDetailNewActivity.class);
                    intent.putExtra("lineID", lineID);
                    intent.putExtra("lineCustID", custID);
                    if(!TextUtilsWT.isEmptyWT(custKind) && custKind.equals("配货信息部")){
                        intent.putExtra("lineType",2);
                    }else {
                        intent.putExtra("lineType", 1);
                    }
                    BDLocation bdLocation = MyApplication.getBdLocation();
                    if (bdLocation == null) {
                        bdLocation = new BDLocation();
                    }
                    intent.putExtra("lng", bdLocation.getLongitude() + "");
                    intent.putExtra("lat", bdLocation.getLatitude() + "");
                    startActivityForResult(intent, 2);
                }

                @Override
                public void callPhone(String phoneStr, String custID, String bizID, String result, String type, String orderNum, boolean canOrder) {

                    phoneNumber = phoneStr;
                    if(!TextUtilsWT.isEmptyWT(phoneNumber)){
                        HashMap<String, String> map = new HashMap<>();
                        if (WTUserManager.INSTANCE.getCurrentUser() != null) {
                            map.put("interviewee", WTUserManager.INSTANCE.getCurrentUser().getUserId() + "");
                        }
                        map.put("phone", phoneNumber + "");
                        if (TextUtilsWT.isEmptyWT(phoneNumber)) {
                            showShortString("");
                            return;
                        }
                        map.put("resourceID", bizID);
                        map.put("custID", custID);
                        map.put("resourceType", "3");
                        map.put("type", "dataRecords");
                        map.put("source", "Android");

                        collectionImpl.getCall(map, new ICollectionModule.OnOperateCollectionListener() {
                            @Override
                            public void Success() {

                            }

                            @Override
                            public void Failed() {

                            }
                        });
                    }
                    PhoneUtils.callPhone(LogisticsLineOfCollectionActivity.this, phoneStr);
                }

            });
        }
        if (lineResponses != null) {
            mRecyclerView.setViewBack();
            mSpLineNewAdapter.setList(lineResponses);
            mSpLineNewAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast("已经加载全部");
        }
    }

    private void initView() {
        mSpLineList = new ArrayList<>();
        flContent = getView(R.id.fl_logistics_line);
        tvTitle = findViewById(R.id.tv_title);
        imBack = findViewById(R.id.collection_logistics_im_back);
        mRecyclerView = findViewById(R.id.collection_logistics_rcy_speline);
        imBack.setOnClickListener(this);
    }


    private void initData() {

        collectionImpl = new CollectionImpl();

        collectionImpl.setInternetErrorListener(new IOnInternetErrorModule.InternetErrorListener() {
            @Override
            public void netError() {
                dismissProgressDialog();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                            @Override
                            public void click() {
                                dismissDialog();
                            }
                        });
                    }
                });
            }

            @Override
            public void noData() {

                dismissProgressDialog();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.setViewBack();
                        if (mSpLineList != null) {
                            if (mSpLineList.size() == 0) {
                                mSpLineList.clear();
                                setAdapter();
                                showNoDataHint(flContent, "没有专线数据", null, null);
                            } else {
                                showShortString("已经加载全部");
                            }
                        }
                    }
                });
            }

            @Override
            public void timeOut() {
                dismissProgressDialog();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                            @Override
                            public void click() {
                                dismissDialog();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.collection_logistics_im_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                pid = 1;
                getPickingLineData(1);
                showProgressDialog();
                break;
        }
    }
}

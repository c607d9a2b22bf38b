/*
 * Shows freight lines as a paged list and as map markers on a Baidu map, both filtered by an
 * origin area and a destination area. factoryNewPresenter drives the list (location, refresh and
 * load-more), and mPresenter drives the map data, which it fetches by zoom bucket. An area change
 * can come from a selection dialog or from a voice query. It pushes the area ids into both
 * presenters, resets the zoom bucket through refreshRange and reloads whichever view is visible.
 * When the list is visible, it also sets refreshMapAreaChange so the map reloads the next time it
 * is shown. Network and speech callbacks never touch views: they post to the main-thread handler,
 * which also cycles the voice icon between an animated and a static image.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTBaseActivity;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutline.module.SpeLineImpl;
import com.velmenex.android.aboutline.module.SpeLineModule;
import com.velmenex.android.adapter.SpLineNewAdapter;
import com.velmenex.android.baidumap.baidu.WTRoutePlanSearch;
import com.velmenex.android.bean.SeachLineResponse;
import com.velmenex.android.bean.SpeLine;
import com.velmenex.android.bean.NearbySpeLine;
import com.velmenex.android.bean.VoiceBean;
import com.velmenex.android.bean.WebSite;
import com.velmenex.android.biz.CollectionImpl;
import com.velmenex.android.biz.ICollectionModule;
import com.velmenex.android.db.Area;
import com.velmenex.android.db.AreaDbUtils;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.iat.Iat;
import com.velmenex.android.ui.present.SearchFactoryNewPresenter;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.TextUtilWT;
import com.velmenex.android.utils.TextUtilsWT;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.Area3LSelectionDialog;
import com.velmenex.android.view.PullToOperateRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFactoryActivity extends WTBaseActivity<SearchFactoryView, SearchFactoryPresenter> implements SearchFactoryView, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private MyApplication myApplication;
    //标题文字
    private TextView tvTitle;
    //列表特有 当前是否为打开列表状态（地图状态为false）
    private boolean isListOpen;
    //title上的按钮
    private ImageButton imBack;
    /**
     * cbMap checked means the map is showing and the list is hidden; cbFrom and cbTo show the
     * chosen area names and open the area dialogs.
     */
    private CheckBox cbFrom, cbTo, cbMap;
    private FrameLayout flRv;
    private WTRoutePlanSearch routePlanSearch;
    private List<NearbySpeLine> mSpLineList;
    private ICollectionModule collectionModule;
    /**
     * Both dialogs are built lazily on first tap, or by showToWindow, and are then reused.
     */
    private Area3LSelectionDialog fromWindow, toWindow;//出发地 目的地
    //地图
    private MapView mMapView;
    private BaiduMap mBaiduMap;//百度地图

    private LinearLayout mLinearLayout;
    private PullToOperateRecyclerView mRecyclerView;
    private SpLineNewAdapter mSpLineNewAdapter;

    //地图标记图标
    private BitmapDescriptor mDescriptor;
    /**
     * Chosen by WebSite colorType in addLogisticsOverLay: 1 gives blue, 2 gives red and 3 gives
     * green.
     */
    private BitmapDescriptor blueDescriptor;
    private BitmapDescriptor greenDescriptor;
    private BitmapDescriptor redDescriptor;
    /**
     * Used for every NearbySpeLine company marker drawn by addAllotOverLay.
     */
    private BitmapDescriptor allotDescriptor;
    //地图标记弹窗
    private View viewInfo;
    //弹窗按钮 查看详情 / 路线规划
    private Button btLookDetail, btPublishNow;
    /**
     * Read from the intent extra "show_what". The value 15 selects the titles used when switching
     * views and sets lineType for list requests.
     */
    private int showWhat;
    /**
     * Line of the most recently tapped allot marker; the info-window button listeners read it when
     * they are clicked.
     */
    private NearbySpeLine mSpeLine;

    //定位成功的点
    private OverlayOptions options;
    //调整缩放程度
    private MapStatusUpdate zoom;
    //当前地图缩放
    private int currentZoomValue;
    //改变后的地图缩放
    private int zoomvalue;
    private int mCurrentPositon = -1;
    //定位信息
    private BDLocation bdLocation;
    /**
     * Separate presenter for the list and location side; mPresenter from the base class serves the
     * map side.
     */
    private SearchFactoryNewPresenter factoryNewPresenter;

    /**
     * Created on the first voice tap and reused; it owns the recognition and failure dialogs.
     */
    private Iat iat;//语音
    private ImageView imgVoice;//语音按钮
    /**
     * Message codes for the handler below: two carry voice results, and two drive the icon
     * animation loop.
     */
    private static final int VOICE_SUCCESS = 101, VOICE_FAILED = 102,
            CHANGE_IMG_GIF = 103, CHANGE_IMG_PNG = 104;//handler 常量 语音成功 失败
    /**
     * Created on the main thread, so messages posted from HTTP or speech callbacks are handled on
     * the UI thread where the views can be changed.
     */
    private Handler handler = new Handler() {//语音识别 handler处理数据
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VOICE_SUCCESS:
                    // The server reply parsed in doVoice; a reply without a place counts as not
                    // recognised.
                    VoiceBean mEntity = (VoiceBean) msg.obj;
                    // A null bean or an empty searchType is dropped silently; "unknown" only shows
                    // a not-recognised toast and changes no filter.
                    if (mEntity != null && !TextUtilWT.isEmpty(mEntity.getSearchType())) {
                        if (mEntity.getSearchType().equals("unknown")) {
                            showShortString("未识别出您要查找的内容");
                        } else {
                            Area area = new Area();
                            VoiceBean.PlaceBean place = mEntity.getPlace();
                            VoiceBean.PlaceBean.FromBean fromBean = place != null ? place.getFrom() : null;
                            VoiceBean.PlaceBean.ToBean toBean = place != null ? place.getTo() : null;
                            // A side counts as recognised only when its bean exists and carries a
                            // nonzero id; id 0 is treated as absent.
                            boolean hasFrom = fromBean != null && fromBean.getId() != 0;
                            boolean hasTo = toBean != null && toBean.getId() != 0;
                            // If neither side was recognised, the failure dialog stays up and no
                            // filter or view changes; otherwise the dialog closes before the
                            // filters are applied.
                            if (!hasFrom && !hasTo) {
                                if (iat != null)
                                    iat.failedDialog();
                                return;
                            } else {
                                if (iat != null)
                                    iat.disMissDialog();
                            }
                            // The recognised origin is copied into an Area and pushed to the
                            // button text, both presenters and AreaUtils, the same as a manual
                            // pick in the origin dialog.
                            if (hasFrom) {
                                area.setId(fromBean.getId());
                                area.setSheng(fromBean.getProvince());
                                area.setShi(fromBean.getCity());
                                area.setXian(fromBean.getArea());
                                area.setLat(fromBean.getLat() + "");
                                area.setLng(fromBean.getLng() + "");
                                refreshListAreaChange = true;
                                cbFrom.setText(AreaUtils.lastArea(area));
                                factoryNewPresenter.setFromArea(area.getId() + "");
                                mPresenter.setFromArea(area.getId() + "");
                                mPresenter.SelectFromArea(area);
                                AreaUtils.setFromArea(area);
                            } else {
                                //未识别出发地时使用定位地址
                                Area loca = factoryNewPresenter.getLocation();
                                // The located area is used only if it has a nonzero id; otherwise
                                // the origin filter keeps its previous value.
                                if (loca != null && loca.getId() != 0) {
                                    refreshListAreaChange = true;
                                    cbFrom.setText(AreaUtils.lastArea(loca));
                                    factoryNewPresenter.setFromArea(loca.getId() + "");
                                    mPresenter.setFromArea(loca.getId() + "");
                                    mPresenter.SelectFromArea(loca);
                                    AreaUtils.setFromArea(loca);
                                }
                            }
                            Area area_ = new Area();
                            // Unlike the origin, the destination is never passed to
                            // mPresenter.SelectFromArea; only the id-setting methods and AreaUtils
                            // get it.
                            if (hasTo) {
                                area_.setId(toBean.getId());
                                area_.setSheng(toBean.getProvince());
                                area_.setShi(toBean.getCity());
                                area_.setXian(toBean.getArea());
                                area_.setLat(toBean.getLat() + "");
                                area_.setLng(toBean.getLng() + "");
                                cbTo.setText(AreaUtils.lastArea(area_));
                                mPresenter.setToArea(area_.getId() + "");
                                factoryNewPresenter.setToArea(area_.getId() + "");
                                AreaUtils.setToArea(area_);
                            } else {
                                // An unrecognised destination resets the button label and sends id
                                // "0" to both presenters instead of keeping the old destination.
                                cbTo.setText("到达地");
                                mPresenter.setToArea("0");
                                factoryNewPresenter.setToArea("0");
                            }
                            refreshListAreaChange = true;
                            // Resets the zoom bucket to 1 before reloading, so map data for the
                            // new areas starts from the closest range.
                            refreshRange();
                            // Only the visible view reloads. On the list path,
                            // refreshMapAreaChange makes onCheckedChanged reload the map when it
                            // is next shown; on the map path, the overlays are cleared first so
                            // old markers do not remain.
                            if (isListOpen) {
                                showProgressDialog();
                                factoryNewPresenter.reFreshListData(lineType);
                                refreshMapAreaChange = true;
                            } else {
                                mBaiduMap.clear();
                                mPresenter.reFreshMapData();
                            }
                        }
                    }
                    break;
                case VOICE_FAILED:
                    if (iat != null)
                        iat.disMissDialog();
                    showShortString(TextUtilWT.getStringEmpty(msg.obj + ""));
                    break;
                // Icon loop: the GIF shows for 3 s, then the PNG for 30 s, then the GIF again.
                // Started by onCreate, the GIF appears at 3 s, the PNG at 6 s and the GIF at 36 s.
                case CHANGE_IMG_GIF:
                    // Delayed messages can arrive after the activity is destroyed, so each step
                    // checks first and ends the loop by not scheduling the next message.
                    if (!ActivityUtils.isDestroy(SearchFactoryActivity.this)) {
                        Glide.with(SearchFactoryActivity.this).load(R.drawable.icon_voice_home_gif).into(imgVoice);
                        handler.sendEmptyMessageDelayed(CHANGE_IMG_PNG, 3000);
                    }
                    break;
                case CHANGE_IMG_PNG:
                    if (!ActivityUtils.isDestroy(SearchFactoryActivity.this)) {
                        imgVoice.setImageResource(R.drawable.icon_voice_list);
                        handler.sendEmptyMessageDelayed(CHANGE_IMG_GIF, 30000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContentID returns the same layout id.
        setContentView(View.inflate(this, R.layout.activity_search_factory, null));
        initView();
        //3秒后切换图片
        handler.sendEmptyMessageDelayed(CHANGE_IMG_GIF, 3000);
        initData();
        // Last location held by the application; the route button in the marker info window
        // refuses to plan a route when it is null.
        bdLocation = MyApplication.getBdLocation();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity lifecycle forwarded to it in onResume, onPause and
        // onDestroy.
        mMapView.onResume();
        // The first resume follows onCreate, where the adapter was just filled. Later resumes, for
        // example after returning from the detail page, redraw the rows.
        if (isFirst) {
            isFirst = false;
        } else {
            mSpLineNewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected SearchFactoryPresenter createPresenter() {
        return new SearchFactoryPresenter(this, this);
    }

    @Override
    public void setLocationState(LatLng mlatLng) {
        // Recentres the map without changing the zoom.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mlatLng));
    }

    @Override
    public void setViewBack() {
        // Delegates to the pull-to-refresh list view.
        this.mRecyclerView.setViewBack();
    }

    private void initView() {
        mLinearLayout = getView(R.id.ll_search_speline);
        imBack = getView(R.id.im_back);
        tvTitle = getView(R.id.tv_title);
        cbMap = getView(R.id.cb_factory_list);
        mRecyclerView = getView(R.id.rcy_speline);
        cbFrom = getView(R.id.cb_search_factory_list_from);
        cbTo = getView(R.id.cb_search_factory_list_to);
        setFromArea("郑州市");
        setToArea("全国");

        mMapView = getView(R.id.mapView_line);
        mMapView.showScaleControl(true);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // Starting zoom 13 lies in bucket 1 of onMapStatusChangeFinish, matching currentZoomValue
        // = 1 in initData.
        zoom = MapStatusUpdateFactory.zoomTo(13.0f);
        mBaiduMap.setMapStatus(zoom);
        // Marker bitmaps are created once here and shared by every marker added later.
        mDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_loction_new);
        blueDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.blue);
        greenDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.green);
        redDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.red);
        allotDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_allot);
        // One info-window view is inflated once. initAll2Window refills it for each tapped marker,
        // so fields it does not set keep the previous marker's text.
        viewInfo = View.inflate(this, R.layout.info_window_website, null);
        // btLookDetail is the "to" button and btPublishNow is the "detail" button by id;
        // onMarkerClick attaches the detail-page action and the route-planning action to them
        // respectively.
        btLookDetail = viewInfo.findViewById(R.id.bt_infowin_to);
        btPublishNow = viewInfo.findViewById(R.id.bt_infowin_detail);
        imgVoice = getView(R.id.img_voice);
        flRv = getView(R.id.fl_rv);
        //语音监听
        imgVoice.setOnClickListener(this);
    }

    @Override
    public int initContentID() {
        return R.layout.activity_search_factory;
    }

    private String phoneNumber = "";

    private void initData() {

        myApplication = (MyApplication) getApplicationContext();
        routePlanSearch = new WTRoutePlanSearch(this, mBaiduMap);
        collectionModule = new CollectionImpl();

        factoryNewPresenter = new SearchFactoryNewPresenter(this, this);

        // The launching intent must carry extras, since getExtras() returns null otherwise.
        showWhat = getIntent().getExtras().getInt("show_what");
        if (showWhat == 15) {
            setTitle("配货专线");
            // Sent as the line type with every list request; it stays empty when show_what is not
            // 15.
            lineType = "整车配货";
        }
        mPresenter.parseIntent(getIntent());
        // Bucket 1 matches the zoom 13 set in initView, so the first map-status callback at that
        // zoom does not refetch.
        currentZoomValue = 1;
        isListOpen = true;
        mSpLineList = new ArrayList<>();
        // The dialog is closed by the shown code only if the presenter's callbacks do it; the
        // location request runs with the current line type.
        showProgressDialog();
        factoryNewPresenter.getLocation(lineType);

        //单击事件
        imBack.setOnClickListener(this);
        cbMap.setOnCheckedChangeListener(this);
        cbMap.setOnClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
        cbFrom.setOnClickListener(this);
        cbTo.setOnClickListener(this);
        // Tapping empty map area closes any open marker info window.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
        mSpLineNewAdapter = new SpLineNewAdapter(this);
        // Needs a current user, whose id the adapter receives.
        mSpLineNewAdapter.setMyId(WTUserManager.INSTANCE.getCurrentUser().userId);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Infinite scroll: a load is requested when the last fully visible row is the final row,
        // or exactly minLeftItemCount rows before it. With 20 rows, that is when position 19 or
        // position 15 becomes the last fully visible row.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            //距离底部剩余多少条时加载更多
            private int minLeftItemCount = 5;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    int totalItemCount = linearLayoutManager.getItemCount();

                    int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();


                    LogUtils.LogEInfo("zhefu_data_list", "smart load hasMore = " + hasMore + " itemCount = " + totalItemCount + " lastPosition = " + lastVisibleItemPosition);

                    // hasMore turns false after an empty load-more page, and a later non-empty
                    // page sets it back to true.
                    if (!hasMore) {

                        return;
                    }
                    if (lastVisibleItemPosition == linearLayoutManager.getItemCount() - 1) {

                        LogUtils.LogEInfo("zhefu_data_list", "smart load hasMore final");
                        onLoadMore();
                    } else if (totalItemCount - minLeftItemCount == lastVisibleItemPosition) {//loadmore

                        LogUtils.LogEInfo("zhefu_data_list", "smart load hasMore load");
                        onLoadMore();
                    }
                }

            }

            private void onLoadMore() {
                factoryNewPresenter.loadMoreListData(lineType);
            }
        });

        mRecyclerView.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the view as refreshing before the list presenter reloads page one.
                mRecyclerView.setRefresh();
                factoryNewPresenter.reFreshListData(lineType);
            }
        });

        mSpLineNewAdapter.setOnClickListener(new SpLineNewAdapter.onClickListener() {
            @Override
            public void onClick(String lineID, String lineCustID, String custKind, String latitude, String longtitude, String isTuiJian, String px, boolean isClick) {
                // Tapping a row goes through the same charge path as calling; the charge only
                // happens when isClick is true.
                payForCallPhone(lineID, lineCustID, px, isClick);
                Intent mIntent = new Intent(SearchFactoryActivity.this, SpeLineDetailNewActivity.class);
                mIntent.putExtra("lineID", lineID);
                mIntent.putExtra("lineCustID", lineCustID);
                // The row's customer kind picks detail lineType 2 for one kind and 1 for all
                // others.
                if (!TextUtilsWT.isEmptyWT(custKind) && custKind.equals("配货信息部")) {
                    mIntent.putExtra("lineType", 2);
                } else {
                    mIntent.putExtra("lineType", 1);
                }

                mIntent.putExtra("fromPage", "List");
                mIntent.putExtra("px", px);
                mIntent.putExtra("isClick", isClick);
                LatLng latLng = factoryNewPresenter.getLatLng();
                // Without a known location, 0,0 coordinates are sent so the detail page always
                // receives lat and lng strings.
                if (latLng == null) {
                    latLng = new LatLng(0, 0);
                }
                mIntent.putExtra("lng", "" + latLng.longitude);
                mIntent.putExtra("lat", "" + latLng.latitude);
                startActivity(mIntent);
            }

            @Override
            public void callPhone(String phone, String lineCustID, String lineID, String custKind, String type, String px, boolean isClick) {
                // Stored in a field because recordPhone reads the number from here, not from a
                // parameter.
                phoneNumber = phone;
                if (!TextUtilsWT.isEmptyWT(phoneNumber)) {
                    payForCallPhone(lineID, lineCustID, px, isClick);
                    recordPhone(lineID, lineCustID, custKind);
                }
                // Dialing runs even when the number is empty; only the charge and the call record
                // are skipped.
                PhoneUtils.callPhone(SearchFactoryActivity.this, phone);
            }
        });

        mRecyclerView.setAdapter(mSpLineNewAdapter);

    }

    /**
     * lineID must parse as an int, or Integer.parseInt throws. The customer id is optional, and
     * the charge is requested only when isClick is true, with its result ignored.
     */
    private void payForCallPhone(String lineID, String lineCustID, String px, boolean isClick) {
        SpeLine spLine = new SpeLine();
        spLine.setLineId(Integer.parseInt(lineID));
        collectionModule = new CollectionImpl();
        if (!TextUtilsWT.isEmptyWT(lineCustID)) {
            spLine.setCust_id(Integer.parseInt(lineCustID));
        }
        if (isClick){
            new SpeLineImpl(getApplicationContext()).requestCharge(px, spLine, true, new SpeLineModule.RequestChargeListener() {
                @Override
                public void onSuccess() {


                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * 记录拨打电话
     */
    private void recordPhone(String lineID, String lineCustID, String custKind) {
        // Form data for the call record. The interviewee is the current user when logged in, and
        // the record is dropped when phoneNumber is empty.
        HashMap<String, String> map = new HashMap<>();
        if (WTUserManager.INSTANCE.getCurrentUser() != null) {
            map.put("interviewee", WTUserManager.INSTANCE.getCurrentUser().getUserId() + "");
        }
        map.put("phone", phoneNumber + "");
        if (TextUtilsWT.isEmptyWT(phoneNumber)) {
            showShortString("");
            return;
        }
        map.put("resourceID", lineID);
        map.put("custID", lineCustID);
        map.put("resourceType", "3");
        map.put("type", "dataRecords");//dataRecords
        // The uri value depends on the customer kind, using the same test as the detail-page
        // lineType.
        if (!TextUtilsWT.isEmptyWT(custKind) && custKind.equals("配货信息部")) {
            map.put("uri", "phxxb_line_list_huozhu_android");
        } else {
            map.put("uri", "logic_line_list_huozhu_android");
        }
        map.put("source", "Android");
        // Fire-and-forget: neither outcome changes the screen.
        collectionModule.getCall(map, new ICollectionModule.OnOperateCollectionListener() {
            @Override
            public void Success() {

            }

            @Override
            public void Failed() {
            }
        });
    }

    /**
     * Gate for scroll-triggered load-more, updated by setListNew and setListMoreNew.
     */
    private boolean hasMore = true;


    @Override
    public void setListNew(List<SeachLineResponse> mList) {

        LogUtils.LogEInfo("zhefu_data_list", "setListNew() == " + (mList == null ? 0 : mList.size()));
        if (mList != null && mList.size() > 0) {
            hasMore = true;
            mRecyclerView.setVisibility(View.VISIBLE);
            mSpLineNewAdapter.setList(mList);
            if (mList.size() < 15) {
                mSpLineNewAdapter.showAll();
            } else {
                mSpLineNewAdapter.hideAll();
            }

        } else {
            mRecyclerView.setVisibility(View.GONE);
            showNoDataHint();
        }
    }

    @Override
    public void setListMoreNew(List<SeachLineResponse> mList) {

        LogUtils.LogEInfo("zhefu_data_list", "setListMoreNew() == " + (mList == null ? 0 : mList.size()));

        if (mList != null && mList.size() > 0) {
            hasMore = true;
            List<SeachLineResponse> allList = mSpLineNewAdapter.getLineResponses();
            allList.addAll(mList);
            mSpLineNewAdapter.setList(allList);

            if (mList.size() == 0) {
                mSpLineNewAdapter.showAll();
            } else {
                mSpLineNewAdapter.hideAll();
            }
        } else {
            hasMore = false;
            mSpLineNewAdapter.showAll();
        }

    }

    @Override
    public void setMapFromID(String fromID) {
        mPresenter.setFromArea(fromID);
    }


    @Override
    public void setMapToID(String toID) {
        mPresenter.setToArea(toID);
    }

    @Override
    public void setMapLocation(BDLocation bdLocation) {
        mPresenter.setBdLocation(bdLocation);
    }


    @Override
    public void setFromArea(String oldfrom) {
        cbFrom.setText(oldfrom);
    }

    @Override
    public void setToArea(String oldto) {
        cbTo.setText(oldto);
    }

    @Override
    public void notifyLocation(BDLocation bdLocation) {
        LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.setMapStatus(mapStatusUpdate);

        options = new MarkerOptions().position(latLng).icon(mDescriptor);
    }

    @Override
    public void onLocationFailed() {
        // Without a location, the screen closes.
        finish();
    }


    @Override
    public void notifyRecyclerView(final List<NearbySpeLine> mSpeLines) {
    }

    @Override
    public void notifyRefresh(List<NearbySpeLine> mSpeLineArrayList) {

    }

    @Override
    public void addLogisticsOverLay(List<SpeLine> mSpeline, List<WebSite> mWebSiteList) {
        isFirstOpenMap = false;
        if (mWebSiteList == null) {
            return;
        }
        mBaiduMap.addOverlay(options);
        Bundle bundle;
        int size = mWebSiteList.size();
        for (int i = 0; i < size; i++) {
            WebSite website = mWebSiteList.get(i);
            SpeLine speline = mSpeline.get(i);
            MarkerOptions option = null;
            bundle = new Bundle();
            bundle.putSerializable("website", website);
            bundle.putSerializable("speline", speline);
            // colorType 1, 2 or 3 picks the icon, and any other value leaves option null.
            if (website.getColorType() == 1) {
                option = new MarkerOptions().icon(blueDescriptor).position(new LatLng(Double.parseDouble(website.getLat()), Double.parseDouble(website.getLng()))).extraInfo(bundle);
            } else if (website.getColorType() == 2) {
                option = new MarkerOptions().icon(redDescriptor).position(new LatLng(Double.parseDouble(website.getLat()), Double.parseDouble(website.getLng()))).extraInfo(bundle);
            } else if (website.getColorType() == 3) {
                option = new MarkerOptions().icon(greenDescriptor).position(new LatLng(Double.parseDouble(website.getLat()), Double.parseDouble(website.getLng()))).extraInfo(bundle);
            }
            mBaiduMap.addOverlay(option);
        }
        // Records which zoom bucket the drawn data belongs to, so onMapStatusChangeFinish does not
        // refetch it.
        currentZoomValue = zoomvalue;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }


    private boolean isFirstOpenMap = true;

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    private boolean isFirst = true;
    /**
     * One flag per zoom bucket. A flag is cleared when its bucket is first entered, and only
     * refreshRange sets all three back to true.
     */
    private boolean isMapChangeLegal_1 = true;
    private boolean isMapChangeLegal_2 = true;
    private boolean isMapChangeLegal_3 = true;
    /**
     * Starts true so the first switch to the map always loads it; afterwards it is set only by
     * area changes made while the list is visible.
     */
    boolean refreshMapAreaChange = true;
    boolean refreshListAreaChange = false;


    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        int zoomValue = (int) mBaiduMap.getMapStatus().zoom;

        if (zoomValue >= 13 && isMapChangeLegal_1) {
            zoomvalue = 1;
            isMapChangeLegal_1 = false;
        } else if (zoomValue == 12 && isMapChangeLegal_2) {
            isMapChangeLegal_2 = false;
            zoomvalue = 2;
        } else if (zoomValue <= 11 && isMapChangeLegal_3) {
            isMapChangeLegal_3 = false;
            zoomvalue = 3;
        }
        if (!isMapChangeLegal_1 && zoomvalue == 1 && zoomvalue != currentZoomValue) {
            mPresenter.getDataFormServer(zoomvalue);
        } else if (!isMapChangeLegal_2 && zoomvalue == 2 && zoomvalue != currentZoomValue) {
            mPresenter.getDataFormServer(zoomvalue);
        } else if (!isMapChangeLegal_3 && zoomvalue == 3 && zoomvalue != currentZoomValue) {
            mPresenter.getDataFormServer(zoomvalue);
        }

    }


    @Override
    public void addAllotOverLay(List<NearbySpeLine> mSpLinelist) {
        isFirstOpenMap = false;
        if (mSpLinelist == null) {
            return;
        }
        mBaiduMap.addOverlay(options);
        Bundle bundle;
        int size = mSpLinelist.size();
        for (int i = 0; i < size; i++) {
            NearbySpeLine speline = mSpLinelist.get(i);
            MarkerOptions option = null;
            bundle = new Bundle();
            bundle.putInt("show_what", 15);
            bundle.putSerializable("speline", speline);
            if (speline.getCompany().getLat() != 0 && speline.getCompany().getLng() != 0) {
                option = new MarkerOptions().icon(allotDescriptor).position(new LatLng(speline.getCompany().getLat(), speline.getCompany().getLng())).extraInfo(bundle);
            }
            mBaiduMap.addOverlay(option);
        }
        currentZoomValue = zoomvalue;
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null) {
            mBaiduMap.hideInfoWindow();
            if (bundle.getInt("show_what") == 15) {
                mSpeLine = (NearbySpeLine) bundle.getSerializable("speline");
                // The view is filled before the listeners below are set. initAll2Window attaches
                // its own listeners to these same buttons, and the ones set here replace them.
                initAll2Window(mSpeLine);
                LatLng latLng = new LatLng(mSpeLine.getCompany().getLat(), mSpeLine.getCompany().getLng());
                // The third argument is the window's y offset relative to the marker position.
                InfoWindow window = new InfoWindow(viewInfo, latLng, -47);
                mBaiduMap.showInfoWindow(window);
                btLookDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(SearchFactoryActivity.this, SpeLineDetailNewActivity.class);
                        if (mSpeLine != null) {
                            mIntent.putExtra("lineID", String.valueOf(mSpeLine.getLineID()));
                            if (!TextUtilsWT.isEmptyWT(mSpeLine.getCompany().getCustKind()) && mSpeLine.getCompany().getCustKind().equals("配货信息部")) {
                                mIntent.putExtra("lineType", 2);
                            } else {
                                mIntent.putExtra("lineType", 1);
                            }
                            LatLng latLng = factoryNewPresenter.getLatLng();
                            if (latLng == null) {
                                latLng = new LatLng(0, 0);
                            }
                            mIntent.putExtra("lng", "" + latLng.longitude);
                            mIntent.putExtra("lat", "" + latLng.latitude);
                            startActivity(mIntent);
                        }

                    }
                });
                btPublishNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Plans a route from the location cached in onCreate to the coordinates of
                        // the line's origin area, looked up by province, city and area names in
                        // the local area database.
                        if (bdLocation == null) {
                            ToastUtils.showToast("定位失败，请开启权限");
                            return;
                        }
                        mBaiduMap.hideInfoWindow();
                        Area from = AreaDbUtils.newInstance().queryAreaByName(mSpeLine.getFrom().getProvince(), mSpeLine.getFrom().getCity(),
                                mSpeLine.getFrom().getArea());
                        LatLng start = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                        LatLng stop = new LatLng(Double.parseDouble(from.getLat()), Double.parseDouble(from.getLng()));
                        routePlanSearch.searchRoute(start, stop);
                    }
                });
            }
        }
        return true;
    }

    /**
     * Fills the shared info-window view from one line; a null line leaves the view unchanged. An
     * empty company name or address shows a no-info text, while a null one leaves the previous
     * marker's text.
     */
    private void initAll2Window(NearbySpeLine mSpeLine) {
        if (mSpeLine != null) {
            TextView from = (TextView) viewInfo.findViewById(R.id.tv_info_window_website_from);
            TextView to = (TextView) viewInfo.findViewById(R.id.tv_info_window_website_to);
            TextView weight = (TextView) viewInfo.findViewById(R.id.tv_info_window_website_weight);
            TextView rate = (TextView) viewInfo.findViewById(R.id.tv_info_window_website_rate);
            TextView time = (TextView) viewInfo.findViewById(R.id.tv_info_window_website_time);
            TextView light = (TextView) viewInfo.findViewById(R.id.tv_info_window_website_light);
            TextView year = (TextView) viewInfo.findViewById(R.id.tv_info_window_website_year);
            TextView year_f = (TextView) viewInfo.findViewById(R.id.tv_info_vip_f);
            TextView year_unit = (TextView) viewInfo.findViewById(R.id.tv_info_year_unit);
            ImageView iv_vip = (ImageView) viewInfo.findViewById(R.id.iv_info_vip);
            TextView weight_unit = (TextView) viewInfo.findViewById(R.id.tv_info_window_website_weight_unit);
            TextView light_unit = (TextView) viewInfo.findViewById(R.id.tv_info_window_website_light_unit);
            TextView tv_time_bar = (TextView) viewInfo.findViewById(R.id.tv_time_bar);
            TextView tv_ping_lv = (TextView) viewInfo.findViewById(R.id.tv_ping_lv);
            TextView name = (TextView) viewInfo.findViewById(R.id.tv_info_window_website_name);
            TextView address = (TextView) viewInfo.findViewById(R.id.tv_info_window_website_address);
            Button bt_infowin_to = (Button) viewInfo.findViewById(R.id.bt_infowin_to);//查看详情
            Button bt_infowin_detail = (Button) viewInfo.findViewById(R.id.bt_infowin_detail);
            // These listeners are overwritten by onMarkerClick right after this method returns.
            bt_infowin_to.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showShortString("查看详情");
                }
            });
            bt_infowin_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            if (mSpeLine.getCompany().getCompanyName() != null) {
                if (!mSpeLine.getCompany().getCompanyName().isEmpty()) {
                    name.setText(mSpeLine.getCompany().getCompanyName());
                } else {
                    name.setText("暂无信息");
                }
            }
            if (mSpeLine.getCompany().getAddress() != null) {
                if (!mSpeLine.getCompany().getAddress().isEmpty()) {
                    address.setText(mSpeLine.getCompany().getAddress());
                } else {
                    address.setText("暂无信息");
                }
            }
            from.setText(AreaUtils.formatAreaSpace(mSpeLine, true));
            to.setText(AreaUtils.formatAreaSpace(mSpeLine, false));
            boolean hasRate = !TextUtilWT.isEmpty(mSpeLine.getFreightRate().getFrequencyTimes());
            boolean hasEva = !TextUtilWT.isEmpty(mSpeLine.getFreightRate().getFrequencyNums());
            // The rate shows only when both parts exist; for example, times "3" and nums "2"
            // display as "3天2次". Otherwise the rate and its label are hidden.
            if (hasRate && hasEva) {
                rate.setText(mSpeLine.getFreightRate().getFrequencyTimes() + "天" + mSpeLine.getFreightRate().getFrequencyNums() + "次");
                rate.setVisibility(View.VISIBLE);
                tv_ping_lv.setVisibility(View.VISIBLE);
            } else {
                rate.setVisibility(View.GONE);
                tv_ping_lv.setVisibility(View.GONE);
            }
            boolean hasTime = !TextUtils.isEmpty(mSpeLine.getFreightRate().getTime());
            boolean hasTimeUnit = !TextUtils.isEmpty(mSpeLine.getFreightRate().getTimeUnit());
            if (hasTime && hasTimeUnit) {
                tv_time_bar.setVisibility(View.VISIBLE);
                time.setVisibility(View.VISIBLE);
                time.setText(mSpeLine.getFreightRate().getTime() + mSpeLine.getFreightRate().getTimeUnit());
            } else {
                time.setVisibility(View.GONE);
                tv_time_bar.setVisibility(View.GONE);
            }
            // The VIP year block shows only for a VIP company with a nonzero year.
            if (mSpeLine.getCompany().isIsVip() && mSpeLine.getCompany().getVipYear() != 0) {
                year.setVisibility(View.VISIBLE);
                year_unit.setVisibility(View.VISIBLE);
                iv_vip.setVisibility(View.VISIBLE);
                year_f.setVisibility(View.VISIBLE);
                year.setText(mSpeLine.getCompany().getVipYear() + "");
            } else {
                year.setVisibility(View.GONE);
                year_unit.setVisibility(View.GONE);
                iv_vip.setVisibility(View.GONE);
                year_f.setVisibility(View.GONE);
            }
            boolean hasAK = !TextUtilWT.isEmpty(mSpeLine.getFreightRate().getHeavyGoodsRate());
            boolean hasQW = !TextUtilWT.isEmpty(mSpeLine.getFreightRate().getLightGoodsRate());
            if (hasAK) {
                // Strips a trailing all-zero fraction: "120.00" becomes "120", while "120.50" is
                // unchanged. A missing price shows a padded negotiable text and hides the unit.
                weight.setText(mSpeLine.getFreightRate().getHeavyGoodsRate().replaceAll("\\.0+$", ""));
                weight_unit.setText("元/" + mSpeLine.getFreightRate().getHeavyGoodsUnit());
                weight_unit.setVisibility(View.VISIBLE);
            } else {
                weight.setText("面议      ");
                weight_unit.setVisibility(View.GONE);
            }
            if (hasQW) {
                light.setText(mSpeLine.getFreightRate().getLightGoodsRate().replaceAll("\\.0+$", ""));
                light_unit.setText("元/" + mSpeLine.getFreightRate().getLightGoodsUnit());
                light_unit.setVisibility(View.VISIBLE);
            } else {
                light.setText("面议      ");
                light_unit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_search_factory_list_from:
                if (fromWindow == null) {
                    initFromWindow();
                }
                fromWindow.showPopWindow(view);
                break;
            case R.id.cb_search_factory_list_to:
                if (toWindow == null) {
                    initToWindow();
                }
                toWindow.showPopWindow(view);
                break;
            case R.id.im_back:
                // While the map is showing, back returns to the list instead of closing; onKeyDown
                // does the same for the hardware key.
                if (cbMap.isChecked()) cbMap.setChecked(false);
                else finish();
                break;
            //语音点击
            case R.id.img_voice:
                // Speech input starts only after the audio permission is granted; a refusal does
                // nothing.
                PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Audio, PermissionUtils.AudioMsg, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            doVoice();
                        }
                    }
                });


                break;
        }
    }

    /**
     * 语音点击事件
     */
    public void doVoice() {
        // Opens the recognition dialog. A recognised phrase, with a fixed suffix, is posted to the
        // voice search service, and every outcome reaches the handler as a message rather than
        // touching views here.
        if (iat == null) {
            iat = new Iat(this);
        }
        iat.iatDialog();
        iat.setSetRestult(new Iat.setResult() {
            @Override
            public void succeed(String speek) {
                // An empty recognition result does nothing, and the dialog stays as Iat left it.
                if (TextUtilWT.isEmpty(speek)) return;
                speek = speek + "配货专线";
                LogUtils.LogEInfo("zhefu_voice_home", "voice = " + speek);
                HashMap<String, String> map = new HashMap<>();
                map.put("text", TextUtilWT.getStringEmpty(speek));
                map.put("type", "voiceSearch");
                HttpRequest.instance().sendPost("https://android.freightapp.example/ComServer.ashx?type=voiceSearch", map, SearchFactoryActivity.this, new StringCallBack() {
                    @Override
                    public void onError(int ret, String errorMsg) {
                        Message m = new Message();
                        m.what = VOICE_FAILED;
                        m.obj = errorMsg;
                        handler.sendMessage(m);
                    }

                    @Override
                    public void onResponse(String result) {
                        try {
                            VoiceBean voiceEntity = new Gson().fromJson(result, VoiceBean.class);
                            Message m = new Message();
                            m.what = VOICE_SUCCESS;
                            m.obj = voiceEntity;
                            handler.sendMessage(m);
                        } catch (Exception e) {
                            Message m = new Message();
                            m.what = VOICE_FAILED;
                            m.obj = "请重试！";
                            handler.sendMessage(m);
                        }
                    }

                    @Override
                    public void onNetError(Exception e) {
                        Message m = new Message();
                        m.what = VOICE_FAILED;
                        m.obj = "请检查您的网络！";
                        handler.sendMessage(m);
                    }
                });
                LogUtils.LogEInfo("zhefu_home_voice", speek);
            }

            @Override
            public void failed(String message) {
                Message m = new Message();
                m.what = VOICE_FAILED;
                m.obj = message;
                handler.sendMessage(m);
            }
        });
    }

    /**
     * 发货地
     */
    private void initFromWindow() {
        // The dialog is bound to cbFrom; closing it without choosing unchecks the button.
        fromWindow = new Area3LSelectionDialog(this, cbFrom);
        fromWindow.setActivity(this);
        //点击外部事件
        fromWindow.setOnDialogDismissListener(() -> cbFrom.setChecked(false));

        // A chosen origin follows the same steps as a voice-recognised origin: it updates the
        // label, both presenters and AreaUtils, resets the zoom bucket, then reloads the visible
        // view.
        fromWindow.setSelectAreaListener((mArea, selectedIds) -> {
            AreaUtils.setFromArea(mArea);
            refreshListAreaChange = true;
            cbFrom.setText(AreaUtils.lastArea(mArea));
            factoryNewPresenter.setFromArea(mArea.getId() + "");
            mPresenter.setFromArea(mArea.getId() + "");
            mPresenter.SelectFromArea(mArea);
            refreshRange();
            if (isListOpen) {
                showProgressDialog();
                factoryNewPresenter.reFreshListData(lineType);
                refreshMapAreaChange = true;
            } else {
                mBaiduMap.clear();
                mPresenter.reFreshMapData();
            }

        });
    }

    /**
     * Returns the map to zoom 13, bucket 1 and range 1, and re-arms all three bucket flags so each
     * bucket fetches again on its first entry.
     */
    public void refreshRange() {
        isMapChangeLegal_1 = isMapChangeLegal_2 = isMapChangeLegal_3 = true;
        zoom = MapStatusUpdateFactory.zoomTo(13.0f);
        mBaiduMap.setMapStatus(zoom);
        currentZoomValue = 1;
        zoomvalue = 1;
        mPresenter.setRange(1);
    }

    /**
     * 到达地
     */
    private void initToWindow() {
        // Same flow as the origin dialog, except that mPresenter.SelectFromArea is not called for
        // a destination.
        toWindow = new Area3LSelectionDialog(this, cbTo);
        toWindow.setActivity(this);
        //点击外部事件
        toWindow.setOnDialogDismissListener(() -> cbTo.setChecked(false));
        toWindow.setSelectAreaListener((mArea, selectedIds) -> {
            AreaUtils.setToArea(mArea);
            refreshListAreaChange = true;
            cbTo.setText(AreaUtils.lastArea(mArea));
            mPresenter.setToArea(mArea.getId() + "");
            factoryNewPresenter.setToArea(mArea.getId() + "");
            refreshRange();
            if (isListOpen) {
                showProgressDialog();
                factoryNewPresenter.reFreshListData(lineType);
                refreshMapAreaChange = true;
            } else {
                mBaiduMap.clear();
                mPresenter.reFreshMapData();
            }
        });
    }


    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }


    /**
     * Sent with every list request; it stays empty unless show_what is 15.
     */
    private String lineType = "";

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
        if (compoundButton.getId() == R.id.cb_factory_list) {
            if (ischecked) {
                isListOpen = false;
                if (showWhat == 15) {
                    setTitle("附近的配货站");
                }
                //地图
                if (refreshMapAreaChange) {
                    mBaiduMap.clear();
                    mPresenter.reFreshMapData();
                    refreshMapAreaChange = false;
                }
                mMapView.setVisibility(View.VISIBLE);
                mLinearLayout.setVisibility(View.INVISIBLE);
            } else {
                if (showWhat == 15) {
                    setTitle("配货专线");
                }
                if (refreshListAreaChange) {
                    refreshListAreaChange = false;
                }
                factoryNewPresenter.reFreshListData(lineType);
                isListOpen = true;
                mMapView.setVisibility(View.INVISIBLE);
                mLinearLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes back while the map is showing and switches to the list, like the title back
            // button.
            if (cbMap.isChecked()) {
                cbMap.setChecked(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (iat != null) {
            iat.onDestroyCall();
        }
        // Drops pending messages so the icon loop and late voice results stop acting on destroyed
        // views.
        if (handler != null) {
            handler.removeMessages(VOICE_SUCCESS);
            handler.removeMessages(VOICE_FAILED);
            handler.removeMessages(CHANGE_IMG_GIF);
            handler.removeMessages(CHANGE_IMG_PNG);
        }
    }

    @Override
    public void showNoDataHint() {
        // Shows the hint inside flRv, the container around the list.
        super.showNoDataHint(flRv, "你还没有专线信息！", null, null);
    }

    @Override
    public void dismissNoDataHint() {
        super.dismissNoDataHint();
    }

    @Override
    public void addData2Intent(SpeLine mobjectList, int requestCode) {
    }

    /**
     * Hides the list and shows a network error in flRv, whose reload button shows the progress
     * dialog and refreshes page one.
     */
    public void showInternetErr() {
        mRecyclerView.setVisibility(View.GONE);
        super.showInternetErr(flRv, new BaseFragment.OnInternetErrClickListener() {
            @Override
            public void reload() {
                showProgressDialog();
                factoryNewPresenter.reFreshListData(lineType);
            }
        });
    }


    @Override
    public void mapMoveTo(LatLng mLatLng) {
        // Recentres the map on the point without changing the zoom.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mLatLng));
    }

    @Override
    public void showToWindow() {
        if (toWindow == null) {
            initToWindow();
        }
        toWindow.showPopWindow(cbTo);
    }
}

/*
 * Lets the user pick a point on a Baidu map and returns it to the calling activity. onCreate reads
 * the optional "area" and "latlng" JSON extras. managerBaiduMap then centres the map and drops a
 * marker, initView wires the views, and initData attaches the search watcher and the map-drag
 * listener. mLatlng is shared state: dragging the map, picking a POI result and reverse geocoding
 * all overwrite it, and each successful reverse geocode refreshes tvAddress, addressInfo and
 * district through saveAddress. The accept button sends the current point, address and district
 * back with RESULT_OK.
 */
package com.velmenex.android.baidumap.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.velmenex.android.adapter.LinearRecyclerViewAdapter;
import com.velmenex.android.baidumap.baidu.WTGeocoder;
import com.velmenex.android.db.Area;
import com.velmenex.android.iat.Iat;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.ToastUtils;

import java.util.List;

public class GetDetailActivity extends AppCompatActivity implements OnGetPoiSearchResultListener {
    /**
     * Kept in a field so the first marker and every later setMark redraw use the same icon.
     */
    private BitmapDescriptor mDescriptor;
    private BaiduMap mBaiduMap;
    private MapView mapView;
    private MyApplication myApplication;
    /**
     * The selected point; it is replaced on every drag callback, on a POI pick and on each reverse
     * geocode, and it is what accept returns.
     */
    private LatLng mLatlng;
    private TextView tvAddress;
    private Area area;
    /**
     * Short address sent back as "address"; set either by saveAddress (district, street and
     * number) or by a POI pick (the POI name).
     */
    private String addressInfo;
    /**
     * Only saveAddress sets this, so after a POI pick it still holds the district of the last
     * reverse geocode.
     */
    private String district;
    private PoiSearch mPoiSearch;
    private RecyclerView mRecyclerView;
    private EditText etSearch;
    private Iat iat;
    private Button btnAccept;
    /**
     * Set to true when a map gesture starts and back to false once it finishes.
     */
    private boolean isRever = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        // The cast throws ClassCastException unless the manifest's application class is
        // MyApplication.
        myApplication = (MyApplication) GetDetailActivity.this.getApplicationContext();
        Bundle bundle = getIntent().getExtras();
        // An "area" extra sets the map's default centre and is also required for the keyword
        // search to run.
        if (bundle != null && bundle.getString("area") != null) {
            area = new Gson().fromJson(bundle.getString("area"), Area.class);
        }
        // A "latlng" extra takes priority over the area, because getmLatlng only builds a point
        // when mLatlng is still null.
        if (bundle != null && bundle.getString("latlng") != null) {
            mLatlng = new Gson().fromJson(bundle.getString("latlng"), LatLng.class);
        }
        // Order matters: initData uses mBaiduMap from managerBaiduMap and etSearch from initView.
        managerBaiduMap();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must get the host's lifecycle events forwarded to it; the same applies in
        // onPause and onDestroy.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The search is released before the map view is destroyed; the null check covers an
        // onCreate that failed before the search was created.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    /*
    * 百度地图
    * */
    private void managerBaiduMap() {
        // Back closes the screen without setResult, so the caller receives RESULT_CANCELED.
        ImageView img_back = findViewById(R.id.img_map_detail);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView = findViewById(R.id.mapView);
        mapView.showZoomControls(false);
        mBaiduMap = mapView.getMap();
        // The start point is resolved and reverse-geocoded at once, so tvAddress shows an address
        // before any drag.
        mLatlng = getmLatlng();
        reverLatlng(mLatlng);
        // Centres the map on the start point at zoom level 16, the same level a POI pick uses.
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(mLatlng, 16f);
        mBaiduMap.setMapStatus(statusUpdate);
        mDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_normal);
        OverlayOptions optionsMark = new MarkerOptions().icon(mDescriptor).position(mLatlng);
        mBaiduMap.addOverlay(optionsMark);
        // Results of searchInCity come back to this activity's onGetPoiResult.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    /**
     * Resolves the start point. An existing mLatlng wins, then the area's coordinates, then the
     * app's last location, then the fallback. For example, with no extras and no stored location,
     * the result is LatLng(34.3, 114).
     */
    private LatLng getmLatlng() {
        double latitude = 34.3;
        double longitude = 114;

        if (area != null) {
            latitude = Double.valueOf(area.getLat());
            longitude = Double.valueOf(area.getLng());
        } else if (MyApplication.getBdLocation() != null) {
            latitude = MyApplication.getBdLocation().getLatitude();
            longitude = MyApplication.getBdLocation().getLongitude();
        }
//        坐标
        if (mLatlng == null) {
            mLatlng = new LatLng(latitude, longitude);
        }
        return mLatlng;
    }

    private void initView() {
        etSearch = getView(R.id.et_search);
        tvAddress = getView(R.id.tv_address);
        mRecyclerView = getView(R.id.rv_poiseach);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Orientation 1 is DividerItemDecoration.VERTICAL, which matches the vertical
        // LinearLayoutManager.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        btnAccept = getView(R.id.btn_baidu_map_accept);
        accept();
    }

    private void initData() {
        etSearch.addTextChangedListener(new EtWatcher());
//      地图变化状态
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                isRever = true;
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // During a drag the marker follows the map centre by redrawing on every callback,
                // while reverse geocoding waits for the finish callback, so each gesture triggers
                // one lookup rather than one per frame.
                mLatlng = mapStatus.target;
                setMark();
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                mLatlng = mapStatus.target;
                setMark();
                // Looks up the address of the final centre, which replaces tvAddress and
                // addressInfo, including any text set by an earlier POI pick.
                reverLatlng(mLatlng);
                isRever = false;
            }
        });
    }

    /*
    * 编辑框改动
    * */
    class EtWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text hides the result list and starts no search.
            if (s.length() <= 0) {
                mRecyclerView.setVisibility(View.GONE);
                return;
            }
//          poi搜索
            PoiCitySearchOption optionPoi = null;
            // Despite its name, this holds the typed keyword; the city comes from area.getShi().
            String city = etSearch.getText().toString();
            // With no area, no search runs and the list keeps whatever it last showed.
            if(!TextUtils.isEmpty(city) && area != null) {
                optionPoi = new PoiCitySearchOption().city(area.getShi()).keyword(city);
                // Each keystroke starts a new asynchronous search, and its results arrive in
                // onGetPoiResult.
                mPoiSearch.searchInCity(optionPoi);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Not-found and null results show a toast. Any other error code matches neither branch, so
        // nothing happens.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtils.showToast("抱歉，未查找到");
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> allPois = poiResult.getAllPoi();
            mRecyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built for each result, which replaces the previous list.
            LinearRecyclerViewAdapter adapter = new LinearRecyclerViewAdapter(this,allPois);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnclickItem(new LinearRecyclerViewAdapter.setOnclickItem() {
                @Override
                public void onItemClick(PoiInfo data) {
                    // A pick sets addressInfo and the label to the POI name and moves mLatlng, but
                    // it leaves district unchanged.
                    addressInfo = data.name;
                    mLatlng = data.location;
                    tvAddress.setText(data.name);
                    mRecyclerView.setVisibility(View.GONE);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mLatlng, 16f));
                }
            });

        }
    }

    /**
     * Only searchInCity is called here, so the detail and indoor callbacks required by the
     * interface have nothing to handle.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /*
    * 地址反查
    * */
    private void reverLatlng(LatLng dLatlng) {
        // The point is stored before the lookup, so mLatlng matches the point being geocoded.
        mLatlng = dLatlng;
        WTGeocoder wtGeocoder = new WTGeocoder(getApplicationContext(),mLatlng);
        wtGeocoder.setSetReverseGeoCodeResult(new WTGeocoder.setReverseGeoCodeResult() {
            @Override
            public void onReverSucceed(ReverseGeoCodeResult.AddressComponent address) {
                saveAddress(address);
            }

            // On failure, the address label, addressInfo and district keep their previous values.
            @Override
            public void onReverFailed() {

            }
        });
    }

    private void saveAddress(ReverseGeoCodeResult.AddressComponent result) {
        // A null component is ignored, so the earlier address values stay in place.
        if (result != null) {
            String province = result.province;
            String city = result.city;
            district = result.district;
            String street = result.street;
            String streetNumber = result.streetNumber;
            // Plain concatenation: a null part shows as the text "null". tvAddress gets the full
            // chain, while addressInfo leaves out province and city.
            String address = province + city + district + street + streetNumber;
            tvAddress.setText(address);
            addressInfo = district + street + streetNumber;
        }
    }

    private void setMark() {
        // clear() removes every overlay on the map, so afterwards the only one left is the marker
        // added below.
        mBaiduMap.clear();
        OverlayOptions optionMark = new MarkerOptions().position(mLatlng).icon(mDescriptor);
        mBaiduMap.addOverlay(optionMark);
    }

    /**
     * The cast is unchecked; if the view is not of type T, ClassCastException is thrown where the
     * result is assigned.
     */
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    private void accept() {
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The point is returned as Gson JSON under "mlatlng", which is a different key
                // from the "latlng" extra read in onCreate. address and district may be null if no
                // geocode succeeded and no POI was picked.
                bundle.putString("mlatlng", new Gson().toJson(mLatlng));
                bundle.putString("address", addressInfo);
                bundle.putString("district", district);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    //    语音识别
    public void doVoice(View view) {
        // Audio permission is requested first; recognition starts only if it is granted, and a
        // refusal does nothing.
        PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Audio, PermissionUtils.AudioMsg, new PermissionUtils.PermissionCallBack() {
            @Override
            public void permissionChange(boolean isAccept) {
                if (isAccept) {
                    getVoice();
                }
            }
        });
    }

    private void getVoice() {
        // Created once and reused on every later voice request.
        if (iat == null) {
            iat = new Iat(this);
        }
        iat.iatRecognize();
        iat.setSetRestult(new Iat.setResult() {
            @Override
            public void succeed(String result) {
                // setText fires EtWatcher, so recognised speech runs the same POI search as typed
                // text.
                etSearch.setText(result);
            }

            @Override
            public void failed(String error) {
                ToastUtils.showToast("出现了一个错误，请您重试");
            }
        });
    }
}

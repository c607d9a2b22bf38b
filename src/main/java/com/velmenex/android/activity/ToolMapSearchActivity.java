/*
 * Shows a Baidu map centred on the device's position and lets the user search for nearby places by
 * category. onCreate takes a position from the app's GPS locator, falling back to the Baidu
 * locator. It marks that position with a PointOverlay and stores it in latitude/longitude. A
 * tappable title opens a panel of category rows, and each row click goes through onClick to
 * searchNearby, which calls RouteOverlay.searchNearby only when the network check passed and a
 * position was found. The shared map manager is started and stopped with resume and pause, and a
 * guide dialog appears in onResume until a shared-preference flag records that the title was
 * tapped.
 */
package com.velmenex.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.view.PopupHolder;
import com.velmenex.android.view.PointOverlay;
import com.velmenex.android.view.RouteOverlay;
import com.velmenex.android.listener.AppListener;

public class ToolMapSearchActivity extends MapActivity implements OnClickListener{
	private Button btnBack;
	private TextView titleText;
	private RelativeLayout titleLayout; 
	ImageView arrowImage;
	LinearLayout popWindowLayout;
	/**
	 * The seven category rows of the drop-down panel; each is wired to onClick and leads to one
	 * searchNearby call with its own search term.
	 */
	private LinearLayout marketLayout, gasStationLayout, parkingLayout,serviceDepotLayout, banksLayout, restaurantLayout, hotelLayout; 
	MapView mapView;
	MapController mapController;
	private RouteOverlay poiSearch;
	/**
	 * True only after onCreate has placed a fix with nonzero latitude and longitude; searchNearby
	 * refuses to search while it is false.
	 */
	boolean locationAvailable;
	private AppListener appListener;
	private ProgressDialog progressDialog;
	/**
	 * Passed unchanged to every RouteOverlay.searchNearby call as the search radius.
	 */
	private int searchRadius = 50000;
	/**
	 * Search centre in degrees, in the same Baidu coordinates as the map marker; both stay 0 when
	 * no fix is found, which is why locationAvailable is checked instead of these values.
	 */
	double latitude = 0, longitude = 0;
	private Location location;
	private BDLocation bdLocation;
	GeoPoint geoPoint;
	PointOverlay pointOverlay;
	/**
	 * Copy of the clickPageFujinSearch preference, reloaded in each onResume and set on the first
	 * title tap so the preference is committed only once.
	 */
	boolean clickedSearchGuide = false;
	/**
	 * Built lazily in onResume and kept, so the guide is created and shown at most once per
	 * activity instance.
	 */
	Dialog guideDialog = null;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	App app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_tool_mapsearch);
		app = (App) this.getApplication();
		app.addActivity(this);
		locationAvailable = false;
		// Mode 0 is MODE_PRIVATE; this file holds the guide flag read in onResume and written in
		// onClick.
		prefs = getSharedPreferences("FirstConfig", 0);
		prefsEditor = prefs.edit();
		// Either locator may be absent; the matching field then stays null and the position choice
		// below treats it as having no fix.
		if (app.gpsLocator != null) {
			location = app.gpsLocator.getLocation();
		}
		if (app.baiduLocator != null) {
			bdLocation = app.baiduLocator.getBdLocation();
		}
		
		// Not cancelable, so the user cannot dismiss it while a search runs; the same dialog is
		// handed to RouteOverlay below and shown by searchNearby.
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		btnBack = (Button) findViewById(R.id.btn_title_left);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_tv_title);
		arrowImage = (ImageView) findViewById(R.id.img_up_or_down);
		btnBack.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		popWindowLayout = (LinearLayout) findViewById(R.id.li_fujin_popwindow);
		marketLayout = (LinearLayout) findViewById(R.id.li_query_picking_market);
		gasStationLayout = (LinearLayout) findViewById(R.id.li_query_gas_station);
		parkingLayout = (LinearLayout) findViewById(R.id.li_query_parking);
		serviceDepotLayout = (LinearLayout) findViewById(R.id.li_query_service_depot);
		banksLayout = (LinearLayout) findViewById(R.id.li_nearby_banks);
		restaurantLayout = (LinearLayout) findViewById(R.id.li_nearby_restaurant);
		hotelLayout = (LinearLayout) findViewById(R.id.li_nearby_hotel);
		marketLayout.setOnClickListener(this);
		gasStationLayout.setOnClickListener(this);
		parkingLayout.setOnClickListener(this);
		serviceDepotLayout.setOnClickListener(this);
		banksLayout.setOnClickListener(this);
		restaurantLayout.setOnClickListener(this);
		hotelLayout.setOnClickListener(this);
	    // The map manager lives on the App, so it is created and initialised only when no earlier
	    // activity did so, and it is started before being handed to initMapActivity.
	    if (app.mapManager == null) {
	    	app.mapManager = new BMapManager(getApplication());
	    	app.mapManager.init("YOUR_BAIDU_MAP_KEY", null);
	    }
	    app.mapManager.start();
		super.initMapActivity(app.mapManager);
		mapView = (MapView) findViewById(R.id.tm_bmapView);
		mapView.setBuiltInZoomControls(true);  
		mapView.setDrawOverlayWhenZooming(true);
		mapController = mapView.getController();
		mapController.setZoom(13);
		// One overlay instance serves every category search for the life of this activity.
		poiSearch = new RouteOverlay(this, mapView, null, progressDialog);
		
		// The GPS fix is preferred; a fix whose latitude or longitude is exactly 0 counts as no
		// fix and falls through to the Baidu locator.
		if (location != null) {
			if (location.getLatitude() != 0 && location.getLongitude() != 0) {
				// Android Location gives WGS84, so it is converted to Baidu coordinates; GeoPoint
				// takes microdegrees, e.g. 39.915 becomes 39915000, with the cast dropping digits
				// past the sixth decimal. latitude/longitude are then read back from the converted
				// point, so the search centre matches the marker.
				geoPoint = CoordinateConvert.bundleDecode(CoordinateConvert.fromWgs84ToBaidu(new GeoPoint((int)(location.getLatitude() * 1E6), (int)(location.getLongitude() * 1E6))));
				
				latitude = geoPoint.getLatitudeE6()/1E6;
				longitude = geoPoint.getLongitudeE6()/1E6;
				Drawable mDrawable = getResources().getDrawable(R.drawable.v1_map_point1);
				mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
				pointOverlay = new PointOverlay(mDrawable, this, null, mapView, null, geoPoint);
				mapView.getOverlays().add(pointOverlay);
				mapController.animateTo(geoPoint);
				locationAvailable = true;
			} else {
				// Fallback to the Baidu locator's fix, used without conversion, with the same zero
				// rule.
				if (bdLocation != null) {
					if (bdLocation.getLatitude() != 0 && bdLocation.getLongitude() != 0) {
						geoPoint = new GeoPoint((int)(bdLocation.getLatitude() * 1E6), (int)(bdLocation.getLongitude() * 1E6));
						latitude = bdLocation.getLatitude();
						longitude = bdLocation.getLongitude();
						Drawable mDrawable = getResources().getDrawable(R.drawable.v1_map_point1);
						mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
						pointOverlay = new PointOverlay(mDrawable, this, null, mapView, null, geoPoint);
						mapView.getOverlays().add(pointOverlay);
						mapController.animateTo(geoPoint);
						locationAvailable = true;
					} else {
						locationAvailable = false;
						Toast.makeText(this, R.string.no_gps, Toast.LENGTH_SHORT).show();
					}
				} else {
					locationAvailable = false;
					Toast.makeText(this, R.string.no_gps, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// No GPS location at all: the same Baidu fallback as above, otherwise the no-GPS
			// toast.
			if (bdLocation != null) {
				if (bdLocation.getLatitude() != 0 && bdLocation.getLongitude() != 0) {
					geoPoint = new GeoPoint((int)(bdLocation.getLatitude() * 1E6), (int)(bdLocation.getLongitude() * 1E6));
					latitude = bdLocation.getLatitude();
					longitude = bdLocation.getLongitude();
					Drawable mDrawable = getResources().getDrawable(R.drawable.v1_map_point1);
					mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
					pointOverlay = new PointOverlay(mDrawable, this, null, mapView, null, geoPoint);
					mapView.getOverlays().add(pointOverlay);
					mapController.animateTo(geoPoint);
					locationAvailable = true;
				} else {
					locationAvailable = false;
					Toast.makeText(this, R.string.no_gps, Toast.LENGTH_SHORT).show();
				}
			} else {
				locationAvailable = false;
				Toast.makeText(this, R.string.no_gps, Toast.LENGTH_SHORT).show();
			}
		}
		// The popup view is kept in a static PopupHolder field and attached to the map at
		// top-left, hidden at start; each category search hides it again.
		PopupHolder.popWindow = getLayoutInflater().inflate(R.layout.v1_popwindow, null);
		mapView.addView(PopupHolder.popWindow, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
		        MapView.LayoutParams.TOP_LEFT));
		PopupHolder.popWindow.setVisibility(View.GONE);
		// Registered here and removed in onDestroy.
		appListener = new NetworkListener(this);
		app.getListenerManager().addListener(appListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering keeps the app-wide listener manager from holding this finished activity.
		app.getListenerManager().removeListener(appListener);
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		if (guideDialog != null && guideDialog.isShowing()) {
			guideDialog.dismiss();
		}
		// Clears the static reference so the inflated view, built with this activity's inflater,
		// is not held after destruction.
		PopupHolder.popWindow = null;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.rl_tv_title:
			// The first title tap records in preferences that the guide was acted on, so later
			// onResume calls stop showing the guide dialog.
			if (!clickedSearchGuide) {
				prefsEditor.putBoolean("clickPageFujinSearch", true);
				prefsEditor.commit();
				clickedSearchGuide = true;
			}
			// Toggles the category panel; the arrow image points up while it is open and down
			// while it is closed.
			if (popWindowLayout.getVisibility() != View.VISIBLE) {
				popWindowLayout.setVisibility(View.VISIBLE);
				arrowImage.setImageResource(R.drawable.v1_arrow_up);
			} else {
				popWindowLayout.setVisibility(View.GONE);
				arrowImage.setImageResource(R.drawable.v1_arrow_down);
			}
			break;
		// Every category case follows the same pattern: with a network, hide the popup and search;
		// without one, show a toast. Either way the panel closes. The resource string only becomes
		// the title, and the literal is the search term.
		case R.id.li_query_picking_market:
			if (app.getNetworkChecker().isNetworkAvailable()) {
				PopupHolder.popWindow.setVisibility(View.GONE);
				searchNearby(getResources().getString(R.string.query_picking_market), "货运市场");
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			popWindowLayout.setVisibility(View.GONE);
			arrowImage.setImageResource(R.drawable.v1_arrow_down);
			break;
		case R.id.li_query_gas_station:
			if (app.getNetworkChecker().isNetworkAvailable()) {
				PopupHolder.popWindow.setVisibility(View.GONE);
				searchNearby(getResources().getString(R.string.query_gas_station), "加油站");
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			popWindowLayout.setVisibility(View.GONE);
			arrowImage.setImageResource(R.drawable.v1_arrow_down);
			break;
		case R.id.li_query_parking:
			if (app.getNetworkChecker().isNetworkAvailable()) {
				PopupHolder.popWindow.setVisibility(View.GONE);
				searchNearby(getResources().getString(R.string.query_parking), "停车厂");
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			popWindowLayout.setVisibility(View.GONE);
			arrowImage.setImageResource(R.drawable.v1_arrow_down);
			break;
		case R.id.li_query_service_depot:
			if (app.getNetworkChecker().isNetworkAvailable()) {
				PopupHolder.popWindow.setVisibility(View.GONE);
				searchNearby(getResources().getString(R.string.query_service_depot), "维修厂");
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			popWindowLayout.setVisibility(View.GONE);
			arrowImage.setImageResource(R.drawable.v1_arrow_down);
			break;
		case R.id.li_nearby_banks:
			if (app.getNetworkChecker().isNetworkAvailable()) {
				PopupHolder.popWindow.setVisibility(View.GONE);
				searchNearby(getResources().getString(R.string.nearby_banks), "银行");
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			popWindowLayout.setVisibility(View.GONE);
			arrowImage.setImageResource(R.drawable.v1_arrow_down);
			break;
		case R.id.li_nearby_restaurant:
			if (app.getNetworkChecker().isNetworkAvailable()) {
				PopupHolder.popWindow.setVisibility(View.GONE);
				searchNearby(getResources().getString(R.string.nearby_restaurant), "饭店");
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			popWindowLayout.setVisibility(View.GONE);
			arrowImage.setImageResource(R.drawable.v1_arrow_down);
			break;
		case R.id.li_nearby_hotel:
			if (app.getNetworkChecker().isNetworkAvailable()) {
				PopupHolder.popWindow.setVisibility(View.GONE);
				searchNearby(getResources().getString(R.string.nearby_hotel), "宾馆");
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			popWindowLayout.setVisibility(View.GONE);
			arrowImage.setImageResource(R.drawable.v1_arrow_down);
			break;
		}
	
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        // Back first closes an open category panel; only when the panel is already closed does it
        // finish the activity. Both cases report the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (popWindowLayout.getVisibility() == View.VISIBLE) {
				popWindowLayout.setVisibility(View.GONE);
				arrowImage.setImageResource(R.drawable.v1_arrow_down);
				handle = true;
			} else {
        		finish();
        		handle = true;
        	}
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }
    @Override
    public void onPause() {
        super.onPause();
        // The manager is stopped while the activity is hidden and restarted in onResume; the null
        // check guards against a manager that was never created.
        if (app.mapManager != null) {
        	app.mapManager.stop();
        }
        StatService.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        if (app.mapManager != null) {
        	app.mapManager.start();
        }
        StatService.onResume(this);
        // The guide is shown only while the preference is false. It fills the screen, centred, and
        // a touch outside dismisses it.
        clickedSearchGuide = prefs.getBoolean("clickPageFujinSearch", false);
        if (!clickedSearchGuide) {
        	if (guideDialog == null) {
        		guideDialog = new Dialog(this, R.style.yindao_dialog);
        		View view = getLayoutInflater().inflate(R.layout.v1_yindao_mapsearch, null);
            	Button btnYindaoKnow = (Button) view.findViewById(R.id.btn_mapsearch_yindao_know);
            	btnYindaoKnow.setOnClickListener(new KnowClickListener(this));
            	RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_tv_title_yindao);
            	layout.setOnClickListener(new TitleClickListener(this));
            	guideDialog.setContentView(view);
            	Window window = guideDialog.getWindow();
            	WindowManager.LayoutParams lp = window.getAttributes();
            	window.setGravity(Gravity.CENTER);
            	lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            	lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            	window.setAttributes(lp);
            	guideDialog.setCanceledOnTouchOutside(true);
            	guideDialog.show();
        	}
        }
    }
    /**
     * keyWord is used only as the title text; city is forwarded to RouteOverlay as the search
     * term, together with the stored centre and searchRadius.
     */
    private void searchNearby(String keyWord, String city) {
    	if (locationAvailable) {
    		progressDialog.show();
			// Set after show() so the custom layout replaces the one ProgressDialog installs when
			// it is first shown.
			progressDialog.setContentView(R.layout.v1_dialog_progressbar);
			titleText.setText(keyWord);
			// Zooms in one step from the 13 set in onCreate before the results arrive.
			mapController.setZoom(14);
			poiSearch.searchNearby(city, latitude, longitude, searchRadius);
    	} else {
			Toast.makeText(this, R.string.no_gps, Toast.LENGTH_SHORT).show();
    	}
    	
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Any touch reaching the activity closes the category panel; the event is still passed to
    	// the superclass.
    	popWindowLayout.setVisibility(View.GONE);
    	arrowImage.setImageResource(R.drawable.v1_arrow_down);
        return super.onTouchEvent(event);
    }
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}

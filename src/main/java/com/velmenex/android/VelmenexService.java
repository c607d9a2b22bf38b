/*
 * Keeps a background service running that tracks location and loops every 10 seconds. Each start
 * command restarts BTLocation updates, which store fixes in MyApplication, re-registers the
 * time-tick CheckServiceReceiver, and starts the worker thread only if none exists. onDestroy ends
 * the loop and immediately starts the service again through app.serviceIntent.
 */
package com.velmenex.android;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.velmenex.android.baidumap.baidu.BTLocation;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class VelmenexService extends Service implements Runnable {

	private Thread worker;
	private boolean running=false;
	private Boolean enabled=true;
	
	private MyApplication app;
	private BDLocation lastKnownLocation=null;
	private BDLocation previousLocation=null;

	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String tag="VelmenexService";
	private String postGpsUrl="http://gps.example/postGps.ashx";

	private CheckServiceReceiver timeTickReceiver;

	private void startLocationListening() {
		if (app.locationHelper == null) {
			app.locationHelper = new BTLocation(app);
		}
		app.locationHelper.start();
		// Each fix is stored globally in MyApplication; failures are ignored.
		app.locationHelper.setSetBTLocation(new BTLocation.setBTLocation() {
			@Override
			public void failed() {
			}
			@Override
			public void succeed(BDLocation location) {
				MyApplication.setBdLocation(location);
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
		if (timeTickReceiver != null) {
			unregisterReceiver(timeTickReceiver);
			timeTickReceiver = null;
		}
		// Interrupting ends the sleep, and because running is already false the loop then exits.
		worker.interrupt();
		worker = null;
		// Restarting through app.serviceIntent means destroying this service starts it again.
		startService(app.serviceIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		running=true;
		app = (MyApplication) getApplicationContext();

		startLocationListening();

		// Replacing the receiver keeps only one registered across repeated start commands.
		if (timeTickReceiver != null) {
			unregisterReceiver(timeTickReceiver);
			timeTickReceiver = null;
		}
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		timeTickReceiver = new CheckServiceReceiver();
		registerReceiver(timeTickReceiver, intentFilter);

		// Later start commands reuse the existing thread instead of starting another loop.
		if(worker == null){
			worker = new Thread(this);
			worker.start();
		}
		return Service.START_STICKY;
	}

	// 每隔10s用固定的测试数据组装一次坐标参数
	@Override
	public void run() {
		while(running){
			Map<String, String> localMap=new HashMap<String, String>();
			localMap.put("lat", "12.345678");
			localMap.put("lng", "98.765432");
			localMap.put("alt", "");
			localMap.put("speed", "");
			localMap.put("bearing", "");
			localMap.put("time", "2016-11-09 18:30:34");
			String.valueOf(PreferenceUtils.getPrefInt(this, "pushService", "userId", 0));
			localMap.put("userId", "400");
			localMap.put("IMEI", WtHeader.getIMEI(this));
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}

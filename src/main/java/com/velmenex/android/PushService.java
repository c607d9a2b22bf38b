/*
 * Keeps an MQTT session to a broker open and turns each incoming message id into a system
 * notification. Control arrives as intents with a start, stop, keep-alive or reconnect action,
 * which onStart dispatches; start registers network and time-tick receivers and runs connect on a
 * background AsyncTask. connect reads the user id, password and IMEI from preferences, and
 * keep-alives and reconnects come back to this service through AlarmManager PendingIntents. The
 * started flag and mqttClient are shared state: most paths null mqttClient after closing it, so
 * reconnectIfNecessary knows a new connection is needed. For each message, the payload is sent as
 * Id in an HTTP GET, and the parsed response is shown with the payload as notification id.
 */
package com.velmenex.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.velmenex.android.bean.MyNotification;
import com.velmenex.android.bean.MyNotificationParse;
import com.velmenex.android.fragment.goods.detail.GoodsOrdeDetailActivity;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PreferenceUtils;
import com.velmenex.android.ui.GoodsSourceNewsDetailActivity;
import com.velmenex.android.ui.PushGoodsListActivity;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maintains the connection to MQTT broker
 *
 */
public class PushService extends Service {   //调用服务的start()方法，在服务内部无论调用多少次服务的onStart()方法，服务始终都只有一个，所以只会调用一次onCreate()方法，但是会多次调用onStart()方法。服务的onDestroy()方法调用了，就会触发该方法里面的代码

	/**
	 * Fixed MQTT client id passed to every MqttClient created in connect; being public static and
	 * non-final, other code may change it before a connect.
	 */
	public static String clientId = "Android";
	/**
	 * In-memory MQTT store; onStart replaces it on every intent and initialize creates it if still
	 * null.
	 */
	private static MemoryPersistence persistence = null;

	private static boolean enabled = true;
	private static short keepAliveSeconds = 60 * 15;
	/**
	 * qos and retained are used only for the keep-alive publish.
	 */
	private static int qos = 0;
	private static boolean retained = false;
	public static String topicPrefix = "exampledriver";
	/**
	 * These four action strings are built once at class initialisation from the initial
	 * topicPrefix, e.g. "exampledriver.START", so later changes to topicPrefix do not change them.
	 */
	private static final String startAction = topicPrefix + ".START";
	private static final String stopAction = topicPrefix + ".STOP";
	private static final String keepAliveAction = topicPrefix + ".KEEP_ALIVE";
	private static final String reconnectAction = topicPrefix + ".RECONNECT";
	/**
	 * Single topic subscribed with QoS 0 after each successful connect.
	 */
	public static String topic = "a";

	private ConnectivityManager connectivityManager;
	private TelephonyManager telephonyManager;
	private NotificationManager notificationManager;
	/**
	 * Read from preferences in connect; 0 means no user. It is also the preference key under which
	 * the password is stored.
	 */
	private int customerId;

	/**
	 * Reference time for scheduleReconnect's backoff; reset in onCreate, on every start intent and
	 * after each connect attempt that does not throw.
	 */
	private long lastConnectTime;
	private MyApplication app;
	/**
	 * Non-null exactly while both receivers registered by startConnection are active, so it
	 * doubles as the "receivers registered" guard.
	 */
	private CheckServiceReceiver timeTickReceiver;
	private MqttClient mqttClient;
	private Notification defaultNotification;
	/**
	 * Each notification gets a distinct PendingIntent request code, so FLAG_CANCEL_CURRENT does
	 * not cancel the intent behind an earlier notification.
	 */
	private int notificationRequestCode = 0;    //开始的值为0

	private String password;

	private MyNotification currentNotification;

	/**
	 * Sends the start action through startService; if the service is not running, onCreate runs
	 * before onStart handles it.
	 */
	public static void start(Context context) {
		Intent i = new Intent(context, PushService.class);
		i.setAction(startAction);
		context.startService(i);
	}

	public static void actionStart(Context context) {
		start(context);
	}

	/** Disconnects from the broker and stops the service. */
	public static void stop(Context context) {
		// Stopping also goes through startService: onStart tears the connection down and then
		// calls stopSelf.
		Intent i = new Intent(context, PushService.class);
		i.setAction(stopAction);
		context.startService(i);
	}

	public static void actionStop(Context context) {
		stop(context);
	}

	/**
	 * The id is the raw MQTT payload and becomes the notification id through Integer.parseInt, so
	 * a non-numeric payload throws here and is caught by the Exception handler in onResponse.
	 */
	private void showNotification(MyNotification myNotification,String id) {

		// Called from the HTTP callback, so the managers and persistence are filled in if the
		// service fields are still null.
		initialize();

		LogUtils.LogEInfo("pushservice", "new Motification...." + myNotification.getTitle()+";;;;"+id);
		Intent intent = null;
		String content = null;
		String title = null;
		// On API level 11 or lower nothing is shown.
		if (android.os.Build.VERSION.SDK_INT > 11) {
			// Only types 1, 4 and 5 map to an activity; any other type leaves intent null and no
			// notification is posted.
			switch (myNotification.getType()) {
				case 1:
					intent = new Intent(PushService.this, PushGoodsListActivity.class);
					break;
				case 4: //订单
					intent = new Intent(PushService.this, GoodsOrdeDetailActivity.class);
					intent.putExtra("idd", myNotification.getGoodsId());    //详情页按 idd 取货源
					break;
				case 5:    //新增了资讯信息
					intent = new Intent(PushService.this, GoodsSourceNewsDetailActivity.class);
					break;

			}
			if (intent != null) {    //意图不为null

				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);    //如果需要启动的Activity已经在栈顶，则不会重新创建。而是只会执行onNewIntent();方法.

				Bundle data = new Bundle();
				// The whole bean is sent as JSON together with an origin marker, so the opened
				// activity can rebuild the notification.
				data.putString("notification", new Gson().toJson(myNotification));
				data.putString("origin", "pushServive");
				intent.putExtras(data);	

				if (myNotification.getContent() == null){
					content = "";
				} else {
					content = myNotification.getContent();
				}

				if (myNotification.getTitle() == null){
					title = "";
				} else {
					title = myNotification.getTitle();
				}

				// Example: an order of type 4 with empty content and title "X" shows the fixed
				// order title, with "X" as the content text.
				if (content.equals("") && myNotification.getType() == 4) {     //订单没有内容时，用标题作内容，并设置一个新的标题。
					content = title;
					title = "你有一条新货源订单";
				}

					// Combined with SINGLE_TOP set above, an existing instance of the target
					// activity is brought to the top and reused.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					PendingIntent pendingIntent =
							PendingIntent.getActivity(PushService.this, notificationRequestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

					notificationRequestCode += 1;

					Notification notification = new Notification.Builder(this)
							.setSmallIcon(R.drawable.icon_wu_tong_logo)
							.setTicker(myNotification.getTitle() == null ? "" : myNotification.getTitle()) // status
							.setContentText(content)
							.setContentTitle(title)
							.setContentIntent(pendingIntent)
							.getNotification();

					// Sound, vibration and lights come from system defaults; the icon set here
					// replaces the builder's small icon.
					notification.defaults = Notification.DEFAULT_ALL;
					notification.icon = R.drawable.icon_notification;
					notification.when = System.currentTimeMillis();
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
					//发布通知

					if (notificationManager == null) {
						notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					}

					// A notification with the same id replaces the earlier one, so a repeated
					// message id updates its notification instead of adding a new one.
					notificationManager.notify(Integer.parseInt(id), notification);
			}
		}
	}

	/**
	 * Writes the flag to preferences for wasStarted and mirrors it in the in-memory started field
	 * used by the other checks.
	 */
	private void saveStarted(boolean isStarted) {
		PreferenceUtils.setPrefBoolean(this, "pushService", "IsPushNotification", isStarted);
		started = isStarted;
	}

	/**
	 * Runs from onCreate. Because wasStarted defaults to true when nothing is stored, a first run
	 * also connects.
	 */
	private void handleCrashedService() {
		LogUtils.LogEInfo("handleCrashedService wasStarted...", "" + wasStarted());
		if (wasStarted() == true) {    //当服务启动，保存isStarted为ture之后才会执行该方法
			// Clears any leftover keep-alive alarm before the connection is rebuilt.
			cancelKeepAlives();
			// Do a clean start
			startConnection();
		}
	}

	/**
	 * 退出后的重启
	 */
	private boolean wasStarted() {
		return PreferenceUtils.getPrefBoolean(PushService.this, "pushService", "IsPushNotification", true);
	}//檢查是否開始連接

	/**
	 * 异步开始
	 */
	private synchronized void startConnection() {
		LogUtils.LogEInfo("Starting service  synchronized void start  +++  mStarted...", "" + started);
		// Repeated start intents are ignored once a connection was started or the receivers are
		// registered.
		if (started || timeTickReceiver != null) {
			LogUtils.LogEInfo("Starting service  synchronized void start mStarted....", started + "-----Attempt to start connection that is already active");
			return;
		}
		// MqttClient.connect blocks, so it runs off the main thread; the receivers are registered
		// at once without waiting for the result.
		new ConnectTask().execute();
		// The network receiver is registered on the service and the time-tick receiver on the
		// application context, and stopConnection unregisters them on the same contexts.
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));//NetworkinfoChanged
		
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		timeTickReceiver = new CheckServiceReceiver();
		getApplicationContext().registerReceiver(timeTickReceiver, intentFilter);//timeTick
	}

	/**
	 * 
	 * Tries to stop the service, 
	 */
	private synchronized void stopConnection() {
		// Receivers are removed even if started is false, so a start whose connect never succeeded
		// can still be undone.
		if (timeTickReceiver != null) {
			unregisterReceiver(networkReceiver);
			getApplicationContext().unregisterReceiver(timeTickReceiver);
			timeTickReceiver = null;
		}
		if (!started) {
			LogUtils.LogEInfo("synchronized void stop()...", "Attempt to stop connection not active.");
			return;
		}
		// Persisting false stops onCreate's handleCrashedService from reconnecting after a
		// deliberate stop.
		saveStarted(false);

		cancelReconnect();

		if (mqttClient != null) {
			try {

				cancelKeepAlives();

				if (mqttClient.isConnected()) {

					if (mqttClient.isConnected()) {
						mqttClient.disconnect();
						mqttClient.close();
					}
				}
			} catch (MqttException e) {
				LogUtils.LogEInfo("synchronized void stop() MqttException...", (e.getMessage() != null ? e.getMessage() : " NULL") + e);	
			}					
			// The client is discarded even if disconnect or close threw.
			mqttClient = null;
		}
	}

	/**
	 *  Connects to the broker with the appropriate datastore
	 */
	private synchronized void connect() { 
		LogUtils.LogEInfo("Connecting synchronized void connect() ...", "Connecting synchronized void connect() ...");
		// A second queued ConnectTask (start and reconnect can both queue one) finds a connected
		// client and does nothing.
		if (mqttClient == null || !mqttClient.isConnected()) {
			// create a client handle
			customerId = PreferenceUtils.getPrefInt(this, "pushService", "userId", 0);
			password = PreferenceUtils.getPrefString(this, "pushService", customerId + "", "");    //从sp里面拿密码
			LogUtils.LogEInfo("custid+pwd:", "custId:" + customerId);
			String IMEI = PreferenceUtils.getPrefString(this, "pushService", "imei", "");
			// Without the IMEI stored by onCreate there is no connect attempt and started is not
			// set.
			if (IMEI != null && !"".equals(IMEI)) {
				try {

					LogUtils.LogEInfo("开始进入推送连接...", "开始进入推送连接...");
					mqttClient = new MqttClient(ServerSetting.broker("tcp://203.0.113.15:1883"), clientId, persistence);

					mqttClient.setCallback(new MqttEventHandler());
					LogUtils.LogEInfo("pushservice", "setCallBack");
					MqttConnectOptions connOpts = new MqttConnectOptions();

					// Without credentials the client is closed and nulled; keep-alives are still
					// scheduled and started is set true below, so a later reconnect trigger calls
					// connect again.
					if (customerId != 0 && password != null && !"".equals(password)) {

						connOpts.setUserName(String.valueOf(customerId));
						connOpts.setPassword(password.toCharArray());
						// A persistent session lets the broker keep the subscription for this
						// client id between connections.
						connOpts.setCleanSession(false);    //保持会话
						LogUtils.LogEInfo("pushservice", "..conn..");
						mqttClient.connect(connOpts);
						LogUtils.LogEInfo("pushservice", "connected");
					} else {
						mqttClient.close();
						mqttClient = null;
					}
					if (mqttClient != null && mqttClient.isConnected()) {
						mqttClient.subscribe(topic, 0);
						LogUtils.LogEInfo("Connecting synchronized void connect() ...", "Connection established to tcp://203.0.113.15:1883 on topic " + topic);

					}
					// scheduleReconnect measures the time since this stamp to choose its backoff.
					lastConnectTime = System.currentTimeMillis();
					LogUtils.LogEInfo("pushservice", "startKeepAlives:" + lastConnectTime);

					// setRepeating with an equal PendingIntent replaces any earlier keep-alive
					// alarm, so reconnects do not stack alarms.
					startKeepAlives();
				} catch (MqttException e) {
					
					LogUtils.LogEInfo("connect 连接异常 MqttException: ", e.getMessage() != null ? ("err:" + e.getMessage() + "::code:" + e.getReasonCode()) : "NULL");

					// On failure the client is closed and nulled so reconnectIfNecessary treats it
					// as gone.
					if (mqttClient != null) {
						try {
							cancelKeepAlives();
							
							if (mqttClient.isConnected()) {
								if (mqttClient.isConnected()) {
									mqttClient.disconnect();
								}
							}								
							mqttClient.close();
						} catch (MqttException e1) {
							LogUtils.LogEInfo("connect 连接异常 MqttException: MqttException...", (e1.getMessage() != null ? e1.getMessage() : " NULL") + e1);	
						}
						mqttClient = null;
					}
					// Without a network no alarm is set; networkReceiver triggers the reconnect
					// when connectivity returns.
					if (isNetworkAvailable() == true) {
						// 重连接
						scheduleReconnect(lastConnectTime);
					}
				}
				// started becomes true even after a failed attempt, which keeps the reconnect
				// paths active, since they all require started.
				saveStarted(true);
			} else {
				LogUtils.LogEInfo("pushservice", "Imei，不能进行推送服务");
			}
		}
	}

	/****
	 * 
	 * 保持连接
	 */
	private synchronized void keepAlive() {
		LogUtils.LogEInfo("synchronized void keepAlive().........", "synchronized void keepAlive().........");
		try {
			
			// When stopped or disconnected, a keep-alive alarm does nothing.
			if (started && mqttClient != null && mqttClient.isConnected()) {
				
				// Publishes the stored IMEI bytes to "<topicPrefix>/keepalive", e.g.
				// "exampledriver/keepalive", with QoS 0 and no retain.
				String clientPhoneNumber=topicPrefix + "/keepalive";
				byte[]payload=PreferenceUtils.getPrefString(this, "pushService", "imei", "").getBytes();
				LogUtils.LogEInfo("keepAlive", "IMEI:"+PreferenceUtils.getPrefString(this, "pushService", "imei", ""));
				mqttClient.publish(clientPhoneNumber, payload,qos , retained);
			}			
		} catch (MqttException e) {
			LogUtils.LogEInfo("keepAlive()  ....MqttException.... ", (e.getMessage() != null ? e.getMessage() : "NULL") + e);
			// A failed publish discards the client and replaces any pending reconnect alarm with a
			// new one.
			try {
				
				if (mqttClient.isConnected()) {
					cancelKeepAlives();
					mqttClient.disconnect();
					mqttClient.close();
				}
				
				
			} catch (MqttException e1) {
				LogUtils.LogEInfo("keepAlive()  ....MqttException.... ", (e1.getMessage() != null ? e1.getMessage() : "NULL") + e1);	
			}
			mqttClient = null;
			cancelReconnect();
			if (isNetworkAvailable() == true) {
				scheduleReconnect(lastConnectTime);
			}
		}
	}

	/**
	 * Schedules keep alives via a PendingIntent in the Alarm Manager.
	 * 启动的一直都是一个服务 定时去执行。
	 */
	private void startKeepAlives() {
		LogUtils.LogEInfo("pushserver:", "startKeepAlives");
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(keepAliveAction);
		// First alarm 28 minutes from now, then every 1,680,000 ms; RTC_WAKEUP wakes the device.
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, i, 0);
		((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 28 * 60 * 1000, 28 * 60 * 1000, pendingIntent);
	}

	/** Cancels the Pending Intent*/
	private void cancelKeepAlives() {
		// Create an Intent to broadcast to the AlarmManager
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(keepAliveAction);
		// Same class, action and request code as in startKeepAlives, so the PendingIntents match
		// and cancel removes that alarm.
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, i, 0);
		
		// Get the AlarmManager service
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * 重新连接
	 */
	private synchronized void reconnectIfNecessary() {
		// No-op when the service was stopped or a client object still exists.
		if (started && mqttClient == null) {
			LogUtils.LogEInfo("Reconnecting....", "Reconnecting  synchronized void reconnectIfNecessary().......");
			new ConnectTask().execute();
		}
	}

	// Initialise everything that is required for our connection.
	private void initialize() {
		// Keeps an existing timestamp and sets one only if none was recorded.
		if (lastConnectTime==0)
		{
			lastConnectTime = System.currentTimeMillis();
		}
		
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		}
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		if (app == null) {
			app = (MyApplication) getApplicationContext();		
		}
		
		if (persistence == null) {
			persistence = new MemoryPersistence();
		}
	}

	/**
	 * Relies on connectivityManager having been set by onCreate, onStart or initialize; no active
	 * network counts as unavailable.
	 */
	private boolean isNetworkAvailable() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return (info == null) ? false : info.isConnected();
	}

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Uses the network info carried by the connectivity broadcast rather than asking
			// ConnectivityManager.
			NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			//判断网络连接是否已开
			boolean hasConnectivity = (networkInfo != null && networkInfo.isConnected()) ? true:false;
			LogUtils.LogEInfo("NetworkInfo.isConnected changed----NetworkInfo.isConnected().....", "" + hasConnectivity);
			if (hasConnectivity) {
				reconnectIfNecessary();
			} else if (mqttClient != null) {
				// if no network
				try {
					if (mqttClient.isConnected()) {
						cancelKeepAlives();
						mqttClient.disconnect();
						mqttClient.close();
						cancelReconnect();
					}
				} catch (MqttException e) {

					LogUtils.LogEInfo("BroadcastReceiver  ....MqttException.... ", (e.getMessage() != null ? e.getMessage() : "NULL")+ e);
				}
				mqttClient = null;
			}
		}
	};

	/**
	 * 取消重连网络
	 */
	public void cancelReconnect() {
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(reconnectAction);
		// Matches the PendingIntent built in scheduleReconnect, so this cancels a pending retry.
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, i, 0);
		((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(pendingIntent);
	}

	/**
	 * 重新连接
	 */
	public void scheduleReconnect(long startTime) {
		// the last keep-alive interval
		long interval = PreferenceUtils.getPrefLong(this, "pushService", "retryInterval", 10 * 1000L);    //10s,等待重连的间隔

		// Calculate the elapsed time since the last attempt
		long now = System.currentTimeMillis();
		// Backoff example: stored interval 10,000 ms and the last attempt 2 s ago gives 40,000,
		// then 160,000, 640,000 and the 1,800,000 cap on further quick failures; an attempt 15 s
		// ago with 10,000 stored resets to 10,000.
		long elapsedTime = now - startTime;
		// Set an appropriate interval based on the elapsed attempt time
		if (elapsedTime < interval) {
			interval = Math.min(interval * 4, 30 * 60 * 1000);    //放大为4倍，最多30min
		} else {
			interval = 10 * 1000;    //恢复为10s
		}

		LogUtils.LogEInfo("Rescheduling connection in ", interval + "ms.");

		// Save the new internval
		PreferenceUtils.setPrefLong(this, "pushService", "retryInterval", interval);

		// 安排来做下一个连接尝试
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(reconnectAction);
		// set with an equal PendingIntent replaces any reconnect alarm already pending.
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, i, 0);
		((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, now + interval, pendingIntent);
	}

	/************************************************************************/
	/*            INHERITED METHODS                  */
	/************************************************************************/

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only through intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.LogEInfo("ExamplePushService", "Creating PushService...........");
		lastConnectTime = System.currentTimeMillis();
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// getDeviceId needs phone-state permission; connect refuses to connect without this stored
		// value.
		PreferenceUtils.setPrefString(this, "pushService", "imei", telephonyManager.getDeviceId());    //记录了登陆的电话的imei码

		// Reconnects automatically when the stored flag says the service was running.
		handleCrashedService();
	}

	@Override
	public void onDestroy() {
		LogUtils.LogEInfo("onDestroy   start ---wasStarted() ...........", wasStarted()+"");
		super.onDestroy();
		// Drops the cached credentials; connect reads them again from preferences.
		customerId = 0;
		password = null;
		// Cleanup runs only if something was started or registered.
		if (started == true || timeTickReceiver != null) {    //开始了或接收器已注册  才会执行该方法.boolean mStarted
			stopConnection();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		
		LogUtils.LogEInfo("onStart..............", "onStart...............");
		super.onStart(intent, startId);
		// Every intent, including alarm-driven ones, resets these fields and creates a new
		// MemoryPersistence before the action is dispatched.
		lastConnectTime = System.currentTimeMillis();
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		defaultNotification=new Notification();
		app = (MyApplication) getApplicationContext();
		persistence = new MemoryPersistence();
		// A restart with no intent only re-initialises the fields; it does not reconnect by
		// itself.
		if (intent == null) {      //意图为null
			return;
		}
		if(intent.getAction()==null){   //意图action为null
			return;
		}

		LogUtils.LogEInfo("onStart intent.getAction.......", intent.getAction());
		if (intent.getAction().equals(stopAction)) {//如果当前应该停掉
			
			stopConnection();
			// stopSelf leads to onDestroy, whose stopConnection call returns early because the
			// receivers are gone and started is false.
			stopSelf();   //此方法会再次触发onDestory

		} else if (intent.getAction().equals(startAction)) {
			
			startConnection();
			
		} else if (intent.getAction().equals(keepAliveAction)) {//keepalive
			
			keepAlive();
		} else if (intent.getAction().equals(reconnectAction)) {// reconnect
			 LogUtils.LogEInfo("push", "isNetworkAvailable:"+isNetworkAvailable());
			 // A reconnect alarm acts only with a network; otherwise networkReceiver handles it
			 // later.
			 if (isNetworkAvailable()){
				 reconnectIfNecessary();
			 }
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.LogEInfo("onStartCommand..............", "onStartCommand...............");
		// The default implementation forwards to onStart, which is where actions are handled.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * In-memory running flag, changed only through saveStarted.
	 */
	private boolean started;
	
	/**
	 * Wraps connect for a background thread; the pre and post hooks only call through to
	 * AsyncTask.
	 */
	class ConnectTask extends AsyncTask<Object, Void, Void> {
		
		protected void onPreExecute() {
			super.onPreExecute();
		}  
		protected Void doConnect(Object... objs) {
			
			connect();
			return null;
		}
		
		@Override
		protected Void doInBackground(Object... obj) {
			return doConnect(obj);
		}
		
		protected void handlePostExecute(Void result) {
			
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			handlePostExecute(result);
		}
	}

	/**
	 * 
	 * MQTT的监听器
	 *
	 */
	private class MqttEventHandler implements MqttCallback {

		@Override
		public void connectionLost(Throwable cause) {
			LogUtils.LogEInfo("connectionLost........", "connectionLost........");
			// Only the teardown holds the service lock; reconnectIfNecessary takes it again
			// itself.
			synchronized (PushService.this) {
			if (mqttClient != null) {
				try {
					
					cancelKeepAlives();
					
					if (mqttClient.isConnected()) {
						mqttClient.disconnect();
						mqttClient.close();
					}
					
				}catch(MqttException e){
					e.printStackTrace();
				}
								
				mqttClient = null;
			}
			
			}
			// Reconnects right away through a new ConnectTask instead of an alarm.
			if (isNetworkAvailable() == true) {
				reconnectIfNecessary();
			}
		}

		@Override
		public void deliveryComplete(IMqttDeliveryToken token) {
			LogUtils.LogEInfo("deliveryComplete........", "deliveryComplete........");
		}

		/*
		 * @see org.eclipse.paho.client.mqttv3.MqttCallback#messageArrived(java.lang.String, org.eclipse.paho.client.mqttv3.MqttMessage)
		 * 在消息到达的时候 进入我们的逻辑区哟
		 */
		@Override
		public void messageArrived(String topicName, MqttMessage message) {
			// The payload is the message id, decoded with the platform default charset.
			final String payload = new String(message.getPayload());
			
			// Shared field: the response callback overwrites it, so overlapping messages overwrite
			// each other's value.
			currentNotification = new MyNotification();
			LogUtils.LogEInfo("pushservice", "messageArrived........"+"message:"+payload+"....myNotification:"+currentNotification.getType());
			
			HttpRequest httpManager = HttpRequest.instance();
			Map<String, String> map = new HashMap<String, String>();
			if(payload!=null&&!"".equals(payload)){
				// An empty payload sends no Id, and the check below then keeps the result from
				// being shown.
				map.put("Id", payload);
			}
			
			httpManager.sendGet("http://push.example/GetPushContent.ashx", map,  "TAG", new StringCallBack() {
				@Override
				public void onResponse(String string) {
					LogUtils.LogEInfo("pushservice", "onResponse:"+string);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(string);				
						currentNotification = MyNotificationParse.parseMyNotification(jsonObject);
						// A type of -1 from the parser means nothing is shown.
						if (currentNotification != null && -1 != currentNotification.getType()) {
							
							if (payload != null && !"".equals(payload)) {
								// 展现到通知栏上
								showNotification(currentNotification,payload);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onNetError(Exception exception) {
					LogUtils.LogEInfo("pushservice", "onNetError:"+exception.getMessage());
				}
				@Override
				public void onError(int statusCode, String content) {
					LogUtils.LogEInfo("pushservice", "onError:"+content);
				}
			});

			
		}

	}

	
}

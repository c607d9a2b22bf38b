/*
 * Shows the launch splash screen, which can overlay a stored advertisement image, and sets up
 * app-wide state before the next screen. onCreate installs the crash handler, loads the ad through
 * loadSplashImage, restores the session token, and starts GPS and push from saved flags. It then
 * checks whether this is a returning launch of the same version. A returning launch resends any
 * saved crash report and queues a startup log (code 400). A first launch or an upgrade adds a
 * home-screen shortcut if none exists and posts code 302 to SplashHandler.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.AppPaths;
import com.velmenex.android.PushService;
import com.velmenex.android.R;
import com.velmenex.android.crash.CrashHandler;
import com.velmenex.android.dao.ConfigLoader;
import com.velmenex.android.dao.SplashManager;
import com.velmenex.android.handler.ErrorReporter;
import com.velmenex.android.handler.ReportHandler;
import com.velmenex.android.handler.SplashHandler;
import com.velmenex.android.model.ConfigInfo;
import com.velmenex.android.model.SplashInfo;
import com.velmenex.android.util.Base64Utils;
import com.velmenex.android.util.CodecUtils;
import com.velmenex.android.util.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VelmenexDemo extends Activity {

	private ImageView splashImage;
	private App app;
	/**
	 * End time read from SplashManager during loadSplashImage and later sent as "endTime" in the
	 * startup report.
	 */
	private long endTime;
	/**
	 * Package version name; empty until onCreate reads it, and still empty if the package lookup
	 * fails.
	 */
	private String version = "";
	/**
	 * Both prefs and prefsEditor use the "FirstConfig" file; onCreate takes a fresh editor on the
	 * first-launch path.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private ErrorReporter errorReporter;
	private SplashHandler splashHandler;
	private SplashManager splashManager;

	// 加载广告
	private void loadSplashImage() {
		SplashInfo splashInfo;
		long currentTime;
		// Each pass fetches the ad for slot "1" and returns when its id is 0. An expired ad is
		// marked and its image file deleted, then the loop tries again, so it exits only with an
		// ad whose end time has not passed.
		while (true) {

			// Refreshed on every pass, so it holds the value read on the pass that ends the loop.
			endTime = splashManager.getEndTime();
			splashInfo = splashManager.getSplash("1");
			if (splashInfo.getId() == 0)
				return;

			// 当前时间
			currentTime = System.currentTimeMillis();

			// 判断广告是否过期
			if (currentTime > splashInfo.getEndTime() ) {
				// 将数据库中数据的状态修改为过期
				splashManager.markExpired(splashInfo);

				// 删除广告图片
				String picURL = AppPaths.splashDir + splashInfo.getFileName();
				File file = new File(picURL);
				if (file.exists()) {
					file.delete();
				}
			}else
				break;
		}

		// 广告时间判断
		if (currentTime >= splashInfo.getStartTime() && currentTime <= splashInfo.getEndTime()) {

			// 广告在本地内存卡路径
			String localPath = AppPaths.splashDir + splashInfo.getFileName();

			// 广告的网络地址
			String serverPath = "http://android.logistics.example"
					+ splashInfo.getImageUrl();
			
			// 判断图片存不存在
			if (new File(localPath).exists()) {
				// The loop already rules out a passed end time, so the window check above only
				// rejects ads whose start time is still ahead. An existing local copy is shown
				// directly.
				splashImage.setImageDrawable(Drawable.createFromPath(localPath));
			} else {
				// 判断网络是否可用
				if (app.getNetworkState().isConnected()) {
					// With no local copy, ImageLoader gets both the local path and the server URL,
					// but only while connected; offline, just the default background shows.
					ImageLoader.loadImage(splashImage, localPath, serverPath);
				}
			}
		}
	}

	/**
	 * Stores the current version and writes each flag as false when it reads false or is absent,
	 * so every key exists afterward. Example: called after onCreate has read version, FirstConfig
	 * is false and version matches, so the next onCreate takes the returning-launch branch.
	 */
	public final void resetPreferences() {
		prefsEditor.putString("version", version);
		if (!prefs.getBoolean("FirstConfig", false))
			prefsEditor.putBoolean("FirstConfig", false);
		if (!prefs.getBoolean("IsPostGps", false))
			prefsEditor.putBoolean("IsPostGps", false);
		if (!prefs.getBoolean("IsPushNotification", false))
			prefsEditor.putBoolean("IsPushNotification", false);
		if (!prefs.getBoolean("is_thesameuser_ten", false))
			prefsEditor.putBoolean("is_thesameuser_ten", false);
		prefsEditor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this order has to stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.v1_velmenex_demo);

		app = (App) getApplication();
		app.addActivity(this);
		// The crash handler lives on the App and is created only once per App instance; later
		// launches reuse it.
		if (app.crashHandler == null) {
			app.crashHandler = new CrashHandler(this);
			app.crashHandler.init();
		}

		prefs = this.getSharedPreferences("FirstConfig", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		splashManager = new SplashManager(this);
		splashImage = (ImageView) findViewById(R.id.img_splash_screen);
		
		// 设置欢迎页背景图
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.v1_velmenex_demo);
        // Wrapping the bitmap in a BitmapDrawable lets onDestroy cast the background back and
        // recycle it.
        BitmapDrawable bd = new BitmapDrawable(this.getResources(), bitmap);
        splashImage.setBackgroundDrawable(bd);
		
		loadSplashImage();

		PackageManager pm = getPackageManager();
		try {
			version = pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// 读取保存在本地配置表中的Token值，获得cookie
		ConfigLoader configLoader = new ConfigLoader(this);
		ConfigInfo configInfo = configLoader.load();
		// Only with a non-empty stored token: "Android&" plus the client info is encrypted with
		// the Base64-decoded stored token as key, and the result becomes the app token.
		if (configInfo.getToken() != null && !configInfo.getToken().equals("")) {
			String cookie = "Android&" + app.getClientInfo();
			String token = CodecUtils.encrypt(cookie,
					Base64Utils.decode(configInfo.getToken()));
			app.setToken(token);
		}
		boolean is_thesameuser_ten = prefs.getBoolean("is_thesameuser_ten", false);
		SharedPreferences mSharedPreferences = getSharedPreferences("FirstConfig", Context.MODE_PRIVATE);
		boolean IsPostGps = mSharedPreferences.getBoolean("IsPostGps", false);
		boolean isPushNotification = mSharedPreferences.getBoolean("IsPushNotification", false);
		// A missing userId reads as 0 and becomes "0", which the push check below treats as not
		// logged in.
		String userId = String.valueOf(mSharedPreferences.getInt("userId", 0));
		String password = mSharedPreferences.getString("password", "");
		String imei = mSharedPreferences.getString("imei", "");
		if(IsPostGps == true){
			startService(((App)getApplicationContext()).gpsServiceIntent);
		}
		//判断是否登陆，是否已经登陆过PushService
		if(userId != null &&password !=null && imei != null && !userId.equals("0") &&!"".equals(password)&&!"".equals(imei) && (isPushNotification || is_thesameuser_ten)){
			// Push starts only for a non-zero user id with non-empty password and IMEI, and only
			// when either flag is set. IsPushNotification is then kept true and is_thesameuser_ten
			// cleared before the service starts.
			prefsEditor.putBoolean("IsPushNotification", true);
			prefsEditor.commit();
			prefsEditor.putBoolean("is_thesameuser_ten", false);
			prefsEditor.commit();
			PushService.start(app);
		}
		splashHandler = new SplashHandler(this);
		// This message is sent only on the first-launch or upgrade path below.
		Message message = Message.obtain();
		// A missing FirstConfig defaults to true here, so a fresh install, or a stored version
		// that differs from the running one, takes the else branch.
		if (!prefs.getBoolean("FirstConfig", true)
				&& prefs.getString("version", "").equals(version)) {

			// 检查是否有未发送出去的崩溃错误数据,如果有,判断网络是否连接,然后发送数据
			if (app.getNetworkState().isConnected()) {
				SharedPreferences preferences = getSharedPreferences("erroData", Context.MODE_PRIVATE);
				// A saved crash report is recognised by a non-empty erroTitle in "erroData", and
				// it is sent only while connected.
				if (!"".equals(preferences.getString("erroTitle", ""))) {
					errorReporter = new ErrorReporter(this);
					errorReporter.sendReport();
				}
			}

			// 发送启动日志报表
			ReportHandler handler = new ReportHandler(this);
			Map<String, Object> reportData = new HashMap<String, Object>();
			reportData.put("version", version);
			reportData.put("endTime", endTime);
			Message msg = Message.obtain();
			msg.obj = reportData;
			msg.what = 400;
			handler.sendMessage(msg);
		} else {
			prefsEditor = prefs.edit();

			// 对应不同的启动器，有不同的uri地址
			ContentResolver contentResolver = getContentResolver();
			// Looks for a shortcut titled with the app name in the launcher favorites; if the
			// first query returns null, the launcher2 authority is tried.
			Cursor cursor = contentResolver.query(
					Uri.parse("content://"
							+ "com.android.launcher.settings"
							+ "/favorites?notify=true"), new String[] { "title",
							"iconResource" }, "title=?",
					new String[] { getString(R.string.app_name) }, null);
			if (cursor == null) {
				cursor = contentResolver.query(
						Uri.parse("content://"
								+ "com.android.launcher2.settings"
								+ "/favorites?notify=true"), new String[] { "title",
								"iconResource" }, "title=?",
						new String[] { getString(R.string.app_name) }, null);
			}
			// A null cursor from both providers counts as no shortcut, so the install broadcast
			// goes out.
			boolean isCreateShortcut = cursor != null && cursor.getCount() > 0;
			if (cursor != null) {
				cursor.close();
			}
			if (!isCreateShortcut) {
				// 创建桌面快捷方式
				Intent shortcut = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				Parcelable icon = Intent.ShortcutIconResource.fromContext(
						VelmenexDemo.this, R.drawable.logo);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
				String title = getResources().getString(R.string.app_name);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
				shortcut.putExtra("duplicate", false);

				// The shortcut relaunches this splash activity as a MAIN/LAUNCHER entry.
				Intent shortcutIntent = new Intent(this, VelmenexDemo.class);
				shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
				shortcutIntent.setAction(Intent.ACTION_MAIN);
				shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
						shortcutIntent);
				sendBroadcast(shortcut);
			}
			message.what = 302;
			splashHandler.sendMessage(message);
			prefsEditor.putBoolean("IsUpdate", true);
			prefsEditor.commit();
		}
		// The cleanup file is deleted on every launch, whichever branch ran.
		String delPath = AppPaths.cleanupPath;
		File delFile = new File(delPath);
		if (delFile.exists()) {
			delFile.delete();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cast relies on the BitmapDrawable set in onCreate. The view drops the background
		// before the bitmap is recycled, so it never draws a recycled bitmap.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) splashImage
				.getBackground();
		splashImage.setBackgroundResource(0);
		bitmapDrawable.setCallback(null);
		bitmapDrawable.getBitmap().recycle();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the whole process at once, so the super call is reached only for other keys.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override  
    public void onPause() {  
        super.onPause();  
        StatService.onPause(this);  
    }  
    @Override  
    public void onResume() {  
        super.onResume();  
        StatService.onResume(this);  
    }  
    
}

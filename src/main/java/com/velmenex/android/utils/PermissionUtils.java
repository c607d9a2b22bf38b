/*
 * Pairs permission groups with their Chinese explanation texts. permissionCall shows the
 * explanation, then asks the system through a view-less RequestFragment whose result reaches a
 * PermissionCallBack. The singleton keeps notifyChecked in memory, while the location-tip flag and
 * the access token live in their own SharedPreferences files. pageMedia narrows a web page's media
 * request to camera and microphone for pages of the same origin.
 */
package com.velmenex.android.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.velmenex.android.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions with a short explanation first, the notification switch, and the login
 * access token sent with JSON requests.
 */
public class PermissionUtils {

    /**
     * Each array is passed to permissionCall together with the message declared after it, e.g.
     * Storage with StorageMsg or StorageMsg2.
     */
    public static final String[] Storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String StorageMsg = "保存图片需要使用存储权限，请允许";
    public static final String StorageMsg2 = "选择相册图片需要使用存储权限，请允许";
    public static final String[] Camera = {Manifest.permission.CAMERA};
    public static final String CameraMsg = "拍照需要使用相机权限，请允许";
    public static final String[] Camera2 = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String CameraMsg2 = "拍照需要使用相机和存储权限，请允许";
    public static final String[] Audio = {Manifest.permission.RECORD_AUDIO};
    public static final String AudioMsg = "语音输入需要使用麦克风权限，请允许";
    public static final String[] Call = {Manifest.permission.CALL_PHONE};
    public static final String CallMsg = "拨打电话需要使用电话权限，请允许";
    public static final String[] Camera3 = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String CameraMsg3 = "更换头像需要使用相机和存储权限，请允许";
    public static final String[] Loading = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String LoadingMsg = "查看附近货源需要使用定位权限，请允许";

    /**
     * File and key under which getToken and setToken keep the access token.
     */
    private static final String TOKEN_FILE = "WtToken";
    private static final String TOKEN_KEY = "access_token";
    private static final String FRAGMENT_TAG = "PermissionUtils";
    private static final String LOCATION_FILE = "PermissionShow";
    private static final String LOCATION_KEY = "locationShow";

    private static PermissionUtils instance;
    /**
     * Held in memory only, so the notification prompt comes back after the process restarts.
     */
    private boolean notifyChecked;

    public static synchronized PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    /**
     * Gives "" when no token has been stored.
     */
    public static String getToken() {
        return MyApplication.getContext().getSharedPreferences(TOKEN_FILE, Context.MODE_PRIVATE).getString(TOKEN_KEY, "");
    }

    public static void setToken(String token) {
        MyApplication.getContext().getSharedPreferences(TOKEN_FILE, Context.MODE_PRIVATE).edit().putString(TOKEN_KEY, token).apply();
    }

    /**
     * Answers at once when every permission is held. Otherwise msg is shown first; agreeing asks
     * the system, and callBack (may be null) hears whether all were granted.
     */
    public void permissionCall(final Activity activity, final String[] permissions, String msg, final PermissionCallBack callBack) {
        // Every entry must be granted; an empty array counts as granted.
        if (hasPermissions(activity, permissions)) {
            if (callBack != null) {
                callBack.permissionChange(true);
            }
            return;
        }
        // Because the dialog is not cancelable, it closes only through one of its two buttons.
        // Choosing 取消 reports false.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> requestPermissions(activity, permissions, callBack))
                .setNegativeButton("取消", (dialog, which) -> {
                    if (callBack != null) {
                        callBack.permissionChange(false);
                    }
                })
                .show();
    }

    /**
     * The location tip shows while the location permission is missing, until the user closes it
     * (setLocationShow).
     */
    public boolean isLocationShow(Activity activity) {
        // The flag defaults to true, so the tip shows until setLocationShow stores false. Once
        // location is granted, the tip is hidden whatever the flag says.
        return !hasPermissions(activity, Loading)
                && activity.getSharedPreferences(LOCATION_FILE, Context.MODE_PRIVATE).getBoolean(LOCATION_KEY, true);
    }

    /**
     * The user closed the location tip: it is not shown again.
     */
    public void setLocationShow() {
        MyApplication.getContext().getSharedPreferences(LOCATION_FILE, Context.MODE_PRIVATE).edit().putBoolean(LOCATION_KEY, false).apply();
    }

    /**
     * On the first visit in this run, offers the notification settings when notifications are off.
     */
    public void checkNotify(Activity activity) {
        if (!notifyChecked) {
            // The flag is set before the dialog is shown, so a later visit in the same run does
            // not ask again, even if the first prompt was declined.
            notifyChecked = true;
            showNotifyDialog(activity);
        }
    }

    /**
     * As checkNotify(Activity); callBack (may be null) then hears whether notifications are on.
     */
    public void checkNotify(Activity activity, PermissionCallBack callBack) {
        checkNotify(activity);
        if (callBack != null) {
            // Reports the state at the moment of the call, before the user can act on any dialog
            // just opened.
            callBack.permissionChange(NotificationManagerCompat.from(activity).areNotificationsEnabled());
        }
    }

    /**
     * When notifications are off, offers to open the app's notification settings.
     */
    public void showNotifyDialog(final Activity activity) {
        // Returns without a dialog when notifications are already on.
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("您还没有开启通知，开启后可及时接收最新货源通知")
                .setPositiveButton("去开启", (dialog, which) -> startToNotifySetting(activity))
                .setNegativeButton("取消", null)
                .show();
    }

    public void startToNotifySetting(Activity activity) {
        Intent intent = new Intent();
        // From Android O the app's own notification settings page is opened. Older systems get the
        // app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        // If no activity can handle the intent, the exception is printed and nothing opens.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The system's answer comes back to a fragment without a view added for this one request.
     */
    private static void requestPermissions(Activity activity, String[] permissions, PermissionCallBack callBack) {
        // Uses the platform fragment manager. commitAllowingStateLoss keeps the add from throwing
        // if the activity has already saved its state.
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callBack = callBack;
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        /**
         * Set before the fragment is added and never saved to a bundle, so they are null if the
         * system recreates the fragment.
         */
        String[] permissions;
        PermissionCallBack callBack;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (permissions == null) {
                // Recreated by the system without its request: nothing to ask.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The request code is not checked in the result, because each fragment serves exactly
            // one request.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty grantResults (an interrupted request) counts as denied. Any single denial
            // also makes the answer false; for example, {GRANTED, DENIED} gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (callBack != null) {
                callBack.permissionChange(granted);
            }
            // The fragment removes itself once it has answered, so each request adds and removes
            // its own fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** The camera and microphone among what a web page's request asks for, if it comes from pageUrl's own origin; else none. */
    public static String[] pageMedia(String pageUrl, PermissionRequest request) {
        Uri page = Uri.parse(pageUrl);
        Uri origin = request.getOrigin();
        List<String> media = new ArrayList<>();
        if (origin != null && page.getHost() != null && page.getHost().equalsIgnoreCase(origin.getHost())
                && page.getScheme().equalsIgnoreCase(origin.getScheme()) && page.getPort() == origin.getPort()) {
            // Other resource kinds in the request are dropped.
            for (String resource : request.getResources()) {
                if (android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)
                        || android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                    media.add(resource);
                }
            }
        }
        // An empty array when the origin differs or no camera or microphone was asked for.
        return media.toArray(new String[0]);
    }

    /**
     * Receives true only when everything asked for was granted, or when notifications are on.
     */
    public interface PermissionCallBack {
        void permissionChange(boolean isAccept);
    }
}

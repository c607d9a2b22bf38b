/*
 * Sends both registration requests to one URL through RequestHandler.post and reports every
 * outcome as a toast. Message 602 sends only login_name and picks one of two texts from the
 * reply's hasRegistered. Message 604 sends the form fields, the type huiyuanReg and the MD5 hash
 * of login_passwd, then finishes the activity on success. Shown turns every failure into a toast
 * of its message.
 */
package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;
import android.widget.Toast;

import com.velmenex.android.utils.MD5Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The older registration (RegisterActivity) on Reg_do.ashx, where biz.WtUserImpl checks and registers: 602 asks
 * whether login_name is free; 604 registers a member of huiyuanType with the form, the password sent as the
 * login sends it (MD5Utils.MD5), and closes the screen.
 */
public class RegisterHandler extends RequestHandler {
    private static final String URL = "https://android.freight-hub.example/Reg_do.ashx";
    /**
     * Used for the toasts and closed after a successful registration.
     */
    private final Activity activity;

    public RegisterHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        if (msg.what == 602) {
            post(URL, params(map, "login_name"), map, new Shown() {
                @Override
                public void ok(String data) {
                    try {
                        JSONObject o = new JSONObject(data);
                        // optBoolean treats a missing or non-boolean hasRegistered as false, which
                        // shows the name as free.
                        show(o.optBoolean("hasRegistered") ? "该用户名已被注册" : "该用户名可以使用");
                    } catch (JSONException e) {
                        // Unparsable data is routed through failed, so it is toasted like a server
                        // refusal.
                        failed("数据解析错误");
                    }
                }
            });
        } else if (msg.what == 604) {
            // params sends any field missing from the map as an empty string.
            Map<String, String> params = params(map, "huiyuanType", "login_name", "username", "phone", "email",
                    "company_name", "area");
            params.put("type", "huiyuanReg");
            // A missing password becomes the text "null" before hashing, and that hash is sent.
            params.put("login_passwd", MD5Utils.MD5(String.valueOf(map.get("login_passwd"))));
            post(URL, params, map, new Shown() {
                @Override
                public void ok(String data) {
                    show("注册成功，请登录");
                    // Closes the form only on success; after a failure it stays open for another
                    // try.
                    activity.finish();
                }
            });
        }
    }

    /**
     * An inner class, because its toasts need the enclosing handler's activity.
     */
    private abstract class Shown extends Reply {
        void show(String text) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void failed(String message) {
            show(message);
        }
    }
}

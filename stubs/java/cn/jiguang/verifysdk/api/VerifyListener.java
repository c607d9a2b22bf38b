// Stand-in for JVerification (cn.jiguang.verifysdk.api.VerifyListener).
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}

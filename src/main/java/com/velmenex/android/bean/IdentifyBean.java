package com.velmenex.android.bean;

import org.json.JSONObject;

/**
 * The real-name check entry (Reg_do.ashx type=AuthBuilder): webrtcVerifyV2 is the address of the
 * face-check page, empty when none is offered.
 */
public class IdentifyBean {

    private String webrtcVerifyV2;

    public static IdentifyBean setData(JSONObject jsonObject) {
        IdentifyBean bean = new IdentifyBean();
        bean.webrtcVerifyV2 = jsonObject.optString("webrtcVerifyV2", "");
        return bean;
    }

    public String getWebrtcVerifyV2() {
        return webrtcVerifyV2;
    }
}

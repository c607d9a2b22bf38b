// Stand-in for Huawei's HMSAgent (com.huawei.android.hms.agent.common.handler.ConnectHandler).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}

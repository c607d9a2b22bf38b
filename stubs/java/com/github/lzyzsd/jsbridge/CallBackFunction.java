// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.CallBackFunction), which no registry serves: answers a
// call that came from the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}

/*
 * Reads and writes a stored key string and requests one from the server.
 */
package com.velmenex.android.biz;

public interface IWtKeyModule {

    String readFromShare();

    void writeToShare(String key);

    void getFromServer(WtKeyImpl.OnGetKeyFromServerListener listener);
}

/*
 * Contract between login logic and its screen. The logic reads the user name, password and
 * auto-login flag from the view, then calls back to fill or clear the name, report a received
 * code, toggle the VCC widget, open the main screen or show a dialog.
 */
package com.velmenex.android.main.view;

import android.view.View;

import com.velmenex.android.IBaseView;
import com.velmenex.android.view.SampleNewDialog;

public interface ILoginView extends IBaseView{
    void lunchApp(int id);

    void toForgetPassWord(View view);

    void toRegister(View view);

    void Login(View view);

    void getCodeSuccess(String str);

    void setUserName(String s);

    String getUserName();

    String getPassWord();
    int getAutoLogin();

    void setVCCWidget(boolean b);

    void clearUserName();

    void toMain();

    void showDialogNew(String title, String content, SampleNewDialog.OnClickListener listener);
}

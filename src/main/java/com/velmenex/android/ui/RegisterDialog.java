/*
 * Shows a dialog saying that a phone number is already registered, taking the number from the
 * fragment argument "phoneStr". Its three buttons forward to the Login, Forget and Change
 * callbacks of an OnClickListener set by the caller. The listener has to be set before
 * onCreateView runs; otherwise the buttons get no handlers and only a log line is written. The
 * arguments bundle has to be supplied, because onCreateView reads it with no null check.
 */
package com.velmenex.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velmenex.android.R;
import com.velmenex.android.utils.LogUtils;

public class RegisterDialog extends DialogFragment {
    View view;
    TextView tvMsg;
    String phoneStr;
    /**
     * Read once in onCreateView; setting it after the view is built does not wire the buttons.
     */
    OnClickListener onClickListener;
    public void setOnClickListener(OnClickListener listener){
        this.onClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        view = inflater.inflate(R.layout.dialog_layout_register, container,false);
        phoneStr = getArguments().getString("phoneStr");
        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        tvMsg.setText("手机号"+phoneStr + "已被注册\n请确认该手机号是否为你本人所有");
        // If this is null, all three buttons are left without click handlers.
        if(onClickListener != null){
            TextView tvLogin = (TextView) view.findViewById(R.id.tv_login);
            tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.Login();
                }
            });
            TextView tvForget = (TextView) view.findViewById(R.id.tv_forget);
            tvForget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.Forget();
                }
            });
            TextView tvChange = (TextView) view.findViewById(R.id.tv_change);
            tvChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.Change();
                }
            });
        }else{
            LogUtils.LogEInfo("RegisterDialog","OnClickListener is null!");
        }

        return view;
    }

    /**
     * One method per dialog button: login, forgotten password and change number, which the caller
     * implements.
     */
    public interface OnClickListener{
        void Login();
        void Forget();
        void Change();
    }
}

package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velmenex.android.R;

/**
 *识别后的信息弹窗
 */
public class IDCardDialog extends Dialog {

    private TextView mResult, mName, mCard, mDate, mSex;

    public IDCardDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.item_id_card_dialog);

        //获取屏幕大小
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // 84.6% of the display width, e.g. 1080 px gives 913 px.
        lp.width = (int) (display.getWidth() * 0.846);
        mWindow.setAttributes(lp);
        mWindow.setWindowAnimations(R.style.base_dialog);//设置窗口弹出动画

        mSex = (TextView) findViewById(R.id.tv_sex);
        mDate = (TextView) findViewById(R.id.tv_date);
        mResult = (TextView) findViewById(R.id.tv_result);
        mCard = (TextView) findViewById(R.id.tv_card);
        mName = (TextView) findViewById(R.id.tv_name);

        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * 显示内容
     * @param msg
     * @param name
     * @param cardNum
     */
    public void setMsg(String msg,String name,String cardNum) {
        // Stays 0 for any length other than 15 or 18, which then shows 女.
        int cardNumId = 0;
        // For 15 characters the last one is read; for 18 characters the 17th (index 16), the sex
        // digit. parseInt throws if that character is not a digit.
        if(cardNum.length() == 15){
            cardNumId=Integer.parseInt(cardNum.substring(cardNum.length()-1, cardNum.length()));
        }else if(cardNum.length() == 18){
            cardNumId=Integer.parseInt(cardNum.substring(16,17));
        }
        if (cardNumId %2 != 0 ){//如果提取的数字是奇数，则性别为男；为偶数则是女。
            mSex.setText("男");
        }else {
            mSex.setText("女");
        }
        mResult.setText(msg);
        // Needs at least 14 characters. Indices 6 to 13 are read as yyyyMMdd, e.g. "19900102"
        // gives 1990年01月02日; 15 characters hold yyMMdd at 6 to 11, a year of the 1900s.
        String birth = cardNum.length() == 15 ? "19" + cardNum.substring(6, 12) : cardNum.substring(6, 14);
        mDate.setText(birth.substring(0, 4) + "年" + birth.substring(4, 6) + "月" + birth.substring(6, 8) + "日");
        mName.setText(name);
        mCard.setText(cardNum);
    }

}

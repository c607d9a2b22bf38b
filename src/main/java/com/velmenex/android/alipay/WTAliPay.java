/*
 * Starts an Alipay payment for a server-signed order string and reports the outcome through a
 * listener. The caller builds it with an Activity context and the order, sets the listener, and
 * then calls Pay. Pay runs the SDK call on a new thread and parses the returned
 * semicolon-separated "key={value}" pairs. The status code picks which of the three listener
 * methods runs, and that callback arrives on the background thread, not the main thread.
 */
package com.velmenex.android.alipay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class WTAliPay {

    private Context context;
    private OnWtPayListener onWtPayListener;
    private String order;

    public WTAliPay(Context context, String order){
        this.context = context;
        this.order = order;
    }

    public void setOnWtPayListener(OnWtPayListener onWtPayListener){
        this.onWtPayListener = onWtPayListener;
    }

    // 支付宝管理
    public void Pay(){

        // Without a listener the payment never starts, so setOnWtPayListener must be called before
        // Pay.
        if(onWtPayListener == null){
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user finishes, which is why it runs off the main
                // thread; the context must really be an Activity or this cast throws.
                PayTask alipay = new PayTask((Activity)context);
                String result = alipay.pay(order, true);
                PayResult payResult = new PayResult(result);

                //获取结果的状态
                String resultStatus = payResult.getResultStatus();


                //判断
                switch (resultStatus) {

                    case "9000":
                        //调用支付成功的回调
                        onWtPayListener.onWtPaySuccess();
                        break;
                    case "8000":
                        //支付结果待确认
                        onWtPayListener.onWtPayIsChecked();
                        break;

                    default:
                        //调用支付失败的回调
                        onWtPayListener.onWtPayFailed();
                        break;
                }

            }
        });
        thread.start();


    }

    /**
     * 支付结果的回调
     */
    public interface OnWtPayListener{
        /**
         * 支付成功
         */
        void onWtPaySuccess();
        /**
         * 支付失败
         */
        void onWtPayFailed();
        /**
         * 支付结果待确认
         */
        void onWtPayIsChecked();
    }

    /**
     * 支付结果
     */
    private class PayResult {

        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(String rawResult) {
            // A null or empty raw result returns at once and leaves all three fields null.
            if (TextUtils.isEmpty(rawResult))
                return;

            String[] resultParams = rawResult.split(";");

            for (String resultParam :
                    resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = gatValue(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    result = gatValue(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = gatValue(resultParam, "memo");
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={"
                    + memo + "};result={" + result + "}";
        }

        private String gatValue(String content, String key) {
            // Takes the text between "key={" and the last closing brace: for "memo={ok}" the start
            // is 0+6=6 and the end is 8, so the value is "ok".
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),
                    content.lastIndexOf("}"));
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

        /**
         * @return the memo
         */
        public String getMemo() {
            return memo;
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }

    }

}

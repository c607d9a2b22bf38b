/*
 * Buys coins with product "22" through payOnline. When done reports state 1 or 2, it adds the
 * requested sum to the shown paid balance. Any other state leaves the balance as the user info
 * holds it, and a toast follows either way.
 */
package com.velmenex.android.handler;

import android.os.Message;
import android.widget.Toast;

import com.velmenex.android.App;
import com.velmenex.android.activity.PurchaseWuliubiActivity;
import com.velmenex.android.model.UserInfo;

import java.util.Map;

/** 1804 {ProductId 22, sum, progressDialog}: coins bought online; only a paid order adds them to the shown balance. */
public class PurchaseHandler extends PayOnlineHandler {
    private final PurchaseWuliubiActivity act;
    /**
     * Read from the latest 1804 map and used by done; a later request replaces it.
     */
    private int sum;

    public PurchaseHandler(PurchaseWuliubiActivity act) {
        super(act);
        this.act = act;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1804) {
            // parseInt throws NumberFormatException when sum is missing (read as "null") or is not
            // a whole number.
            sum = Integer.parseInt(String.valueOf(((Map<?, ?>) msg.obj).get("sum")));
            payOnline((Map<?, ?>) msg.obj, "22");
        }
    }

    @Override
    void done(int payState, String info) {
        UserInfo user = ((App) act.getApplication()).getUserInfo();
        boolean paid = payState == 1 || payState == 2;
        // Example: with 100 paid coins and a sum of 50, state 2 shows 150 and state 0 shows 100.
        // Present coins are never changed.
        act.updateTotal(user.getPaidCoins() + (paid ? sum : 0), user.getPresentCoins());
        Toast.makeText(act, paid ? "购买成功" : "支付未完成，您的物流币仍为" + act.getPendingCount() + "个",
                Toast.LENGTH_SHORT).show();
    }
}

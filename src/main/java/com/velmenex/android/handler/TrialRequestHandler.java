/*
 * On message 305, posts the insurance form built with the "trial" kind to BxOrderHandler.URL. The
 * computed premium goes to showTrialResult, and a failure becomes a toast.
 */
package com.velmenex.android.handler;

import android.os.Message;
import android.widget.Toast;

import com.velmenex.android.activity.AddBxOrderActivity;

import java.util.Map;

/** 305 {categories, packages, conveyance, fromPoints1/2, toPoints1/2, startDate, invoiceAmt, mainRisks, planId, progressDialog}: the premium the server computes, to showTrialResult. */
public class TrialRequestHandler extends RequestHandler {
    private final AddBxOrderActivity act;

    public TrialRequestHandler(AddBxOrderActivity act) {
        this.act = act;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 305) {
            return;
        }
        // The same map is both the form's source and the carrier of the progress dialog, which
        // post dismisses before either callback runs.
        post(BxOrderHandler.URL, InsuranceRequestHandler.form((Map<?, ?>) msg.obj, "trial"), (Map<?, ?>) msg.obj, new Reply() {
            @Override
            public void ok(String data) {
                act.showTrialResult(data);
            }

            @Override
            public void failed(String message) {
                Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

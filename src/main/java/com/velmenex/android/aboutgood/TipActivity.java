/*
 * Shows a full-screen tip; a click on one view fades the root layout out and closes the activity
 * once the fade has run.
 */
package com.velmenex.android.aboutgood;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;

public class TipActivity extends BaseActivity {

    @Override
    public int initContentID() {
        return R.layout.fragment_one_hand;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_one_hand);
        getView(R.id.i3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ObjectAnimator fade = ObjectAnimator.ofFloat(findViewById(R.id.root), "alpha", 1f, 0f);
                fade.start();
                // The delay equals the animator's duration (its default, since none is set), so
                // finish happens only after the fade has completed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        // Disables the window exit animation so the fade stays the only visible
                        // transition.
                        overridePendingTransition(0, 0);
                    }
                }, fade.getDuration());
            }
        });
    }
}

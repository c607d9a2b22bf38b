/*
 * Shows the consignee management menu: onCreate sets the layout and title bar, the back icon
 * closes the screen, and three handlers each open one screen by explicit intent (order list, order
 * search, evaluation management).
 */
package com.velmenex.android.consignee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.consignee.evaluation.EvaluationManagerActivity;
import com.velmenex.android.consignee.order.MyGoodOrderActivity;
import com.velmenex.android.consignee.search.SearchOrderActivity;

/**
 * 收货管理
 *
 */
public class ConsigneeManagementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consignee_management);
        initTitle();
    }

    /**
     * Returns 0; onCreate sets the layout itself with setContentView.
     */
    @Override
    public int initContentID() {
        return 0;
    }

    /**
     * Must run after setContentView, because both views are looked up in that layout.
     */
    private void initTitle() {
        TextView title = (TextView) getView(R.id.tv_title);
        title.setText("收货管理");
        ImageView back = (ImageView) getView(R.id.im_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The View parameter only matches the click-handler signature and is not used. This screen is
     * not finished, so it stays on the back stack under the screen it opens.
     */
    public void toOrder(View view){
        Intent intent = new Intent().setClass(this, MyGoodOrderActivity.class);
        startActivity(intent);
    }

    public void toSearch(View view){
        Intent intent = new Intent().setClass(this, SearchOrderActivity.class);
        startActivity(intent);
    }

    public void toEvaluation(View view){
        Intent intent = new Intent().setClass(this, EvaluationManagerActivity.class);
        startActivity(intent);
    }

}

/*
 * Lets the user edit the weight and volume of one GoodsSource in a dialog that reuses the shared
 * order-edit layout with the charge-standard and goods-count rows hidden. The goods must be set
 * before the dialog is first shown, because onCreate copies them into the fields once. On OK, the
 * trimmed field text is written back into that same GoodsSource object and handed to the listener.
 * The dialog is not dismissed on OK, so closing it after OK is up to the listener. Cancel only
 * dismisses.
 */
package com.velmenex.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.bean.GoodsSource;

public class ModifyCityPrintOrderDialog extends Dialog implements View.OnClickListener{
    private Context context = null;
    private LinearLayout linearDialog = null;           //dialog容器
    private LinearLayout linearChargeStandar = null;
    private LinearLayout linearGoodsCount = null;
    private TextView textWeightUnit = null;
    private EditText editWeight = null;                 //货物重量
    private EditText editVolume = null;                 //货物体积
    private Button btnOK = null,btnCancel = null;       //确定取消按钮

    private GoodsSource goods = null;                   //货物
    private OnButtonClickListener onClickListener = null;   //按钮点击事件监听器

    public ModifyCityPrintOrderDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
    }

    public void setGoods(GoodsSource goods){
        this.goods = goods;
    }

    public GoodsSource getGoods(){
        return this.goods;
    }

    public void setOnButtonClickListener(OnButtonClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    /**
     * The unchecked generic cast lets callers get the view typed as whatever they assign it to; a
     * wrong type shows up as a ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) findViewById(viewId);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modify_order_dialog);

        // Order matters: setListeners and initData use the fields that findViews fills.
        findViews();
        setListeners();
        initData();
    }

    private void findViews(){
        linearDialog = getView(R.id.linearDialog);
        linearChargeStandar = getView(R.id.linearChargeStandar);
        linearGoodsCount = getView(R.id.linearGoodsCount);
        textWeightUnit = getView(R.id.textWeightUnit);
        editWeight = getView(R.id.editWeight);
        editVolume = getView(R.id.editVolume);
        btnOK = getView(R.id.btnOK);
        btnCancel = getView(R.id.btnCancel);
    }

    private void setListeners(){
        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void initData(){
        initContent(getGoods());
        dialogStyle(linearDialog);
        linearChargeStandar.setVisibility(View.GONE);
        linearGoodsCount.setVisibility(View.GONE);
    }

    private void initContent(GoodsSource goods){
        if(goods != null){
            editWeight.setText(goods.getZaizhong());
            // The unit is shown in full-width parentheses after the weight, so a unit of kg
            // becomes （kg）.
            textWeightUnit.setText("（" + goods.getHuounit() + "）");
            editVolume.setText(goods.getTiji());
        }
    }

    /**
     * 适配屏幕
     */
    protected void dialogStyle(LinearLayout linearDialog) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearDialog
                .getLayoutParams();

        Window dialogWindow = getWindow();
        // The context must be an Activity, since it is cast to reach the window manager.
        Display d = ((Activity) context).getWindowManager()
                .getDefaultDisplay(); // 获取屏幕宽、高

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Height copies the container's layout height from the XML, and width becomes 90% of the
        // display width, so 1080 pixels gives 972.
        p.height = lp.height;
        p.width = (int) (d.getWidth() * 0.9);
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:    //确定
                // Nothing happens on OK when no listener or no goods is set.
                if(onClickListener != null && getGoods() != null){
                    onClickListener.onClick(btnOK,editGoods(getGoods()));
                }
                break;
            case R.id.btnCancel:    //取消
                dismiss();
                break;
        }
    }

    /**
     * Changes the passed object in place and returns it, so the caller's reference sees the edits;
     * the weight unit is left unchanged.
     */
    private GoodsSource editGoods(GoodsSource goods){
        goods.setZaizhong(editWeight.getText().toString().trim());
        goods.setTiji(editVolume.getText().toString().trim());
        return goods;
    }

    public interface OnButtonClickListener{
        void onClick(View view, GoodsSource goods);
    }
}

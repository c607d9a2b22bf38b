/*
 * Lets the user edit the weight, volume, count, charge standard and minimum agreed price of one
 * Print56OnlineGoods. onCreate copies the goods set through setGoods into the fields and builds a
 * 150dp dropdown whose four options rewrite the charge-standard button text and show or hide the
 * minimum-price row. The minus and plus buttons step the minimum price by one, and the minus
 * button has a floor only when the goods arrived with a minimum price. On OK, all fields are
 * written back into the same goods object and passed to the listener without closing the dialog.
 */
package com.velmenex.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.bean.Print56OnlineGoods;
import com.velmenex.android.utils.DensityUtil;

/**
 * 修改订单
 */
public class ModifyPrintOrderDialog extends Dialog implements View.OnClickListener{
    private Context context = null;

    private EditText editWeight = null,editVolume = null,editGoodsCount = null,editMinPrice = null;
    private Button btnChargeStandar = null;
    private Button btnOK = null,btnCancel = null;
    private LinearLayout linearDialog = null,linearMinPrice = null;
    private TextView textByWeight = null,textByVolume = null,textByCount = null,textWeightUnit = null;
    private ImageButton btnMinus = null,btnPlus = null;

    /**
     * Floor for the minus button: 0 means stepping down does nothing, and initContent sets it to 1
     * when the goods carry a minimum agreed price.
     */
    private int minPrice = 0;                           //最小价格
    private Print56OnlineGoods goods = null;            //选择的货物
    private OnButtonClickListener onClickListener = null;   //按钮点击事件监听器
    /**
     * The charge-standard dropdown is created in initData, so the click paths that touch it rely
     * on onCreate having run.
     */
    private PopupWindow popMenu = null;

    public ModifyPrintOrderDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
    }

    public Print56OnlineGoods getGoods(){
        return goods;
    }

    public void setGoods(Print56OnlineGoods goods){
        this.goods = goods;
    }

    public void setOnButtonClickListener(OnButtonClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) findViewById(viewId);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modify_order_dialog);

        // findViews must run first, since setListeners, initData and initContent read the fields
        // it fills.
        findViews();
        setListeners();
        initData();
    }

    public void findViews(){
        editWeight = getView(R.id.editWeight);
        textWeightUnit = getView(R.id.textWeightUnit);
        editVolume = getView(R.id.editVolume);
        editGoodsCount = getView(R.id.editGoodsCount);
        btnChargeStandar = getView(R.id.btnChargeStandar);
        editMinPrice = getView(R.id.editMinPrice);
        btnOK = getView(R.id.btnOK);
        btnCancel =getView(R.id.btnCancel);
        linearDialog = getView(R.id.linearDialog);
        linearMinPrice = getView(R.id.linearMinPrice);
        btnMinus = getView(R.id.btnMinus);
        btnPlus = getView(R.id.btnPlus);
    }

    public void setListeners(){
        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnChargeStandar.setOnClickListener(this);
        btnMinus.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
    }

    public void initData(){
        initContent(getGoods());
        dialogStyle(linearDialog);
        // The dropdown is inflated without a parent and given a fixed 150dp width, converted to
        // pixels by DensityUtil, with a content-wrapping height.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_modify_print_order_spinner,null);
        popMenu = new PopupWindow(view,DensityUtil.dp2px(context,150), LinearLayout.LayoutParams.WRAP_CONTENT);

        textByWeight = view.findViewById(R.id.textByWeight);
        textByWeight.setOnClickListener(this);
        textByVolume = view.findViewById(R.id.textByVolume);
        textByVolume.setOnClickListener(this);
        textByCount = view.findViewById(R.id.textByCount);
        textByCount.setOnClickListener(this);
        // The fourth option is kept only in a local variable, because its handler writes a fixed
        // standard string instead of reading this label.
        TextView textByAgreePrice = view.findViewById(R.id.textByMinPrice);
        textByAgreePrice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:    //确定
                if(onClickListener != null && getGoods() != null){
                    onClickListener.onClick(btnOK,editGoods(getGoods()));
                }
                break;
            case R.id.btnCancel:    //取消
                dismiss();
                // The dropdown is a separate window, so it is closed separately when the dialog is
                // cancelled.
                if(popMenu.isShowing()){
                    popMenu.dismiss();
                }
                break;
            case R.id.btnChargeStandar: //计价标准
                // The charge-standard button toggles the dropdown, which opens anchored below the
                // button.
                if(popMenu.isShowing()){
                    popMenu.dismiss();
                }else{
                    popMenu.showAsDropDown(btnChargeStandar);
                }
                break;
            case R.id.textByWeight:
                // Choosing an option changes only the button label. The goods take the label on
                // OK. By-count and the agreed price show the min-price row; weight and volume hide it.
                btnChargeStandar.setText(textByWeight.getText().toString());
                linearMinPrice.setVisibility(View.GONE);
                popMenu.dismiss();
                break;
            case R.id.textByVolume:
                btnChargeStandar.setText(textByVolume.getText().toString());

                linearMinPrice.setVisibility(View.GONE);
                popMenu.dismiss();
                break;
            case R.id.textByCount:
                btnChargeStandar.setText(textByCount.getText().toString());

                linearMinPrice.setVisibility(View.VISIBLE);
                popMenu.dismiss();
                break;
            case R.id.textByMinPrice:
                // The agreed-price option is the standard the waybill page knows as 按最低一票价格.
                btnChargeStandar.setText("按最低一票价格");

                linearMinPrice.setVisibility(View.VISIBLE);
                popMenu.dismiss();
                break;
            case R.id.btnMinus: //最小价格减法
                // With minPrice 0 the minus button does nothing. Otherwise a field of 3 steps to 2
                // and then to 1, and a press at 1 disables the button instead of going lower. An
                // empty field is left as it is, and the trimmed text is expected to parse as an
                // int.
                if(minPrice != 0){
                    if(!"".equals(editMinPrice.getText().toString().trim())
                            && Integer.valueOf(editMinPrice.getText().toString().trim()) == minPrice){
                        btnMinus.setEnabled(false);
                    }else if(!"".equals(editMinPrice.getText().toString().trim())
                            && Integer.valueOf(editMinPrice.getText().toString().trim()) > minPrice){
                        editMinPrice.setText((Integer.valueOf(editMinPrice.getText().toString().trim()) - 1) + "");
                    }
                }
                break;
            case R.id.btnPlus:  //最小价格加法
                // Plus works only on a non-empty field and adds one with no upper bound, so 5
                // becomes 6. It also re-enables minus in case an earlier press at the floor
                // disabled it.
                if(!"".equals(editMinPrice.getText().toString().trim())){
                    editMinPrice.setText((Integer.valueOf(editMinPrice.getText().toString().trim()) + 1) + "");
                    btnMinus.setEnabled(true);
                }
                break;
        }
    }

    /**
     * 适配屏幕
     */
    protected void dialogStyle(LinearLayout linearDialog) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearDialog
                .getLayoutParams();

        Window dialogWindow = getWindow();
        // The context must be an Activity for this cast; width is 90% of the display width, so 720
        // pixels gives 648, and height copies the container's XML layout height.
        Display d = ((Activity) context).getWindowManager()
                .getDefaultDisplay(); // 获取屏幕宽、高

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = lp.height;
        p.width = (int) (d.getWidth() * 0.9);
        dialogWindow.setAttributes(p);
    }

    private void initContent(Print56OnlineGoods goods){
        if(goods != null){
            // Any minimum agreed price other than the empty string turns on the floor of 1 for the
            // minus button.
            if(!"".equals(goods.getMinAgreePrice())){
                minPrice = 1;
            }
            // Only the by-count standard opens the minimum-price row on entry; for other standards
            // the row stays as the layout has it until an option is picked.
            if("按件数".equals(goods.getPayStandar())){
                linearMinPrice.setVisibility(View.VISIBLE);
            }
            editWeight.setText(goods.getGoodsWeght());
            textWeightUnit.setText("（" + goods.getWeightUnit() + "）");
            editVolume.setText(goods.getGoodsVolume());
            editGoodsCount.setText(goods.getGoodsCount());
            btnChargeStandar.setText(goods.getPayStandar());
            editMinPrice.setText(goods.getMinAgreePrice());
        }
    }

    /**
     * Writes the fields back into the passed object in place and returns the same instance; the
     * minimum price is saved even while its row is hidden.
     */
    private Print56OnlineGoods editGoods(Print56OnlineGoods goods){
        goods.setGoodsWeght(editWeight.getText().toString().trim());
        goods.setWeightUnit(goods.getWeightUnit());
        goods.setGoodsVolume(editVolume.getText().toString().trim());

        goods.setGoodsCount(editGoodsCount.getText().toString().trim());

        goods.setPayStandar(btnChargeStandar.getText().toString().trim());
        goods.setMinAgreePrice(editMinPrice.getText().toString().trim());
        return goods;
    }

    /**
     * Receives the OK button and the edited goods; the dialog stays open, so the listener decides
     * whether to dismiss it.
     */
    public interface OnButtonClickListener{
        void onClick(View view, Print56OnlineGoods goods);
    }
}

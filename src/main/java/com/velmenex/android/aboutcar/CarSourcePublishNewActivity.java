/*
 * Runs a screen for publishing a new car source or editing an existing one. The user picks up to
 * three departure and three arrival areas, enters an optional numeric price and a message (typed,
 * filled from a dialog, or dictated by speech recognition), and submits through
 * CarSourcePublishNewPresenter. Each side has three slots, and each slot has three parts: a row
 * whose visibility marks it as filled, an AreaInfo that is serialized to JSON for the request, and
 * an Area used to detect overlapping choices. Pickers are launched with request codes 0 and 1, and
 * onActivityResult passes OK results to the presenter; setAreaInfoFrom/To then fill the next free
 * slot and drop older slots the new one overlaps. Deleting a slot shifts later slots up, so filled
 * slots stay packed from the first, and the presenter's outcome arrives through
 * PublishCarSourceSuccess or PublishCarSourceFailed.
 */
package com.velmenex.android.aboutcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.aboutcar.presenter.CarSourcePublishNewPresenter;
import com.velmenex.android.aboutcar.view.ICarSourcePublishNewView;
import com.velmenex.android.bean.PublishCarSourceBean;
import com.velmenex.android.db.Area;
import com.velmenex.android.iat.Iat;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.StringUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.CarNumberOrMessageNewDialog;
import com.velmenex.android.view.CarSourcePublishDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarSourcePublishNewActivity extends BaseActivity implements ICarSourcePublishNewView, View.OnClickListener {

    /**
     * Opened by the plus icon; the message it produces comes back through setDialogMessage, which
     * also dismisses it.
     */
    private CarNumberOrMessageNewDialog carNumberOrMessageDialog;
    private ImageButton imgBack;
    private TextView tvTitle;
    private Button btnPublishNow;

    private TextView tvAreaFromFrist;
    private TextView tvAreaFromSecond;
    private TextView tvAreaFromThird;
    private LinearLayout llAreaFromFrist;
    private LinearLayout llAreaFromSecond;
    private LinearLayout llAreaFromThird;
    private LinearLayout tvAreaFromAdd;
    private TextView tvFromTitle;

    private TextView tvAreaToFrist;
    private TextView tvAreaToSecond;
    private TextView tvAreaToThird;
    private LinearLayout llAreaToFrist;
    private LinearLayout llAreaToSecond;
    private LinearLayout llAreaToThird;
    private LinearLayout tvAreaToAdd;
    private TextView tvToTitle;

    /**
     * Created on the first publish failure and reused for every later failure, with only its
     * message text replaced.
     */
    private CarSourcePublishDialog publishDialog;

    /**
     * Built last in onCreate; nothing calls it before the first user click or activity result.
     */
    private CarSourcePublishNewPresenter mPresenter;
    /**
     * Departure entries sent to the server. A slot counts as used only when its kind is non-empty,
     * because getFromAreaInfo skips empty kinds; deletions reset the id to "0" and the kind to "".
     */
    private PublishCarSourceBean.AreaInfo areaFromFirst = new PublishCarSourceBean.AreaInfo();
    private PublishCarSourceBean.AreaInfo areaFromSecond = new PublishCarSourceBean.AreaInfo();
    private PublishCarSourceBean.AreaInfo areaFromThird = new PublishCarSourceBean.AreaInfo();

    private PublishCarSourceBean.AreaInfo areaToFirst = new PublishCarSourceBean.AreaInfo();
    private PublishCarSourceBean.AreaInfo areaToSecond = new PublishCarSourceBean.AreaInfo();
    private PublishCarSourceBean.AreaInfo areaToThird = new PublishCarSourceBean.AreaInfo();

    /**
     * Filled by getFromAreaInfo on each call and cleared after each submit, so repeated submits
     * don't stack copies of the same slots.
     */
    private ArrayList<PublishCarSourceBean.AreaInfo> arrayListFrom = new ArrayList<>();
    private PublishCarSourceBean beanFrom = new PublishCarSourceBean();

    private ArrayList<PublishCarSourceBean.AreaInfo> arrayListTo = new ArrayList<>();
    private PublishCarSourceBean beanTo = new PublishCarSourceBean();

    /**
     * A non-null id greater than zero switches the screen into edit mode; otherwise a new source
     * is published.
     */
    private String sourceID;
    private String sourceFrom;
    private String sourceTo;
    private String sourcePrice;
    private String sourceBeizhu;

    /**
     * Up to three parts of the slash-separated area strings passed in edit mode; a part left null
     * means that slot starts empty.
     */
    private String sourceFromOne;
    private String sourceFromTwo;
    private String sourceFromThree;
    private String sourceToOne;
    private String sourceToTwo;
    private String sourceToThree;

    /**
     * Price text sent to the presenter; an empty field is sent as "0".
     */
    private String marketPrice;
    private EditText etPrice;
    private EditText tvMessage;

    private ImageView imgPlus;
    private ImageView imgVoice;

    private ImageView imgF1del;
    private ImageView imgF2del;
    private ImageView imgF3del;
    private ImageView imgT1del;
    private ImageView imgT2del;
    private ImageView imgT3del;

    /**
     * True in edit mode. In that mode the area rows get no click listeners, so the loaded areas
     * can't be added to or removed.
     */
    private boolean isChangeSource = false;
    private String strInfo;

    /**
     * Overwritten by the "type" extra, which can be null, so PublishCarSourceSuccess null-checks
     * it before comparing.
     */
    private String type = "";
    /**
     * Parsed Area objects used by the overlap checks. Selecting an area stores the caller's Area
     * by reference, and deletions then clear or overwrite that same object in place through its
     * setters.
     */
    private Area fromArea1 = new Area();
    private Area fromArea2 = new Area();
    private Area fromArea3 = new Area();
    private Area toArea1 = new Area();
    private Area toArea2 = new Area();
    private Area toArea3 = new Area();
    /**
     * Set only when a publish succeeds with type "manager".
     */
    private boolean published = false;

    /**
     * Speech recognizer created on demand by getVoice; the lifecycle methods forward to it only
     * when it exists.
     */
    private Iat iat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_source_publish_new);

        // The order matters: views must exist before intent data is applied, and setOnClick
        // disables the publish button before initData re-enables it in edit mode.
        initView();
        getIntentData();
        setOnClick();
        initData();
        mPresenter = new CarSourcePublishNewPresenter(this, this);
    }

    private void initView() {
        tvTitle = (TextView) getView(R.id.textView6);
        imgBack = (ImageButton) getView(R.id.image_car_source_publish_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 添加电话或消息对话框
        carNumberOrMessageDialog = new CarNumberOrMessageNewDialog(this, this);
        // requestWindowFeature must be called before the dialog is first shown, so it is done here
        // at creation time.
        carNumberOrMessageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        carNumberOrMessageDialog.setTitle(null);

        tvFromTitle = (TextView) getView(R.id.tv_from_title);
        tvAreaFromFrist = (TextView) getView(R.id.tv_add_from_area1);
        llAreaFromFrist = (LinearLayout) getView(R.id.ll_from_area1);
        tvAreaFromSecond = (TextView) getView(R.id.tv_add_from_area2);
        llAreaFromSecond = (LinearLayout) getView(R.id.ll_from_area2);
        tvAreaFromThird = (TextView) getView(R.id.tv_add_from_area3);
        llAreaFromThird = (LinearLayout) getView(R.id.ll_from_area3);
        tvAreaFromAdd = (LinearLayout) getView(R.id.tv_add_area_from);

        tvToTitle = (TextView) getView(R.id.tv_to_title);
        tvAreaToFrist = (TextView) getView(R.id.tv_add_to_area1);
        llAreaToFrist = (LinearLayout) getView(R.id.ll_to_area1);
        tvAreaToSecond = (TextView) getView(R.id.tv_add_to_area2);
        llAreaToSecond = (LinearLayout) getView(R.id.ll_to_area2);
        tvAreaToThird = (TextView) getView(R.id.tv_add_to_area3);
        llAreaToThird = (LinearLayout) getView(R.id.ll_to_area3);
        tvAreaToAdd = (LinearLayout) getView(R.id.tv_add_area_to);

        imgF1del = (ImageView) getView(R.id.img_f1_del);
        imgF2del = (ImageView) getView(R.id.img_f2_del);
        imgF3del = (ImageView) getView(R.id.img_f3_del);
        imgT1del = (ImageView) getView(R.id.img_t1_del);
        imgT2del = (ImageView) getView(R.id.img_t2_del);
        imgT3del = (ImageView) getView(R.id.img_t3_del);

        etPrice = (EditText) getView(R.id.et_publish_carsource_price);

        tvMessage = (EditText) getView(R.id.tv_publish_carsource_message);
        imgPlus = (ImageView) getView(R.id.img_plus);
        imgVoice = (ImageView) getView(R.id.img_publish_car_source_voice);
        btnPublishNow = (Button) getView(R.id.btn_car_source_publish_publish_now);
    }

    private void getIntentData() {

        // getStringExtra returns null when the extra is absent, which replaces the "" initializer.
        type = getIntent().getStringExtra("type");

        sourceID = getIntent().getStringExtra("id");
        // A missing id means publish mode. A non-numeric id makes Integer.parseInt throw
        // NumberFormatException, and onCreate fails.
        if (null == sourceID || Integer.parseInt(sourceID) <= 0) {
            isChangeSource = false;
        } else {
            isChangeSource = true;
            // Price and note are read only in edit mode; initData relies on the price extra being
            // present there.
            sourcePrice = getIntent().getStringExtra("price");
            sourceBeizhu = getIntent().getStringExtra("beizhu");

            // The area string is split on "/". For example, "A/B" yields two parts, which fill
            // sourceFromOne and sourceFromTwo. Four or more parts match no branch, so every
            // departure slot stays empty.
            sourceFrom = StringUtils.getAreaStr(getIntent().getStringExtra("fromArea"));
            String[] fromArr = sourceFrom.split("/");
            if (fromArr.length == 1) {
                sourceFromOne = fromArr[0];
            } else if (fromArr.length == 2) {
                sourceFromOne = fromArr[0];
                sourceFromTwo = fromArr[1];
            } else if (fromArr.length == 3) {
                sourceFromOne = fromArr[0];
                sourceFromTwo = fromArr[1];
                sourceFromThree = fromArr[2];
            }

            // Arrival areas are parsed the same way as departure areas: one to three parts fill
            // the matching slots, and any other count fills none.
            sourceTo = StringUtils.getAreaStr(getIntent().getStringExtra("toArea"));

            String[] toArr = sourceTo.split("/");
            if (toArr.length == 1) {
                sourceToOne = toArr[0];
            } else if (toArr.length == 2) {
                sourceToOne = toArr[0];
                sourceToTwo = toArr[1];
            } else if (toArr.length == 3) {
                sourceToOne = toArr[0];
                sourceToTwo = toArr[1];
                sourceToThree = toArr[2];
            }
        }


    }

    private void initData() {
        // In edit mode the title and button switch to modify wording, and the button is enabled
        // even though no area slot data is loaded into the AreaInfo objects.
        if (isChangeSource) {
            tvTitle.setText("修改车源");
            btnPublishNow.setText("确认修改");
            btnPublishNow.setClickable(true);
            btnPublishNow.setBackgroundResource(R.drawable.shape_round_button);
            tvMessage.setText(sourceBeizhu);
            // A stored price of "0" means no price, so the field is left blank. On submit, a blank
            // field turns back into "0".
            if (sourcePrice.equals("0")) {
                etPrice.setText("");
            } else {
                etPrice.setText(sourcePrice);
            }
        }
        // Each non-empty part shows its row with the delete icon hidden. Because the add button is
        // also hidden, the loaded areas are display-only.
        if (null == sourceFromOne || sourceFromOne.equals("")) {

        } else {
            tvAreaFromAdd.setVisibility(View.GONE);
            tvFromTitle.setText("选择出发地");
            llAreaFromFrist.setVisibility(View.VISIBLE);
            imgF1del.setVisibility(View.GONE);
            tvAreaFromFrist.setText(sourceFromOne);
        }
        if (null == sourceFromTwo || sourceFromTwo.equals("")) {
        } else {
            llAreaFromSecond.setVisibility(View.VISIBLE);
            imgF2del.setVisibility(View.GONE);
            tvAreaFromSecond.setText(sourceFromTwo);
        }
        if (null == sourceFromThree || sourceFromThree.equals("")) {
        } else {
            llAreaFromThird.setVisibility(View.VISIBLE);
            imgF3del.setVisibility(View.GONE);
            tvAreaFromAdd.setVisibility(View.GONE);
            tvAreaFromThird.setText(sourceFromThree);
        }

        if (null == sourceToOne || sourceToOne.equals("")) {
        } else {
            tvAreaToAdd.setVisibility(View.GONE);
            imgT1del.setVisibility(View.GONE);
            tvToTitle.setText("选择到达地");
            llAreaToFrist.setVisibility(View.VISIBLE);
            tvAreaToFrist.setText(sourceToOne);
        }
        if (null == sourceToTwo || sourceToTwo.equals("")) {
        } else {
            llAreaToSecond.setVisibility(View.VISIBLE);
            imgT2del.setVisibility(View.GONE);
            tvAreaToSecond.setText(sourceToTwo);
        }
        if (null == sourceToThree || sourceToThree.equals("")) {
        } else {
            llAreaToThird.setVisibility(View.VISIBLE);
            imgT3del.setVisibility(View.GONE);
            tvAreaToAdd.setVisibility(View.GONE);
            tvAreaToThird.setText(sourceToThree);
        }

    }

    private void setOnClick() {
        // Area add and delete listeners are attached only for a new source; in edit mode those
        // rows ignore taps.
        if (!isChangeSource) {
            tvAreaFromAdd.setOnClickListener(this);
            llAreaFromFrist.setOnClickListener(this);
            llAreaFromSecond.setOnClickListener(this);
            llAreaFromThird.setOnClickListener(this);

            tvAreaToAdd.setOnClickListener(this);
            llAreaToFrist.setOnClickListener(this);
            llAreaToSecond.setOnClickListener(this);
            llAreaToThird.setOnClickListener(this);
        }
        imgPlus.setOnClickListener(this);
        imgVoice.setOnClickListener(this);
        btnPublishNow.setOnClickListener(this);
        // Setting a click listener makes a view clickable, so clickable is turned off afterwards;
        // it comes back on once both sides have a first area, or in initData for edit mode.
        btnPublishNow.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_car_source_publish_publish_now:
                // paramOk only checks that each side's first row is visible.
                if (paramOk()) {
                    marketPrice = etPrice.getText().toString().trim();
                    // An empty price becomes "0". Any other value must pass
                    // StringUtils.isAllNumbers, or a toast is shown and the method returns before
                    // the progress dialog opens.
                    if (marketPrice.equals("")) {
                        marketPrice = "0";
                    } else {
                        if (!StringUtils.isAllNumbers(marketPrice)) {
                            showShortString("“运价”中请输入纯数字");
                            return;
                        }
                    }
                    // The message is trimmed but may be empty; only the areas are required.
                    strInfo = tvMessage.getText().toString().trim();
                    showProgressDialog();
                    // Edit mode sends the existing id with the new price and message. Publish mode
                    // sends price and message, and the area JSON comes from
                    // getFromAreaInfo/getToAreaInfo.
                    if (isChangeSource) {
                        mPresenter.changeSource(sourceID, marketPrice, strInfo);
                    } else {
                        mPresenter.publishCarSource(marketPrice, strInfo);
                    }
                    // Both lists are emptied because getFromAreaInfo/getToAreaInfo append to them
                    // on each call instead of rebuilding them.
                    arrayListFrom.clear();
                    arrayListTo.clear();
                }
                break;

            case R.id.img_plus:
                carNumberOrMessageDialog.show();
                break;

            case R.id.img_publish_car_source_voice:
                // Speech input starts only after the audio permission is granted; a refusal does
                // nothing.
                PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Audio, PermissionUtils.AudioMsg, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            getVoice();
                        }
                    }
                });
                break;

            // Tapping a filled row deletes that slot, and later slots shift up to fill the gap.
            case R.id.ll_from_area1:
                deleteFromTextOne();
                break;

            case R.id.ll_from_area2:
                deleteFromTextTwo();
                break;

            case R.id.ll_from_area3:
                deleteFromTextThree();
                break;

            case R.id.ll_to_area1:
                deleteToTextOne();
                break;

            case R.id.ll_to_area2:
                deleteToTextTwo();
                break;

            case R.id.ll_to_area3:
                deleteToTextThree();
                break;

            // The add rows ask the presenter to start area selection, which comes back through
            // startResultForFromAreaInfo with request code 0 or through startResultForToAreaInfo
            // with code 1.
            case R.id.tv_add_area_from:
                mPresenter.selectAreaFrom();
                break;

            case R.id.tv_add_area_to:
                mPresenter.selectAreaTo();
                break;
        }
    }

    /**
     * Removes departure slot 1, choosing a case from the visibility of rows 2 and 3. If row 3 is
     * visible but row 2 is hidden, no branch matches, and only the add button is shown again.
     */
    private void deleteFromTextOne() {
        // Only slot 1 is filled. Clearing it leaves no departure, so the publish button is dimmed
        // and disabled until a new first area is chosen.
        if (llAreaFromSecond.getVisibility() == View.GONE && llAreaFromThird.getVisibility() == View.GONE) {
            btnPublishNow.setBackgroundResource(R.drawable.shape_round_button_half_light);
            btnPublishNow.setClickable(false);
            llAreaFromFrist.setVisibility(View.GONE);
            tvAreaFromFrist.setText("");
            // Resetting the kind to "" is what keeps this slot out of the JSON built by
            // getFromAreaInfo.
            areaFromFirst.setId("0");
            areaFromFirst.setKind("");

            fromArea1.setSheng("");
            fromArea1.setShi("");
            fromArea1.setXian("");
            LogUtils.LogEInfo("dev_areamsg", "del t1 1  from1" + fromArea1.toString() + " from2 = " + fromArea2.toString() + " from3 = " + fromArea3.toString());
        } else if (llAreaFromSecond.getVisibility() == View.VISIBLE && llAreaFromThird.getVisibility() == View.GONE) {
            // Two slots are filled, so slot 2's text, AreaInfo and Area move into slot 1, and slot
            // 2 is cleared and hidden.
            llAreaFromSecond.setVisibility(View.GONE);
            tvAreaFromFrist.setText(tvAreaFromSecond.getText());
            areaFromFirst.setId(areaFromSecond.getId());
            areaFromFirst.setKind(areaFromSecond.getKind());

            // copyTo writes into the existing fromArea1 object and returns it, so the assignment
            // keeps the same reference. Clearing fromArea2 afterwards does not affect the copied
            // values.
            fromArea1 = copyTo(fromArea2, fromArea1);

            fromArea2.setSheng("");
            fromArea2.setShi("");
            fromArea2.setXian("");

            areaFromSecond.setId("0");
            areaFromSecond.setKind("");
        } else if (llAreaFromSecond.getVisibility() == View.VISIBLE && llAreaFromThird.getVisibility() == View.VISIBLE) {
            // All three slots are filled. For example, A, B, C becomes B, C with row 3 hidden:
            // texts, ids, kinds and Area fields each move up one place.
            llAreaFromThird.setVisibility(View.GONE);
            tvAreaFromFrist.setText(tvAreaFromSecond.getText());
            tvAreaFromSecond.setText(tvAreaFromThird.getText());
            areaFromFirst.setId(areaFromSecond.getId());
            areaFromFirst.setKind(areaFromSecond.getKind());

            areaFromSecond.setId(areaFromThird.getId());
            areaFromSecond.setKind(areaFromThird.getKind());

            fromArea1 = copyTo(fromArea2, fromArea1);
            fromArea2 = copyTo(fromArea3, fromArea2);

            fromArea3.setSheng("");
            fromArea3.setShi("");
            fromArea3.setXian("");
            areaFromThird.setId("0");
            areaFromThird.setKind("");
            LogUtils.LogEInfo("dev_areamsg", "del t1 3  from1" + fromArea1.toString() + " from2 = " + fromArea2.toString() + " from3 = " + fromArea3.toString());
        }
        // After any delete at least one slot is free, so the add button is shown again.
        tvAreaFromAdd.setVisibility(View.VISIBLE);
    }

    /**
     * Removes departure slot 2. If slot 3 is filled it moves into slot 2; otherwise row 2 is
     * simply hidden and its data cleared.
     */
    private void deleteFromTextTwo() {
        if (llAreaFromThird.getVisibility() == View.GONE) {
            llAreaFromSecond.setVisibility(View.GONE);
            areaFromSecond.setId("0");
            areaFromSecond.setKind("");

            fromArea2.setSheng("");
            fromArea2.setShi("");
            fromArea2.setXian("");
            LogUtils.LogEInfo("dev_areamsg", "del t2 2  from1" + fromArea1.toString() + " from2 = " + fromArea2.toString() + " from3 = " + fromArea3.toString());
        } else if (llAreaFromThird.getVisibility() == View.VISIBLE) {
            llAreaFromThird.setVisibility(View.GONE);
            // The text is copied before row 3's data is cleared, because row 3's text view is
            // hidden but not emptied.
            tvAreaFromSecond.setText(tvAreaFromThird.getText());
            areaFromSecond.setId(areaFromThird.getId());
            areaFromSecond.setKind(areaFromThird.getKind());
            fromArea2 = copyTo(fromArea3, fromArea2);

            fromArea3.setSheng("");
            fromArea3.setShi("");
            fromArea3.setXian("");
            areaFromThird.setId("0");
            areaFromThird.setKind("");

            LogUtils.LogEInfo("dev_areamsg", "del t2 3  from1" + fromArea1.toString() + " from2 = " + fromArea2.toString() + " from3 = " + fromArea3.toString());
        }
        tvAreaFromAdd.setVisibility(View.VISIBLE);
    }

    /**
     * Slot 3 has nothing after it, so it is just hidden and cleared, and the add button is shown
     * again.
     */
    private void deleteFromTextThree() {
        llAreaFromThird.setVisibility(View.GONE);
        tvAreaFromAdd.setVisibility(View.VISIBLE);
        areaFromThird.setId("0");
        areaFromThird.setKind("");

        fromArea3.setSheng("");
        fromArea3.setShi("");
        fromArea3.setXian("");
        LogUtils.LogEInfo("dev_areamsg", "del t3 3  from1" + fromArea1.toString() + " from2 = " + fromArea2.toString() + " from3 = " + fromArea3.toString());
    }


    /**
     * Arrival counterpart of deleteFromTextOne. It follows the same three cases, shifts the same
     * way, and dims the publish button when the last arrival is removed.
     */
    private void deleteToTextOne() {
        if (llAreaToSecond.getVisibility() == View.GONE && llAreaToThird.getVisibility() == View.GONE) {
            btnPublishNow.setBackgroundResource(R.drawable.shape_round_button_half_light);
            btnPublishNow.setClickable(false);
            llAreaToFrist.setVisibility(View.GONE);
            tvAreaToFrist.setText("");
            areaToFirst.setId("0");
            areaToFirst.setKind("");

            toArea1.setSheng("");
            toArea1.setShi("");
            toArea1.setXian("");
        } else if (llAreaToSecond.getVisibility() == View.VISIBLE && llAreaToThird.getVisibility() == View.GONE) {
            llAreaToSecond.setVisibility(View.GONE);
            tvAreaToFrist.setText(tvAreaToSecond.getText());
            areaToFirst.setId(areaToSecond.getId());
            areaToFirst.setKind(areaToSecond.getKind());

            toArea1 = copyTo(toArea2, toArea1);

            toArea2.setSheng("");
            toArea2.setShi("");
            toArea2.setXian("");

            areaToSecond.setId("0");
            areaToSecond.setKind("");
        } else if (llAreaToSecond.getVisibility() == View.VISIBLE && llAreaToThird.getVisibility() == View.VISIBLE) {
            llAreaToThird.setVisibility(View.GONE);
            tvAreaToFrist.setText(tvAreaToSecond.getText());
            tvAreaToSecond.setText(tvAreaToThird.getText());
            areaToFirst.setId(areaToSecond.getId());
            areaToFirst.setKind(areaToSecond.getKind());
            areaToSecond.setId(areaToThird.getId());
            areaToSecond.setKind(areaToThird.getKind());

            toArea1 = copyTo(toArea2, toArea1);
            toArea2 = copyTo(toArea3, toArea2);

            toArea3.setSheng("");
            toArea3.setShi("");
            toArea3.setXian("");

            areaToThird.setId("0");
            areaToThird.setKind("");
        }
        tvAreaToAdd.setVisibility(View.VISIBLE);
    }

    /**
     * Arrival counterpart of deleteFromTextTwo: slot 3 moves into slot 2 when filled; otherwise
     * slot 2 is hidden and cleared.
     */
    private void deleteToTextTwo() {

        if (llAreaToThird.getVisibility() == View.GONE) {

            llAreaToSecond.setVisibility(View.GONE);
            areaToSecond.setId("0");
            areaToSecond.setKind("");

            toArea2.setSheng("");
            toArea2.setShi("");
            toArea2.setXian("");

        } else if (llAreaToThird.getVisibility() == View.VISIBLE) {
            llAreaToThird.setVisibility(View.GONE);
            tvAreaToSecond.setText(tvAreaToThird.getText());
            areaToSecond.setId(areaToThird.getId());
            areaToSecond.setKind(areaToThird.getKind());
            toArea2 = copyTo(toArea3, toArea2);

            toArea3.setSheng("");
            toArea3.setShi("");
            toArea3.setXian("");

            areaToThird.setId("0");
            areaToThird.setKind("");
        }
        tvAreaToAdd.setVisibility(View.VISIBLE);
    }

    /**
     * Clears arrival slot 3 and shows the add button again, with no shifting needed.
     */
    private void deleteToTextThree() {
        llAreaToThird.setVisibility(View.GONE);
        tvAreaToAdd.setVisibility(View.VISIBLE);
        areaToThird.setId("0");
        areaToThird.setKind("");

        toArea3.setSheng("");
        toArea3.setShi("");
        toArea3.setXian("");


    }

    /**
     * Request code 0 carries a departure pick and 1 an arrival pick, matching
     * startResultForFromAreaInfo/ToAreaInfo. Cancelled or failed results are ignored, so the slots
     * stay unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    mPresenter.setAreaFrom(data);
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    mPresenter.setAreaTo(data);
                }
                break;
        }
    }

    /**
     * Validation reads row visibility rather than AreaInfo data, so in edit mode the rows shown by
     * initData satisfy it. The departure side is checked first, so a toast names only the first
     * missing side.
     */
    private boolean paramOk() {
        if (llAreaFromFrist.getVisibility() == View.GONE) {
            showShortString("请选择出发地");
            return false;
        } else if (llAreaToFrist.getVisibility() == View.GONE) {
            showShortString("请选择到达地");
            return false;
        }

        return true;
    }

    /**
     * Any previous recognizer is destroyed before a new one starts, so only one session is active
     * at a time.
     */
    private void getVoice() {
        if (iat != null) {
            iat.onDestroyCall();
        }
        iat = new Iat(this);
        iat.iatRecognize();
        iat.setSetRestult(new Iat.setResult() {
            @Override
            public void succeed(String result) {
                // Recognized text is appended to what is already in the message field, not written
                // over it.
                tvMessage.append(result);
            }

            @Override
            public void failed(String iatError) {
                // Recognition errors are shown as a toast, and the message field is left as it
                // was.
                ToastUtils.showToast(iatError);
            }
        });
    }



    /**
     * Request code 0 is what onActivityResult uses to route the result to setAreaFrom.
     */
    @Override
    public void startResultForFromAreaInfo(Intent intent) {
        startActivityForResult(intent, 0);
    }

    /**
     * Builds the departure JSON from the slots with a non-empty kind, in slot order. For example,
     * with slots 1 and 2 filled, the list holds two entries. Entries are appended to
     * arrayListFrom, which only onClick clears.
     */
    @Override
    public String getFromAreaInfo() {
        if (!TextUtils.isEmpty(areaFromFirst.getKind())) {
            arrayListFrom.add(areaFromFirst);
        }
        if (!TextUtils.isEmpty(areaFromSecond.getKind())) {
            arrayListFrom.add(areaFromSecond);
        }
        if (!TextUtils.isEmpty(areaFromThird.getKind())) {
            arrayListFrom.add(areaFromThird);
        }

        beanFrom.setList(arrayListFrom);
        Gson gson = new Gson();
        // beanFrom is reused across calls, and setList replaces its list with arrayListFrom before
        // serialization.
        String strPublish = gson.toJson(beanFrom);
        LogUtils.LogEInfo("dev_publish", "发布货源出发地 " + strPublish);
        return strPublish;
    }

    /**
     * Same as getFromAreaInfo for the arrival slots, without logging.
     */
    @Override
    public String getToAreaInfo() {
        if (!TextUtils.isEmpty(areaToFirst.getKind())) {
            arrayListTo.add(areaToFirst);
        }
        if (!TextUtils.isEmpty(areaToSecond.getKind())) {
            arrayListTo.add(areaToSecond);
        }
        if (!TextUtils.isEmpty(areaToThird.getKind())) {
            arrayListTo.add(areaToThird);
        }

        beanTo.setList(arrayListTo);
        Gson gson = new Gson();
        return gson.toJson(beanTo);
    }

    /**
     * Puts a picked departure area into the first free slot and then removes older slots that
     * overlap it. Each overlap check runs on the slot data as it stands after earlier deletions,
     * because deletes shift later slots up in place. showMsg runs before each delete so the toast
     * reads the texts before they move.
     */
    @Override
    public void setAreaInfoFrom(String areaInfo, String areaId, Area area) {
        LogUtils.LogEInfo("dev_area_from", "areaInfo = " + areaInfo + " areaId = " + areaId);
        // Row 1 is empty, so the pick goes to slot 1 (the last else branch); with row 1 filled, it
        // goes to slot 2 or slot 3.
        if (llAreaFromFrist.getVisibility() == View.VISIBLE) {
            if (llAreaFromSecond.getVisibility() == View.VISIBLE) {
                // If all three rows are already filled, the new area is not stored, but the checks
                // below still run against the existing slot 3.
                if (llAreaFromThird.getVisibility() == View.VISIBLE) {
                } else {
                    fromArea3 = area;
                    llAreaFromThird.setVisibility(View.VISIBLE);
                    areaFromThird.setId(areaId);
                    areaFromThird.setKind(getStrArea(area));
                    // Labels longer than four characters show the first three plus "..."; for
                    // example, a five-character name shows as its first three characters followed
                    // by "...". The stored kind comes from getStrArea, not from this label.
                    if (areaInfo.length() > 4) {
                        String area_3 = areaInfo.substring(0, 3) + "...";
                        tvAreaFromThird.setText(area_3);
                    } else {
                        tvAreaFromThird.setMaxEms(10);
                        tvAreaFromThird.setText(areaInfo);
                    }
                }
                // Slot 3 has getShi() of "全省" or "全市".
                if (fromArea3.getShi().equals("全省") || fromArea3.getShi().equals("全市")) {
                    // If slots 1 and 2 share slot 3's getSheng(), both are dropped. The first
                    // deleteFromTextOne shifts 2→1 and 3→2, and the second shifts again, leaving
                    // only the new area in slot 1.
                    if (fromArea1.getSheng().equals(fromArea3.getSheng()) && fromArea2.getSheng().equals(fromArea3.getSheng())) {
                        showMsg(tvAreaFromFrist, tvAreaFromSecond, tvAreaFromThird);
                        deleteFromTextOne();
                        deleteFromTextOne();
                    } else {
                        // Likewise, a new area whose getXian() is "全市" and whose getShi() matches
                        // both older slots replaces both of them.
                        if (fromArea3.getXian().equals("全市") && fromArea1.getShi().equals(fromArea3.getShi()) && fromArea2.getShi().equals(fromArea3.getShi())) {
                            showMsg(tvAreaFromFrist, tvAreaFromSecond, tvAreaFromThird);
                            deleteFromTextOne();
                            deleteFromTextOne();
                        } else {
                            // Pairwise checks: an older slot is dropped when isReplace holds in
                            // either direction, so the newest pick always stays, whether it is the
                            // broader or the narrower area.
                            if (isReplace(fromArea1, fromArea3)) {
                                showMsg(tvAreaFromFrist, tvAreaFromThird);
                                deleteFromTextOne();
                            }
                            if (isReplace(fromArea3, fromArea1)) {
                                showMsg(tvAreaFromFrist, tvAreaFromThird);
                                deleteFromTextOne();
                            }
                            if (isReplace(fromArea2, fromArea3)) {
                                showMsg(tvAreaFromSecond, tvAreaFromThird);
                                deleteFromTextTwo();
                            }
                            if (isReplace(fromArea3, fromArea2)) {
                                showMsg(tvAreaFromSecond, tvAreaFromThird);
                                deleteFromTextTwo();
                            }

                            // An exact match on getSheng(), getShi() and getXian() also drops the
                            // older duplicate; the else-if stops a second deletion for the same
                            // pick.
                            if (fromArea3.getSheng().equals(fromArea1.getSheng()) && fromArea3.getShi().equals(fromArea1.getShi()) && fromArea3.getXian().equals(fromArea1.getXian())) {
                                showMsg(tvAreaFromFrist, tvAreaFromThird);
                                deleteFromTextOne();
                            } else if (fromArea3.getSheng().equals(fromArea2.getSheng()) && fromArea3.getShi().equals(fromArea2.getShi()) && fromArea3.getXian().equals(fromArea2.getXian())) {
                                showMsg(tvAreaFromSecond, tvAreaFromThird);
                                deleteFromTextTwo();
                            }

                        }
                    }
                } else {
                    // Same checks as above, minus the same-getSheng() rule, which applies only
                    // when slot 3's getShi() is "全省" or "全市".
                    if (fromArea3.getXian().equals("全市") && fromArea1.getShi().equals(fromArea3.getShi()) && fromArea2.getShi().equals(fromArea3.getShi())) {
                        showMsg(tvAreaFromFrist, tvAreaFromSecond, tvAreaFromThird);
                        deleteFromTextOne();
                        deleteFromTextOne();
                    } else {
                        if (isReplace(fromArea1, fromArea3)) {
                            showMsg(tvAreaFromFrist, tvAreaFromThird);
                            deleteFromTextOne();
                        }
                        if (isReplace(fromArea3, fromArea1)) {
                            showMsg(tvAreaFromFrist, tvAreaFromThird);
                            deleteFromTextOne();
                        }
                        if (isReplace(fromArea2, fromArea3)) {
                            showMsg(tvAreaFromSecond, tvAreaFromThird);
                            deleteFromTextTwo();
                        }
                        if (isReplace(fromArea3, fromArea2)) {
                            showMsg(tvAreaFromSecond, tvAreaFromThird);
                            deleteFromTextTwo();
                        }

                        if (fromArea3.getSheng().equals(fromArea1.getSheng()) && fromArea3.getShi().equals(fromArea1.getShi()) && fromArea3.getXian().equals(fromArea1.getXian())) {
                            showMsg(tvAreaFromFrist, tvAreaFromThird);
                            deleteFromTextOne();
                        } else if (fromArea3.getSheng().equals(fromArea2.getSheng()) && fromArea3.getShi().equals(fromArea2.getShi()) && fromArea3.getXian().equals(fromArea2.getXian())) {
                            showMsg(tvAreaFromSecond, tvAreaFromThird);
                            deleteFromTextTwo();
                        }
                    }
                }
                // Overlap deletions may have freed slots, so the add button is shown unless all
                // three rows are still filled.
                if (llAreaFromFrist.getVisibility() == View.VISIBLE && llAreaFromSecond.getVisibility() == View.VISIBLE && llAreaFromThird.getVisibility() == View.VISIBLE) {
                    tvAreaFromAdd.setVisibility(View.GONE);
                } else {
                    tvAreaFromAdd.setVisibility(View.VISIBLE);
                }
            } else {
                // Row 2 is empty, so the pick goes to slot 2 and is checked against slot 1 only.
                fromArea2 = area;
                llAreaFromSecond.setVisibility(View.VISIBLE);
                areaFromSecond.setId(areaId);
                areaFromSecond.setKind(getStrArea(area));
                if (areaInfo.length() > 4) {
                    String area_2 = areaInfo.substring(0, 3) + "...";
                    tvAreaFromSecond.setText(area_2);
                } else {
                    tvAreaFromSecond.setMaxEms(10);
                    tvAreaFromSecond.setText(areaInfo);
                }
                // Any overlap drops slot 1, so slot 2's new data shifts into slot 1. After that
                // shift, slot 2's Area is blank, so the later checks in this branch fail for a
                // non-blank slot 1.
                if (isReplace(fromArea1, fromArea2)) {
                    showMsg(tvAreaFromFrist, tvAreaFromSecond);
                    deleteFromTextOne();
                }
                if (isReplace(fromArea2, fromArea1)) {
                    showMsg(tvAreaFromFrist, tvAreaFromSecond);
                    deleteFromTextOne();
                }
                // Picking the same getSheng(), getShi() and getXian() again keeps only one copy.
                if (fromArea2.getSheng().equals(fromArea1.getSheng()) && fromArea2.getShi().equals(fromArea1.getShi()) && fromArea2.getXian().equals(fromArea1.getXian())) {
                    showMsg(tvAreaFromFrist, tvAreaFromSecond);
                    deleteFromTextOne();
                }
            }
        } else {
            // First departure pick. The publish button is enabled only when both sides have a
            // first row.
            fromArea1 = area;
            llAreaFromFrist.setVisibility(View.VISIBLE);
            areaFromFirst.setId(areaId);
            areaFromFirst.setKind(getStrArea(area));
            if (areaInfo.length() > 4) {
                String area_1 = areaInfo.substring(0, 3) + "...";
                tvAreaFromFrist.setText(area_1);
            } else {
                tvAreaFromFrist.setMaxEms(10);
                tvAreaFromFrist.setText(areaInfo);
            }

            // Only this first-slot path turns the button on; deleting the last slot on either side
            // turns it off again.
            if (llAreaFromFrist.getVisibility() == View.VISIBLE && llAreaToFrist.getVisibility() == View.VISIBLE) {
                btnPublishNow.setBackgroundResource(R.drawable.shape_round_button);
                btnPublishNow.setClickable(true);
            } else {
                btnPublishNow.setBackgroundResource(R.drawable.shape_round_button_half_light);
                btnPublishNow.setClickable(false);
            }
        }
    }


    /**
     * Request code 1 routes the result to setAreaTo in onActivityResult.
     */
    @Override
    public void startResultForToAreaInfo(Intent intent) {
        startActivityForResult(intent, 1);
    }

    /**
     * Arrival counterpart of setAreaInfoFrom: it fills the first free arrival slot, applies the
     * same overlap rules against the other arrival slots, and on the first pick enables publish
     * when a departure is also set.
     */
    @Override
    public void setAreaInfoTo(String areaInfo, String areaId, Area area) {
        LogUtils.LogEInfo("dev_area_to", "areaInfo = " + areaInfo + " areaId = " + areaId);
        if (llAreaToFrist.getVisibility() == View.VISIBLE) {
            if (llAreaToSecond.getVisibility() == View.VISIBLE) {
                if (llAreaToThird.getVisibility() == View.VISIBLE) {
                } else {
                    toArea3 = area;
                    llAreaToThird.setVisibility(View.VISIBLE);
                    areaToThird.setId(areaId);
                    areaToThird.setKind(getStrArea(area));
                    if (areaInfo.length() > 4) {
                        String area_3 = areaInfo.substring(0, 3) + "...";
                        tvAreaToThird.setText(area_3);
                    } else {
                        tvAreaToThird.setMaxEms(10);
                        tvAreaToThird.setText(areaInfo);
                    }
                }
                // Same rule as on the departure side: a slot-3 area whose getShi() is "全省" or "全市"
                // can replace both older slots when all three share getSheng().
                if (toArea3.getShi().equals("全省") || toArea3.getShi().equals("全市")) {
                    if (toArea1.getSheng().equals(toArea3.getSheng()) && toArea2.getSheng().equals(toArea3.getSheng())) {
                        showMsg(tvAreaToFrist, tvAreaToSecond, tvAreaToThird);
                        deleteToTextOne();
                        deleteToTextOne();
                    } else {
                        if (toArea3.getXian().equals("全市") && toArea1.getShi().equals(toArea3.getShi()) && toArea2.getShi().equals(toArea3.getShi())) {
                            showMsg(tvAreaToFrist, tvAreaToSecond, tvAreaToThird);
                            deleteToTextOne();
                            deleteToTextOne();
                        } else {
                            // Same pairwise order as on the departure side: slot 1 is checked
                            // before slot 2, each in both directions, then the exact-match case.
                            if (isReplace(toArea1, toArea3)) {
                                showMsg(tvAreaToFrist, tvAreaToThird);
                                deleteToTextOne();
                            }
                            if (isReplace(toArea3, toArea1)) {
                                showMsg(tvAreaToFrist, tvAreaToThird);
                                deleteToTextOne();
                            }
                            if (isReplace(toArea2, toArea3)) {
                                showMsg(tvAreaToSecond, tvAreaToThird);
                                deleteToTextTwo();
                            }
                            if (isReplace(toArea3, toArea2)) {
                                showMsg(tvAreaToSecond, tvAreaToThird);
                                deleteToTextTwo();
                            }

                            if (toArea3.getSheng().equals(toArea1.getSheng()) && toArea3.getShi().equals(toArea1.getShi()) && toArea3.getXian().equals(toArea1.getXian())) {
                                showMsg(tvAreaToFrist, tvAreaToThird);
                                deleteToTextOne();
                            } else if (toArea3.getSheng().equals(toArea2.getSheng()) && toArea3.getShi().equals(toArea2.getShi()) && toArea3.getXian().equals(toArea2.getXian())) {
                                showMsg(tvAreaToSecond, tvAreaToThird);
                                deleteToTextTwo();
                            }
                        }
                    }
                } else {
                    if (toArea3.getXian().equals("全市") && toArea1.getShi().equals(toArea3.getShi()) && toArea2.getShi().equals(toArea3.getShi())) {
                        showMsg(tvAreaToFrist, tvAreaToSecond, tvAreaToThird);
                        deleteToTextOne();
                        deleteToTextOne();
                    } else {
                        if (isReplace(toArea1, toArea3)) {
                            showMsg(tvAreaToFrist, tvAreaToThird);
                            deleteToTextOne();
                        }
                        if (isReplace(toArea3, toArea1)) {
                            showMsg(tvAreaToFrist, tvAreaToThird);
                            deleteToTextOne();
                        }
                        if (isReplace(toArea2, toArea3)) {
                            showMsg(tvAreaToSecond, tvAreaToThird);
                            deleteToTextTwo();
                        }
                        if (isReplace(toArea3, toArea2)) {
                            showMsg(tvAreaToSecond, tvAreaToThird);
                            deleteToTextTwo();
                        }

                        if (toArea3.getSheng().equals(toArea1.getSheng()) && toArea3.getShi().equals(toArea1.getShi()) && toArea3.getXian().equals(toArea1.getXian())) {
                            showMsg(tvAreaToFrist, tvAreaToThird);
                            deleteToTextOne();
                        } else if (toArea3.getSheng().equals(toArea2.getSheng()) && toArea3.getShi().equals(toArea2.getShi()) && toArea3.getXian().equals(toArea2.getXian())) {
                            showMsg(tvAreaToSecond, tvAreaToThird);
                            deleteToTextTwo();
                        }
                    }
                }
                // The add button stays visible while any arrival slot is free.
                if (llAreaToFrist.getVisibility() == View.VISIBLE && llAreaToSecond.getVisibility() == View.VISIBLE && llAreaToThird.getVisibility() == View.VISIBLE) {
                    tvAreaToAdd.setVisibility(View.GONE);
                } else {
                    tvAreaToAdd.setVisibility(View.VISIBLE);
                }
            } else {
                // Second arrival slot, checked only against slot 1.
                toArea2 = area;
                llAreaToSecond.setVisibility(View.VISIBLE);
                areaToSecond.setId(areaId);
                areaToSecond.setKind(getStrArea(area));
                if (areaInfo.length() > 4) {
                    String area_2 = areaInfo.substring(0, 3) + "...";
                    tvAreaToSecond.setText(area_2);
                } else {
                    tvAreaToSecond.setMaxEms(10);
                    tvAreaToSecond.setText(areaInfo);
                }
                if (isReplace(toArea1, toArea2)) {
                    showMsg(tvAreaToFrist, tvAreaToSecond);
                    deleteToTextOne();
                }
                if (isReplace(toArea2, toArea1)) {
                    showMsg(tvAreaToFrist, tvAreaToSecond);
                    deleteToTextOne();
                }
                if (toArea2.getSheng().equals(toArea1.getSheng()) && toArea2.getShi().equals(toArea1.getShi()) && toArea2.getXian().equals(toArea1.getXian())) {
                    showMsg(tvAreaToFrist, tvAreaToSecond);
                    deleteToTextOne();
                }
            }
        } else {
            // The first arrival pick enables publish when a departure row is already visible.
            toArea1 = area;
            llAreaToFrist.setVisibility(View.VISIBLE);
            areaToFirst.setId(areaId);
            areaToFirst.setKind(getStrArea(area));
            if (areaInfo.length() > 4) {
                String area_1 = areaInfo.substring(0, 3) + "...";
                tvAreaToFrist.setText(area_1);
            } else {
                tvAreaToFrist.setMaxEms(10);
                tvAreaToFrist.setText(areaInfo);
            }

            if (llAreaFromFrist.getVisibility() == View.VISIBLE && llAreaToFrist.getVisibility() == View.VISIBLE) {
                btnPublishNow.setBackgroundResource(R.drawable.shape_round_button);
                btnPublishNow.setClickable(true);
            } else {
                btnPublishNow.setBackgroundResource(R.drawable.shape_round_button_half_light);
                btnPublishNow.setClickable(false);
            }
        }
    }

    /**
     * Toast of the form "[new]已替换[old]". It must run before the delete call, because deleting
     * shifts the texts.
     */
    private void showMsg(TextView oldArea, TextView newArea) {
        ToastUtils.showToast("[" + newArea.getText() + "]" + "已替换" + "[" + oldArea.getText() + "]");
    }

    /**
     * Variant for a pick that replaces two older slots; both old texts are joined by "、".
     */
    private void showMsg(TextView oldArea, TextView olArea1, TextView newArea) {
        ToastUtils.showToast("[" + newArea.getText() + "]" + "已替换" + "[" + oldArea.getText() + "、" + olArea1.getText() + "]");
    }

    /**
     * Copies every listed field of copyF into copyT in place and returns copyT. Callers reassign
     * the result, so the reference does not change.
     */
    private Area copyTo(Area copyF, Area copyT) {
        copyT.setSheng(copyF.getSheng());
        copyT.setShi(copyF.getShi());
        copyT.setXian(copyF.getXian());
        copyT.setId(copyF.getId());
        copyT.setLat(copyF.getLat());
        copyT.setLng(copyF.getLng());
        copyT.setStreet(copyF.getStreet());
        copyT.setStreet_number(copyF.getStreet_number());
        return copyT;
    }

    /**
     * True when areaOne covers areaTwo. The first case is areaOne having getShi() "全省"/"全市", or
     * getSheng() "台湾", "香港" or "澳门", while sharing areaTwo's getSheng(). The second case is
     * areaOne having getXian() "全市" and the same getShi() as areaTwo. For example, areaOne (P,
     * "全省", "") and areaTwo (P, C, D) give true, and the reverse call gives false.
     */
    private boolean isReplace(Area areaOne, Area areaTwo) {
        return (areaOne.getShi().equals("全省") || areaOne.getShi().equals("全市") || areaOne.getSheng()
                .equals("台湾") || areaOne.getSheng().equals("香港") || areaOne.getSheng().equals("澳门")) && areaOne.getSheng().equals(areaTwo.getSheng()) || areaOne.getXian()
                .equals("全市") && areaOne.getShi().equals(areaTwo.getShi());

    }

    /**
     * Builds the kind string sent to the server. For example, (P, C, D) gives "P-C-D", (P, "全省",
     * any) gives "全P", (P, C, "全市") gives "P-全C", and (P, "全市", "") gives "P-全市".
     */
    private String getStrArea(Area area) {
        if ("全省".equals(area.getShi())) {
            return "全" + area.getSheng();
        } else if ("全市".equals(area.getShi()) && TextUtils.isEmpty(area.getXian())) {
            return area.getSheng() + "-全市";
        } else if ("全市".equals(area.getXian())) {
            return area.getSheng() + "-全" + area.getShi();
        } else {
            return area.getSheng() + "-" + area.getShi() + "-" + area.getXian();
        }

    }


    /**
     * Posts to the UI thread so it can be called from any thread. It closes the progress dialog
     * and records a "fbcy" StatService event before routing.
     */
    @Override
    public void PublishCarSourceSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                Map<String, String> map = new HashMap<String, String>();     //开发者需要查看的关键信息，均可加入后台统计
                map.put("车源类型", "[请填写事件参数的值]");
                map.put("出发地", "[请填写事件参数的值]");
                map.put("到达地", "[请填写事件参数的值]");
                map.put("运价", "[请填写事件参数的值]");
                StatService.onEvent(getApplicationContext(), "fbcy", "[请填写事件标签名]", 1, map);

                // Edit mode, type "marked" and type "manager" all return result code 1 to the
                // caller. Any other type, null included, opens CarSourceManageNewActivity instead
                // and sets no result.
                if (isChangeSource) {
                    ToastUtils.showToast("修改成功");
                    setResult(1);
                    finish();
                } else {
                    if (type != null && type.equals("marked")) {
                        setResult(1);
                        finish();
                    } else if (type != null && type.equals("manager")) {
                        published = true;
                        ToastUtils.showToast("发布成功");
                        setResult(1);
                        finish();
                    } else {
                        startActivity(new Intent(CarSourcePublishNewActivity.this, CarSourceManageNewActivity.class));
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Also posted to the UI thread. The form is kept as entered so the user can retry; the area
     * lists were already cleared in onClick.
     */
    @Override
    public void PublishCarSourceFailed(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                if (publishDialog == null) {
                    publishDialog = new CarSourcePublishDialog(CarSourcePublishNewActivity.this);
                }
                publishDialog.setTvMsg(msg);
                publishDialog.show();

            }
        });
    }

    /**
     * Replaces, rather than appends to, the message text with the dialog's choice, then closes the
     * dialog.
     */
    @Override
    public void setDialogMessage(String message) {
        tvMessage.setText(message);
        carNumberOrMessageDialog.dismiss();
    }

    /**
     * Returns the same layout that onCreate passes to setContentView.
     */
    @Override
    public int initContentID() {
        return R.layout.activity_car_source_publish_new;
    }

    /**
     * The recognizer is paused before the activity's own pause handling runs, if one was created.
     */
    @Override
    protected void onPause() {
        if (iat!=null){
            iat.onPauseCall();
        }

        super.onPause();
    }

    /**
     * Resumes the recognizer, if one exists, before the base class resume.
     */
    @Override
    protected void onResume() {
        if (iat!=null){
            iat.onResumeCall();
        }

        super.onResume();
    }

    /**
     * Releases the recognizer after the base class teardown; if getVoice never ran, there is
     * nothing to release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iat!=null){
            iat.onDestroyCall();
        }
    }
}

/*
 * Collects a vehicle plate number through an on-screen key grid instead of the system soft
 * keyboard, and returns it to the caller. The plate passed in the carNumber extra fills the
 * EditText. A six-column RecyclerView shows either province short names (mode 0) or digits and
 * letters (mode 1), and a RadioGroup switches between the two. Key taps come back through the
 * adapter's listener, which inserts text at the cursor or, for an empty key, deletes before it.
 * When the field becomes empty, the province grid returns. The confirm view returns the plate only
 * if REUtils.isCarNo accepts it.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.adapter.FillOutCarNumberAdapter;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.utils.ToastUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

public class FillOutCarNumberActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText etShowCarNumber;
    private RecyclerView mRecyclerView;
    private TextView tvDelete;
    private ImageButton imageButton;
    private FillOutCarNumberAdapter mAdapter;
    private ArrayList<String> arrayList;
    private RadioGroup radioGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_out_car_number);
        // initView finds the EditText and RadioGroup that the later steps use, and the radio
        // listener calls mAdapter, so initAdapter must run before any radio change.
        initView();
        initData();
        disableShowSoftInput();
        initAdapter();
        setListener();
    }

    private void setListener() {
        tvDelete.setOnClickListener(this);
        imageButton.setOnClickListener(this);
    }

    private void initAdapter() {
        // The grid starts in mode 0 with the province list built by initData.
        mAdapter = new FillOutCarNumberAdapter(arrayList, 0, this);

        mAdapter.setOnCarNumberItemClickListener(new FillOutCarNumberAdapter.OnCarNumberItemClickListener() {
            @Override
            public void onCarNumberItemClick(String string, int whichToShow) {
                // whichToShow says which grid the tapped key belongs to; in either grid an empty
                // string means delete.
                switch (whichToShow) {
                    case 0:
                        if (!string.equals("")){
                            // Checking the other button also fires the change listener set in
                            // initData, which switches the grid to digits and letters after a
                            // province is chosen.
                            radioGroup.check(R.id.rb_car_number_other);
                            insert(string);
                            showNumber();
                            setMySelection();
                            mAdapter.setFinish(true);
                        }else {
                            // Delete runs only on a non-empty field; if the field ends up empty,
                            // the province grid is rebuilt and finish is turned off.
                            if (etShowCarNumber.getText().toString().length() > 0) {
                                delete();//车牌号长度大于0的时候，才执行删除
                            }
                            if (etShowCarNumber.getText().toString().length() == 0) {

                                initData();
                                mAdapter.setWhichToShow(0);
                                mAdapter.setProvinceForShort(arrayList);
                                mAdapter.initStringList();
                                mAdapter.notifyDataSetChanged();
                            }
                            if (etShowCarNumber.getText().toString().length() < 1) {
                                mAdapter.setFinish(false);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        break;
                    case 1:
                        if (!string.equals("")) {
                            insert(string);
                            // After an insertion the length is always at least 1, so finish is
                            // turned on.
                            if (etShowCarNumber.length() >= 1) {
                                mAdapter.setFinish(true);
                                mAdapter.notifyDataSetChanged();
                            }
                            // Moves the cursor to the end after each key, so the next key appends.
                            setMySelection();
                        } else {
                            if (etShowCarNumber.getText().toString().length() > 0) {
                                delete();//车牌号长度大于0的时候，才执行删除
                            }
                            if (etShowCarNumber.getText().toString().length() == 0) {

                                // When the last character is removed, the group goes back to the
                                // province button and the grid is rebuilt with province names.
                                radioGroup.check(R.id.rb_car_number_province);
                                initData();
                                mAdapter.setWhichToShow(0);
                                mAdapter.setProvinceForShort(arrayList);
                                mAdapter.initStringList();
                                mAdapter.notifyDataSetChanged();
                            }
                            if (etShowCarNumber.getText().toString().length() < 1) {
                                mAdapter.setFinish(false);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void delete() {
        // Removes the character left of the cursor. For example, "AB12" with the cursor at 4
        // becomes "AB1"; at position 0 nothing changes.
        int index = etShowCarNumber.getSelectionStart();
        if (index == 0) return;
        Editable editable = etShowCarNumber.getText();
        editable.delete(index - 1, index);
    }

    private void insert(String str) {
        int index = etShowCarNumber.getSelectionStart();
        etShowCarNumber.getText().insert(index, str);
    }

    private void initView() {
        etShowCarNumber = (EditText) findViewById(R.id.et_fill_out_car_number);
        etShowCarNumber.setFocusable(true);
        etShowCarNumber.setFocusableInTouchMode(true);
        etShowCarNumber.requestFocus();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry a non-null carNumber string; its length places the
        // cursor after the existing text.
        String carNumber = bundle.getString("carNumber");
        etShowCarNumber.setText(carNumber);
        etShowCarNumber.setSelection(carNumber.length());
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_fill_out_car_number);
        // Six keys per row; the 36 keys of mode 1 fill six rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        tvDelete = (TextView) findViewById(R.id.tv_fill_out_car_number_delete);
        imageButton = (ImageButton) findViewById(R.id.img_back_car_number);
        radioGroup = (RadioGroup) findViewById(R.id.rg_car_number);
    }

    private void initData() {
        String[] select_province_for_short = getResources().getStringArray(R.array.select_province_for_short);
        // A fresh list replaces the old one on every call, so each caller passes arrayList to the
        // adapter again.
        if (arrayList != null) {
            arrayList.clear();
        }
        arrayList = new ArrayList<String>();
        Collections.addAll(arrayList, select_province_for_short);
        // On the first call no listener is set yet, so this check does not change the grid.
        radioGroup.check(R.id.rb_car_number_province);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_car_number_other:
                        // Selecting other switches to digits and letters and turns finish on;
                        // selecting province reloads the province names in mode 0.
                        showNumber();
                        mAdapter.setFinish(true);
                        break;
                    case R.id.rb_car_number_province:
                        initData();
                        mAdapter.setWhichToShow(0);
                        mAdapter.setProvinceForShort(arrayList);
                        mAdapter.initStringList();
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }


    private void showNumber() {
        arrayList.clear();
        for (int i = 0; i < 10; i++) {
            if (i == 5) {
                arrayList.add("");
            }
            arrayList.add(+i + "");
        }
        arrayList.add("挂");
        // Codes 65 to 90 are the uppercase letters A to Z.
        for (int i = 65; i < 91; i++) {
            char a = (char) i;
            if (a != 'I' && a != 'O') {
                arrayList.add(a + "");
            }
        }
        mAdapter.setWhichToShow(1);
        mAdapter.setProvinceForShort(arrayList);
        mAdapter.initStringList();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_car_number:
                finish();
                break;
            case R.id.tv_fill_out_car_number_delete:
                // This view acts as the confirm key. A valid plate is returned under carNumber
                // with RESULT_OK and the screen closes; otherwise a toast asks for a correct plate
                // and the screen stays open.
                String string = "" + etShowCarNumber.getText().toString();
                if (REUtils.isCarNo(etShowCarNumber.getText().toString())) {
                    setResult(RESULT_OK, new Intent().putExtra("carNumber", (Serializable) string));//将完成车牌号返回前一个页面
                    finish();
                } else {
                    ToastUtils.showToast("请输入正确车牌号");
                }
                break;
        }
    }

    /**
     * 将光标移到EditText的末尾的位置
     */
    private void setMySelection() {
        if (etShowCarNumber != null) {
            etShowCarNumber.setSelection(etShowCarNumber.length());
        }
    }

    /**
     * 禁用掉android 默认的键盘。
     * android 3.0以上
     */
    public void disableShowSoftInput() {
        // On API 10 and below the soft keyboard is blocked by setting no input type; newer
        // versions call the hide-on-focus setter by reflection.
        if (Build.VERSION.SDK_INT <= 10) {
            etShowCarNumber.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            // Each method name is tried on its own and any exception is ignored, so a missing
            // method leaves the default keyboard behaviour and nothing fails.
            try {
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(etShowCarNumber, false);
            } catch (Exception e) {
            }
            try {
                setShowSoftInputOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(etShowCarNumber, false);
            } catch (Exception e) {
            }
        }
    }

}

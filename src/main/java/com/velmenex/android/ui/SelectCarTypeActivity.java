/*
 * A three-step picker for vehicle type, then length, then load, all shown in one 4-column grid
 * that the adapter switches between. Each pick appends to checkedString, so the list returned
 * under "selectString3" with RESULT_OK holds type, length and load in that order. Length and load
 * can also be typed and confirmed with btnInputCarLength, and the isLendth and isLoad flags tell
 * it which step is active. Tapping the type header repeats the onCreate setup to start over, and
 * tapping the length header steps back to choosing a length.
 */
package com.velmenex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.adapter.SelectCarTypeAdapter;
import com.velmenex.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SelectCarTypeActivity extends AppCompatActivity {
    /**
     * listType and listLoad are filled once from the string array resources, while listLength is
     * rebuilt for each chosen type.
     */
    private ArrayList<String> listType;
    private ArrayList<String> listLength;
    private ArrayList<String> listLoad;
    private SelectCarTypeAdapter adapter;

    private RecyclerView rvSelectCarType;
    private TextView tvCarType;
    private TextView tvCarLength;
    private TextView tvCarLoad;
    private RadioButton rbCarLength;
    private RadioButton rbCarLoad;
    private EditText etInputCarLength;
    private EditText etInputCarLoad;
    private ImageView imgBack;
    /**
     * The full list of lengths, which carLengthRange slices for each type group.
     */
    private String[] carLength;
    private Button btnInputCarLength;
    /**
     * Each assignment sets one of these flags true and the other false. Both start false, so the
     * confirm button does nothing until a type has been picked.
     */
    private boolean isLoad;
    private boolean isLendth;
    /**
     * Holds the picks in order, so index 0 is the type, 1 the length and 2 the load, as long as
     * the taps follow the steps.
     */
    private ArrayList<String> checkedString;
    private TextView tv_mi;
    private TextView tv_dun;
    private LinearLayout ll_et_back;

    /**
     * array1 to array10 group type names that share a length range in getCarLengthByCarType. A
     * type found in no group gets the whole carLength list.
     */
    String[] array1 = {"厢式货车", "高栏车", "低栏车", "中拦车"};
    String[] array2 = {"面包车",};
    String[] array3 = {"金杯车", "金杯车(高顶)", "金杯车(低顶)",};
    String[] array4 = {"中巴货车",};
    String[] array5 = {"平板车", "冷藏车", "保温车",};
    String[] array6 = {"高低板车", "大件运输车", "加长挂车",};
    String[] array7 = {"半挂车", "爬梯车", "全挂车",};
    String[] array8 = {"自卸车",};
    String[] array9 = {"罐式车", "铁笼车", "集装箱运输车", "起重车", "危险品车"};
    String[] array10 = {"轿车运输车"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_type);
        initView();
        initData();
        initAdapter();
        setListener();
    }

    private void setListener() {
        tvCarType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeating the setup makes a new checkedString and a new adapter, resets the
                // headers, and reattaches listeners to the same views, which replaces the old
                // ones.
                initView();
                initData();
                initAdapter();
                setListener();
                etInputCarLength.setText("");
                etInputCarLength.setVisibility(View.GONE);
                etInputCarLoad.setText("");
                etInputCarLoad.setVisibility(View.GONE);
            }
        });
        tvCarLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until a type is chosen the header still shows the "选择车型" placeholder, so a tap
                // on the length header does nothing.
                if ("选择车型".equals(tvCarType.getText().toString())) {
                    return;
                }
                isLoad = false;
                isLendth = true;
                // If a length is already picked, for example [type, length], it is removed so the
                // list becomes [type]. The next length then lands at index 1 again. The grid is
                // redrawn from the listLength built for that type.
                if (checkedString.size() >= 2) {
                    showLength(checkedString.get(0));
                    checkedString.remove(1);
                }
                tvCarLength.setTextColor(ContextCompat.getColor(SelectCarTypeActivity.this.getApplication(), R.color.color_gray_999));
                tvCarLength.setText("选择车长");
                tvCarLength.setHint("选择车长");
                rbCarLoad.setChecked(false);
                btnInputCarLength.setVisibility(View.GONE);
                etInputCarLength.setText("");
                etInputCarLength.setVisibility(View.VISIBLE);
                if (etInputCarLoad != null) {
                    etInputCarLoad.setVisibility(View.GONE);
                }
                tv_mi.setVisibility(View.GONE);
                tv_dun.setVisibility(View.GONE);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnInputCarLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //当前是车长输入
                if (isLendth) {
                    tvCarLength.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_title_bg));
                    // Empty input is ignored with no message. Text that is not a number gives NaN,
                    // and every comparison with NaN is false, so it goes to the error branch.
                    if (etInputCarLength.getText() != null && !"".equals(etInputCarLength.getText().toString())) {
                        double lentgCarInt = parseInput(etInputCarLength.getText().toString().trim());
                        // Both bounds are exclusive, so 1 is rejected and 1.5 is accepted.
                        if (lentgCarInt > 1 && lentgCarInt < 100) {
                            String etString = etInputCarLength.getText().toString().trim();
                            // The typed length is stored without "米". showLoad adds that suffix
                            // only for display.
                            checkedString.add(etString);
                            showLoad(etString);
                            isLoad = true;
                            isLendth = false;
                            btnInputCarLength.setVisibility(View.GONE);
                            tv_mi.setVisibility(View.GONE);
                            etInputCarLength.setVisibility(View.GONE);
                            etInputCarLoad.setVisibility(View.VISIBLE);
                        } else {
                            etInputCarLength.setText("");
                            ToastUtils.showToast("请输入正确的车长");
                        }
                    }
                } else if (isLoad) {
                    if (etInputCarLoad.getText() != null && !"".equals(etInputCarLoad.getText().toString())) {
                        double lentgCarInt = parseInput(etInputCarLoad.getText().toString().trim());
                        // The load must be strictly between 0 and 300, so 0 is rejected and 0.5 is
                        // accepted.
                        if (lentgCarInt > 0 && lentgCarInt < 300) {
                            String etString = etInputCarLoad.getText().toString().trim();
                            checkedString.add(etString);
                            // The list goes into the intent as an ArrayList<String> extra, in pick
                            // order.
                            setResult(Activity.RESULT_OK,
                                    new Intent().putExtra("selectString3",
                                            checkedString));
                            finish();
                        } else {
                            etInputCarLoad.setText("");
                            ToastUtils.showToast("请输入正确的载重");
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns NaN for text that does not parse instead of throwing, so callers handle bad input
     * only through their range checks.
     */
    private double parseInput(String text) {
        try {
            return Double.valueOf(text).doubleValue();
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Besides finding views, this resets the header texts, hints and radio buttons, which is what
     * lets the type-header tap start over.
     */
    private void initView() {
        ll_et_back = (LinearLayout) findViewById(R.id.ll_et_back);
        etInputCarLoad = (EditText) findViewById(R.id.et_input_car_load);
        tv_dun = (TextView) findViewById(R.id.tv_dun);
        rvSelectCarType = (RecyclerView) findViewById(R.id.rv_select_car_type);
        rvSelectCarType.setLayoutManager(new GridLayoutManager(this, 4));
        tvCarType = (TextView) findViewById(R.id.tv_select_car_type);
        tvCarType.setText("选择车型");
        tvCarLength = (TextView) findViewById(R.id.tv_select_car_length);
        tvCarLength.setText("");
        tvCarLength.setHint("选择车长");
        tvCarLoad = (TextView) findViewById(R.id.tv_select_car_load);
        tvCarLoad.setText("");
        tvCarLoad.setHint("选择载重");
        rbCarLength = (RadioButton) findViewById(R.id.rb_select_car_length);
        rbCarLength.setChecked(false);
        rbCarLoad = (RadioButton) findViewById(R.id.rb_select_car_load);
        rbCarLoad.setChecked(false);
        etInputCarLength = (EditText) findViewById(R.id.et_input_car_length);
        tv_mi = (TextView) findViewById(R.id.tv_mi);
        // The listeners use btnInputCarLength, which is only assigned below. They run on later
        // focus changes, after initView has returned, so the field is set by then.
        etInputCarLoad.setOnFocusChangeListener((view, hasFocus) -> {
            tv_dun.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            btnInputCarLength.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            ll_et_back.setBackgroundResource(hasFocus ? R.drawable.shape_blue_5dp_x2 : R.drawable.shape_ccc_5dp_x);

        });
        etInputCarLength.setOnFocusChangeListener((view, hasFocus) -> {
            tv_mi.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            btnInputCarLength.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            ll_et_back.setBackgroundResource(hasFocus ? R.drawable.shape_blue_5dp_x2 : R.drawable.shape_ccc_5dp_x);
        });
        btnInputCarLength = (Button) findViewById(R.id.btn_input_car_length);
        imgBack = (ImageView) findViewById(R.id.img_car_manage_back);
    }

    /**
     * Replaces checkedString with an empty list, which drops any earlier picks.
     */
    private void initData() {
        checkedString = new ArrayList<>();
        String[] cartype = getResources().getStringArray(R.array.car_type);
        carLength = getResources().getStringArray(R.array.carlength);
        String[] carload = getResources().getStringArray(R.array.car_load);
        listType = new ArrayList<>();
        for (int i = 0; i < cartype.length; i++) {
            listType.add(cartype[i]);
        }
        listLoad = new ArrayList<>();
        for (int i = 0; i < carload.length; i++) {
            listLoad.add(carload[i]);
        }

    }

    /**
     * Matches exact strings only, and who must not be null.
     */
    private boolean isInArray(String who, String[] array) {
        for (String str : array) {
            if (who.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both indices are inclusive and lastIndex must be below carLength.length. The slice is padded with
     * "" to a multiple of 4. For example, (0, 2) gives 3 entries plus 1 blank, and (2, 27) gives
     * 26 entries plus 2 blanks.
     */
    private String[] carLengthRange(int firstIndex, int lastIndex) {
        // subList throws IndexOutOfBoundsException when the indices fall outside carLength.
        List<String> subLength = new ArrayList<>(Arrays.asList(carLength).subList(firstIndex, lastIndex + 1));
        // For example, (1, 5) gives 5 entries; 5 % 4 is 1, so 3 blanks are added to make 8.
        int addTimes = subLength.size() % 4 == 0 ? 0 : 4 - subLength.size() % 4;
        for (int j = 0; j < addTimes; j++) {
            subLength.add("");
        }
        return subLength.toArray(new String[subLength.size()]);
    }

    /**
     * Returns the range of the first group that contains the type name.
     */
    private String[] getCarLengthByCarType(String cartypeString) {
        if (isInArray(cartypeString, array1)) {
            return carLengthRange(2, 27);
        } else if (isInArray(cartypeString, array2)) {
            return carLengthRange(0, 2);
        } else if (isInArray(cartypeString, array3)) {
            return carLengthRange(1, 5);
        } else if (isInArray(cartypeString, array4)) {
            return carLengthRange(3, 8);
        } else if (isInArray(cartypeString, array5)) {
            return carLengthRange(0, 27);
        } else if (isInArray(cartypeString, array6)) {
            return carLengthRange(16, 27);
        } else if (isInArray(cartypeString, array7)) {
            return carLengthRange(9, 27);
        } else if (isInArray(cartypeString, array8)) {
            return carLengthRange(0, 21);
        } else if (isInArray(cartypeString, array9)) {
            return carLengthRange(3, 27);
        } else if (isInArray(cartypeString, array10)) {
            return carLengthRange(13, 27);
        }

        // A type in no group gets the full carLength array without padding.
        return carLength;
    }

    private void initAdapter() {
        adapter = new SelectCarTypeAdapter(listType, SelectCarTypeAdapter.SHOW_TYRE, this);
        adapter.setOnTypeItemClickListener(new SelectCarTypeAdapter.OnTypeItemClickListener() {
            @Override
            public void onTypeItemClick(int position, final String s, int whichToShow) {
                // whichToShow names the grid tapped, as setWhichToShow in showLength and showLoad
                // set it. Each tap appends to checkedString, so the order of taps sets the indices
                // of the result.
                switch (whichToShow) {
                    case SelectCarTypeAdapter.SHOW_TYRE:
                        checkedString.add(s);
                        listLength = new ArrayList<>();
                        // Blank padding entries are skipped while listLength is filled, so the
                        // grid shows only real lengths.
                        if (getCarLengthByCarType(s) != null) {
                            String[] strings = getCarLengthByCarType(s);
                            listLength.clear();
                            for (String str : strings) {
                                if (str != null && !"".equals(str)) {
                                    listLength.add(str);
                                }
                            }

                        } else {
                            Collections.addAll(listLength, carLength);
                        }
                        showLength(s);
                        etInputCarLength.setVisibility(View.VISIBLE);
                        isLoad = false;
                        isLendth = true;
                        break;
                    // The tapped length is shown by showLoad and then appended at index 1, after
                    // the type.
                    case SelectCarTypeAdapter.SHOW_LENGTH:
                        showLoad(s);
                        isLoad = true;
                        isLendth = false;
                        btnInputCarLength.setVisibility(View.GONE);
                        etInputCarLength.setVisibility(View.GONE);
                        tv_mi.setVisibility(View.GONE);
                        etInputCarLoad.setVisibility(View.VISIBLE);
                        rbCarLoad.setChecked(true);
                        tvCarLength.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_title_bg));
                        checkedString.add(s);
                        break;
                    // The final step: the load is appended and the whole list goes back to the
                    // caller.
                    case SelectCarTypeAdapter.SHOW_LOAD:
                        checkedString.add(s);
                        tvCarLoad.setText(s);
                        setResult(Activity.RESULT_OK,
                                new Intent().putExtra("selectString3",
                                        checkedString));
                        finish();
                        break;
                    default:
                        break;
                }

            }
        });
        rvSelectCarType.setAdapter(adapter);
    }

    /**
     * Switches the grid from types to the lengths in listLength and puts the chosen type in the
     * header.
     */
    private void showLength(String chosenType) {
        tvCarType.setText(chosenType);
        tvCarType.setHint(chosenType);
        rbCarLength.setChecked(true);
        adapter.setLists(listLength);
        adapter.setWhichToShow(SelectCarTypeAdapter.SHOW_LENGTH);
        adapter.initStringList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Switches the grid to the loads in listLoad after writing the chosen length into the length
     * header.
     */
    private void showLoad(String chosenLength) {
        // chosenLength must be non-empty, or substring throws. Lengths from the grid may already end in "米"
        // and typed ones do not, so the suffix is added only once.
        if (chosenLength.substring(chosenLength.length() - 1, chosenLength.length()).equals("米")) {
            tvCarLength.setText(chosenLength);
            tvCarLength.setHint(chosenLength);
        } else {
            tvCarLength.setText(chosenLength + "米");
            tvCarLength.setHint(chosenLength + "米");
        }

        // Once the adapter is in SHOW_LOAD mode, the next grid tap comes back as SHOW_LOAD and
        // closes the picker.
        rbCarLoad.setChecked(true);
        adapter.setWhichToShow(SelectCarTypeAdapter.SHOW_LOAD);
        adapter.setLists(listLoad);
        adapter.initStringList();
        adapter.notifyDataSetChanged();
    }

    private Handler handler = new Handler();
}

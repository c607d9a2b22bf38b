/*
 * Presents a full-width region search: typed text queries areas through AreaImpl, the matches
 * appear in a list, and a tapped match is loaded as an Area and handed to the selection listener.
 * Each text change rebuilds the shared data list in setNewData, which filters by the type given at
 * construction and toggles the empty-result icon; clearing the text empties the list. onStart
 * places the window just below where its content view sits on screen and stretches it to the
 * bottom of the display. Every dismissal through dismiss hides the keyboard, and show() needs the
 * context to be an AppCompatActivity.
 */
package com.velmenex.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.adapter.SearchRegionAdapter;
import com.velmenex.android.bean.SearchRegionBean;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.db.Area;
import com.velmenex.android.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SearchRegionDialog extends DialogFragment {

    /**
     * A single list instance is reused for every search and handed to the adapter each time, so it
     * is cleared and refilled in place rather than replaced.
     */
    private final ArrayList<SearchRegionBean> data = new ArrayList<>();

    private final Activity mContext;
    private final AreaImpl mAreaImpl;
    private final int type;
    private SearchRegionPopupWindow.SelectAreaListener mSelectAreaListener;
    private View parentView;
    private RelativeLayout rlSearchParent;
    private EditText etSearch;
    private ImageView imgDelete;
    private ImageView imgEmpty;
    private TextView tvClose;
    private SearchRegionAdapter mAdapter;
    private View vTop;

    /**
     * Used by the fragment manager to re-create a shown dialog; it lists type 0 areas and has no
     * listener until one is set.
     */
    public SearchRegionDialog() {
        this(null, 0);
    }

    /**
     * mContext serves as the list's layout context, the host for hiding the keyboard and, in
     * show(), the source of the fragment manager.
     */
    public SearchRegionDialog(Activity context, int type) {
        this.mContext = context;
        this.type = type;
        mAreaImpl = new AreaImpl();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background means only the inflated layout draws anything. onStart
        // applies the same background again.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before onCreateDialog builds the dialog, or the style and no-title
        // flag are not used.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_PopupOverlay);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the window size comes from onStart rather than from the
        // layout root's params.
        parentView = inflater.inflate(R.layout.search_region_popup_window, null);
        initView();
        initViewListener();
        return parentView;
    }

    private void initView() {

        mAdapter = new SearchRegionAdapter(R.layout.item_search_region, data);
        RecyclerView rvSearchArea = parentView.findViewById(R.id.rv_search_area);
        imgDelete = parentView.findViewById(R.id.img_delete);
        imgEmpty = parentView.findViewById(R.id.img_empty);
        tvClose = parentView.findViewById(R.id.tv_close);
        vTop = parentView.findViewById(R.id.v_top);

        rvSearchArea.setLayoutManager(new LinearLayoutManager(mContext));
        rvSearchArea.setAdapter(mAdapter);

        // Any touch on the list hides the keyboard. Returning false still lets the list scroll and
        // its items receive clicks.
        rvSearchArea.setOnTouchListener((view, motionEvent) -> {
            KeyboardUtils.hide(mContext);
            // Action 1 is ACTION_UP, so performClick fires once per finished touch.
            if (motionEvent.getAction() == 1) {
                view.performClick();
            }
            return false;
        });

        rlSearchParent = parentView.findViewById(R.id.rl_search_view);
        etSearch = parentView.findViewById(R.id.et_search);
        // Posts the keyboard request to the field's queue with a 100 ms delay instead of showing
        // it during view creation.
        etSearch.postDelayed(() -> KeyboardUtils.show(etSearch), 100);

    }

    private void initViewListener() {
        // Item taps parse the bean's string id back to an int, load that Area and pass it on. A
        // missing bean or an unset listener ends the tap early, and a non-numeric id makes
        // parseInt throw.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SearchRegionBean bean = mAdapter.getItem(position);
            if (Objects.isNull(bean)) {
                return;
            }
            if (Objects.isNull(mSelectAreaListener)) {
                return;
            }
            mSelectAreaListener.choseArea(mAreaImpl.getAreaById(Integer.parseInt(bean.getAreaId())));
            // Clearing the text triggers the empty branch of afterTextChanged, which empties the
            // list and hides both icons.
            etSearch.setText("");
        });
        imgDelete.setOnClickListener(view -> {
            etSearch.setText("");
            KeyboardUtils.show(etSearch);
        });
        // The empty-result icon also closes the dialog, after clearing the query.
        imgEmpty.setOnClickListener(view -> {
            etSearch.setText("");
            KeyboardUtils.hide(mContext);
            dismiss();
        });
        tvClose.setOnClickListener(view -> {
            KeyboardUtils.hide(mContext);
            dismiss();
        });
        vTop.setOnClickListener(view -> {
            KeyboardUtils.hide(mContext);
            dismiss();
        });
        // Tapping anywhere in the search bar brings the keyboard back for the field.
        rlSearchParent.setOnClickListener(view -> KeyboardUtils.show(etSearch));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Empty input skips the query, and TextUtils.isEmpty treats null the same way.
                if (TextUtils.isEmpty(input)) {
                    data.clear();
                    mAdapter.setNewData(data);
                    imgDelete.setVisibility(View.GONE);
                    imgEmpty.setVisibility(View.GONE);
                    return;
                }
                // Each edit queries again with the full current text and waits for the result on
                // the thread that delivered the edit.
                final List<Area> areaList = mAreaImpl.selectByAreaInput(input);
                setNewData(areaList, input);
                // The empty icon is handled in setNewData, which shows it only when the filtered
                // list has no rows.
                imgDelete.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds one bean per area, labelled getSheng-getShi-getXian, with -getTown appended when the
     * town is not empty; for example A, B, C and D give A-B-C-D. The query text is stored on each
     * bean through setHeightString.
     */
    private void setNewData(List<Area> areaList, String input) {
        data.clear();
        for (Area area : areaList) {
            final SearchRegionBean bean = new SearchRegionBean();
            if (TextUtils.isEmpty(area.getTown())) {
                bean.setRegionDetail(area.getSheng() + "-" + area.getShi() + "-" + area.getXian());
            } else {
                bean.setRegionDetail(area.getSheng() + "-" + area.getShi() + "-" + area.getXian() + "-" + area.getTown());
            }
            bean.setAreaId(String.valueOf(area.getId()));
            bean.setHeightString(input);
            // For type 0, an area with a town hits the break and is dropped, while one without a
            // town falls through into default and is added. Any other type adds every area.
            switch (type) {
                case 0:
                    // type 0 只保留没有乡镇的地区
                    if (!TextUtils.isEmpty(area.getTown())) {
                        break;
                    }
                default:
                    data.add(bean);
                    break;
            }
        }
        mAdapter.setNewData(data);
        // Shown both when the query matched nothing and when type 0 filtered out every match.
        imgEmpty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        //将弹窗放在父视图下方，高度铺满剩余屏幕
        int[] location = new int[2];
        if (Objects.nonNull(parentView)) {
            parentView.getLocationOnScreen(location);
        }
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // START | TOP makes x and y offsets from the top-left corner of the screen rather than
        // from its center.
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = location[0];
        // Example: a content view whose top is at y 200 and whose height is 300 gives y 500, and
        // on a display 2000 pixels high the height becomes 1500.
        params.y = location[1] + parentView.getHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = getResources().getDisplayMetrics().heightPixels - params.y;
        getDialog().getWindow().setAttributes(params);
    }

    public void show() {
        // The cast requires mContext to be an AppCompatActivity, whose support fragment manager
        // hosts the dialog. The tag is the class's simple name.
        this.show(((AppCompatActivity) mContext).getSupportFragmentManager(), SearchRegionDialog.class.getSimpleName());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hides the keyboard after the dismissal, so every close that goes through this method
        // leaves the keyboard down.
        KeyboardUtils.hide(mContext);
    }

    public boolean isShow() {
        // Reports false before the dialog has been created, when getDialog still returns null.
        if (Objects.isNull(getDialog())) {
            return false;
        }
        return Objects.requireNonNull(getDialog()).isShowing();
    }

    /**
     * Until this is set, taps on result items are ignored.
     */
    public void setSelectAreaListener(SearchRegionPopupWindow.SelectAreaListener selectAreaListener) {
        this.mSelectAreaListener = selectAreaListener;
    }
}

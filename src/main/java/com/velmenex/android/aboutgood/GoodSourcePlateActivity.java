/*
 * Shows a list of goods sources that scrolls by itself and can be filtered by area or by route.
 * onCreate builds the views and popups, then initData asks the goods module for data; its callback
 * posts a message to mHandler, which builds the adapter on the main thread and calls autoScroll. A
 * background thread posts CHANGE_POSITION every 100 ms, and mHandler moves the list by speed
 * pixels each time, jumping back to the top at the bottom. A touch pauses the scrolling for about
 * a second. Speed and text size come from ConditionPopWindow, and a new area choice reloads the
 * data through the module's setters.
 */
package com.velmenex.android.aboutgood;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutmine.JoinVelmeNexActivity;
import com.velmenex.android.adapter.PlateRecyclerAdapter;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.GoodsSourceImpl;
import com.velmenex.android.biz.IGoodsSourceModule;
import com.velmenex.android.db.Area;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.utils.DateUtils;
import com.velmenex.android.view.AreaPopUpWindow;
import com.velmenex.android.view.SampleDialog;

import java.util.ArrayList;

public class GoodSourcePlateActivity extends BaseActivity {
    private RecyclerView rvList;
    private PlateRecyclerAdapter mAdapter;

    private MethodSelector methodSelector;
    private TextView tvMethod;
    private TextView tvOnlyArea;
    private TextView tvFrom;
    private TextView tvTo;
    private Area onlyArea;
    private Area fromArea;
    private Area toArea;

    private IGoodsSourceModule goodsSourceModule;

    /**
     * Pixels moved per CHANGE_POSITION tick, about every 100 ms; 4 matches the speed slider's
     * default progress of 20 (20 * 0.2 = 4).
     */
    private int speed = 4;
    /**
     * 0 means query by a single area, any other value means query by a from/to route; initSelector
     * and reloadData branch on it.
     */
    private int method = 0;
    /**
     * Loop flag for the scroll thread. A touch clears it, autoScroll sets it again, and onDestroy
     * clears it.
     */
    private boolean runIng = true;
    /**
     * The thread whose loop may keep posting ticks; an older thread sees it is no longer this
     * value and stops.
     */
    private volatile Thread scrollThread;
    private LinearLayout llCondition;
    private ConditionPopWindow conditionPopWindow;
    /**
     * Set by the data callback before it posts GET_DATA_SUCCESS, so initAdapter reads the newest
     * result.
     */
    private ArrayList<GoodsSource> goodsSourceArrayList;
    private int textSize;
    private WtUser user;
    private WtUser wtUser;

    private AreaPopUpWindow onlyWindow;
    private AreaPopUpWindow fromWindow;
    private AreaPopUpWindow toWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_source_plate);
        // The module must exist before initData runs, and reloadData later puts the filters on
        // this same instance.
        goodsSourceModule = new GoodsSourceImpl(this);
        user = WTUserManager.INSTANCE.getCurrentUser();
        // initView runs before initData so that rvList and the popups exist when mHandler handles
        // the result.
        initView();
        initData();
    }

    //初始化View
    private void initView() {
        //返回按钮
        getView(R.id.img_good_source_plate_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //搜索按钮
        getView(R.id.img_good_source_plate_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the filter bar between shown and hidden on each tap.
                if (llCondition.getVisibility() == View.GONE) {
                    llCondition.setVisibility(View.VISIBLE);
                } else {
                    llCondition.setVisibility(View.GONE);
                }

            }
        });
        //设置按钮
        getView(R.id.img_good_source_plate_setup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conditionPopWindow.showPop(v);
            }
        });


        rvList = (RecyclerView) getView(R.id.rv_good_source_plate);
        rvList.setLayoutManager(new LinearLayoutManager(this));


        tvMethod = (TextView) getView(R.id.tv_good_source_plate_method);
        tvMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSelector();
            }
        });
        tvOnlyArea = (TextView) getView(R.id.tv_good_source_plate_only_area);
        tvOnlyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onlyWindow is set later in initPopWindows, but that runs before any click can
                // arrive.
                onlyWindow.showPopWindow(tvOnlyArea);

            }
        });
        tvFrom = (TextView) getView(R.id.tv_good_source_plate_from);
        tvFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromWindow.showPopWindow(tvFrom);

            }
        });
        tvTo = (TextView) getView(R.id.tv_good_source_plate_to);
        tvTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toWindow.showPopWindow(tvTo);
            }
        });
        llCondition = (LinearLayout) getView(R.id.ll_good_source_plate_condition);
        ((TextView) getView(R.id.tv_good_source_plate_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCondition.setVisibility(View.GONE);
            }
        });


        // Comes last because each AreaPopUpWindow is given a TextView that was looked up above.
        initPopWindows();
    }


    //初始化数据
    private void initData() {
        // Read again on every load, so the state check in the item click uses the user as of the
        // latest request.
        wtUser = WTUserManager.INSTANCE.getCurrentUser();
        showProgressDialog();
        // userId is turned into a string by concatenation; the result arrives through the
        // listener, and both branches only post a message.
        goodsSourceModule.getGoodDiscData("", user.userId + "", new IGoodsSourceModule.OnGetGoodSourceDataListener() {
            @Override
            public void onSuccess(ArrayList<GoodsSource> plateDatas) {
                // Saved first so the handler finds the list when GET_DATA_SUCCESS is processed.
                goodsSourceArrayList = plateDatas;
                //搜索到数据，切换到主线程
                Message message = mHandler.obtainMessage();
                message.what = GET_DATA_SUCCESS;
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailed(String error) {
                // A failure only closes the progress dialog through the handler; the old adapter
                // and scrolling stay as they are.
                Message message = mHandler.obtainMessage();
                message.what = GET_DATA_FAILED;
                mHandler.sendMessage(message);
            }
        });
    }

    //初始化适配器
    private void initAdapter() {
        // With no data the adapter, touch listener and click handling are not set up. Each
        // successful load builds a new adapter and touch listener.
        if (goodsSourceArrayList != null) {
            mAdapter = new PlateRecyclerAdapter(this);
            mAdapter.setGoodsSourceArrayList(goodsSourceArrayList);
            mAdapter.setOnPlateItemClickListener(new PlateRecyclerAdapter.OnPlateItemClickListener() {
                @Override
                public void onItemClick(GoodsSource goodsSource) {
                    // An item with isvip 1 always opens. Otherwise the current user's vip level or
                    // state decides whether the details open or a prompt to complete the profile
                    // appears.
                    int isvip = goodsSource.getIsvip();
                    goodsSource.getState();
                    int status = WTUserManager.INSTANCE.getCurrentUser().getUserVip();
                    if (isvip == 1) {
                        toDetil(goodsSource);
                    } else{
                        // Vip levels 1 to 4, or a state string of "5", count as reviewed. Any
                        // other value, such as 0, leads to the dialog.
                        if(status==1 ||status==2||status == 3||status==4||wtUser.getState().equals("5")){
                            //已复审
                            toDetil(goodsSource);
                        }else{
                            showDialog("温馨提示", "复审通过可查看全部货源，去完善资料?", 1, "取消", "确定", new SampleDialog.OnClickListener() {
                                @Override
                                public void onPositive() {
                                    Intent intent = new Intent(GoodSourcePlateActivity.this, CompletepersonalInfo.class);
                                    // Tells CompletepersonalInfo which form to show; the key and
                                    // the value are the same string.
                                    intent.putExtra("carInfo", "carInfo");
                                    startActivity(intent);
                                    dismissDialog();
                                }

                                @Override
                                public void onNegative() {
                                    dismissDialog();
                                }
                            });
                        }

                    }
                }

                private void toDetil(GoodsSource goodsSource) {
                    // Both date fields are reformatted by DateUtils on the item object itself
                    // before it is serialized.
                    goodsSource.setDaoqi_time(DateUtils.getyMdDateString(goodsSource.getDaoqi_time()));
                    goodsSource.setData_time(DateUtils.getyMdDateString(goodsSource.getData_time()));

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    Gson gson = new Gson();
                    // The whole item goes to the detail screen as Gson JSON under "good_source",
                    // with "from" naming this screen.
                    String goodsSourceJson = gson.toJson(goodsSource);
                    bundle.putString("good_source", goodsSourceJson);
                    bundle.putString("from", "GoodSourcePlateActivity");
                    intent.putExtras(bundle);
                    intent.setClass(GoodSourcePlateActivity.this.getBaseContext(), GoodSourceDetailNewActivity.class);
                    startActivity(intent);
                }
            });
            // Starts at 4, the same as the size slider's default (progress 40 * 0.1 = 4).
            mAdapter.setTextSize(4);
            mAdapter.notifyDataSetChanged();
            rvList.setAdapter(mAdapter);

            // Each touch event stops the loop and starts a one-second timer thread. A drag makes
            // many timers, and each one calls autoScroll, which replaces the scroll thread.
            rvList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    runIng = false;

                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // The one-second wait is how long scrolling stays paused after the
                                // last touch event.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                //发送消息给mHandler,让他重新开始
                                Message message = mHandler.obtainMessage();
                                // Sent in finally, so scrolling resumes even if the sleep is
                                // interrupted.
                                message.what = RE_START_SCROLL;
                                mHandler.sendMessage(message);
                            }


                        }
                    }).start();


                    // Returning false lets the RecyclerView still handle the touch, so the user
                    // can scroll by hand during the pause.
                    return false;
                }
            });
        }


    }

    /**
     * Message codes handled by mHandler; the background threads only post these codes and never
     * touch views.
     */
    private final int GET_DATA_SUCCESS = 0;
    private final int GET_DATA_FAILED = 1;
    private final int CHANGE_POSITION = 2;
    private final int RE_START_SCROLL = 3;
    /**
     * Created on the activity's thread, so handleMessage runs where views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_DATA_SUCCESS) {
                //关闭加载对话框
                dismissProgressDialog();
                //初始化RecyclerView
                initAdapter();
                // Starts the ticker only after the adapter is set, so ticks always find a list to
                // scroll.
                autoScroll();
            } else if (msg.what == GET_DATA_FAILED) {
                dismissProgressDialog();
            } else if (msg.what == CHANGE_POSITION) {
                // Moves the list down speed pixels per tick; with speed 0 it stays still while
                // ticks keep arriving.
                rvList.smoothScrollBy(0, speed);
                // On API levels below 14 a non-zero scrollY also counts as the end and sends the
                // list back to the top.
                if (Build.VERSION.SDK_INT < 14) {
                    if (!ViewCompat.canScrollVertically(rvList, 1) || rvList.getScrollY() > 0) {
                        rvList.scrollToPosition(0);
                    }
                } else {//使用新版API判断RecyclerView 是否滚动到底部，若滚至底部则从头开始

                    if (!ViewCompat.canScrollVertically(rvList, 1)) {
                        rvList.scrollToPosition(0);
                    }
                }
            } else if (msg.what == RE_START_SCROLL) {
                // Restarts after a touch pause; autoScroll sets runIng again and replaces the
                // thread.
                autoScroll();
            }
        }
    };

    /**
     * Starts a new background thread that posts CHANGE_POSITION every 100 ms until runIng turns
     * false. Each call starts a new thread that replaces the previous one, so only one scrolls.
     */
    public void autoScroll() {
        // A timer thread from the touch listener can post RE_START_SCROLL after onDestroy; this
        // check stops a new thread then.
        if (isDestroyed()) {
            return;
        }
        runIng = true;

        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                // The loop ends when runIng turns false or a newer thread replaces this one. After
                // that, the last message may still arrive once.
                while (runIng && Thread.currentThread() == scrollThread) {
                    try {

                        Thread.sleep(100);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // A tick is posted after every sleep, even an interrupted one, so the loop
                        // paces itself at about 100 ms.
                        Message message = mHandler.obtainMessage();
                        message.what = CHANGE_POSITION;
                        mHandler.sendMessage(message);
                    }
                }

            }
        };
        Thread thread = new Thread(runnable);
        // Assigned before start so the new thread's identity check passes on its first pass
        // through the loop.
        scrollThread = thread;
        thread.start();
    }

    //初始化查询方式选择（按地区查询，按线路查询）
    private void initSelector() {
        //选择查询方式
        methodSelector = new MethodSelector(this, method);
        methodSelector.setOnSelectedListener(new JoinVelmeNexActivity.SexSelector.OnSelectedListener() {
            @Override
            public void OnSelected(int sex) {
                // The listener's parameter is the choice index, 0 or 1. Choosing only changes
                // which filter fields are visible and does not reload.
                method = sex;
                methodSelector.dismiss();
                if (method == 0) {
                    tvMethod.setText("按地区查询");
                    tvOnlyArea.setVisibility(View.VISIBLE);
                    tvFrom.setVisibility(View.GONE);
                    tvTo.setVisibility(View.GONE);
                } else {
                    tvMethod.setText("按线路查询");
                    tvOnlyArea.setVisibility(View.GONE);
                    tvFrom.setVisibility(View.VISIBLE);
                    tvTo.setVisibility(View.VISIBLE);
                }
            }
        });
        methodSelector.show();
    }

    //初始化popWindow
    private void initPopWindows() {
        //地点选择PopWindow
        onlyWindow = new AreaPopUpWindow(this, tvOnlyArea);
        onlyWindow.setActivity(this);
        onlyWindow.setSelectAreaListener(new AreaPopUpWindow.SelectAreaListener() {
            @Override
            public void selectAreaOk(Area area, View view) {
                onlyArea = area;
                onlyWindow.disMissPopWindow();
                tvOnlyArea.setText(area.getShi());
                reloadData();
            }
        });

        fromWindow = new AreaPopUpWindow(this, tvFrom);
        fromWindow.setActivity(this);
        fromWindow.setSelectAreaListener(new AreaPopUpWindow.SelectAreaListener() {
            @Override
            public void selectAreaOk(Area area, View view) {
                fromArea = area;
                fromWindow.disMissPopWindow();
                tvFrom.setText(area.getShi());
                reloadData();
            }
        });

        toWindow = new AreaPopUpWindow(this, tvTo);
        toWindow.setActivity(this);
        toWindow.setSelectAreaListener(new AreaPopUpWindow.SelectAreaListener() {
            @Override
            public void selectAreaOk(Area area, View view) {
                toArea = area;
                toWindow.disMissPopWindow();
                tvTo.setText(area.getShi());
                reloadData();
            }
        });

        //条件设置PopWindow
        conditionPopWindow = new ConditionPopWindow(this);
        conditionPopWindow.setOnSeekBarChangedListener(new OnSeekBarChangedListener() {
            @Override
            public void onSpeedChanged(int speed) {
                // Read by the next CHANGE_POSITION message, so a new speed applies from the next
                // tick.
                GoodSourcePlateActivity.this.speed = speed;
            }

            @Override
            public void onSizeChanged(int size) {
                // Saved even when no adapter exists yet.
                GoodSourcePlateActivity.this.textSize = size;
                //数据未加载时适配器尚未创建
                if (mAdapter == null) {
                    return;
                }
                mAdapter.setTextSize(textSize);
                mAdapter.notifyDataSetChanged();
            }
        });

    }


    //重新加载数据
    private void reloadData() {
        // Area mode passes onlyArea as the module's from-area and reads it without a null check,
        // so an area must already be chosen in onlyWindow.
        if (method == 0) {
            goodsSourceModule.setMethod(method);
            goodsSourceModule.setFromArea(onlyArea.getId());
        } else {
            // Route mode reloads only when both ends are chosen. Picking just "from" returns with
            // no request, and the second pick triggers it.
            if (fromArea != null) {
                if (toArea != null) {
                    goodsSourceModule.setMethod(method);
                    goodsSourceModule.setFromArea(fromArea.getId());
                    goodsSourceModule.setToArea(toArea.getId());
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        // Reloads with the same arguments as the first load; the filters differ only through the
        // setters above.
        initData();
    }


    @Override
    public int initContentID() {
        // Gives the same layout that onCreate passes to setContentView.
        return R.layout.activity_good_source_plate;
    }

    @Override
    protected void onDestroy() {
        // Clearing runIng and scrollThread both end the scroll loop. Removing all messages stops
        // queued ticks from touching rvList after destroy.
        runIng = false;
        scrollThread = null;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //选择按地区或按线路查询
    public class MethodSelector extends JoinVelmeNexActivity.SexSelector {


        /**
         * Hides the outer method field; it holds the mode passed at construction and decides which
         * option is checked.
         */
        private int method;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // rbMale stands for area query (method 0) and rbFeMale for route query.
            rbMale.setText("按地区查询");
            rbFeMale.setText("按线路查询");
            //设定Checked
            if (method == 0) {
                rbMale.setChecked(true);
                rbFeMale.setChecked(false);
            } else {
                rbMale.setChecked(false);
                rbFeMale.setChecked(true);
            }
        }


        /**
         * method is stored here and read later in onCreate, which runs once the dialog is first
         * shown.
         */
        public MethodSelector(Context context, int method) {
            super(context);
            this.method = method;
        }

        @Override
        public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
            // Only passes the listener on to the parent selector.
            super.setOnSelectedListener(onSelectedListener);

        }
    }

    //条件设置PopWindow
    public class ConditionPopWindow {

        private TextView tvSpeed;
        private TextView tvSize;
        private SeekBar sbSpeed;
        private SeekBar sbSize;

        private Context context;
        PopupWindow popupWindow;
        /**
         * Called on every slider change without a null check, so it must be set before the user
         * moves a slider; the activity sets it right after construction.
         */
        OnSeekBarChangedListener onSeekBarChangedListener;
        private View rootView;

        public void setRootView(View rootView) {
            this.rootView = rootView;
        }

        public void setOnSeekBarChangedListener(OnSeekBarChangedListener onSeekBarChangedListener) {
            this.onSeekBarChangedListener = onSeekBarChangedListener;
        }

        //Constructor
        public ConditionPopWindow(android.content.Context context) {
            this.context = context;
            initPopWindow();
        }

        //Init PopWindow
        private void initPopWindow() {
            //popWindow’s rootView
            View rootView = LayoutInflater.from(context).inflate(R.layout.layout_plate_setup, null);
            tvSpeed = (TextView) rootView.findViewById(R.id.tv_plate_setup_speed);
            tvSize = (TextView) rootView.findViewById(R.id.tv_plate_setup_size);
            sbSpeed = (SeekBar) rootView.findViewById(R.id.sb_plate_setup_speed);
            sbSize = (SeekBar) rootView.findViewById(R.id.sb_plate_setup_size);

            // Defaults are set before the change listeners are attached, so they fire no callbacks
            // and must match speed 4 and adapter size 4.
            sbSpeed.setProgress(20);
            tvSpeed.setText("4px/0.1秒");
            tvSize.setText("1x4");
            sbSize.setProgress(40);

            sbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Speed is progress * 0.2, cut to an int: progress 37 gives 7.4, so 7 px per
                    // tick, and any progress below 5 gives 0.
                    int num = (int) (seekBar.getProgress() * 0.2);

                    tvSpeed.setText(num + "px/0.1秒");

                    onSeekBarChangedListener.onSpeedChanged(num);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Size is progress * 0.1, cut to an int: progress 45 gives 4, shown as "1x4".
                    int num = (int) (seekBar.getProgress() * 0.1);

                    tvSize.setText("1x" + num);

                    onSeekBarChangedListener.onSizeChanged(num);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // The last argument makes the popup focusable, so it takes input while it is open.
            popupWindow = new PopupWindow(rootView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false means the interceptor consumes nothing, so touches go to the
                    // popup as usual.
                    return false;
                }
            });

            // Gives the popup a semi-dark background from a color resource.
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context,R.color.black_deep_alpha));
        }


        //显示popWindow
        public void showPop(View rootView) {
            // Stores the anchor view and shows the popup below it; it does nothing when the anchor
            // is null.
            this.rootView = rootView;
            if (popupWindow != null && rootView != null) {

                popupWindow.showAsDropDown(rootView);
            }

        }

        //隐藏popWindow
        public void disMissPop() {
            // Safe to call before or after showing; dismissing a popup that is not shown has no
            // effect.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    //PopWindow设置点击监听回调
    public interface OnSeekBarChangedListener {
        /**
         * Pixels moved per 100 ms tick, from 0 upward.
         */
        void onSpeedChanged(int speed);

        /**
         * Text size factor passed straight to the adapter, for example 4 at the default progress
         * of 40.
         */
        void onSizeChanged(int size);
    }
}

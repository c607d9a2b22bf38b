/*
 * Runs a full-screen splash screen whose startup flow is driven by LiveData in
 * LoadingActivityModel, with the activity mainly observing and reacting. After binding, onCreate
 * registers the observers in initData and builds the countdown. A showAdverts update calls
 * checkSplash, and each splashBean update either goes to setLoadingAdvert or skips to
 * checkVersion. An advertPath starts the skip countdown, and showLoadingAdvert shows a banner that
 * reveals the start button. The countdown finishing and the start button both call checkVersion,
 * whose code chooses initKey, an update prompt, a forced-update dialog or a network retry dialog.
 */
package com.velmenex.android.main

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.mapapi.SDKInitializer
import com.bumptech.glide.Glide
import com.huawei.android.hms.agent.HMSAgent
import com.velmenex.android.BaseActivity
import com.velmenex.android.MyApplication
import com.velmenex.android.R
import com.velmenex.android.UpdataService
import com.velmenex.android.WTActivityManager
import com.velmenex.android.WTDataBaseManager
import com.velmenex.android.WTUserManager
import com.velmenex.android.databinding.ActivityNewLoadingBinding
import com.velmenex.android.main.viewmodel.LoadingActivityModel
import com.velmenex.android.ui.WebActivity
import com.velmenex.android.ui.adapter.BannerLoadingAdapter
import com.velmenex.android.utils.LogUtils
import com.velmenex.android.utils.PhoneUtils
import com.velmenex.android.utils.TextUtilsWT
import com.velmenex.android.view.SampleDialog
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import java.util.Timer
import java.util.TimerTask

class LoadingNewActivity : BaseActivity() {

    lateinit var binding: ActivityNewLoadingBinding

    /**
     * Created lazily through ViewModelProvider, so the model is scoped to this activity and is
     * only built on first access, which happens in onCreate when it is assigned to the binding.
     */
    val mViewModel by lazy { ViewModelProvider(this).get(LoadingActivityModel::class.java) }

    private lateinit var sampleDialog: Dialog

    private lateinit var mCountDownTimer: CountDownTimer

    /**
     * Nullable so the banner listener can cancel the previous timer before scheduling a new one,
     * and onDestroy can cancel whatever is pending.
     */
    private var loginTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content view is set, so this and the
        // fullscreen flags come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_loading)
        binding.mViewModel = mViewModel
        // Makes the layout's data-bound LiveData expressions follow this activity's lifecycle.
        binding.lifecycleOwner = this

        initView()
        initData()
        initCountDownTimer()

        // The HMS connection and push token request only run when the manufacturer string is
        // exactly "HUAWEI".
        if (android.os.Build.MANUFACTURER == "HUAWEI") {
            HMSAgent.connect(this) { rst -> Log.e("HUAWEI,", "HMS connect end:$rst") }
            getToken()
        }

        //获取分辨率
        val metric = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(metric)
        // The display metrics are stored in WTUserManager after the window is set up.
        WTUserManager.INSTANCE.setMetric(metric)
    }

    /**
     * 倒计时
     */
    private fun initCountDownTimer() {
        // A 4000 ms countdown that ticks every 1000 ms; for example millisUntilFinish 3999 gives
        // 3999/1000+1 = 4, so the label reads 4s, then 3s, 2s and 1s.
        mCountDownTimer = object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinish: Long) {
                // postValue is used, so the label update is delivered to observers on the main
                // thread.
                mViewModel.advertSkipCount.postValue("跳过${millisUntilFinish / 1000 + 1}s")
            }

            override fun onFinish() {
                // When the countdown ends it follows the same path as tapping the start button.
                mViewModel.checkVersion()
            }

        }
    }

    override fun getAllGrantedPermission() {
        super.getAllGrantedPermission()
        // Runs the base handling first, then sets the user agent, Baidu map SDK and database, and
        // logs the resulting user agent.
        MyApplication.userAgent = WtHeader.getUserAgentOnlyByShare(this)
        SDKInitializer.initialize(applicationContext)
        WTDataBaseManager.getsInstance().initDatabase(this)
        LogUtils.LogEInfo("zhefu_loading_UA", MyApplication.userAgent)
    }

    fun initView() {
        binding.imgStart.setOnClickListener {
            mViewModel.checkVersion()
        }

    }

    fun initData() {
        mViewModel.initMusic()

        mViewModel.initAdverts()

        // The emitted value is ignored; any update simply starts the splash check.
        mViewModel.showAdverts.observe(this, Observer {
            mViewModel.checkSplash()
        })

        mViewModel.showLoadingAdvert.observe(this, Observer {
            if (it) {
                binding.bannerLoading.visibility = View.VISIBLE
                binding.bannerLoading
                    .addBannerLifecycleObserver(this) //添加生命周期观察者
                    .setAdapter(BannerLoadingAdapter(this, mViewModel.loadingList), false)
                    .setIndicator(CircleIndicator(this), false)
                // Auto loop is off, so the pages only advance when the user swipes.
                binding.bannerLoading.isAutoLoop(false)
                binding.bannerLoading.addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Landing on page index 3 cancels any pending timer and schedules
                        // showLoginView once after 1000 ms, so swiping back and forth never stacks
                        // timers.
                        if (position == 3) {
                            loginTimer?.cancel()
                            loginTimer = Timer()
                            loginTimer?.schedule(object : TimerTask() {
                                override fun run() {
                                    showLoginView()
                                }
                            }, 1000)
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                })

                binding.bannerLoading.start()
            }
        })

        mViewModel.splashBean.observe(this, Observer {
            // An empty errorMsg means the splash data is usable and is passed on together with the
            // screen size; otherwise the advert step is skipped and the version check runs
            // directly.
            if (TextUtilsWT.isEmptyWT(it.errorMsg)) {
                mViewModel.setLoadingAdvert(it, PhoneUtils.getSize(this))
            } else {
                mViewModel.checkVersion()
            }
        })

        mViewModel.advertLinkUrl.observe(this, Observer {linkUrl ->
            if (!TextUtilsWT.isEmptyWT(linkUrl)) {
                binding.ivAdvert.setOnClickListener {
                    val intent = Intent(this, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("linkUrl", linkUrl)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        })

        mViewModel.advertPath.observe(this, Observer {advertPath ->
            binding.rlAdvert.visibility = View.VISIBLE
            Glide.with(this).load(advertPath).into(binding.ivAdvert)
            // The skip countdown only begins once an advert image path has arrived.
            mCountDownTimer.start()
        })

        mViewModel.toMainActivity.observe(this, Observer {
            // Opens the main screen; this activity is not finished here.
            startActivity(Intent(this, PhxxbMainViewActivity::class.java))
        })

        mViewModel.checkVersionCode.observe(this, Observer {
            when (it) {
                // Codes 0, 2 and 4 go straight to initKey; 1 offers an optional update, 3 forces
                // one, 5 offers a retry, and any other code does nothing.
                0, 2, 4 -> mViewModel.initKey()
                1 -> showDialog(
                    resources.getString(R.string.string_update_alart),
                    resources.getString(R.string.string_request_update),
                    1,
                    "否",
                    "是", object : SampleDialog.OnClickListener {
                        override fun onPositive() {
                            dismissDialog()
                            updateByService()
                            // Both buttons of the optional prompt continue with initKey, so
                            // startup goes on whether or not the update starts.
                            mViewModel.initKey()
                        }

                        override fun onNegative() {
                            dismissDialog()
                            mViewModel.initKey()
                        }

                    })
                3 -> unCancelDialog()
                5 -> showDialog("温馨提示", "网络不给力，请检查网络", 1, "取消", "重试", object :
                    SampleDialog.OnClickListener {
                    override fun onPositive() {
                        // Retry runs the whole version check again, and declining closes every
                        // activity.
                        mViewModel.checkVersion()
                        dismissDialog()
                    }

                    override fun onNegative() {
                        dismissDialog()
                        WTActivityManager.finishAllActivity()
                    }

                })
            }
        })
    }

    fun showLoginView() {
        // TimerTask runs on a background thread, so the view change is posted to the UI thread.
        runOnUiThread {
            binding.imgStart.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        loginTimer?.cancel()
        // mCountDownTimer is always set in onCreate, so cancelling here is valid even if the
        // countdown never started.
        mCountDownTimer.cancel()
        super.onDestroy()
    }

    private fun getToken() {
        HMSAgent.Push.getToken { rtnCode -> Log.e("ZYY", "get token: end$rtnCode") }
    }

    override fun getPermissions(): Array<String>? {
        return arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }


    fun unCancelDialog() {
        sampleDialog = SampleDialog(
            this,
            resources
                .getString(R.string.string_update_alart),
            resources.getString(R.string.string_must_update),
            1
        )
        // Not cancelable, so back presses and outside taps cannot close it; the only ways out are
        // starting the update or closing all activities.
        sampleDialog.setCancelable(false)
        (sampleDialog as SampleDialog).setOnClickListener(object : SampleDialog.OnClickListener {
            override fun onPositive() {
                sampleDialog.dismiss()
                updateByService()
            }

            override fun onNegative() {
                WTActivityManager.finishAllActivity()
            }
        })
        // A RuntimeException from show() is caught and logged, and the flow stops there without a
        // dialog.
        try {
            sampleDialog.show()
        } catch (e: RuntimeException) {

            Log.d("debug_msg", "Dialog没有有效的引用")
        }

        (sampleDialog as SampleDialog).setButtonText("否", "是")
    }

    fun updateByService() {
        // Uses the application context, so starting the service does not depend on this activity.
        val intent = Intent(MyApplication.getContext(), UpdataService::class.java)
        MyApplication.getContext().startService(intent)
    }

    override fun initContentID(): Int {
        // Returns 0; the content view is set instead through DataBindingUtil in onCreate.
        return 0
    }


}

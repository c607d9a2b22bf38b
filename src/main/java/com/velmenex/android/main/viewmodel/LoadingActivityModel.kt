/*
 * Holds the startup screen's decisions as LiveData that the activity observes. The activity asks
 * it whether to show the first-run guide or adverts, fetches splash data, and gates a timed advert
 * on its start and end times. It also checks for updates, obtains a key when no user agent is
 * cached, and copies two sound assets into the cache directory. Results arrive through callbacks
 * from LookingForUpdate and WtKeyImpl and are published with postValue, so they can be set from
 * any thread. setLoadingAdvert calls checkVersion directly when the advert is outside its time
 * window.
 */
package com.velmenex.android.main.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velmenex.android.MyApplication
import com.velmenex.android.R
import com.velmenex.android.bean.SplashScreenBean
import com.velmenex.android.biz.IWtKeyModule
import com.velmenex.android.biz.LookingForUpdate
import com.velmenex.android.biz.WtKeyImpl
import com.velmenex.android.httpfactory.ServerSetting
import com.velmenex.android.main.WtHeader
import com.velmenex.android.utils.DateUtils
import com.velmenex.android.utils.ImageUtils
import com.velmenex.android.utils.LogUtils
import com.velmenex.android.utils.TextUtilsWT
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class LoadingActivityModel : ViewModel() {

    /**
     * Only one of these two flags is posted per initAdverts call, and each is only ever posted as
     * true.
     */
    val showLoadingAdvert = MutableLiveData<Boolean>()
    val showAdverts = MutableLiveData<Boolean>()

    val splashBean = MutableLiveData<SplashScreenBean>()
    val advertPath = MutableLiveData<String>()
    val advertSkipCount = MutableLiveData<String>()
    val toMainActivity = MutableLiveData<Boolean>()
    val advertLinkUrl = MutableLiveData<String>()
    val checkVersionCode = MutableLiveData<Int>()

    private val wtKeyModule: IWtKeyModule by lazy {
        WtKeyImpl(MyApplication.getContext())
    }
    private val lookingForUpdate by lazy {
        LookingForUpdate(MyApplication.getContext())
    }

    fun initAdverts() {
        // When versionDif reports true, the guide flag is posted, FirstLaunch is stored as true
        // under the OneKeyMatch preferences, and the current version is written back.
        if (WtHeader.versionDif(MyApplication.getContext())) {
            showLoadingAdvert.postValue(true)
            val sp =
                MyApplication.getContext().getSharedPreferences("OneKeyMatch", Context.MODE_PRIVATE)
            val edit = sp.edit()
            edit.putBoolean("FirstLaunch", true)
            edit.apply()
            WtHeader.writeVersionToShare(MyApplication.getContext())
        } else {
            showAdverts.postValue(true)
        }
    }

    /**
     * Four guide drawables, kept in display order.
     */
    val loadingList = arrayListOf (
        R.drawable.navigation_one,
          R.drawable.navigation_two,
          R.drawable.navigation_three,
          R.drawable.navigation_four
    )

    /*初始化音效文件
    * 读取assets中的音频流传到内部存储中
    * */
    fun initMusic() {
        initSilentMusic()
        initAlertMusic()
    }

    /**
     * The copy runs only if the file is absent. On an IOException the partly written file is
     * deleted, so the exists() check does not skip a truncated copy on the next call.
     */
    private fun initSilentMusic() {
        val file =
            File(MyApplication.getContext().cacheDir.absolutePath, "silent.mp3")
        if (!file.exists()) {
            try {
                file.createNewFile()

                MyApplication.getContext().assets.open("silent.mp3").use { `in` ->
                    FileOutputStream(file).use { out ->
                        val buff = ByteArray(1024)
                        var read = 0
                        // Copies in 1024-byte chunks until read returns -1. Each chunk writes
                        // exactly the read count, so a short final read adds no stale bytes.
                        while (`in`.read(buff).also { read = it } != -1) {
                            out.write(buff, 0, read)
                        }
                    }
                }
            } catch (e: IOException) {
                file.delete()
                e.printStackTrace()
            }
        }
    }


    private fun initAlertMusic() {
        val file =
            File(MyApplication.getContext().cacheDir.absolutePath, "music.mp3")
        if (!file.exists()) {
            try {
                file.createNewFile()

                // The asset a.mp3 is stored under the name music.mp3.
                MyApplication.getContext().assets.open("a.mp3").use { `in` ->
                    FileOutputStream(file).use { out ->
                        val buff = ByteArray(1024)
                        var read = 0
                        while (`in`.read(buff).also { read = it } != -1) {
                            out.write(buff, 0, read)
                        }
                    }
                }
                Log.e("ZYY", "音频文件初始化完成")
            } catch (e: IOException) {
                file.delete()
                e.printStackTrace()
            }
        }
    }

    fun checkSplash() {
        lookingForUpdate.checkSplash(object : LookingForUpdate.SplashListener {
            override fun checkSuccess(data: SplashScreenBean?) {
                // A null result posts nothing, so observers of splashBean receive no value in that
                // case.
                data?.let {
                    splashBean.postValue(it)
                }
            }

            override fun checkFail(code: Int, msg: String?) {
                // A failure is posted as a SplashScreenBean carrying errorCode and errorMsg.
                // Observers tell it apart from a real result through those fields on the same
                // LiveData.
                val bean = SplashScreenBean().apply {
                    errorCode = code
                    errorMsg = msg
                }
                splashBean.postValue(bean)
                LogUtils.LogEInfo("hudadage", "$code ---- $msg")
            }
        })
    }

    /**
     * The advert is shown only while now lies within its start and end time: the picture for this screen width
     * goes to advertPath, its link to advertLinkUrl. Outside that time the version check follows at once.
     */
    fun setLoadingAdvert(bean: SplashScreenBean, size: IntArray) {
        val start = DateUtils.getLongTime(bean.startTime, "yyyy/MM/dd HH:mm:ss")
        val end = DateUtils.getLongTime(bean.endTime, "yyyy/MM/dd HH:mm:ss")
        val now = System.currentTimeMillis()
        // Both bounds are inclusive. With start 1000 and end 2000, a now of 1500 or 2000 shows the
        // advert, while 999 or 2001 goes to checkVersion.
        if (now > end || now < start) {
            checkVersion()
        } else {
            advertLinkUrl.postValue(bean.linkurl)
            // size must hold at least one element. Only size[0] is passed to
            // ImageUtils.getRightGif to pick from bean.urllist, and the built address goes through
            // ServerSetting.redirect.
            advertPath.postValue(ServerSetting.redirect("https://android.example/img/" + ImageUtils.getRightGif(size[0], bean.urllist)))
        }
    }

    fun initKey() {
        // A user agent that is non-null and non-empty skips the server request. Every branch,
        // including a failed request and a null key, ends by posting toMainActivity true.
        if (MyApplication.getUserAgent() != null && !TextUtilsWT.isEmptyWT(MyApplication.getUserAgent())) {
            toMainActivity.postValue(true)
        } else {
            wtKeyModule.getFromServer(object : WtKeyImpl.OnGetKeyFromServerListener {
                override fun onGetKeyFromServerSuccess(key: String?) {
                    key?.let {
                        // The key is stored first, and only then is the user agent re-read from
                        // shared preferences and cached in MyApplication.
                        wtKeyModule.writeToShare(it)
                        val str: String =
                            WtHeader.getUserAgentOnlyByShare(MyApplication.getContext())
                        MyApplication.setUserAgent(str)
                    }

                    toMainActivity.postValue(true)
                }

                override fun onGetKeyFromServerFailed() {
                    toMainActivity.postValue(true)
                }
            })
        }
    }

    fun checkVersion() {
        // Only versionErrorRet is handled here. It forwards its code to checkVersionCode and drops
        // msg.
        lookingForUpdate.checkUpdate(object : LookingForUpdate.VersionCheckUpdateListener {
            override fun versionErrorRet(code: Int, msg: String?) {
                checkVersionCode.postValue(code)
            }

        })
    }

}

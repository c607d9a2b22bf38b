/*
 * Runs the swipeable guide pages shown in the navigation layout, then hands control back through a
 * callback. initView sets up the Banner with the pictures from Tools.getNavPic(), with no
 * indicator and no auto-play. Its page listener swaps the overlay picture on the first two pages
 * and shows the tappable image only on the third. Tapping that image or the skip text calls
 * OnPageFinishListener.onPageFinish(). The owner must register that listener with
 * setOnPageFinishListener before the user can tap either view.
 */
package com.velmenex.android.main

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velmenex.android.R
import com.velmenex.android.fragment.BaseFragment
import com.velmenex.android.ui.adapter.BannerLoadingAdapter
import com.velmenex.android.ui.adapter.BannerLoadingAdapter.BannerViewHolder as BannerViewHolder2
import com.velmenex.android.utils.Tools
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener

class NavigationNewFragment : BaseFragment() {
    /**
     * lateinit, so a tap on imgView or tv_jump before setOnPageFinishListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onPageFinishListener: OnPageFinishListener
    /**
     * Each lazy value reads the metrics of mActivity on first access, so it needs the fragment to
     * be attached to its activity by then.
     */
    private val width: Int by lazy {
        val metrics = DisplayMetrics()

        mActivity.windowManager.defaultDisplay.getMetrics(metrics)
        metrics.widthPixels
    }
    private val height: Int by lazy {
        val metrics = DisplayMetrics()
        mActivity.windowManager.defaultDisplay.getMetrics(metrics)
        metrics.heightPixels
    }
    private val displayMetrics: DisplayMetrics by lazy {
        val metrics = DisplayMetrics()
        mActivity.windowManager.defaultDisplay.getMetrics(metrics)
        metrics
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the view is returned unattached and the fragment system adds
        // it to the container.
        val rootView = inflater.inflate(R.layout.layout_new_navigation, null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls sit here rather than in onCreateView because initView uses requireView(),
        // which only succeeds once onCreateView has returned the view.
        initView()
        initData()
    }

    override fun initView() {
        // The lifecycle observer ties the banner to this fragment. The false flag turns off
        // infinite looping, so positions given to onPageSelected are plain indexes into the
        // picture list.
        requireView().findViewById<Banner<Int,BannerAdapter<Int,BannerViewHolder2>>>(R.id.bannerLoading)
            .addBannerLifecycleObserver(this)
            .setAdapter(BannerLoadingAdapter(mActivity,Tools.getNavPic()),false)

        requireView().findViewById<Banner<Int,BannerAdapter<Int,BannerViewHolder2>>>(R.id.bannerLoading).removeIndicator()
        requireView().findViewById<Banner<Int,BannerAdapter<Int,BannerViewHolder2>>>(R.id.bannerLoading).isAutoLoop(false)
        requireView().findViewById<Banner<Int,BannerAdapter<Int,BannerViewHolder2>>>(R.id.bannerLoading).addOnPageChangeListener(object :
            OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Position 0 shows lunbo1 and position 1 shows lunbo2 over the banner; from position 2
            // on the overlay is gone. For example, position 1 gives lunbo2 visible and imgView
            // gone, while position 2 gives the overlay gone and imgView visible.
            override fun onPageSelected(position: Int) {
                if (position==0){
                                        requireView().findViewById<ImageView>(R.id.iv_lunbo).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_lunbo).setImageResource(R.mipmap.lunbo1)
                }else if (position==1){
                                        requireView().findViewById<ImageView>(R.id.iv_lunbo).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_lunbo).setImageResource(R.mipmap.lunbo2)
                }else{
                    requireView().findViewById<ImageView>(R.id.iv_lunbo).visibility = View.GONE
                }
                if (position == 2){
                    // The null check lets the layout leave out imgView without this listener
                    // failing.
                    if (requireView().findViewById<ImageView>(R.id.imgView) != null){
                        requireView().findViewById<ImageView>(R.id.imgView).visibility = View.VISIBLE
                    }
                }else{
                    if (requireView().findViewById<ImageView>(R.id.imgView) != null){
                        requireView().findViewById<ImageView>(R.id.imgView).visibility = View.GONE
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        requireView().findViewById<Banner<Int,BannerAdapter<Int,BannerViewHolder2>>>(R.id.bannerLoading).setIndicatorWidth(20,20)
        requireView().findViewById<Banner<Int,BannerAdapter<Int,BannerViewHolder2>>>(R.id.bannerLoading).start()
        // Because the page listener shows imgView only on page 2, tapping the picture is how the
        // last page finishes the guide.
        requireView().findViewById<ImageView>(R.id.imgView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onPageFinishListener.onPageFinish()
            }
        })

        // tv_jump ends the guide from any page with the same callback.
        requireView().findViewById<TextView>(R.id.tv_jump).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onPageFinishListener.onPageFinish()
            }
        })
    }

    override fun initData() {
    }

    /**
     * Has to be called before the user taps imgView or tv_jump, because onPageFinishListener has
     * no default.
     */
    fun setOnPageFinishListener(listener: OnPageFinishListener) {
        this.onPageFinishListener = listener
    }
    /*
  导航页结束（点击图片或跳过）时的回调
   */
    interface OnPageFinishListener {
        fun onPageFinish()
    }
}

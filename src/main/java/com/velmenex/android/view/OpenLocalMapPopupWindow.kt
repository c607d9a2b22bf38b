/*
 * Popup that offers to open driving directions between two points in Baidu, Amap or Tencent maps.
 * The instance is itself a PopupWindow, but what appears on screen is the inner mPopupWindow,
 * which wraps the inflated layout. showAtLocation shows that inner window and dims the activity,
 * and when it is dismissed it calls dismiss here to restore full opacity. Each map button checks
 * whether its app is present and then launches a deep-link URI built from the two names and
 * coordinates. If the app is absent, it asks callBack to show a toast instead.
 */
package com.velmenex.android.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.baidu.mapapi.model.LatLng
import com.velmenex.android.R
import com.velmenex.android.utils.FileUtils
import com.velmenex.android.utils.MapTranslate

class OpenLocalMapPopupWindow(
    val context: android.app.Activity,
    val fromText: String,
    val toText: String,
    val latLngFrom: LatLng,
    val latLngTo: LatLng
) : PopupWindow(context), View.OnClickListener {

    //百度转高德地图
    val latLngFromTranslate by lazy { MapTranslate.baidu2AMap(latLngFrom) }
    /**
     * The Baidu link uses the original points with coord_type bd09ll. The Amap and Tencent links
     * use these converted points, which are computed on first use.
     */
    val latLngToTranslate by lazy { MapTranslate.baidu2AMap(latLngTo) }
    var parentView: View? = null
    var tvBaiduMap: TextView? = null //百度地图
    var tvGaodeMap: TextView? = null //高德
    var tvTencentMap: TextView? = null //腾讯
    var tvCancel: TextView? = null //取消
    val mapNames = arrayOf(
        "com.baidu.BaiduMap",
        "com.autonavi.minimap",
        "com.tencent.map"
    )
    val mPopupWindow by lazy { PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) }
    /**
     * Read by index in the same order as mapNames; a 0 entry means the matching app is treated as
     * not installed. It is queried once, on the first map click.
     */
    val mapList by lazy { FileUtils.getAvilibleMaps(context, mapNames) }

    init {
        // parentView must be inflated before mPopupWindow is first touched, because the lazy
        // window takes parentView as its content at that moment.
        parentView = LayoutInflater.from(context).inflate(R.layout.select_map_popup_window_layout, null)
        mPopupWindow.isOutsideTouchable = true
        initView()
    }

    fun initView() {
        tvBaiduMap = parentView?.findViewById(R.id.tv_baidu_map)
        tvGaodeMap = parentView?.findViewById(R.id.tv_gaode_map)
        tvTencentMap = parentView?.findViewById(R.id.tv_tencent_map)
        tvCancel = parentView?.findViewById(R.id.tv_popup_cancel)

        tvBaiduMap?.setOnClickListener(this)
        tvTencentMap?.setOnClickListener(this)
        tvGaodeMap?.setOnClickListener(this)
        tvTencentMap?.setOnClickListener(this)
        tvCancel?.setOnClickListener(this)

        // Any dismissal of the shown window, including cancel and outside touches, reaches dismiss
        // here, which restores the activity's alpha.
        mPopupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                dismiss()
            }
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_baidu_map->{
                // If callBack is unset, a missing app gives no feedback at all.
                if(mapList[0] == 0){//未安装百度地图
                    callBack?.showShortString("请确认您手机里安装了百度地图哦~")
                }else{
                    val uri = getBaiduUri()
                    val intent = Intent()
                    intent.data = uri
                    context.startActivity(intent)
                }
            }

            R.id.tv_gaode_map->{
                if(mapList[1] == 0){//未安装高德地图
                    callBack?.showShortString("请确认您手机里安装了高德地图哦~")
                }else{
                    val intent = Intent()
                    // Setting the package limits the view intent to the Amap app.
                    intent.`package` = "com.autonavi.minimap"
                    intent.action = "android.intent.action.VIEW"
                    intent.addCategory("android.intent.category.DEFAULT")
                    intent.data = getGaodeUri()
                    context.startActivity(intent)
                }
            }

            R.id.tv_tencent_map->{
                if(mapList[2] == 0){//未安装腾讯地图
                    callBack?.showShortString("请确认您手机里安装了腾讯地图哦~")
                }else{
                    val intent = Intent()
                    intent.data = getTencentUri()
                    context.startActivity(intent)
                }
            }

            R.id.tv_popup_cancel->{
                // Dismissing triggers the listener set in initView, which then restores the window
                // alpha.
                if(mPopupWindow.isShowing){
                    mPopupWindow.dismiss()
                }
            }
        }
    }

    /**
     * 腾讯地图
     */
    private fun getTencentUri(): Uri{
        val fromCoord = "&from=${Uri.encode(fromText)}" + "&fromcoord=${latLngFromTranslate.latitude}, ${latLngFromTranslate.longitude}"
        val toCoord = "&to=${Uri.encode(toText)}" + "&tocoord=${latLngToTranslate.latitude} ," + "${latLngToTranslate.longitude}"
        val referer = "&policy=1&referer="
        // The route type is drive. The from and to names are URI-encoded, while the coordinates
        // are inserted as plain numbers.
        return Uri.parse("qqmap://map/routeplan?type=drive${fromCoord}${toCoord}${referer}myapp")
    }

    /**
     * 百度地图
     */
    private fun getBaiduUri(): Uri{
        val goCoord = "origin=name:${Uri.encode(fromText)}|latlng:${latLngFrom.latitude},${latLngFrom.longitude}"
        val toCoord = "&destination=name:${Uri.encode(toText)}|latlng:${latLngTo.latitude},${latLngTo.longitude}"
        val referer = "&coord_type=bd09ll&mode=driving"
        return Uri.parse("baidumap://map/direction?${goCoord}${toCoord}${referer}&src=com.velmenex.asproject.wutonglogics")
    }

    /**
     * 高德地图
     */
    private fun getGaodeUri(): Uri{
        // Start and destination use slat/slon/sname and dlat/dlon/dname, and only the names are
        // encoded.
        val fromCoord = "&slat=" + latLngFromTranslate.latitude + "&slon=" + latLngFromTranslate.longitude + "&sname=" + Uri.encode(fromText)
        val toCoord = "&dlat=" + latLngToTranslate.latitude + "&dlon=" + latLngToTranslate.longitude + "&dname=" + Uri.encode(toText)
        return Uri.parse("amapuri://route/plan/?sid=${fromCoord}${toCoord}&did=&dev=0&t=0")
    }

    interface PopupWindowCallBack {
        fun showShortString(msg: String)
    }

    var callBack: PopupWindowCallBack? = null
    /**
     * Must be called before a click on an absent map app for the toast to appear.
     */
    fun addCallBack(callBack: PopupWindowCallBack) {
        this.callBack = callBack
    }

    /**
     * Shows the inner window rather than this one, and dims the activity to 0.7 alpha until
     * dismiss runs.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        mPopupWindow.showAtLocation(parent, gravity, x, y)
        //背景变暗
        val params = context.window.attributes
        params.alpha = 0.7f
        context.window.attributes = params
    }

    override fun dismiss() {
        // super.dismiss acts on this outer window, which is never shown itself. The lines after it
        // set the activity back to full opacity.
        super.dismiss()
        //设置透明度
        //设置参数
        val params = context.window.attributes
        params.alpha = 1f
        context.window.attributes = params
    }
}

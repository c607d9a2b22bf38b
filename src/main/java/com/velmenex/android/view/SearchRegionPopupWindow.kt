/*
 * A full-screen, focusable popup that searches regions by typed text and reports the chosen one.
 * The constructor runs initData, which inflates the layout, finds the views and wires every
 * listener. Each edit of the search field either queries areaImpl and passes the matches to
 * setNewData, or clears the list. setNewData rebuilds the data list that the adapter shares and
 * shows or hides the empty-state image. Tapping a row resolves its Area by id and hands it to
 * listener, and the close view, top strip and empty image hide the keyboard and dismiss.
 */
package com.velmenex.android.view

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmenex.android.R
import com.velmenex.android.adapter.SearchRegionAdapter
import com.velmenex.android.bean.SearchRegionBean
import com.velmenex.android.biz.AreaImpl
import com.velmenex.android.db.Area
import com.velmenex.android.utils.KeyboardUtils

/**
 * type becomes showType, which decides whether rows that have a town are kept; listener must be
 * set before a row tap for the choice to be delivered.
 */
class SearchRegionPopupWindow(context: Activity, type: Int) {
    interface SelectAreaListener {
        fun choseArea(area: Area)
    }

    //0 只展示到县，其他值展示到乡镇
    var showType: Int? = type
    var listener: SelectAreaListener? = null
    /**
     * One list object shared with mAdapter: setNewData and the empty-text branch clear it in place
     * and hand the same list back to the adapter.
     */
    private var data: ArrayList<SearchRegionBean> = arrayListOf()
    private val areaImpl: AreaImpl by lazy { AreaImpl() }
    private val mAdapter: SearchRegionAdapter by lazy { SearchRegionAdapter(R.layout.item_search_region, data) }
    /**
     * Built on first use, which is never before initData has assigned parentView, because initData
     * runs from the constructor; the final true makes the popup focusable so the EditText can take
     * input.
     */
    private val mPopupWindow: PopupWindow by lazy {
        PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
    }
    var mContext: Activity = context
    var parentView: View? = null
    var recyclerView: RecyclerView? = null
    var rlSearchParent: RelativeLayout? = null
    var imgDelete: ImageView? = null
    var imgEmpty: ImageView? = null
    var tv_close: TextView? = null
    var v_top: View? = null
    var etSearch: EditText? = null


    init {
        initData()
    }


    fun show() {
        mPopupWindow.showAtLocation(mContext.window.decorView, Gravity.CENTER, 0, 0)
        // The keyboard request is posted 100 ms after showAtLocation, so it runs once the popup is
        // on screen; etSearch must have been found in the layout or this throws.
        etSearch!!.postDelayed({
            KeyboardUtils.show(etSearch!!)
        }, 100)
    }

    private fun initData() {
        parentView = LayoutInflater.from(mContext).inflate(R.layout.search_region_popup_window, null)
        recyclerView = parentView?.findViewById(R.id.rv_search_area)
        rlSearchParent = parentView?.findViewById(R.id.rl_search_view)
        imgDelete = parentView?.findViewById(R.id.img_delete)
        imgEmpty = parentView?.findViewById(R.id.img_empty)
        tv_close = parentView?.findViewById(R.id.tv_close)
        v_top = parentView?.findViewById(R.id.v_top)
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        recyclerView?.adapter = mAdapter
        etSearch = parentView?.findViewById(R.id.et_search)
        //下滑收起软键盘
        recyclerView?.setOnTouchListener { _, _ ->
            run {
                // Every touch on the list hides the keyboard, and returning false leaves the event
                // unconsumed so scrolling still works.
                KeyboardUtils.hide(mPopupWindow)
                false
            }
        }
        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    // For text such as "ab", selectByAreaInput("ab") runs and "ab" is also passed
                    // as the highlight string; empty text empties the list and hides both icons,
                    // so the empty image never shows for a blank field.
                    if (!TextUtils.isEmpty(s.toString())) {
                        val dataArea = areaImpl.selectByAreaInput(s.toString())
                        setNewData(dataArea, s.toString())
                        imgDelete?.visibility = View.VISIBLE
                    } else {
                        data.clear()
                        mAdapter.setNewData(data)
                        imgDelete?.visibility = View.GONE
                        imgEmpty?.visibility = View.GONE
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        rlSearchParent?.setOnClickListener {
            KeyboardUtils.show(etSearch!!)
        }
        tv_close?.setOnClickListener {
            KeyboardUtils.hide(mPopupWindow)
            mPopupWindow.dismiss()
        }
        v_top?.setOnClickListener {
            KeyboardUtils.hide(mPopupWindow)
            mPopupWindow.dismiss()
        }
        imgEmpty?.setOnClickListener {
            etSearch?.setText("")
            KeyboardUtils.hide(mPopupWindow)
            mPopupWindow.dismiss()
        }
        // The row id was stored as a String in setNewData and is turned back into an Int for
        // getAreaById; the popup stays open after a choice.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val viewId = view.id
            if (viewId == R.id.ll_parent) {//更换城市
                val bean: SearchRegionBean = adapter.getItem(position) as SearchRegionBean
                listener?.choseArea(areaImpl.getAreaById(bean.areaId.toInt()))
            }
        }
        // Setting empty text fires afterTextChanged, whose empty branch resets the list and icons.
        imgDelete?.setOnClickListener {
            etSearch?.setText("")
            KeyboardUtils.show(etSearch!!)
        }

    }

    /**
     * Each Area becomes a row labelled sheng-shi-xian, with -town appended only when town is
     * non-empty, and the search text is attached for highlighting.
     */
    fun setNewData(dataArea: List<Area>, heightLightString: String) {
        data.clear()
        dataArea.run {
            for (item in this) {
                val searchRegionBean = SearchRegionBean()
                if (TextUtils.isEmpty(item.town))
                    searchRegionBean.regionDetail = "${item.sheng}-${item.shi}-${item.xian}"
                else
                    searchRegionBean.regionDetail = "${item.sheng}-${item.shi}-${item.xian}-${item.town}"
                searchRegionBean.areaId = item.id.toString()
                searchRegionBean.heightString = heightLightString
                // With showType 0, only areas whose town is empty are added, so of two matches,
                // one with a town and one without, just one row appears; a null or non-zero
                // showType keeps every match.
                showType.run<Int?, Unit> {
                    if (this != null) {
                        if (showType == 0) {
                            if (TextUtils.isEmpty(item.town)) data.add(searchRegionBean)
                        } else {
                            data.add(searchRegionBean)
                        }
                    } else data.add(searchRegionBean)

                }
            }
        }
        mAdapter.setNewData(data)
        // The empty image is shown only when a search left no rows, including when every match was
        // filtered out by showType.
        if (data.isEmpty()) {
            imgEmpty?.visibility = View.VISIBLE
        } else imgEmpty?.visibility = View.GONE
    }

    fun setSelectAreaListener(selectAreaListener:SelectAreaListener){
        listener=selectAreaListener
    }

    /**
     * The keyboard is hidden before dismissing, as the close handlers in initData also do.
     */
    fun dismiss() {
        KeyboardUtils.hide(mPopupWindow)
        mPopupWindow.dismiss()
    }

    fun isShow(): Boolean {
        return mPopupWindow.isShowing
    }

}

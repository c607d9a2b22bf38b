/*
 * Shows a drop-down popup for picking an area step by step: province, city, county and, when
 * enabled, township. One header grid is refilled at each level from AreaImpl queries, and a second
 * grid holds townships. adapterType records which level the header grid shows, so the back control
 * can step up one level. Taps in the grids call the loaders in order. A final pick dismisses the
 * popup and hands the Area looked up by id to the SelectAreaListener, along with the CheckBox
 * passed to show(). Callers set the listener and then call show() with the anchoring CheckBox,
 * which is unchecked again whenever the popup closes.
 */
package com.velmenex.android.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmenex.android.R
import com.velmenex.android.adapter.SelectAreaAdapter
import com.velmenex.android.bean.SelectAreaBean
import com.velmenex.android.biz.AreaImpl
import com.velmenex.android.db.Area

/**
 * type becomes showType: 0 ends the pick at the county level, and any other non-null value adds
 * the township step.
 */
class SelectAreaPopupWindow(context: Context, type: Int) {
    private var mContext: Context
    private lateinit var headerAdapter: SelectAreaAdapter
    private lateinit var footerAdapter: SelectAreaAdapter

    var parentView: View? = null
    var fragmentRecycler: RecyclerView? = null
    var fragmentRecyclerTownship: RecyclerView? = null

    var tvFooterPro: TextView? = null
    var tvFooterCity: TextView? = null
    var tvFooterArea: TextView? = null
    var tvTownSelect: TextView? = null
    var tv1: TextView? = null
    var tv2: TextView? = null

    var backView: TextView? = null

    private var headerPro = ArrayList<SelectAreaBean>()
    private var headerTown = ArrayList<SelectAreaBean>()

    private var headerCity = ArrayList<SelectAreaBean>()
    private var headerArea = ArrayList<SelectAreaBean>()
    /**
     * Level currently shown in the header grid: 0 for provinces, 1 for cities, 2 for counties.
     * backPress reads it to decide where to return.
     */
    private var adapterType = 0

    private var selectAreaListener: SelectAreaListener? = null
    /**
     * CheckBox given to show(); it is passed back to the listener and unchecked when the popup is
     * dismissed.
     */
    private var clickView: CheckBox? = null

    /**
     * Lazy, so the popup is built only after init has inflated parentView; creating it earlier
     * would give it a null content view. The last argument makes the popup focusable.
     */
    private val mPopupWindow: PopupWindow by lazy {
        PopupWindow(parentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
    }
    private val areaImpl by lazy {
        AreaImpl()
    }

    /**
     * @param showType 是否显示小镇选择
     */
    private var showType: Int? = 0;

    init {
        this.mContext = context
        this.showType = type
        parentView = LayoutInflater.from(context).inflate(R.layout.select_area_popup_window_layout, null)
        fragmentRecycler = parentView?.findViewById(R.id.fragment_recycler)
        fragmentRecyclerTownship = parentView?.findViewById(R.id.fragment_recycler_township)

        tvFooterPro = parentView?.findViewById(R.id.tv_footer_pro)
        tvFooterCity = parentView?.findViewById(R.id.tv_footer_city)
        tvFooterArea = parentView?.findViewById(R.id.tv_footer_area)
        tvTownSelect = parentView?.findViewById(R.id.tv_title_township)
        tv1 = parentView?.findViewById(R.id.tv1)
        tv2 = parentView?.findViewById(R.id.tv2)
        backView = parentView?.findViewById(R.id.tv_back)

        // Tapping hp_view dismisses the popup.
        parentView?.findViewById<View>(R.id.hp_view)?.setOnClickListener {
            mPopupWindow.dismiss()
        }


        // initView must run before initData, because getAllProvince feeds headerAdapter, a
        // lateinit property that initView assigns.
        initView()
        initData()
    }

    fun initView() {
        tvTownSelect?.visibility = View.GONE
        // The header grid starts on headerPro and the footer grid on headerTown. Later levels swap
        // the header grid's data through setNewData instead of creating new adapters.
        headerAdapter = SelectAreaAdapter(R.layout.item_area_select_layout, headerPro)
        footerAdapter = SelectAreaAdapter(R.layout.item_area_select_layout, headerTown)
        fragmentRecycler?.layoutManager = GridLayoutManager(mContext, 4)
        fragmentRecycler?.isNestedScrollingEnabled = false
        fragmentRecycler?.adapter = headerAdapter

        fragmentRecyclerTownship?.isNestedScrollingEnabled = false
        fragmentRecyclerTownship?.layoutManager = GridLayoutManager(mContext, 4)
        fragmentRecyclerTownship?.adapter = footerAdapter

        backView?.setOnClickListener {

            backPress()
        }

        // Handles a tap in the header grid at any level. The branch is chosen by selectRank on the
        // tapped bean, not by adapterType.
        headerAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_content) {
                // The items are copied into a new list before the level list is cleared below. If
                // the adapter holds that same list, the beans survive clear(). The copy holds the
                // same bean objects, so the selection marks set here stay on them.
                val listData = ArrayList<Any>()
                listData.addAll(adapter.data as ArrayList<SelectAreaBean>)
                listData.forEach {
                    (it as SelectAreaBean).isSelected = false
                }
                (listData!![position] as SelectAreaBean).isSelected = true
                adapter.setNewData(listData)

                val item = adapter.getItem(position) as SelectAreaBean
                // Example: tapping the third city gives rank 1. Index 2 is marked selected, the
                // list is stored in headerCity, and the grid is replaced by that city's counties.
                when (item.selectRank) {
                    0 -> {
                        //显示省份
                        tvFooterPro?.text = item?.name
                        headerPro.clear()
                        headerPro.addAll(listData as ArrayList<SelectAreaBean>)

                        //加载城市数据
                        getCityByPro(item.province)
                    }
                    1 -> {
                        //显示城市
                        tvFooterCity?.text = item?.name
                        // tv1 is shown once a city is chosen; initData and backPress hide it
                        // again.
                        tv1?.visibility = View.VISIBLE
                        tvFooterCity?.setTextColor(Color.parseColor("#0D79FF"))
                        headerCity.clear()
                        headerCity.addAll(listData as ArrayList<SelectAreaBean>)
                        //加载县区数据
                        getCountyByCity(item?.province!!, item?.city!!)
                    }
                    2 -> {
                        tvFooterArea?.text = item?.name
                        tv2?.visibility = View.VISIBLE
                        tvFooterArea?.setTextColor(Color.parseColor("#0D79FF"))
                        headerArea.clear()
                        headerArea.addAll(listData as ArrayList<SelectAreaBean>)
                        //加载乡镇数据

                        if (showType != null && showType == 0) {
                            mPopupWindow.dismiss()
                            selectAreaListener?.selectAreaOk(
                                    areaImpl.getAreaById(item.id!!.toInt()),
                                    clickView
                            )
                        } else {
                            // Otherwise the township grid appears, and the county grid stays on
                            // screen above it.
                            tvTownSelect?.visibility = View.VISIBLE
                            fragmentRecyclerTownship?.visibility = View.VISIBLE
                            getTownByAreaID(item?.areaID!!)
                        }
                    }
                }
            }
        }

        // Township taps edit the adapter's list in place. The popup then closes and reports the
        // Area found by the township bean's id.
        footerAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_content) {
                val listData = adapter.data as ArrayList<SelectAreaBean>
                listData.forEach {
                    it.isSelected = false
                }
                listData[position].isSelected = true
                adapter.setNewData(listData)
                val item = (adapter.getItem(position) as SelectAreaBean)
                mPopupWindow.dismiss()
                selectAreaListener?.selectAreaOk(
                        areaImpl.getAreaById(item.id!!.toInt()),
                        clickView
                )
            }
        }

        // Closing by any path, including a final pick, unchecks the anchor CheckBox.
        mPopupWindow.setOnDismissListener {
            clickView?.isChecked = false
        }
    }

    /**
     * Resets to the province level: it reloads provinces, hides the markers and the township grid,
     * and blanks the three path labels. show() calls it on every opening, so a reopened popup
     * starts fresh.
     */
    fun initData() {
        getAllProvince()
        tv1?.visibility = View.GONE
        tv2?.visibility = View.GONE
        tvTownSelect?.visibility = View.GONE
        fragmentRecyclerTownship?.visibility = View.GONE

        headerTown.clear()
        tvFooterPro?.text = ""
        tvFooterCity?.text = ""
        tvFooterArea?.text = ""
    }

    /**
     * Builds one rank-0 bean per province row. Unlike the lower levels, areaID takes the row's id
     * and id is left unset. A null result from allProvince leaves the grid empty.
     */
    private fun getAllProvince() {
        headerPro.clear()
        areaImpl.allProvince?.forEach {
            val selectAreaBean = SelectAreaBean()
            selectAreaBean.name = it.sheng
            selectAreaBean.province = it.sheng
            selectAreaBean.city = it.shi
            selectAreaBean.county = it.xian
            selectAreaBean.areaID = it.id.toString()
            selectAreaBean.selectRank = 0
            selectAreaBean.isSelected = false
            headerPro.add(selectAreaBean)
        }
        adapterType = 0
        headerAdapter.setNewData(headerPro)
    }

    /**
     * 加载市
     */
    private fun getCityByPro(proName: String) {
        // Loads the cities of the named province as rank-1 beans, taking areaID and id from each
        // row. A null result leaves the grid empty.
        headerCity.clear()
        areaImpl.selectByProvince(proName)?.forEach {
            val selectAreaBean = SelectAreaBean()
            selectAreaBean.name = it.shi
            selectAreaBean.province = it.sheng
            selectAreaBean.city = it.shi
            selectAreaBean.county = it.xian
            selectAreaBean.areaID = it.areaId
            selectAreaBean.id = it.id.toString()
            selectAreaBean.selectRank = 1
            selectAreaBean.isSelected = false
            headerCity.add(selectAreaBean)
        }
        adapterType = 1
        headerAdapter.setNewData(headerCity)
    }

    /**
     * 加载区
     */
    private fun getCountyByCity(proName: String, cityName: String) {
        // Counties are matched on both the province and the city name. The county bean's areaID is
        // the value later passed to getTownByAreaID.
        headerArea.clear()
        areaImpl.selectByCity(proName, cityName)?.forEach {
            val selectAreaBean = SelectAreaBean()
            selectAreaBean.name = it.xian
            selectAreaBean.province = it.sheng
            selectAreaBean.city = it.shi
            selectAreaBean.county = it.xian
            selectAreaBean.areaID = it.areaId
            selectAreaBean.id = it.id.toString()
            selectAreaBean.selectRank = 2
            selectAreaBean.isSelected = false
            headerArea.add(selectAreaBean)
        }
        adapterType = 2
        headerAdapter.setNewData(headerArea)
    }

    /**
     * 加载乡镇
     */
    private fun getTownByAreaID(areaID: String) {
        // Rows whose town name is empty are dropped. Example: if a county has three rows and two
        // have an empty town, only one bean is shown.
        headerTown.clear()
        areaImpl.selectByAreaID(areaID)?.forEach {
            val selectAreaBean = SelectAreaBean()
            selectAreaBean.name = it.town
            selectAreaBean.province = it.sheng
            selectAreaBean.city = it.shi
            selectAreaBean.county = it.xian
            selectAreaBean.areaID = it.areaId.toString()
            selectAreaBean.id = it.id.toString()
            selectAreaBean.selectRank = 3
            selectAreaBean.isSelected = false
            if (!TextUtils.isEmpty(selectAreaBean.name)) {
                headerTown.add(selectAreaBean)
            }
        }

        // When no named township exists, the pick ends at the county. areaID is parsed as an Int
        // for the lookup, so a non-numeric areaID throws NumberFormatException.
        if (headerTown.size > 0) {
            footerAdapter.setNewData(headerTown)
        } else {
            mPopupWindow.dismiss()
            selectAreaListener?.selectAreaOk(
                    areaImpl.getAreaById(areaID.toInt()),
                    clickView
            )
        }
    }

    public fun show(view: CheckBox) {
        clickView = view
        // initData runs before showing, so each opening starts at the province list.
        initData()
        // The popup is anchored just below the CheckBox.
        mPopupWindow.showAsDropDown(view)
    }

    public fun setSelectAreaListener(selectAreaListener: SelectAreaListener) {
        this.selectAreaListener = selectAreaListener
    }

    /**
     * Steps back one level based on adapterType. From provinces it closes the popup. From cities
     * it returns to the province list. From counties it returns to the city list and hides the
     * township grid. It clears the labels for the levels being left and resets the selection marks
     * on the restored list.
     */
    private fun backPress() {
        when (adapterType) {
            0 -> {
                mPopupWindow.dismiss()
            }
            1 -> {
                headerPro.forEach {
                    it.isSelected = false
                }
                headerAdapter.setNewData(headerPro)
                adapterType = 0
                tvFooterPro?.text = ""
                tvFooterCity?.text = ""
                tv1?.visibility = View.GONE
            }
            2 -> {
                tvTownSelect?.visibility = View.GONE
                fragmentRecyclerTownship?.visibility = View.GONE
                headerCity.forEach {
                    it.isSelected = false
                }
                headerAdapter.setNewData(headerCity)
                adapterType = 1
                tvFooterCity?.text = ""
                tv1?.visibility = View.GONE
                tvFooterArea?.text = ""
                tv2?.visibility = View.GONE
            }
        }
    }

    /**
     * Receives the chosen Area, which may be null, and the CheckBox from show() as parentView.
     */
    interface SelectAreaListener {
        fun selectAreaOk(area: Area?, parentView: View?)
    }
}

/*
 * Lets the user pick a region step by step: province, then city, then county, and optionally a
 * town. Tapping an item in the header grid marks it selected and posts it to selectedAreaBean. The
 * observer in initData then updates the title row and either asks the view model for the next
 * level or hands a finished Area to SelectAreaListener. The view model's list LiveData feed new
 * data back into the two adapters. initView must run before initData because the observers call
 * into the adapters, and a preset Area from the arguments jumps straight to the county level and
 * locks the title taps.
 */
package com.velmenex.android.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velmenex.android.R
import com.velmenex.android.adapter.SelectAreaAdapter
import com.velmenex.android.bean.SelectAreaBean
import com.velmenex.android.databinding.FragmentSelectAreaBinding
import com.velmenex.android.db.Area

/**
 * The constructor value becomes showType: 0 makes a county pick end the selection, and any other
 * value goes on to load the town list.
 */
class SelectAreaFragment(type: Int = 0) : BaseFragment(), View.OnClickListener {
    private lateinit var binding: FragmentSelectAreaBinding
    private val mViewModel: SelectAreaViewModel by lazy {
        ViewModelProvider(this).get(SelectAreaViewModel::class.java)
    }

    /**
     * Receives the finished Area; while it is null, selections are made but nothing is reported.
     */
    private var selectAreaListener: SelectAreaListener? = null
    private lateinit var headerAdapter: SelectAreaAdapter
    private lateinit var footerAdapter: SelectAreaAdapter
    /**
     * Set only by showArea; once true, tapping the province or city title does nothing, so a
     * preset province and city stay fixed.
     */
    private var isHaveArea = false
    /**
     * Read from the arguments; when it is 12, a city pick reports its Area at once instead of
     * loading counties.
     */
    private var fromWhere: Int = 0
    private var showType: Int? = type

    fun setListener(listener: SelectAreaListener) {
        this.selectAreaListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_area, container, false)
        // Tying the binding to viewLifecycleOwner stops layout-bound LiveData updates once the
        // view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.mViewModel = mViewModel
        // Order matters: initView creates the adapters that the observers registered in initData
        // write to.
        initView()
        initData()
        // The key is spelled "havaAllSheng" and must match exactly; a missing key gives false.
        mViewModel.allSheng = arguments?.getBoolean("havaAllSheng", false) ?: false
        this.fromWhere = arguments?.getInt("fromWhere", 0)!!
        //默认
        val area = arguments?.getSerializable(resources.getString(R.string.area))
        if (area != null) {
            showArea(area as Area)
        }
        return binding.root
    }

    override fun initView() {
        // The header grid is reused for the province, city and county levels, and observers swap
        // its data. The footer grid holds only towns.
        headerAdapter =
            SelectAreaAdapter(R.layout.item_area_select_layout, mViewModel.headerPro)
        footerAdapter =
            SelectAreaAdapter(R.layout.item_area_select_layout, mViewModel.headerTown)

        binding.fragmentRecycler.layoutManager =
            GridLayoutManager(context, 4)
        // With nested scrolling off, both four-column grids move with the outer scrolling
        // container.
        binding.fragmentRecycler.isNestedScrollingEnabled = false
        binding.fragmentRecyclerTownship.isNestedScrollingEnabled = false
        binding.fragmentRecycler.adapter = headerAdapter
        binding.fragmentRecyclerTownship.layoutManager =
            GridLayoutManager(context, 4)
        binding.fragmentRecyclerTownship.adapter = footerAdapter

        binding.tvTitlePro.setOnClickListener(this)
        binding.tvTitleCity.setOnClickListener(this)
        binding.tvTitleArea.setOnClickListener(this)

        headerAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_content -> {
                        // Clearing every flag before marking the tapped item keeps at most one
                        // item selected per level.
                        val list = adapter.data as ArrayList<SelectAreaBean>
                        list.forEach {
                            it.isSelected = false
                        }
                        list[position].isSelected = true

                        val bean = adapter.getItem(position) as SelectAreaBean
                        // selectRank decides which LiveData gets the list back; for example,
                        // tapping a city (rank 1) posts to listHeaderCity, whose observer resets
                        // the header grid with it.
                        when (bean.selectRank) {
                            0 -> {
                                mViewModel.listHeaderPro.postValue(list)
                            }
                            1 -> {
                                mViewModel.listHeaderCity.postValue(list)
                            }
                            2 -> {
                                mViewModel.listHeaderArea.postValue(list)
                            }

                        }
                        // postValue delivers on the main thread later, so the rank dispatch in
                        // initData runs after this handler returns.
                        mViewModel.selectedAreaBean.postValue(bean)
                    }
                }
            }

        })

        footerAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_content -> {
                        val list = adapter.data as ArrayList<SelectAreaBean>
                        list.forEach {
                            it.isSelected = false
                        }
                        list[position].isSelected = true
                        // The footer is redrawn directly because no LiveData carries the town list
                        // back after a tap.
                        adapter.setNewData(list as List<Any>)

                        val bean = adapter.getItem(position) as SelectAreaBean
                        mViewModel.selectedAreaBean.postValue(bean)
                    }
                }
            }

        })

    }

    override fun initData() {
        // The province load starts before any observer is attached, but LiveData hands its latest
        // value to observers when they attach.
        mViewModel.getAllProvince()

        mViewModel.selectedAreaBean.observe(viewLifecycleOwner, object : Observer<SelectAreaBean> {
            override fun onChanged(bean: SelectAreaBean) {
                when (bean.selectRank) {
                    0 -> {
                        binding.tvTitlePro.text = bean.name + " > "
                        // At rank 0 the province name goes into the title and the cities of that
                        // province are requested.
                        mViewModel.getCityByPro(bean.name!!)
                    }
                    1 -> {
                        binding.tvTitleCity.text = bean.name + " > "
                        binding.tvTitleCity.setTextColor(Color.parseColor("#0D79FF"))
                        // For the names in this list, no counties are loaded; an Area is built
                        // directly from the bean with an empty county.
                        if (bean.name != "全省" && bean.name != "全市" && bean.name != "全香港" && bean.name != "全澳门" && bean.name != "全台湾") {
                            if (fromWhere == 12) {
                                selectAreaListener?.selectedArea(mViewModel.getAreaDetail(bean.id!!))
                            } else
                                mViewModel.getCountyByCity(bean.province!!, bean.city!!)
                        } else {
                            val area: Area = Area()
                            // parseInt throws NumberFormatException if the bean id is not numeric
                            // text.
                            area.id = Integer.parseInt(bean.id!!)
                            area.sheng = bean.province
                            area.shi = bean.city
                            area.xian = ""
                            area.areaId = bean.areaID
                            selectAreaListener?.selectedArea(area)
                        }
                    }
                    2 -> {
                        binding.tvTitleArea.text = bean.name
                        binding.tvTitleArea.setTextColor(Color.parseColor("#0D79FF"))
                        // When showType is 0, the county level is final: listed names build the
                        // Area from the bean, and other names use the view model's detail lookup.
                        if (showType == 0) {
                            if (bean.name != "全市" && bean.name != "全香港" && bean.name != "全澳门" && bean.name != "全台湾") {
                                selectAreaListener?.selectedArea(mViewModel.getAreaDetail(bean.id!!))
                            } else {
                                val area: Area = Area()
                                area.id = Integer.parseInt(bean.id!!)
                                area.sheng = bean.province
                                area.shi = bean.city
                                area.xian = bean.county
                                area.areaId = bean.areaID
                                selectAreaListener?.selectedArea(area)
                            }
                        } else {
                            // Otherwise towns are loaded by areaID, and the result arrives through
                            // listHeaderTown.
                            mViewModel.getTownByAreaID(bean.areaID!!)
                        }
                    }
                    3 -> {
                        // A town pick at rank 3 always finishes the selection through a detail
                        // lookup.
                        selectAreaListener?.selectedArea(mViewModel.getAreaDetail(bean.id!!))
                    }
                }
            }
        })

        mViewModel.listHeaderPro.observe(viewLifecycleOwner, object : Observer<ArrayList<SelectAreaBean>> {
            override fun onChanged(list: ArrayList<SelectAreaBean>) {
                headerAdapter.setNewData(list)
            }
        })
        mViewModel.listHeaderCity.observe(viewLifecycleOwner, object : Observer<ArrayList<SelectAreaBean>> {
            override fun onChanged(list: ArrayList<SelectAreaBean>) {
                headerAdapter.setNewData(list)
            }
        })
        mViewModel.listHeaderArea.observe(viewLifecycleOwner, object : Observer<ArrayList<SelectAreaBean>> {
            override fun onChanged(list: ArrayList<SelectAreaBean>) {
                headerAdapter.setNewData(list)
            }
        })
        mViewModel.listHeaderTown.observe(viewLifecycleOwner, object : Observer<ArrayList<SelectAreaBean>> {
            override fun onChanged(list: ArrayList<SelectAreaBean>) {
                // A non-empty list fills the footer and shows it. An empty list means the county
                // has no towns, so the county bean still held in selectedAreaBean is reported
                // instead.
                if (list.size > 0) {
                    footerAdapter.setNewData(list)
                    mViewModel.showTown.postValue(true)
                } else {
                    selectAreaListener?.selectedArea(mViewModel.getAreaDetail(mViewModel.selectedAreaBean.value!!.id!!))
                }
            }
        })
    }

    /**
     * Title taps step back to a higher level by restoring that level's cached list into the header
     * grid.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_title_pro -> {
                if (isHaveArea) return
                // Going back to provinces resets both lower titles to their placeholder text and
                // hides the town grid.
                mViewModel.selectedCity.postValue("选择市 > ")
                mViewModel.selectedArea.postValue("选择区县")

                headerAdapter.setNewData(mViewModel.listHeaderPro.value)
                mViewModel.showTown.postValue(false)
            }
            R.id.tv_title_city -> {
                if (isHaveArea) return

                val tittle = binding.tvTitlePro.text
                // If the province title still holds placeholder text, no province has been chosen,
                // so there is no city list to return to.
                if (tittle.contains("选择")) return
                mViewModel.selectedArea.postValue("选择区县")

                headerAdapter.setNewData(mViewModel.listHeaderCity.value)
                mViewModel.showTown.postValue(false)
            }
        }
    }

    /**
     * Shows a preset Area: the province title is set directly, and the city title is set through
     * the view model's selectedCity.
     */
    private fun showArea(area: Area) {
        isHaveArea = true
        binding.tvTitlePro.text = area.sheng + " > "
        mViewModel.selectedCity.postValue(area.shi + " > ")
        //获取赋值为已选中的区县列表
        mViewModel.getCountyByCity(area.sheng!!, area.shi!!)
    }


    /**
     * Implemented by the host to receive the Area chosen at whichever level ends the selection.
     */
    interface SelectAreaListener {
        fun selectedArea(area: Area)
    }
}

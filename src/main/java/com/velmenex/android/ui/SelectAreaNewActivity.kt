/*
 * Lets the user pick an area and returns it to the caller as JSON. onCreate inflates the layout,
 * then initView attaches a SelectAreaFragment using arguments copied from the launching intent. A
 * pick can come from that fragment or from a search popup. Both paths set RESULT_OK with the area
 * under "selectedArea" and finish. An Area extra in the intent turns the search bar off.
 */
package com.velmenex.android.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.velmenex.android.BaseActivity
import com.velmenex.android.R
import com.velmenex.android.databinding.ActivitySelectAreaNewBinding
import com.velmenex.android.db.Area
import com.velmenex.android.fragment.SelectAreaFragment
import com.velmenex.android.view.SearchRegionPopupWindow

open class SelectAreaNewActivity : BaseActivity(),View.OnClickListener{

    private lateinit var binding: ActivitySelectAreaNewBinding
    private var mPopupWindow: SearchRegionPopupWindow? = null
    /**
     * Cleared by initView when an Area extra is present. It is read afterwards to set the search
     * bar's visibility and to decide whether a search click opens the popup.
     */
    private var isShowSearch: Boolean = true

    private val showType by lazy { 0 }
    /**
     * Reuses a fragment already in the container, as after recreation, so a second copy is not
     * added; otherwise it builds a new one with showType.
     */
    private val mFragment by lazy {
        (supportFragmentManager.findFragmentById(R.id.fragment_view) as? SelectAreaFragment)
            ?: SelectAreaFragment(showType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_area_new)
        binding.lifecycleOwner = this
        initView()
        binding.imBack.setOnClickListener {
            finish()
        }
        binding.rlSearchView.setOnClickListener(this)
        binding.etSearch.setOnClickListener(this)
        binding.imgDelete.setOnClickListener(this)
        // Must come after initView, because that is where isShowSearch may turn false.
        binding.rlSearchView.visibility = if(isShowSearch)View.VISIBLE else View.GONE

    }

    override fun initContentID(): Int {
        return R.layout.activity_select_area_new
    }

    fun initView() {
        val bundle = Bundle()
        bundle.putBoolean("havaAllSheng",intent.getBooleanExtra("havaAllSheng",false))
        bundle.putInt("fromWhere",intent.getIntExtra("fromWhere", 0))
        // 传入了地区时隐藏搜索栏
        intent.getSerializableExtra(resources.getString(R.string.area))?.apply {
            isShowSearch = false
            bundle.putSerializable(resources.getString(R.string.area), this as Area)
        }

        // Arguments are only set on a fragment that is not yet added; a reused fragment keeps the
        // arguments it already had.
        if (!mFragment.isAdded) {
            mFragment.arguments = bundle
            supportFragmentManager.beginTransaction().add(R.id.fragment_view,mFragment).commit()
        }

        mFragment.setListener(object : SelectAreaFragment.SelectAreaListener{
            override fun selectedArea(area: Area) {
                setResult(Activity.RESULT_OK,Intent().putExtra("selectedArea", Gson().toJson(area)))
                finish()
            }
        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.et_search,R.id.rl_search_view -> {
                if (isShowSearch) showPopupWindow()
            }
            // Clearing the text opens the popup even when isShowSearch is false.
            R.id.img_delete -> {
                binding.etSearch.setText("")
                showPopupWindow()
            }
        }
    }

    private fun showPopupWindow() {
        // The popup is built once and then reused, so its listener is attached only the first
        // time.
        if (mPopupWindow == null) {
            mPopupWindow = SearchRegionPopupWindow(this,showType)
            mPopupWindow!!.setSelectAreaListener(object : SearchRegionPopupWindow.SelectAreaListener {
                override fun choseArea(area: Area) {
                    setResult(Activity.RESULT_OK,Intent().putExtra("selectedArea", Gson().toJson(area)))
                    finish()
                }
            })
        }
        mPopupWindow?.show()
    }
}

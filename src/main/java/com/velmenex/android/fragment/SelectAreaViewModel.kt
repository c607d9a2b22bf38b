/*
 * Builds the four levels of an area picker from AreaImpl queries. Each getter clears its backing
 * list and maps the returned rows into SelectAreaBean objects, with selectRank 0 to 3 for the
 * province, city, county and town levels. It then posts that same list instance to the matching
 * LiveData. The next getter takes values from a row of the level above: a province string, a
 * province and city pair, or an areaID. When allSheng is set, the city and county lists get a
 * synthetic leading row that stands for the whole of the parent.
 */
package com.velmenex.android.fragment

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velmenex.android.bean.SelectAreaBean
import com.velmenex.android.biz.AreaImpl
import com.velmenex.android.db.Area
import java.util.ArrayList

class SelectAreaViewModel : ViewModel() {

    var selectedAreaBean = MutableLiveData<SelectAreaBean>()
    /**
     * When true, getCityByPro and getCountyByCity insert a synthetic "whole" row at index 0, ahead
     * of the real rows.
     */
    var allSheng: Boolean = false
    var showTown = MutableLiveData<Boolean>(false)
    var selectedCity = MutableLiveData<String>("选择市 > ")
    var selectedArea = MutableLiveData<String>("选择区县")

    var listHeaderPro = MutableLiveData<ArrayList<SelectAreaBean>>()
    var listHeaderCity = MutableLiveData<ArrayList<SelectAreaBean>>()
    var listHeaderArea = MutableLiveData<ArrayList<SelectAreaBean>>()
    var listHeaderTown = MutableLiveData<ArrayList<SelectAreaBean>>()
    /**
     * These backing lists are reused across calls: each getter clears and refills the same
     * instance before posting it, so an observer that kept an earlier value sees it change in
     * place.
     */
    var headerPro = ArrayList<SelectAreaBean>()
    var headerCity = ArrayList<SelectAreaBean>()
    var headerArea = ArrayList<SelectAreaBean>()
    var headerTown = ArrayList<SelectAreaBean>()
    private val areaImpl: AreaImpl by lazy {
        AreaImpl()
    }

    /**
     * 获取所有的省
     */
    fun getAllProvince() {
        headerPro.clear()
        areaImpl.getAllProvince()?.forEach {
            var address = SelectAreaBean()
            address.name = it.sheng
            address.province = it.sheng
            address.city = it.shi
            address.county = it.xian
            address.areaID = it.id.toString()
            address.selectRank = 0
            address.selected = false
            headerPro.add(address)

        }
        // postValue hands the value to the main thread later, so it can be called from a
        // background thread; if it is called several times in quick succession, only the last
        // value may be delivered.
        listHeaderPro.postValue(headerPro)
    }


    /**
     * 根据省去显示市
     */
    fun getCityByPro(pro: String) {
        headerCity.clear()
        var list = areaImpl.selectByProvince(pro)
        // Names containing 市 get the 全市 row in the next block. Other names get 全省, except the
        // three listed regions, which get 全 plus the name; for example, 香港 gives 全香港.
        if (allSheng && !pro.contains("市")) {
            var area = Area()
            area.id = list[0].id
            area.areaId = list[0].areaId
            if (pro == "澳门" || pro == "香港" || pro == "台湾") {
                area.shi = "全" + pro
            } else {
                area.shi = "全省"
            }
            area.sheng = pro
            list.add(0, area)
        }
        if (allSheng && pro.contains("市")) {
            var area = Area()
            area.id = list[0].id
            area.areaId = list[0].areaId
            area.shi = "全市"
            area.sheng = pro
            list.add(0, area)
        }
        list?.forEach {
            var address = SelectAreaBean()
            address.name = it.shi
            address.province = it.sheng
            address.city = it.shi
            address.county = it.xian
            // City rows fill areaID from areaId and id separately, whereas province rows put the
            // row id into areaID.
            address.areaID = it.areaId.toString()
            address.id = it.id.toString()
            address.selectRank = 1
            address.selected = false
            headerCity.add(address)
        }
        listHeaderCity.postValue(headerCity)
    }

    /**
     * 根据市显示区县
     */
    fun getCountyByCity(pro: String, city: String) {
        headerArea.clear()
        var list = areaImpl.selectByCity(pro, city)
        if (allSheng && list.isNotEmpty()) {
            var area = Area()
            // The "whole" row borrows id and areaId from the first county row, so it is added only when one exists.
            area.id = list[0].id
            area.areaId = list[0].areaId
            area.sheng = pro
            area.shi = city
            // Uses the same labeling as the city level: the three listed names get 全 plus the
            // name, and all others get 全市.
            if (pro == "澳门" || pro == "香港" || pro == "台湾") {
                area.xian = "全" + pro
            } else {
                area.xian = "全市"
            }
            list.add(0, area)
        }
        list?.forEach {
            var address = SelectAreaBean()
            address.name = it.xian
            address.province = it.sheng
            address.city = it.shi
            address.county = it.xian
            address.areaID = it.areaId.toString()
            address.id = it.id.toString()
            address.selectRank = 2
            address.selected = false
            headerArea.add(address)
        }
        listHeaderArea.postValue(headerArea)
    }

    /**
     * 根据区县显示乡镇
     */
    fun getTownByAreaID(areaID: String) {
        headerTown.clear()
        areaImpl.selectByAreaID(areaID)?.forEach {
            var address = SelectAreaBean()
            address.name = it.town
            address.province = it.sheng
            address.city = it.shi
            address.county = it.xian
            address.areaID = it.areaId.toString()
            address.id = it.id.toString()
            address.selectRank = 3
            address.selected = false
            // Rows with an empty town name are dropped, so a county with no named towns posts an
            // empty list.
            if (!TextUtils.isEmpty(address.name))
                headerTown.add(address)
        }
        listHeaderTown.postValue(headerTown)
    }

    /**
     * 返回地址详情
     */
    fun getAreaDetail(areaId: String): Area {
        // areaId must be a decimal integer string, because toInt throws NumberFormatException
        // otherwise.
        return areaImpl.getAreaById(areaId.toInt())
    }

}

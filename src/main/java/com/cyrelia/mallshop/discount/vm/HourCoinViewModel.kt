package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.RobCoinBean
import com.cyrelia.mallshop.discount.bean.UserCoinListBean
import com.cyrelia.mallshop.discount.ui.enjoy.Base.BaseViewModule

/**
 * View model of the hourly coin grab (HourCoinActivity) and its records (HourCoinRecordActivity).
 * Each load publishes only a successful reply; a failure leaves its LiveData as it was.
 */
class HourCoinViewModel : BaseViewModule() {

    val robCoinList = MutableLiveData<List<RobCoinBean>>()

    /** The coins won by the last grab. */
    val robResult = MutableLiveData<String>()

    /** Coins grabbed today. */
    val hourCoinNum = MutableLiveData<String>()

    /** Coins grabbed in all. */
    val coinAmount = MutableLiveData<String>()

    val recordList = MutableLiveData<UserCoinListBean>()

    fun loadRobCoinList(uid: String) {
        launch({
            robCoinList.value = HRetrofitClient(2).service.getRobCoinList(uid).apiData()
        }, {
        })
    }

    fun robCoin(uid: String, index: Int) {
        launch({
            robResult.value = HRetrofitClient(2).service.getRewardTaskRobCoin(uid, index).apiData()
        }, {
        })
    }

    fun loadCoinNum(uid: String) {
        launch({
            hourCoinNum.value = HRetrofitClient(2).service.getTodayCoin(uid).apiData()
        }, {
        })
    }

    fun loadCoinAmount(uid: String) {
        launch({
            coinAmount.value = HRetrofitClient(2).service.getTotalCoin(uid).apiData()
        }, {
        })
    }

    /** type is not sent: the record list has one kind. */
    fun loadRecords(uid: String, type: String, page: Int, size: Int) {
        launch({
            recordList.value = HRetrofitClient(2).service.hourCoinRecord(uid, page, size).apiData()
        }, {
        })
    }
}

/*
 * Runs repository calls for a user id and posts each result to its own LiveData. Failures of the
 * receive-list and withdraw calls reach errorMessage as text.
 */
package app.cashwithdraw.vm

import androidx.lifecycle.MutableLiveData
import app.cashwithdraw.repository.GetCashEveryDayRepository
import com.cyrelia.mallshop.discount.api.HApiException
import com.cyrelia.mallshop.discount.bean.TtlxjData
import com.cyrelia.mallshop.discount.bean.withdrawBean
import com.cyrelia.mallshop.discount.ui.enjoy.Base.BaseViewModule
import kotlinx.coroutines.async

class RemoteDataSource(): BaseViewModule() {

    /**
     * Built lazily, so the repository exists only once a call first needs it.
     */
    private val repository by lazy {
        GetCashEveryDayRepository()
    }

    val ttlxjData = MutableLiveData<TtlxjData>()
    val videoCountData = MutableLiveData<Any>()
    val withdrawData = MutableLiveData<withdrawBean>()

    val errorMessage = MutableLiveData<String>()

    /**
     * The failure block is empty, so errors here never reach errorMessage and videoCountData keeps
     * its last value.
     */
    fun addVideoCount(uid: String){
        launch({
            val videoList = async {
                repository.addVideoCount(uid)
            }
            videoCountData.value = videoList.await()
        }, {
        })
    }

    fun getReceiveCashList(uid: String){
        launch({
            val ttlxjList = async {
                repository.getReceiveCashList(uid)
            }
            ttlxjData.value = ttlxjList.await()
        }, {
            // A throwable with a null message still yields text via toString.
            errorMessage.value = it.message ?: it.toString()
        })
    }

    fun cashWithdraw(uid: String, rmb: String, alipayAccount: String, alipayRealname: String){
        launch({
            val bean = async {
                repository.cashWithdraw(uid, rmb, alipayAccount, alipayRealname)
            }
            // A null result leaves withdrawData untouched, so observers get no new value for that
            // call.
            bean.await()?.let { withdrawData.value = it }
        }, {
            // HApiException messages reach errorMessage as they are; other failures post their message too.
            if (it is HApiException) {
                errorMessage.value = it.message
            } else {
                errorMessage.value = it.message ?: it.toString()
            }
        })
    }


}

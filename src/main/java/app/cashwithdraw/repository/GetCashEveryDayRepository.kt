/*
 * Each suspend method builds a new HRetrofitClient(2), takes its service, calls one endpoint and
 * returns apiData() of the response, so callers must run inside a coroutine.
 */
package app.cashwithdraw.repository

import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.TtlxjData
import com.cyrelia.mallshop.discount.bean.withdrawBean

class GetCashEveryDayRepository {

    suspend fun getReceiveCashList(tabId: String): TtlxjData {
        return HRetrofitClient(2).getService().getReceiveCashList(tabId).apiData()
    }

    suspend fun addVideoCount(cashId: String): Boolean {
        return HRetrofitClient(2).getService().addVideoCount(cashId).apiData()
    }

    suspend fun cashWithdraw(
        userRecordId: String,
        cardNumber: String,
        userName: String,
        cashId: String
    ): withdrawBean {
        // The arguments are passed by position, so the order here must match the service method's
        // parameter order.
        return HRetrofitClient(2).getService().cashWithdraw(userRecordId,cardNumber, userName, cashId).apiData()
    }
}

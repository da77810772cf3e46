/*
 * Forwards a feedback parameter map to the remote data source as a suspend call and returns its
 * ResultData to the caller unchanged.
 */
package app.cashwithdraw.repository

import com.cyrelia.mallshop.discount.repository.datasource.RemoteDataSource
import com.cyrelia.mallshop.discount.bean.base.ResultData

class FeedbackRepository(
    private val feedbackRemoteDataSource: RemoteDataSource
) {

    suspend fun feedback(map: Map<String, Any>): ResultData<String> {
        val dataSouce = feedbackRemoteDataSource.feedback(map)
        when (dataSouce) {
            is ResultData.Success -> {

            }
        }
        return dataSouce
    }

}

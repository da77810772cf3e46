/*
 * Wraps a remote data source for sign-in calls: each suspend method passes its arguments straight
 * to the matching data source method and returns that ResultData unchanged. The repository keeps
 * no state besides the data source.
 */
package app.cashwithdraw.repository

import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.bean.base.ResultData
import com.cyrelia.mallshop.discount.repository.datasource.RemoteDataSource

class LoginRepository(loginRemoteDataSource: RemoteDataSource) {
    /**
     * Set once from the constructor argument; every method below calls through it.
     */
    private val remoteDataSource: RemoteDataSource = loginRemoteDataSource
    suspend fun mobileOneClickAuth(
        params: Map<String, Any>,
        url: String,
        authorization: String
    ): ResultData<UserBean> {
        val result = remoteDataSource.mobileOneClickAuth(params, url, authorization)
        // The Success branch takes no action, so success and any other ResultData case both reach
        // the return as the data source produced them.
        when(result) {
            is ResultData.Success -> {
            }
        }
        return result
    }

    suspend fun getSMS(
        params: Map<String, Any>,
        url: String,
        authorization: String
    ): ResultData<Any> {
        val result = remoteDataSource.getSms(params, url, authorization)
        when (result) {
            is ResultData.Success -> {
            }
        }
        return result
    }

    /**
     * Unlike the other calls, this one takes no url argument.
     */
    suspend fun wxAuth(params: Map<String, Any>, authorization: String): ResultData<UserBean> {
        val result = remoteDataSource.wxAuth(params, authorization)
        when (result) {
            is ResultData.Success -> {
            }
        }
        return result
    }

    /**
     * The map's keys and values are not checked here before forwarding.
     */
    suspend fun login(map: Map<String, Any>, url: String, authorization: String): ResultData<UserBean> {
        val result = remoteDataSource.login(map, url, authorization)
        when (result) {
            is ResultData.Success -> {
            }
        }
        return result
    }

}

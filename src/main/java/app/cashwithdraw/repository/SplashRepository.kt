/*
 * Hands the splash screen's token request to the injected RemoteDataSource and returns its
 * ResultData<UserBean> unchanged.
 */
package app.cashwithdraw.repository

import com.cyrelia.mallshop.discount.repository.datasource.RemoteDataSource
import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.bean.base.ResultData

/**
 * 请求在这里做下「内勾」，这里可以做点业务逻辑，暂且无用
 *
 */
class SplashRepository(
    private val splashRemoteDataSource: RemoteDataSource
) {
    suspend fun getToken(requestMap: Map<String, @JvmSuppressWildcards Any?>): ResultData<UserBean> {
        val token = splashRemoteDataSource.getToken(requestMap)
        when (token) {
            is ResultData.Success ->{
            }
            else -> { }
        }
        return token
    }
}

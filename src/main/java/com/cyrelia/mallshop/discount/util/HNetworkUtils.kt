/*
 * Checks network reachability through the application context's ConnectivityManager. It also wraps
 * suspending API calls so that ordinary exceptions come back as ResultData.Error.
 */
package com.cyrelia.mallshop.discount.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import kotlin.coroutines.cancellation.CancellationException

import com.cyrelia.mallshop.discount.app.HMyApplication
import com.cyrelia.mallshop.discount.bean.base.ResultData

/**
 * 功能：网络判断
 */
/**
 * 判断是否有网络连接
 * @return 有网络返回 true，无网络返回 false
 */
fun isInternetAvailable(): Boolean {
    val connectivityManager = HMyApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // On API 23 and above, a missing manager, no active network or no capabilities all yield
        // false. Only the transport type is checked, not whether the network has been validated.
        connectivityManager ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    } else {
        // Below API 23 only Wi-Fi and mobile types count, so ethernet returns false on this path.
        @Suppress("DEPRECATION")
        val networkInfo = connectivityManager?.activeNetworkInfo ?: return false
        @Suppress("DEPRECATION")
        return networkInfo.type == ConnectivityManager.TYPE_WIFI ||
                networkInfo.type == ConnectivityManager.TYPE_MOBILE
    }
}

/**
 * 安全的API调用
 */
suspend fun <T> safeApiCall(
    block: suspend () -> ResultData<T?>
): ResultData<T?> {
    // Any Exception becomes ResultData.Error, except coroutine CancellationException, which is
    // rethrown. Other Throwables still propagate.
    return try {
        // A ResultData the block returns itself, including its own error values, passes through
        // unchanged.
        block()
    } catch (e: CancellationException) {
        // Rethrowing lets coroutine cancellation keep propagating to the caller instead of
        // becoming an Error result.
        throw e
    } catch (e: Exception) {
        ResultData.Error(e)
    }
}

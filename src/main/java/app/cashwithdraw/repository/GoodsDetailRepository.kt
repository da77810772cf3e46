/*
 * Wraps a RemoteDataSource for goods-detail screens. Each suspend method forwards its arguments to
 * one matching data-source call and returns that call's ResultData. The result passes through a
 * Kotlin also block, which always returns the same object it receives. Callers therefore see
 * successes and failures exactly as the data source produced them. The class holds no state
 * besides the injected data source.
 */
package app.cashwithdraw.repository

import com.cyrelia.mallshop.discount.repository.datasource.RemoteDataSource
import com.cyrelia.mallshop.discount.bean.FootprintReportRequest
import com.cyrelia.mallshop.discount.bean.GoodDetailBean
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.bean.TurnChainJdRequest
import com.cyrelia.mallshop.discount.bean.TurnChainResponse
import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.bean.base.ResultData

/**
 * The data source is exposed as a public Java field through JvmField, so Java callers read it
 * directly instead of through a getter.
 */
class GoodsDetailRepository(
    @JvmField val remoteDataSource: RemoteDataSource
) {
    /**
     * The Success check inside also has an empty body, so the authorize URL result comes back
     * unchanged whatever its outcome.
     */
    suspend fun tkAuthorizeUrl(): ResultData<String> {
        return remoteDataSource.getTkAuthorizeUrl().also {
            if (it is ResultData.Success) {

            }
        }
    }

    /**
     * Returns the same TurnChainResponse type as turnChainTB, turnChainJd, turnChainPDD and
     * turnChainWPH, but forwards to fetchTurnChain instead of requestTurnChainTb.
     */
    suspend fun turnChainTB0(value: String): ResultData<TurnChainResponse> {
        return remoteDataSource.fetchTurnChain(value).also {
            if (it is ResultData.Success) {

            }
        }
    }

    /**
     * The map is forwarded as given, null values included, and the returned UserBean result is not
     * kept by this class.
     */
    suspend fun getToken(map: Map<String, Any?>): ResultData<UserBean> {
        return remoteDataSource.getToken(map).also {
            if (it is ResultData.Success) {

            }
        }
    }

    suspend fun turnChainTB(jdGoodString: String): ResultData<TurnChainResponse> {
        return remoteDataSource.requestTurnChainTb(jdGoodString).also {
            if (it is ResultData.Success) {

            }
        }
    }

    /**
     * Unlike the other turn-chain methods, takes a structured TurnChainJdRequest instead of a
     * plain string.
     */
    suspend fun turnChainJd(request: TurnChainJdRequest): ResultData<TurnChainResponse> {
        return remoteDataSource.turnChainJd(request).also {
            if (it is ResultData.Success) {

            }
        }
    }

    suspend fun turnChainPDD(jdGoodString: String): ResultData<TurnChainResponse> {
        return remoteDataSource.turnChainPDD(jdGoodString).also {
            if (it is ResultData.Success) {

            }
        }
    }

    /**
     * Gives callers a list of TurnChainResponse inside the result instead of a single response.
     */
    suspend fun turnChainKL(jdGoodString: String): ResultData<ArrayList<TurnChainResponse>> {
        return remoteDataSource.turnChainKL(jdGoodString).also {
            if (it is ResultData.Success) {

            }
        }
    }

    suspend fun turnChainWPH(jdGoodString: String): ResultData<TurnChainResponse> {
        return remoteDataSource.turnChainWPH(jdGoodString).also {
            if (it is ResultData.Success) {

            }
        }
    }

    /**
     * collectionGood, cancelCollection and footprintReport all take a FootprintReportRequest and
     * return ResultData<Any>, so callers get success or failure but no typed payload.
     */
    suspend fun collectionGood(request: FootprintReportRequest): ResultData<Any> {
        return remoteDataSource.collectionGood(request).also {
            if (it is ResultData.Success) {

            }
        }
    }
    suspend fun cancelCollection(request: FootprintReportRequest): ResultData<Any> {
        return remoteDataSource.cancelCollection(request).also {
            if (it is ResultData.Success) {

            }
        }
    }

    suspend fun footprintReport(request: FootprintReportRequest): ResultData<Any> {
        return remoteDataSource.reportFootprint(request).also {
            if (it is ResultData.Success) {

            }
        }
    }

    /**
     * goodId and source are passed on in this order; swapping them would still compile because
     * both are strings.
     */
    suspend fun getGoodDetail(
        goodId: String,
        source: String
    ): ResultData<GoodDetailBean> {
        return remoteDataSource.getGoodDetail(goodId, source).also {
            if (it is ResultData.Success) {

            }
        }
    }
    //KL相似推荐
    suspend fun kLSimilarRecommend(currentPage: Int, pageSize: Int):  ResultData<ArrayList<JdGoodListBean>>{
        // Paging here pairs currentPage with pageSize, while the other similar-recommend methods
        // pair currentPage with keywords.
        return remoteDataSource.kLSimilarRecommend(currentPage, pageSize)
            .also {
            if (it is ResultData.Success) {

            }
        }

    }

    //WPH相似推荐
    suspend fun wPHSimilarRecommend(currentPage: Int, keywords:String):  ResultData<ArrayList<JdGoodListBean>>{
        return remoteDataSource.wPHSimilarRecommend(currentPage, keywords)
            .also {
            if (it is ResultData.Success) {

            }
        }

    }

    //JD相似推荐
    suspend fun jDSimilarRecommend(currentPage: Int, keywords: List<Long>):  ResultData<ArrayList<JdGoodListBean>>{
        // Keywords here are a list of Long values instead of a single string, and the list is
        // forwarded as given.
        return remoteDataSource.jDSimilarRecommend(currentPage, keywords)
            .also {
            if (it is ResultData.Success) {

            }
        }

    }

    //拼多多相似推荐
    suspend fun pDDSimilarRecommend(currentPage: Int, keywords:String):  ResultData<ArrayList<JdGoodListBean>>{
        return remoteDataSource.pDDSimilarRecommend(currentPage, keywords)
            .also {
                if (it is ResultData.Success) {

                }

        }

    }

    //淘宝相似推荐
    suspend fun tBSimilarRecommend(currentPage: Int, keywords:String):  ResultData<ArrayList<JdGoodListBean>>{
        // As with the other recommend methods, the list comes back without any filtering or paging
        // on this side.
        return remoteDataSource.tBSimilarRecommend(currentPage, keywords)
            .also {
                if (it is ResultData.Success) {

                }

            }

    }
}

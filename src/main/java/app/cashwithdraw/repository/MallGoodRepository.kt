/*
 * Gives the mall screens one place to fetch goods, categories, banners, activities and hints by
 * forwarding every suspend call to the RemoteDataSource supplied at construction. Each method
 * returns that data source's ResultData unchanged, with no caching, mapping or error handling
 * added here. Apart from that one reference the class holds no state, so calls need no particular
 * order and may be repeated. Being suspend functions, they must be called from a coroutine or
 * another suspend function.
 */
package app.cashwithdraw.repository

import com.cyrelia.mallshop.discount.repository.datasource.RemoteDataSource
import com.cyrelia.mallshop.discount.bean.ActivityPopupWindowBean
import com.cyrelia.mallshop.discount.bean.BannerResponse
import com.cyrelia.mallshop.discount.bean.GoodCategoryBean
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.bean.MallActivityBean
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHotBean
import com.cyrelia.mallshop.discount.bean.SwitchActivityBean
import com.cyrelia.mallshop.discount.bean.base.ResultData

class MallGoodRepository(@JvmField val remoteDataSource: RemoteDataSource) {

    /**
     * page and pageSize are not checked here, so zero, negative or very large values reach the
     * data source as given.
     */
    suspend fun querySelectedGoods(
        page: Int,
        pageSize: Int
    ): ResultData<ArrayList<JdGoodListBean>> {
        return remoteDataSource.querySelectedGoods(page, pageSize)
    }

    suspend fun getMallPage(
    ): ResultData<ArrayList<MallPageResponse>> {
        return remoteDataSource.getMallPage()
    }

    /**
     * A null categoryId is forwarded as null; whatever that means for the query is settled by the
     * data source.
     */
    suspend fun getTbCategoryGoodList(page: Int, pageSize: Int, categoryId: String?):
            ResultData<ArrayList<JdGoodListBean>> {
        return remoteDataSource.getTbCategoryGoodList(page, pageSize, categoryId)
    }

    suspend fun getMallSearchKeyWordHot(page: Int, pageSize: Int, type: Int):
            ResultData<MallSearchKeyWordHotBean> {
        return remoteDataSource.getMallSearchKeyWordHot(page, pageSize, type)
    }

    /**
     * The return type is inferred from the data source, so changing its signature there changes
     * this method's type too.
     */
    suspend fun getUnreadMessageFlag(userId: String?) = remoteDataSource.getUnreadMessageFlag(userId)

    /**
     * Like the method above, this has no declared type and follows whatever getHomePage returns.
     */
    suspend fun getHomePage() = remoteDataSource.getHomePage()

    suspend fun getPDDCategoryGoodList(page: Int, pageSize: Int, categoryId: String?):
            ResultData<ArrayList<JdGoodListBean>> {
        return remoteDataSource.getPDDCategoryGoodList(page, pageSize, categoryId)
    }

    suspend fun getSwitchActivity():
            ResultData<ArrayList<SwitchActivityBean>> {
        return remoteDataSource.getSwitchActivity()
    }

    suspend fun getJDCategoryList():
            ResultData<ArrayList<GoodCategoryBean>> {
        return remoteDataSource.getJDCategoryList()
    }

    suspend fun getTbCategoryList():
            ResultData<ArrayList<GoodCategoryBean>> {
        return remoteDataSource.getTbCategoryList()
    }

    suspend fun getWPHCategoryList():
            ResultData<ArrayList<GoodCategoryBean>> {
        return remoteDataSource.getWPHCategoryList()
    }

    suspend fun getPlateActivity(page: Int, pageSize: Int):
            ResultData<ArrayList<BannerResponse>>{
        return remoteDataSource.getPlateActivity(page, pageSize)
    }

    suspend fun getBanner(page: Int, pageSize: Int):
            ResultData<ArrayList<BannerResponse>> {
        return remoteDataSource.getBanner(page, pageSize)
    }

    /**
     * Unlike the other category lists, this passes type and keyword as well, in the same order, to
     * getWphCategoryGoodList.
     */
    suspend fun getWPHCategoryGoodList(page: Int, pageSize: Int, categoryId: String?,type:Int,keyword:String?):
            ResultData<ArrayList<JdGoodListBean>> {
        return remoteDataSource.getWphCategoryGoodList(page, pageSize, categoryId,type,keyword)
    }

    suspend fun getJDCategoryGoodList(page: Int, pageSize: Int, categoryId: String?):
            ResultData<ArrayList<JdGoodListBean>> {
        return remoteDataSource.getJDCategoryGoodList(page, pageSize, categoryId)
    }

    suspend fun getKLCategoryGoodList(page: Int, pageSize: Int, categoryId: String?):
            ResultData<ArrayList<JdGoodListBean>> {
        return remoteDataSource.getKLCategoryGoodList(page, pageSize, categoryId)
    }

    suspend fun queryActivity(page: Int, pageSize: Int):
            ResultData<ArrayList<MallActivityBean>> {
        return remoteDataSource.queryActivity(page, pageSize)
    }

    suspend fun getKLCategoryList():
            ResultData<ArrayList<GoodCategoryBean>> {
        return remoteDataSource.getKLCategoryList()
    }

    /**
     * The params map, or null, is handed on without being copied or checked, so the caller decides
     * which keys are sent.
     */
    suspend fun queryActivityPopupWindow(params: Map<String, Any>?):
            ResultData<ArrayList<ActivityPopupWindowBean>> {
        return remoteDataSource.queryActivityPopupWindow(params)
    }

    /**
     * Paging values reach getTb0BuyGoodList unchanged, and no category is sent with them.
     */
    suspend fun getTb0BuyGoodList(page: Int, pageSize: Int):
            ResultData<ArrayList<JdGoodListBean>> {
        return remoteDataSource.getTb0BuyGoodList(page, pageSize)
    }

}

/*
 * Shows withdrawal records in a dialog. init wires the close button, a vertical list with an
 * empty-state view and a refresh layout, then loads page 1. getWithdrawRecord runs the request on
 * a main-dispatcher scope and either replaces or appends the adapter rows. The page field is
 * shared by the load-more and refresh callbacks, and onStop cancels loads still running.
 */
package app.mall.shop.discount.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.mall.agreement.UserSession
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.dayWithdrawRecordBean
import com.cyrelia.mallshop.discount.ui.cash.adapter.CashRecordDialogAdapter
import com.cyrelia.mallshop.discount.view.MaxHeightRecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class HCashRecordDialog(context: Context) : TipDialog(context) {

    private var adapter: CashRecordDialogAdapter? = null

    /**
     * SupervisorJob keeps one failed load from cancelling the whole scope, and the Main dispatcher
     * lets results update the adapter directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var page = 1

    private val layoutId = R.layout.h_dialog_cash_record

    override fun getContentViewId(): Int {
        return layoutId
    }

    override fun init() {
        findViewById<LinearLayout>(R.id.ll_close).setOnClickListener {
            dismiss()
        }

        val mRecyclerLayoutManager = LinearLayoutManager(context)
        mRecyclerLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<MaxHeightRecyclerView>(R.id.recycler_view).let {
            it.layoutManager = mRecyclerLayoutManager
            adapter = CashRecordDialogAdapter(context)
            findViewById<MaxHeightRecyclerView>(R.id.recycler_view).adapter = adapter
            val emptyView = LayoutInflater.from(context).inflate(R.layout.h_layout_empty, null)
            emptyView.findViewById<TextView>(R.id.tip).setText("暂无提现记录")
            emptyView.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.pic_zanwu)
            adapter!!.setEmptyView(emptyView)
        }

        getWithdrawRecord(1)

        // With load-more disabled, only pull-to-refresh fires through this listener unless it is
        // enabled elsewhere.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                getWithdrawRecord(page)
                // This runs right after launching, so the spinner stops before the request
                // returns.
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 means the next load-more asks for page 2 again.
                page = 1
                getWithdrawRecord(1)
                refreshLayout.finishRefresh()
            }

        })
    }

    fun getWithdrawRecord(page: Int) {
        scope.launch {
            val result = try {
                HRetrofitClient(2).service.getWithdrawRecord(
                    UserSession.getInstance().user.id.toString()
                )
            } catch (e: Exception) {
                // A failed request leaves the list unchanged and shows nothing to the user.
                return@launch
            }
            try {
                // The response is cast to a nullable list. Page 1 replaces the rows, as after a
                // refresh, and any other page appends them. Any exception from the cast or from
                // the data is swallowed.
                val cashRecordData = result.apiData() as ArrayList<dayWithdrawRecordBean>?
                if(page == 1) {
                    adapter?.setNewData(cashRecordData)
                } else if(cashRecordData!!.size >= 0) {
                    adapter?.addData(cashRecordData!!)
                }
            } catch (e: Exception) {

            }
        }
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun onStop() {
        super.onStop()
        // Cancelling only the children stops pending loads but keeps the scope usable if the
        // dialog is shown again.
        scope.coroutineContext.cancelChildren()
    }
}

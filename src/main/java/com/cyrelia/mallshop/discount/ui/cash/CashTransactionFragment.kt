/*
 * Loads coin records for one page of the exchange screen into a CashTransactionAdapter, 20 a
 * request. onViewCreated asks for page 1, the load-more gesture asks for the next page, and
 * getUserCoinList lets the host reload from page 1. These paths share the page counter: each load
 * captures the page it asked for, replaces the list for page 1, appends otherwise, and steps the
 * counter back when a later page fails.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mall.agreement.UserSession
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.ui.cash.adapter.CashTransactionAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * A page of the coin exchange screen: page 0 lists every coin record, page 1 the coins spent
 * (the exchanges). Load-more fetches the next 20.
 */
class CashTransactionFragment : Fragment() {

    private var adapter: CashTransactionAdapter? = null

    /**
     * 1-based index of the last page asked for.
     */
    private var page = 1

    /**
     * Read from the arguments on each use; with no arguments it is 0, the all-records list.
     */
    private val position: Int
        get() = arguments?.getInt(ARG_POSITION) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cash_transaction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rv_coin_record)
        list.layoutManager = LinearLayoutManager(requireContext())
        adapter = CashTransactionAdapter()
        list.adapter = adapter
        val emptyView = layoutInflater.inflate(R.layout.h_layout_empty, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyTip).text = "暂无记录"
        adapter!!.setEmptyView(emptyView)
        val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Pull-to-refresh is off; new data comes only from load-more or getUserCoinList.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            // page is raised before load so the request asks for the next page; finishLoadMore
            // runs at once, not when the answer arrives.
            page += 1
            load(position)
            it.finishLoadMore()
        }
        getUserCoinList(position)
    }

    /** Reloads the first page of the list that the page index names. */
    fun getUserCoinList(type: Int) {
        // Resetting to 1 makes the answer replace the list instead of being appended to it.
        page = 1
        load(type)
    }

    private fun load(type: Int) {
        // Captured so the reply and any rollback refer to the page this call asked for, even if
        // page changes while the request waits.
        val current = page
        lifecycleScope.launch {
            try {
                // Page index 0 sends type 0 and any other index sends 2; with no signed-in user
                // the id is sent as the text null.
                val result = HRetrofitClient(2).service.getUserCoinList(
                    SPUtils.getInstance().getString("token"), if (type == 0) 0 else 2,
                    UserSession.getInstance().user?.id.toString(), current, 20
                )
                // Other codes change nothing and show no toast.
                if (result.code == 200) {
                    // Missing records count as an empty page, so page 1 then shows the empty view.
                    val records = result.data.records ?: emptyList()
                    if (current == 1) {
                        adapter?.setNewInstance(records.toMutableList())
                    } else {
                        adapter?.addData(records)
                    }
                }
            } catch (e: Exception) {
                // Example: loading page 3 fails while page is still 3, so page goes back to 2 and
                // the next load-more asks for 3 again; a failed page 1, or a counter that has
                // already moved on, is left alone.
                if (page == current && current > 1) page = current - 1
                // Cancellation of lifecycleScope when the fragment is destroyed is not shown as a
                // load failure.
                if (e !is CancellationException) {
                    ToastUtils.showShort("加载失败，请重试")
                }
            }
        }
    }

    companion object {
        private const val ARG_POSITION = "position"

        fun onNewInstance(position: Int): CashTransactionFragment {
            val fragment = CashTransactionFragment()
            // The position goes into the arguments so the page kind is kept when the fragment is
            // recreated.
            fragment.arguments = Bundle().apply { putInt(ARG_POSITION, position) }
            return fragment
        }
    }
}

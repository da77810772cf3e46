package com.cyrelia.mallshop.discount.ui.cash.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.UserTaskBean

/**
 * One new-user task per row (the cash tab's novice list).
 * A task whose runs of the day are used up shows as done.
 */
class NewTaskAdapter(val mContext: Context) : BaseQuickAdapter<UserTaskBean, BaseViewHolder>(
    R.layout.item_new_task) {

    override fun convert(holder: BaseViewHolder, item: UserTaskBean) {
        holder.setText(R.id.tv_task_title, item.title)
        holder.setText(R.id.tv_task_reward, "+" + item.rewardValue + "金币")
        holder.setText(R.id.tv_task_count, "" + item.dayFinishCount + "/" + item.dayMaxCount)
        holder.setText(R.id.tv_new_go, if (item.dayFinishCount >= item.dayMaxCount) "已完成" else "去完成")
    }
}

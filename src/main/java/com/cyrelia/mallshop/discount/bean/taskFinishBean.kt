package com.cyrelia.mallshop.discount.bean

/** Reply of taskFinish: the reward and the task's daily counts. */
data class taskFinishBean(
    val rewardValue: String = "",
    val dayMaxCount: Int = 0,
    val dayFinishCount: Int = 0
)

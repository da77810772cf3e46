package com.cyrelia.mallshop.discount.bean

/** A coin task. linkId names the action; dayFinishCount of dayMaxCount runs are done today. */
data class UserTaskBean(
    val id: String? = null,
    val linkId: String? = null,
    val title: String? = null,
    val rewardValue: String? = null,
    val dayMaxCount: Int = 0,
    val dayFinishCount: Int = 0
)

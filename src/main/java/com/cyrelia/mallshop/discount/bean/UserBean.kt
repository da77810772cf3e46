package com.cyrelia.mallshop.discount.bean

/**
 * The signed-in user as the login and user-info calls return it. The Alipay account is set again after binding it;
 * vipStatus 1 is a member, specialId is set once Taobao is authorised.
 */
data class UserBean(
    val id: Int? = null,
    val token: String? = null,
    val jiguangId: String? = null,
    val phone: String? = null,
    val phoneTm: String? = null,
    val nickname: String? = null,
    val headPicture: String? = null,
    val wxOpenid: String? = null,
    var alipayAccount: String? = null,
    var alipayRealname: String? = null,
    val vipStatus: Int? = null,
    val specialId: String? = null
)

package com.cyrelia.mallshop.discount.bean

/** Reply of getConfigInfo4UserRegTime. */
class UserRegTime

package com.cyrelia.mallshop.discount.bean

/** Body of getYhDays. */
class UseDayRequest

package com.cyrelia.mallshop.discount.bean

/** Reply of getYhDays. */
class UseDayBean

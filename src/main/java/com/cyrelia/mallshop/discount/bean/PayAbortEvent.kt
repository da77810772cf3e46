package com.cyrelia.mallshop.discount.bean

/** EventBus message: a payment ended without paying; code -2 cancelled, -1 failed. */
class PayAbortEvent(@JvmField val code: Int)

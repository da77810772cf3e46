package com.cyrelia.mallshop.discount.bean

/** EventBus message: the cash tab's tip was cancelled. */
class FinishMessage

package com.cyrelia.mallshop.discount.bean

/** EventBus message: the user chose to open VIP from the cash tab. */
class VipMessage

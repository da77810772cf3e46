package com.cyrelia.mallshop.discount.bean

/** An entry of getSwitchActivity. */
class SwitchActivityBean

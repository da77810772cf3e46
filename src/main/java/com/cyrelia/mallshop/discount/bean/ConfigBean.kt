package com.cyrelia.mallshop.discount.bean

/** Reply of getConfigs. */
class ConfigBean

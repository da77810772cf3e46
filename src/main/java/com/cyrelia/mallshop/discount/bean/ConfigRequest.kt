package com.cyrelia.mallshop.discount.bean

/** Body of getConfigs. */
class ConfigRequest

package com.cyrelia.mallshop.discount.bean

/** The contact entries parsed from ContactConfigBean.configValue. */
class ContactBean : ArrayList<ContactBeanItem>()

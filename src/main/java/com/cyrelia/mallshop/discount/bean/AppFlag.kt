package com.cyrelia.mallshop.discount.bean

/** Reply of postBj. */
class AppFlag

package com.cyrelia.mallshop.discount.app

import org.koin.dsl.module

/**
 * What Koin hands out: the one data source, the repositories over it, and the view models.
 */
val appModule = module {
}

/*
 * Koin module that the application starts. It holds one RemoteDataSource, the repositories built
 * on it, and view models created on request; each get() resolves a constructor argument by type
 * from this same module.
 */
package com.cyrelia.mallshop.discount.app

import app.cashwithdraw.repository.ConfirmOpenVipRepository
import app.cashwithdraw.repository.FeedbackRepository
import app.cashwithdraw.repository.GetCashEveryDayRepository
import app.cashwithdraw.repository.GoodsDetailRepository
import app.cashwithdraw.repository.LoginRepository
import app.cashwithdraw.repository.MallGoodRepository
import app.cashwithdraw.repository.SplashRepository
import com.cyrelia.mallshop.discount.repository.datasource.RemoteDataSource
import com.cyrelia.mallshop.discount.vm.HConfirmOpenVipViewModel
import com.cyrelia.mallshop.discount.vm.GoodsDetailViewModel
import com.cyrelia.mallshop.discount.vm.HGoodsDetailViewModel
import com.cyrelia.mallshop.discount.vm.HLoginViewModel
import com.cyrelia.mallshop.discount.vm.HMallGoodViewModel
import com.cyrelia.mallshop.discount.vm.LoginViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * What Koin hands out: the one data source, the repositories over it, and the view models.
 */
val appModule = module {
    // One instance for the process; every repository below that takes a get() argument receives
    // this same object.
    single { RemoteDataSource() }

    single { MallGoodRepository(get()) }
    single { GoodsDetailRepository(get()) }
    single { LoginRepository(get()) }
    single { ConfirmOpenVipRepository(get()) }
    single { FeedbackRepository(get()) }
    single { SplashRepository(get()) }
    // Takes no argument, so it does not share the data source.
    single { GetCashEveryDayRepository() }

    // viewModel entries give each owning screen its own instance, kept for as long as that
    // screen's ViewModel store; get() supplies the repository whose type the constructor asks for.
    viewModel { HLoginViewModel(get()) }
    viewModel { LoginViewModel(get()) }
    viewModel { HMallGoodViewModel(get()) }
    viewModel { HConfirmOpenVipViewModel(get()) }
    viewModel { HGoodsDetailViewModel(get()) }
    viewModel { GoodsDetailViewModel(get()) }
}

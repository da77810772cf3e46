/*
 * Checks the order in which HBaseVMFragment calls its hooks, using a minimal subclass that records
 * each call. initView must run before initData, and the LiveData observer registered in
 * startObserve must see the value that initData sets.
 */
package com.cyrelia.mallshop.discount.ui.base

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HBaseVMFragmentTest {

    class CountViewModel : ViewModel() {
        val count = MutableLiveData<Int>()
    }

    class CountFragment : HBaseVMFragment<CountViewModel>() {
        val steps = mutableListOf<String>()
        override fun setLayoutResId(): Int = android.R.layout.simple_list_item_1
        override fun initVM(): CountViewModel = CountViewModel()
        override fun startObserve() {
            // viewLifecycleOwner exists only once the fragment's view has been created, so this
            // hook has to be called after that point.
            mViewModel.count.observe(viewLifecycleOwner) { steps.add("count $it") }
        }
        override fun initView() {
            steps.add("initView")
        }
        override fun initData() {
            steps.add("initData")
            mViewModel.count.value = 3
        }
    }

    @Test
    fun buildsTheViewBeforeLoadingAndHearsItsViewModel() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CountFragment()
        // commitNow brings the fragment up to the activity's state at once, and the idle then runs
        // any posted work before the recorded steps are read.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("initView", "initData", "count 3"), fragment.steps)
    }
}

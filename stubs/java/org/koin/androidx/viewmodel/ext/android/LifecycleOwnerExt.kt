// Stand-in for Koin 2.1's LifecycleOwner view-model lookup (org.koin.androidx.viewmodel.ext.android
// .LifecycleOwnerExtKt.getViewModel(owner, KClass, qualifier, parameters)), the shape the app calls; the
// served Koin 2.2.3 dropped it. It hands on to 2.2.3's ViewModelStoreOwner lookup.
package org.koin.androidx.viewmodel.ext.android

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

fun <T : ViewModel> LifecycleOwner.getViewModel(
    clazz: KClass<T>,
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): T {
    val owner = this as? ViewModelStoreOwner
        ?: throw IllegalArgumentException("${javaClass.name} does not keep view models")
    return owner.getViewModel(qualifier = qualifier, clazz = clazz, parameters = parameters)
}

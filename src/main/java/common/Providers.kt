package common

import com.google.gson.Gson

/**
 * Where the app registers how its Gson is made; the network clients take their Gson from here.
 */
object Providers {

    private var gsonFactory: (() -> Gson)? = null

    fun registerGson(factory: () -> Gson) {
        gsonFactory = factory
    }

    /**
     * A Gson from the registered factory, or a plain one while none is registered.
     */
    fun gson(): Gson = gsonFactory?.invoke() ?: Gson()
}

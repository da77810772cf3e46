// Stand-in for Anko's SDK property helpers (org.jetbrains.anko, not served by the registry): only
// View.backgroundResource, which the app sets.
package org.jetbrains.anko

import android.view.View

var View.backgroundResource: Int
    @Deprecated("write-only property", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("backgroundResource has no getter")
    set(v) = setBackgroundResource(v)

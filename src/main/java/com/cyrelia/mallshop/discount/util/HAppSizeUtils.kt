/*
 * Compares two dotted numeric version strings and returns true only when the new one is higher; a
 * null argument gives false.
 */
package com.cyrelia.mallshop.discount.util

class HAppSizeUtils {
    companion object {
        //判断是否更新：newVer 高于 oldVer 时返回 true
        fun isUpdata(oldVer: String?, newVer: String?): Boolean {
            var isUpdata = false
            if (oldVer == null || newVer == null) {
                return isUpdata
            }
            val oldVers = oldVer.split("\\.".toRegex())
                .toTypedArray()
            val newVers = newVer.split("\\.".toRegex())
                .toTypedArray()
            // Only newVer's segments are walked, and a missing old segment counts as 0. So "1.2"
            // against "1.2.1" is true at index 2, while "1.2.1" against "1.2" ends equal and
            // returns false. A non-numeric segment throws NumberFormatException.
            for (i in newVers.indices) {

                val oldInt = if (i < oldVers.size) oldVers[i].toInt() else 0
                val newInt = newVers[i].toInt()
                if (newInt > oldInt) {
                    isUpdata = true
                    break
                } else if (newInt < oldInt) {
                    isUpdata = false
                    break
                }
            }
            return isUpdata
        }
    }
}

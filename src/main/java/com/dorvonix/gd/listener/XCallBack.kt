// Stand-in for the app's ad/remote-switch SDK module (com.dorvonix): the callback an ad request reports to.
package com.dorvonix.gd.listener

/**
 * What an ad reports back. Every method has an empty default, so a caller overrides only what it
 * needs; Java callers reach the defaults through XCallBack.DefaultImpls.
 */
interface XCallBack {
    /** The ad ran to its end (for a rewarded video: the reward is earned). */
    fun onSuccess() {}

    /** The ad started to show. */
    fun onPlaying() {}

    /** The ad is gone; after onSuccess when it ran to its end. */
    fun onClose() {}
}

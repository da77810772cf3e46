package com.cyrelia.mallshop.discount.vm

    /**
     * A suspend function, so it can be called only from a coroutine.
     */
    private suspend fun turnChainTb(goodid: String) = repository.turnChainTB(goodid)

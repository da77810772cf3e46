package com.cyrelia.mallshop.discount.ui.wb

/**
 * The VIP pay page (the H5 payment of the membership): opened for a result; the page calls
 * android.goMain() when it is done, which closes it with RESULT_OK so the caller refreshes the
 * member state. The title bar is hidden with "hide_title".
 */
class WebAActivity2 : BaseWebAActivity()

// Stand-in for the app's ad/remote-switch SDK module (com.dorvonix): one ad position's details.
package com.dorvonix.base.bean

/**
 * The details of one ad position, looked up by its code through XCM.getPositionDetailBean and
 * handed to XV/XN as it is. The code is kept as given (still encoded).
 */
class XBean(val code: String)

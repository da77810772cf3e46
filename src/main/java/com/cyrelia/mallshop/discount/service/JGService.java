/*
 * Subclasses JPush's JCommonService without changes, so all behaviour comes from that SDK.
 */
package com.cyrelia.mallshop.discount.service;

import cn.jpush.android.service.JCommonService;

public final class JGService extends JCommonService {
}

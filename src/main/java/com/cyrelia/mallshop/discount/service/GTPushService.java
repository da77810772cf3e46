/*
 * Subclasses the com.igexin.sdk PushService without changes, so all behaviour comes from that SDK.
 */
package com.cyrelia.mallshop.discount.service;

import com.igexin.sdk.PushService;

public class GTPushService extends PushService {
}

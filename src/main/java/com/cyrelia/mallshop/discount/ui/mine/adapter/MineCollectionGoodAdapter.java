/*
 * Declares an empty collection goods adapter class with no members.
 */
package com.cyrelia.mallshop.discount.ui.mine.adapter;

public final class MineCollectionGoodAdapter {
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyrelia.mallshop.discount.ui.enjoy.Base;

public final class BaseViewModuleKt {
}

/*
 * Backs a two-page pager whose pages are CashTransactionFragment instances created with their
 * position as argument. getItem and instantiateItem both write into one shared two-slot array, so
 * once the pager restores or creates a page, the array holds the fragment the pager actually
 * shows.
 */
package app.banner.ui;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyrelia.mallshop.discount.ui.cash.CashTransactionFragment;

import kotlin.jvm.internal.Intrinsics;

public final class CashPagerAdapter extends FragmentStatePagerAdapter {
    public CashPagerAdapter(FragmentManager fragmentManager) {
        // Behavior flag 1 lets only the current page reach the resumed state.
        super(fragmentManager, 1);
        Intrinsics.checkNotNull(fragmentManager);
    }

    private final Fragment[] pages = new Fragment[2];

    /** Hands back the page already made for the position, so a reload reaches the page on screen. */
    @Override
    public Fragment getItem(int i) {
        if (pages[i] == null) {
            pages[i] = CashTransactionFragment.Companion.onNewInstance(i);
        }
        return pages[i];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}

package app.banner.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyrelia.mallshop.discount.ui.cash.CashTransactionFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Behaviour 1 lets only the visible page reach the resumed state. There are always two pages.
 */
public final class CashPagerAdapter extends FragmentStatePagerAdapter {
    public CashPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, 1);
        Intrinsics.checkNotNull(fragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        return CashTransactionFragment.Companion.onNewInstance(i);
    }

    @Override
    public int getCount() {
        return 2;
    }
}

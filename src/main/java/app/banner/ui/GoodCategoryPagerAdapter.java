/*
 * Feeds a ViewPager with one GoodListFragment per category, built from the category list, the
 * platform string and the type given at construction. The adapter reads the public categories
 * field at call time, so getCount and getItem see whatever list it holds then. The state-pager
 * base class may destroy and recreate pages, which is why getItem builds a fresh fragment on every
 * call.
 */
package app.banner.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyrelia.mallshop.discount.bean.GoodCategoryBean;
import com.cyrelia.mallshop.discount.ui.mall.GoodListFragment;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class GoodCategoryPagerAdapter extends FragmentStatePagerAdapter {
    public List<GoodCategoryBean> categories;
    public String platformType;
    public int type;

    public int getType() {
        return type;
    }

    public GoodCategoryPagerAdapter(@NotNull FragmentManager fm, @NotNull List<GoodCategoryBean> goodCategoryBean,
                                    @NotNull String platformType,
                                    int type) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed; neighbouring
        // pages stop at the started state.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.categories = goodCategoryBean;
        this.platformType = platformType;
        this.type = type;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        // For the platform "wph" the category key is passed as the identifier, for any other
        // platform its id; a position past the end of the list throws from List.get.
        return GoodListFragment.Companion.onNewInstance(
                platformType.equals("wph") ? categories.get(position).getKey() : categories.get(position).getId(),
                platformType,
                type);
    }
}

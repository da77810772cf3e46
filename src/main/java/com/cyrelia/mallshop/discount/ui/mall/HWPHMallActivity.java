/*
 * Shows a mall page of goods categories as swipeable tabs, with a scrolling bar of hot search
 * keywords above them. On first load and on every retry it checks connectivity: when online it
 * asks the view model for keywords and categories, and when offline it shows an empty view whose
 * tap retries. Observers on the view model's live data store each non-empty category list, rebuild
 * the pager adapter and tab navigator from it, and start the keyword marquee. The marquee flips
 * only between onResume and onPause.
 */
package com.cyrelia.mallshop.discount.ui.mall;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.cyrelia.mallshop.discount.R;
import app.banner.ui.GoodCategoryPagerAdapter;
import com.cyrelia.mallshop.discount.bean.GoodCategoryBean;
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHoList;
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHotBean;
import com.cyrelia.mallshop.discount.ui.base.HBaseVMActivity;
import com.cyrelia.mallshop.discount.util.HNetworkUtilsKt;
import com.cyrelia.mallshop.discount.util.HRxUtils;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;
import com.cyrelia.mallshop.discount.view.MarqueeView.MarqueeView;
import com.cyrelia.mallshop.discount.view.NoScrollViewPager;
import com.cyrelia.mallshop.discount.vm.HMallGoodViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Reflection;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.jetbrains.anko.internals.AnkoInternals;
import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;

public final class HWPHMallActivity extends HBaseVMActivity<HMallGoodViewModel> {
    /**
     * Created anew by initMagicIndicator, so each category emission replaces the previous
     * navigator.
     */
    public CommonNavigator commonNavigator;
    public GoodCategoryPagerAdapter mallGoodTypePageAdapter;
    /**
     * Category list that both the pager adapter and the navigator adapter read; it starts empty,
     * so the tab count is zero until data arrives.
     */
    public List<GoodCategoryBean> mTitleDataList = new ArrayList<>();

    public HWPHMallActivity() {
        super();
    }

    public final CommonNavigator getCommonNavigator() {
        return commonNavigator;
    }

    public final void setCommonNavigator(CommonNavigator commonNavigator) {
        this.commonNavigator = commonNavigator;
    }

    public final List<GoodCategoryBean> getMTitleDataList() {
        return mTitleDataList;
    }

    public final void setMTitleDataList(List<GoodCategoryBean> mTitleDataList) {
        this.mTitleDataList = mTitleDataList;
    }

    public final GoodCategoryPagerAdapter getMallGoodTypePageAdapter() {
        return mallGoodTypePageAdapter;
    }

    public final void setMallGoodTypePageAdapter(GoodCategoryPagerAdapter mallGoodTypePageAdapter) {
        this.mallGoodTypePageAdapter = mallGoodTypePageAdapter;
    }

    /**
     * Builds the page adapter from mTitleDataList, attaches it to the pager, then creates the tab
     * navigator and binds it to the same pager; it runs on every non-empty category emission,
     * replacing both adapters each time.
     */
    private final void initMagicIndicator() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        String mallType = getResources().getString(2131755468);
        // The adapter gets the same mall type string that the search screen receives as its
        // "mallType" extra.
        mallGoodTypePageAdapter = new GoodCategoryPagerAdapter(supportFragmentManager, mTitleDataList, mallType, 1);
        ViewPager pager = (NoScrollViewPager) findViewById(R.id.vp_content);
        pager.setAdapter(mallGoodTypePageAdapter);
        ViewPager pager1 = (NoScrollViewPager) findViewById(R.id.vp_content);
        // Keeps up to four pages on each side of the current one alive, so moving between nearby
        // tabs does not recreate their fragments.
        pager1.setOffscreenPageLimit(4);
        CommonNavigator navigator = new CommonNavigator(this);
        this.commonNavigator = navigator;
        // When the tab strip scrolls, the selected tab is placed at about 35% of the navigator's
        // width.
        navigator.setScrollPivotX(0.35F);
        this.commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the field through its getter on every call, so the count follows the
                // latest list; a null list gives zero tabs.
                return getMTitleDataList() == null ? 0 : getMTitleDataList().size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY makes the line use the fixed width set below instead of the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // dip2px scales dp by screen density, e.g. 20 dp becomes 60 px on a 3x screen.
                indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.0));
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setColors(getResources().getColor(2131034252));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView view = new ColorTransitionPagerTitleView(context);
                // The title fades between the normal and selected colours as the pager scrolls;
                // the selected colour matches the indicator line.
                view.setNormalColor(getResources().getColor(2131034216));
                view.setSelectedColor(getResources().getColor(2131034252));
                // index runs from zero up to getCount minus one, so get(index) stays in range for
                // the list the navigator was built with.
                view.setText(getMTitleDataList().get(index).getName());
                view.setTextSize(14.0F);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Tab i and page i come from the same list, so tapping a tab shows the
                        // page at the same index.
                        NoScrollViewPager pager = (NoScrollViewPager) findViewById(R.id.vp_content);
                        pager.setCurrentItem(index);
                    }
                });
                return view;
            }
        });
        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.tab_mainmenu);
        indicator.setNavigator(this.commonNavigator);
        // Keep the tab indicator and the page content in sync
        ViewPagerHelper.bind((MagicIndicator) findViewById(R.id.tab_mainmenu),
                (NoScrollViewPager) findViewById(R.id.vp_content));
    }

    /**
     * Public so the empty view's click handler can retry the load.
     */
    public final void getWPHCategoryList() {
        if (HNetworkUtilsKt.isInternetAvailable()) {
            // Neither call returns data here; results arrive through the live data observed in
            // startObserve.
            getMViewModel().loadHotKeyWords(1, 10, 1);
            getMViewModel().getWphGoodCategory();
        } else {
            // Offline path: only the empty view and the list are toggled, and the category
            // observer reverses this once data loads.
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.ry_empty);
            layout.setVisibility(View.VISIBLE);
            LinearLayout layout1 = (LinearLayout) findViewById(R.id.ly_list_content);
            layout1.setVisibility(View.GONE);
        }
    }

    /**
     * Both observers are tied to this activity's lifecycle; if the view model is null, no observer
     * is registered and no data is shown.
     */
    @Override
    public void startObserve() {
        HMallGoodViewModel mViewModel = getMViewModel();
        if (mViewModel != null) {
            mViewModel.getGoodCategories().observe(this, new Observer<ArrayList<GoodCategoryBean>>() {
                @Override
                public final void onChanged(ArrayList<GoodCategoryBean> list) {
                    // A null or empty list changes nothing, so an offline empty view stays up
                    // until a retry brings real categories.
                    if (list != null && list.size() > 0) {
                        RelativeLayout layout = (RelativeLayout) findViewById(R.id.ry_empty);
                        // Only undoes an earlier offline state: hides the empty view and shows the
                        // coordinator layout and the list content.
                        if (layout.getVisibility() == View.VISIBLE) {
                            RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.ry_empty);
                            layout1.setVisibility(View.GONE);
                            CoordinatorLayout layout2 = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
                            layout2.setVisibility(View.VISIBLE);
                            LinearLayout layout3 = (LinearLayout) findViewById(R.id.ly_list_content);
                            layout3.setVisibility(View.VISIBLE);
                        }
                        // The list must be stored before initMagicIndicator, because both new
                        // adapters read this field.
                        setMTitleDataList(list);
                        initMagicIndicator();
                    }
                }
            });
            mViewModel.getHotKeyWords().observe(this, new Observer<MallSearchKeyWordHotBean>() {
                @Override
                public final void onChanged(MallSearchKeyWordHotBean bean) {
                    // The marquee starts only when there is at least one keyword record.
                    if (bean.getRecords() != null) {
                        List<MallSearchKeyWordHoList> records = bean.getRecords();
                        if (records.size() > 0) {
                            MarqueeView view = (MarqueeView) findViewById(R.id.marqueeview);
                            view.startWithList(bean.getRecords(), 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Resolves the view model through Koin for this activity by its Kotlin class, with no
     * qualifier and no parameters.
     */
    @Override
    public HMallGoodViewModel initVM() {
        return (HMallGoodViewModel) LifecycleOwnerExtKt.getViewModel(this,
                Reflection.getOrCreateKotlinClass(HMallGoodViewModel.class), null, null);
    }

    @Override
    public int setLayoutId() {
        return 2131427487;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Asks for light status bar text; init applies the collected settings, so it has to come
        // after the options.
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_top);
        HStatusBarUtil.INSTANCE.setPaddingSmart(this, layout);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(2131755467);
        // Tapping the search box opens HSearchGoodFirstActivity with the mall type string as its
        // "mallType" extra.
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.ly_search);
        HRxUtils.INSTANCE.doubleClick(layout1, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                AppCompatActivity activity = HWPHMallActivity.this;
                AnkoInternals.internalStartActivity(activity, HSearchGoodFirstActivity.class,
                        new Pair[]{new Pair<>("mallType", activity.getResources().getString(2131755468))});
            }
        });
        ((RelativeLayout) findViewById(R.id.ry_empty)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Tapping the empty view runs the same connectivity check and load as the first
                // attempt.
                getWPHCategoryList();
            }
        });
    }

    @Override
    public void initData() {
        // Starts the first load; the screen fills in when the observers receive data.
        getWPHCategoryList();
    }

    @Override
    public void onPause() {
        // Stopping the marquee here and restarting it in onResume keeps it from flipping while the
        // screen is not in the foreground.
        super.onPause();
        ((MarqueeView) findViewById(R.id.marqueeview)).stopFlipping();
    }

    @Override
    public void onResume() {
        // Resumes the marquee that onPause stopped.
        super.onResume();
        ((MarqueeView) findViewById(R.id.marqueeview)).startFlipping();
    }
}

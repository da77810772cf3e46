/*
 * Shows a mall screen with a two-column grid of mall activities, a rotating strip of hot search
 * keywords, and category tabs over a pager of category pages, all under a collapsing app bar.
 * initView wires the back button, the retry area, the search entry and the app-bar listener.
 * initData then calls getJDCategoryList, which asks the view model for activities, keywords and
 * categories when the network is up, or swaps in the empty view when it is not. The observers
 * registered in startObserve fill the grid, the marquee and the tabs as each result arrives, and a
 * category result also hides the empty view and rebuilds the pager and indicator. groupChange
 * locks pager swiping while the bar is mid-collapse, and the marquee flips only between onResume
 * and onPause.
 */
package com.cyrelia.mallshop.discount.ui.mall;

import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.GoodCategoryBean;
import com.cyrelia.mallshop.discount.bean.MallActivityBean;
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHoList;
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHotBean;
import com.cyrelia.mallshop.discount.ui.base.HBaseVMActivity;
import com.cyrelia.mallshop.discount.ui.mall.adapter.MallActivityAdapter;
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3;
import com.cyrelia.mallshop.discount.util.HNetworkUtilsKt;
import com.cyrelia.mallshop.discount.util.HRxUtils;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;
import com.cyrelia.mallshop.discount.view.AutoGridLayoutManager;
import com.cyrelia.mallshop.discount.view.MarqueeView.MarqueeView;
import com.cyrelia.mallshop.discount.view.NoScrollViewPager;
import com.cyrelia.mallshop.discount.vm.HMallGoodViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;

import org.jetbrains.anko.internals.AnkoInternals;

import app.banner.ui.GoodCategoryPagerAdapter;
import com.gyf.immersionbar.ImmersionBar;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class HJDMallActivity extends HBaseVMActivity<HMallGoodViewModel> {
    /**
     * Built anew in initMagicIndicator, so each category emission replaces it with a fresh
     * navigator.
     */
    public CommonNavigator commonNavigator;
    /**
     * Source of both the tab titles and the pager pages; the navigator adapter reads it through
     * getMTitleDataList when it builds views, so whatever list is set here is what later tab
     * counts and titles come from.
     */
    public List<GoodCategoryBean> mTitleDataList = new ArrayList<>();
    /**
     * Recreated on every category emission with the list current at that moment.
     */
    public GoodCategoryPagerAdapter mallGoodTypePageAdapter;
    /**
     * Stays null until the first non-empty activity list arrives; the activity observer uses that
     * null as its signal to do the one-time grid setup.
     */
    public MallActivityAdapter mMallActivityAdapter;
    /**
     * The items behind the grid; ActivityItemClickListener indexes this list by adapter position,
     * so it must stay the same list last handed to the adapter.
     */
    public List<MallActivityBean> mMallActivityBean = new ArrayList<>();
    /**
     * Last app-bar state passed to groupChange: 0 mid-collapse, 1 fully expanded, 2 fully
     * collapsed; starting at 1 matches a bar that opens expanded.
     */
    public int mSstate = 1;

    // Paging is locked while the app bar is only partly collapsed.
    public final void groupChange(float progress, int state) {
        // State 0 is what initListener sends when the collapse fraction lies strictly between 0
        // and 1.
        if (state == 0) {
            this.mSstate = state;
            ((NoScrollViewPager) findViewById(R.id.vp_content)).setNoScroll(true);
        } else if (state != 1) {
            if (state == 2) {
                this.mSstate = state;
                ((NoScrollViewPager) findViewById(R.id.vp_content)).setNoScroll(false);
            }
        } else {
            // Expanded (1) and collapsed (2) both unlock paging; they differ only in the value
            // stored.
            this.mSstate = state;
            ((NoScrollViewPager) findViewById(R.id.vp_content)).setNoScroll(false);
        }
    }

    @Override
    public void onResume() {
        // Paired with onPause so the keyword marquee animates only while the screen is in the
        // foreground.
        super.onResume();
        ((MarqueeView) findViewById(R.id.marqueeview)).startFlipping();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MarqueeView) findViewById(R.id.marqueeview)).stopFlipping();
    }

    /**
     * Launches WebAActivity3 with the link and title as the "url" and "title" extras, plus a true
     * "taskTip" flag.
     */
    public final void showWeb(String url, String title) {
        Intent i = new Intent();
        i.putExtra("url", url);
        i.putExtra("title", title);
        i.putExtra("taskTip", true);
        i.setClass(this, WebAActivity3.class);
        startActivity(i);
    }

    /**
     * Rebuilds the category tabs from scratch: a new pager adapter over the current mTitleDataList
     * goes onto vp_content, then a new navigator is built and bound to the same pager, so it can
     * be called again whenever a new category list arrives.
     */
    private final void initMagicIndicator() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        List<GoodCategoryBean> list = this.mTitleDataList;
        String string = getResources().getString(R.string.platform_jd_parmas);
        // The platform string from resources is the same one the search entry passes as mallType,
        // keeping the pages and the search on one platform.
        GoodCategoryPagerAdapter goodCategoryPagerAdapter = new GoodCategoryPagerAdapter(supportFragmentManager, list, string, 1);
        this.mallGoodTypePageAdapter = goodCategoryPagerAdapter;
        NoScrollViewPager noScrollViewPager = (NoScrollViewPager) findViewById(R.id.vp_content);
        noScrollViewPager.setAdapter(goodCategoryPagerAdapter);
        NoScrollViewPager noScrollViewPager2 = (NoScrollViewPager) findViewById(R.id.vp_content);
        // With this limit, for example on tab 5 of 12, pages 1 through 9 stay created, so nearby
        // swipes do not rebuild fragments.
        noScrollViewPager2.setOffscreenPageLimit(4);
        this.commonNavigator = new CommonNavigator(this);
        Objects.requireNonNull(commonNavigator);
        // Keeps the selected tab near 35% of the bar's width when the tab strip scrolls.
        commonNavigator.setScrollPivotX(0.35f);
        Objects.requireNonNull(commonNavigator);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero tabs instead of a crash when the navigator asks for its
                // count.
                if (HJDMallActivity.this.getMTitleDataList() == null) {
                    return 0;
                }
                return HJDMallActivity.this.getMTitleDataList().size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // Sizes are given in dp and converted to pixels for the device density: a 20dp
                // line, 1dp corner radius and 2dp height.
                indicator.setLineWidth((float) UIUtil.dip2px(context, 20.0d));
                indicator.setRoundRadius((float) UIUtil.dip2px(context, 1.0d));
                indicator.setLineHeight((float) UIUtil.dip2px(context, 2.0d));
                // Uses the same color resource as the selected title text, so the line and the
                // active tab match.
                indicator.setColors(Integer.valueOf(HJDMallActivity.this.getResources().getColor(2131034252)));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                ColorTransitionPagerTitleView view = new ColorTransitionPagerTitleView(context);
                view.setNormalColor(HJDMallActivity.this.getResources().getColor(2131034216));
                view.setSelectedColor(HJDMallActivity.this.getResources().getColor(2131034252));
                // Title text comes from the list entry at the tab position, so the list must still
                // hold at least i+1 items when the navigator draws.
                view.setText(HJDMallActivity.this.getMTitleDataList().get(i).getName());
                view.setTextSize(14.0f);
                // Each title gets its own listener holding its index, so tapping a tab jumps the
                // pager straight to that page.
                view.setOnClickListener(new TitleClickListener(i));
                return view;
            }
        });
        ((MagicIndicator) findViewById(R.id.tab_mainmenu)).setNavigator(this.commonNavigator);
        // Binding ties the two together: swiping the pager moves the indicator line, and pager
        // changes from tab taps show up in the indicator.
        ViewPagerHelper.bind((MagicIndicator) findViewById(R.id.tab_mainmenu), (NoScrollViewPager) findViewById(R.id.vp_content));
    }

    public final List<GoodCategoryBean> getMTitleDataList() {
        return this.mTitleDataList;
    }

    public final void setMTitleDataList(List<GoodCategoryBean> list) {
        this.mTitleDataList = list;
    }

    public final CommonNavigator getCommonNavigator() {
        return this.commonNavigator;
    }

    public final void setCommonNavigator(CommonNavigator commonNavigator2) {
        this.commonNavigator = commonNavigator2;
    }

    public final GoodCategoryPagerAdapter getMallGoodTypePageAdapter() {
        return this.mallGoodTypePageAdapter;
    }

    public final void setMallGoodTypePageAdapter(GoodCategoryPagerAdapter goodCategoryPagerAdapter) {
        this.mallGoodTypePageAdapter = goodCategoryPagerAdapter;
    }

    public final MallActivityAdapter getMMallActivityAdapter() {
        return this.mMallActivityAdapter;
    }

    public final void setMMallActivityAdapter(MallActivityAdapter mallActivityAdapter) {
        this.mMallActivityAdapter = mallActivityAdapter;
    }

    public final List<MallActivityBean> getMMallActivityBean() {
        return this.mMallActivityBean;
    }

    public final void setMMallActivityBean(List<MallActivityBean> list) {
        this.mMallActivityBean = list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Pads the top bar by the status bar height so it is not drawn under the status bar.
        HStatusBarUtil.INSTANCE.setPaddingSmart(this, (RelativeLayout) findViewById(R.id.rl_top));
        ImmersionBar progressHelper = ImmersionBar.with(this);
        // Light status bar icons are kept because dark font is turned off before init applies the
        // settings.
        progressHelper.statusBarDarkFont(false);
        progressHelper.init();
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(2131755454);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View it) {
                HJDMallActivity.this.finish();
            }
        });
        // The app-bar listener is attached here, so paging follows the collapse state from the
        // first scroll.
        initListener();
        ((RelativeLayout) findViewById(R.id.ry_empty)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // Tapping the empty view retries the same three loads that initData runs.
                HJDMallActivity.this.getJDCategoryList();
            }
        });
        HRxUtils hRxUtils = HRxUtils.INSTANCE;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ly_search);
        // The search tap goes through HRxUtils.doubleClick, which calls onEventClick to open the
        // search screen.
        hRxUtils.doubleClick(linearLayout, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                AppCompatActivity activity = HJDMallActivity.this;
                // mallType carries the platform string so the search screen is opened for the same
                // platform as this mall.
                AnkoInternals.internalStartActivity(activity, HSearchGoodFirstActivity.class,
                        new Pair[]{new Pair<String, String>("mallType", activity.getResources().getString(R.string.platform_jd_parmas))});
            }
        });
    }

    private final void initListener() {
        ((AppBarLayout) findViewById(R.id.appbar_layout)).addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) new AppBarLayout.OnOffsetChangedListener() {
            @Override // com.google.android.material.appbar.AppBarLayout.BaseOnOffsetChangedListener
            public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when fully expanded and minus the total scroll range when fully
                // collapsed; for a range of 300, an offset of -150 gives 0.5 and state 0, locking
                // paging, while -300 gives 1.0 and state 2.
                float fraction = ((float) Math.abs(i)) / ((float) appBarLayout.getTotalScrollRange());
                if (fraction == 0.0f) {
                    HJDMallActivity.this.groupChange(1.0f, 1);
                } else if (fraction == 1.0f) {
                    HJDMallActivity.this.groupChange(1.0f, 2);
                } else {
                    HJDMallActivity.this.groupChange(fraction, 0);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Loading starts once the view is set up; results reach the screen only through the
        // observers registered in startObserve.
        getJDCategoryList();
    }

    public final void getJDCategoryList() {
        // All three requests are fired together with no ordering between them; each one's result
        // lands in its own observer.
        if (HNetworkUtilsKt.isInternetAvailable()) {
            getMViewModel().loadMallActivities(3, 22);
            getMViewModel().loadHotKeyWords(1, 10, 1);
            getMViewModel().loadJDCategories();
            return;
        }
        // Offline, the content is swapped for the empty view; the category observer swaps it back
        // once a non-empty list arrives.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ry_empty);
        relativeLayout.setVisibility(View.VISIBLE);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        coordinatorLayout.setVisibility(View.GONE);
    }

    @Override
    public HMallGoodViewModel initVM() {
        // The view model is resolved through Koin for this activity's lifecycle, with no qualifier
        // and no parameters.
        return (HMallGoodViewModel) LifecycleOwnerExtKt.getViewModel(this, Reflection.getOrCreateKotlinClass(HMallGoodViewModel.class), null, null);
    }

    @Override
    public int setLayoutId() {
        return 2131427452;
    }

    @Override
    public void startObserve() {
        HMallGoodViewModel mViewModel = getMViewModel();
        // If no view model is present, no observers are registered and loaded data never reaches
        // the screen.
        if (mViewModel != null) {
            mViewModel.getMallActivities().observe(this, new Observer<ArrayList<MallActivityBean>>() {
                @Override // androidx.lifecycle.Observer
                public final void onChanged(ArrayList<MallActivityBean> activityBeans) {
                    // A null or empty emission is ignored, so the grid keeps showing the previous
                    // items.
                    if (activityBeans != null && activityBeans.size() > 0) {
                        HJDMallActivity.this.setMMallActivityBean(activityBeans);
                        // Only the first non-empty emission builds the two-column grid, sets the
                        // adapter's data and attaches the click listener. Later emissions replace
                        // mMallActivityBean and hand it to the existing adapter.
                        if (HJDMallActivity.this.getMMallActivityAdapter() == null) {
                            RecyclerView recyclerView = (RecyclerView) HJDMallActivity.this.findViewById(R.id.ry_jd_activity);
                            HJDMallActivity activity = HJDMallActivity.this;
                            // AutoGridLayoutManager is created with a span count of 2, giving the
                            // two-column activity grid.
                            recyclerView.setLayoutManager(new AutoGridLayoutManager(activity, 2));
                            HJDMallActivity.this.setMMallActivityAdapter(new MallActivityAdapter(HJDMallActivity.this));
                            RecyclerView recyclerView2 = (RecyclerView) HJDMallActivity.this.findViewById(R.id.ry_jd_activity);
                            HJDMallActivity activity2 = HJDMallActivity.this;
                            recyclerView2.setAdapter(activity2.mMallActivityAdapter);
                            MallActivityAdapter mMallActivityAdapter = HJDMallActivity.this.getMMallActivityAdapter();
                            Objects.requireNonNull(mMallActivityAdapter);
                            // setNewInstance hands the adapter the very list stored in
                            // mMallActivityBean, so click positions line up with the shown items.
                            mMallActivityAdapter.setNewInstance(HJDMallActivity.this.getMMallActivityBean());
                            MallActivityAdapter mMallActivityAdapter2 = HJDMallActivity.this.getMMallActivityAdapter();
                            if (mMallActivityAdapter2 != null) {
                                // The click listener is attached only once, along with the
                                // adapter, on first setup.
                                mMallActivityAdapter2.setOnItemClickListener(new ActivityItemClickListener());
                                return;
                            }
                            return;
                        }
                        MallActivityAdapter mMallActivityAdapter3 = HJDMallActivity.this.getMMallActivityAdapter();
                        Objects.requireNonNull(mMallActivityAdapter3);
                        // Later lists replace the grid contents on the existing adapter without
                        // rebuilding the layout manager or listener.
                        mMallActivityAdapter3.setNewInstance(HJDMallActivity.this.getMMallActivityBean());
                    }
                }
            });
            mViewModel.getGoodCategories().observe(this, new Observer<ArrayList<GoodCategoryBean>>() {
                @Override // androidx.lifecycle.Observer
                public final void onChanged(ArrayList<GoodCategoryBean> goodCategory) {
                    // Empty category lists are ignored, leaving the empty view or the current tabs
                    // as they were.
                    if (goodCategory != null && goodCategory.size() > 0) {
                        RelativeLayout relativeLayout = (RelativeLayout) HJDMallActivity.this.findViewById(R.id.ry_empty);
                        // 0 is View.VISIBLE, so the content comes back only if the offline empty
                        // view is currently showing.
                        if (relativeLayout.getVisibility() == 0) {
                            RelativeLayout relativeLayout2 = (RelativeLayout) HJDMallActivity.this.findViewById(R.id.ry_empty);
                            relativeLayout2.setVisibility(View.GONE);
                            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) HJDMallActivity.this.findViewById(R.id.coordinatorLayout);
                            coordinatorLayout.setVisibility(View.VISIBLE);
                        }
                        HJDMallActivity.this.setMTitleDataList(goodCategory);
                        // Every non-empty emission rebuilds the pager adapter and navigator around
                        // the new list.
                        HJDMallActivity.this.initMagicIndicator();
                    }
                }
            });
            mViewModel.getHotKeyWords().observe(this, new Observer<MallSearchKeyWordHotBean>() {
                @Override // androidx.lifecycle.Observer
                public final void onChanged(MallSearchKeyWordHotBean it) {
                    if (it.getRecords() != null) {
                        List<MallSearchKeyWordHoList> records = it.getRecords();
                        Objects.requireNonNull(records);
                        // The marquee is only restarted when there is at least one keyword record
                        // to show.
                        if (records.size() > 0) {
                            ((MarqueeView) HJDMallActivity.this.findViewById(R.id.marqueeview)).startWithList(Objects.requireNonNull(it.getRecords()), 1);
                        }
                    }
                }
            });
        }
    }

    // Opens the tapped mall activity's link when it has one.
    final class ActivityItemClickListener implements OnItemClickListener {
        ActivityItemClickListener() {
        }

        @Override
        public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            if (HJDMallActivity.this.getMMallActivityBean() != null && HJDMallActivity.this.getMMallActivityBean().size() > 0) {
                String link = HJDMallActivity.this.getMMallActivityBean().get(position).getActivityLink();
                if (link != null && link.length() != 0) {
                    HJDMallActivity activity = HJDMallActivity.this;
                    String activityLink = activity.getMMallActivityBean().get(position).getActivityLink();
                    String activityName = HJDMallActivity.this.getMMallActivityBean().get(position).getActivityName();
                    // The activity name becomes the web page title and must be non-null at this
                    // point.
                    Objects.requireNonNull(activityName);
                    activity.showWeb(activityLink, activityName);
                }
            }
        }
    }

    /**
     * Holds the tab index captured when the title view was built, and on click moves the pager to
     * that page.
     */
    final class TitleClickListener implements View.OnClickListener {
        final int index;

        TitleClickListener(int index) {
            this.index = index;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            NoScrollViewPager viewPager = (NoScrollViewPager) HJDMallActivity.this.findViewById(R.id.vp_content);
            viewPager.setCurrentItem(this.index);
        }
    }
}

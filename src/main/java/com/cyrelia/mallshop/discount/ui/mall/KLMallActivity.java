/*
 * Runs a mall screen that loads three kinds of data through the view model and shows them in one
 * collapsing layout. When the network is available, getKLCategoryList asks for activity banners,
 * hot search keywords and a category list; when it isn't, it swaps in an empty view whose tap
 * retries. The LiveData observers in startObserve fill a keyword marquee, build a category
 * ViewPager tied to a MagicIndicator tab strip, and fill an activity grid whose item taps open a
 * web page. An app bar offset listener drives groupChange, which locks or unlocks pager swiping,
 * and the marquee flips only between onResume and onPause.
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

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.GoodCategoryBean;
import com.cyrelia.mallshop.discount.bean.MallActivityBean;
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHoList;
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHotBean;
import com.cyrelia.mallshop.discount.ui.base.BaseVMActivity;
import com.cyrelia.mallshop.discount.ui.mall.adapter.MallActivityAdapter;
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3;
import com.cyrelia.mallshop.discount.util.HNetworkUtilsKt;
import com.cyrelia.mallshop.discount.util.HRxUtils;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;
import com.cyrelia.mallshop.discount.view.AutoGridLayoutManager;
import com.cyrelia.mallshop.discount.view.MarqueeView.MarqueeView;
import com.cyrelia.mallshop.discount.view.NoScrollViewPager;
import com.cyrelia.mallshop.discount.vm.MallGoodViewModel;

import com.gyf.immersionbar.ImmersionBar;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import shop.mall.app.main.adapter.GoodTypePageAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Reflection;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * State here is shared between the LiveData observers, the tab-strip adapter and the click
 * handlers, all of which read the fields back through their getters rather than holding their own
 * copies.
 */
public final class KLMallActivity extends BaseVMActivity<MallGoodViewModel> {

    public CommonNavigator commonNavigator;
    /**
     * Replaced on every non-empty category delivery by a copy with one extra entry at index 0; the
     * navigator adapter indexes into it for both the tab count and the tab titles.
     */
    public List<GoodCategoryBean> mTitleDataList = new ArrayList<>();

    public MallActivityAdapter mMallActivityAdapter;
    public List<MallActivityBean> mMallActivityBean = new ArrayList<>();
    public GoodTypePageAdapter mallGoodTypePageAdapter;
    /**
     * Holds the last state passed to groupChange: 0 while the app bar is partly collapsed, 1 when
     * fully expanded and 2 when fully collapsed; it starts at 1.
     */
    public int mSstate = 1;

    @Override
    public MallGoodViewModel initVM() {
        // Resolves the view model through Koin for this activity, with no qualifier and no
        // parameters.
        return (MallGoodViewModel) org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt.getViewModel(this, Reflection.getOrCreateKotlinClass(MallGoodViewModel.class), null, null);
    }

    @Override
    public int setLayoutId() {
        return 2131427383;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Passing false keeps the status bar icons light; 0.2f is ImmersionBar's status bar alpha
        // argument.
        immersionBar.statusBarDarkFont(false, 0.2f);
        immersionBar.init();
        HStatusBarUtil statusBarUtil = HStatusBarUtil.INSTANCE;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_top);
        statusBarUtil.setPaddingSmart(this, relativeLayout);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLMallActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(2131755493);
        initListener();
        ((RelativeLayout) findViewById(R.id.ry_empty)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view repeats the network check and the three queries; the view
                // stays up until a non-empty category list reaches the observer.
                KLMallActivity.this.getKLCategoryList();
            }
        });
        HRxUtils rxUtils = HRxUtils.INSTANCE;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ly_search);
        // The search bar sends mallType set to the same platform string resource that
        // initMagicIndicator passes to the page adapter.
        rxUtils.doubleClick(linearLayout, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                KLMallActivity activity = KLMallActivity.this;
                AnkoInternals.internalStartActivity(activity, SearchGoodFirstActivity.class,
                        new Pair[]{new Pair<>("mallType", activity.getResources().getString(R.string.platform_klhg_parmas))});
            }
        });
    }

    private final void initListener() {
        ((AppBarLayout) findViewById(R.id.appbar_layout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The fraction collapsed is the absolute offset over the total scroll range. For a
                // range of 300, an offset of -150 gives 0.5 and so state 0, while an offset of 0
                // gives exactly 0.0 (state 1) and -300 gives exactly 1.0 (state 2).
                float percentage = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                if (percentage == 0.0f) {
                    KLMallActivity.this.groupChange(1.0f, 1);
                } else if (percentage == 1.0f) {
                    KLMallActivity.this.groupChange(1.0f, 2);
                } else {
                    KLMallActivity.this.groupChange(percentage, 0);
                }
            }
        });
    }

    public final void setMMallActivityBean(List<MallActivityBean> list) {
        this.mMallActivityBean = list;
    }

    public final List<MallActivityBean> getMMallActivityBean() {
        return this.mMallActivityBean;
    }

    public final void setCommonNavigator(CommonNavigator commonNavigator2) {
        this.commonNavigator = commonNavigator2;
    }

    public final CommonNavigator getCommonNavigator() {
        return this.commonNavigator;
    }

    /** Blocks paging while the app bar is partly collapsed. */
    public final void groupChange(float percentage, int state) {
        // States 1 and 2 both unlock swiping and state 0 locks it; any other value changes neither
        // the pager nor mSstate.
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    this.mSstate = state;
                    ((NoScrollViewPager) findViewById(R.id.vp_content)).setNoScroll(false);
                }
            } else {
                this.mSstate = state;
                ((NoScrollViewPager) findViewById(R.id.vp_content)).setNoScroll(false);
            }
        } else {
            this.mSstate = state;
            ((NoScrollViewPager) findViewById(R.id.vp_content)).setNoScroll(true);
        }
    }

    private final void initMagicIndicator() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Builds the pager adapter from the list as it stands now, so it must run after
        // mTitleDataList has been replaced and prefixed.
        GoodTypePageAdapter goodTypePageAdapter = new GoodTypePageAdapter(fragmentManager, this.mTitleDataList, getResources().getString(R.string.platform_klhg_parmas), 1);
        this.mallGoodTypePageAdapter = goodTypePageAdapter;
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setAdapter(goodTypePageAdapter);
        ViewPager viewPager2 = (ViewPager) findViewById(R.id.vp_content);
        // ViewPager keeps up to four pages on each side of the current one alive, so nearby
        // category pages are not rebuilt on every swipe.
        viewPager2.setOffscreenPageLimit(4);
        // A fresh navigator and pager adapter are made on each call, so every later category
        // delivery replaces the tabs and pages already shown.
        CommonNavigator commonNavigator2 = new CommonNavigator(this);
        this.commonNavigator = commonNavigator2;
        // Sets the MagicIndicator scroll pivot, which keeps the selected tab at about 35% of the
        // strip's width when the strip scrolls.
        commonNavigator2.setScrollPivotX(0.35f);
        CommonNavigator commonNavigator3 = this.commonNavigator;
        commonNavigator3.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count is read from the field on each call, so a null list shows no tabs.
                return KLMallActivity.this.getMTitleDataList() == null ? 0 : KLMallActivity.this.getMTitleDataList().size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Mode 2 is LinePagerIndicator's exact-width mode, so the 20dp line width set next
                // is used as given, not stretched to the title.
                indicator.setMode(2);
                indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.0));
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                // The indicator uses the same color resource as the selected title color below, so
                // the line matches the highlighted tab.
                indicator.setColors(KLMallActivity.this.getResources().getColor(2131034215));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(KLMallActivity.this.getResources().getColor(2131034178));
                titleView.setSelectedColor(KLMallActivity.this.getResources().getColor(2131034215));
                // Tab index maps straight into mTitleDataList, so index 0 is always the fixed
                // entry added by the category observer.
                titleView.setText(KLMallActivity.this.getMTitleDataList().get(index).getName());
                titleView.setTextSize(14.0f);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NoScrollViewPager pager = (NoScrollViewPager) KLMallActivity.this.findViewById(R.id.vp_content);
                        // A tab tap changes the page in code, separately from the swipe lock that
                        // groupChange sets on the pager.
                        pager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.tab_mainmenu);
        magicIndicator.setNavigator(this.commonNavigator);
        // Binding passes the pager's scroll and selection events to the indicator, so the tab
        // strip follows swipes as well as taps.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind((MagicIndicator) findViewById(R.id.tab_mainmenu), (ViewPager) findViewById(R.id.vp_content));
    }

    public final List<GoodCategoryBean> getMTitleDataList() {
        return this.mTitleDataList;
    }

    public final void setMTitleDataList(List<GoodCategoryBean> list) {
        this.mTitleDataList = list;
    }

    public final MallActivityAdapter getMMallActivityAdapter() {
        return this.mMallActivityAdapter;
    }

    public final void setMMallActivityAdapter(MallActivityAdapter mallActivityAdapter) {
        this.mMallActivityAdapter = mallActivityAdapter;
    }

    public final GoodTypePageAdapter getMallGoodTypePageAdapter() {
        return this.mallGoodTypePageAdapter;
    }

    public final void setMallGoodTypePageAdapter(GoodTypePageAdapter goodTypePageAdapter) {
        this.mallGoodTypePageAdapter = goodTypePageAdapter;
    }

    public final void getKLCategoryList() {
        // Only when online are the three requests sent; their results come back through the
        // observers in startObserve, not through return values.
        if (HNetworkUtilsKt.isInternetAvailable()) {
            getMViewModel().queryActivity(3, 24);
            getMViewModel().getMallSearchKeyWordHot(1, 10, 1);
            getMViewModel().queryKlGoodCatetory();
            return;
        }
        // Offline, no request is made: the empty view is shown and the whole content area is
        // hidden until a retry gets a category list back.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ry_empty);
        relativeLayout.setVisibility(View.VISIBLE);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        coordinatorLayout.setVisibility(View.GONE);
    }

    /**
     * The marquee runs only while the screen is in the foreground; onPause stops it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MarqueeView) findViewById(R.id.marqueeview)).startFlipping();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MarqueeView) findViewById(R.id.marqueeview)).stopFlipping();
    }

    @Override
    public void startObserve() {
        MallGoodViewModel mViewModel = getMViewModel();
        // With no view model, no observers are registered, so nothing loaded later reaches the
        // screen.
        if (mViewModel == null) {
            return;
        }
        mViewModel.getMallSearchKeyWordHot().observe(this, new Observer<MallSearchKeyWordHotBean>() {
            @Override
            public void onChanged(MallSearchKeyWordHotBean bean) {
                // A null or empty record list leaves the marquee as it was; a non-empty one
                // restarts it with the new keywords.
                if (bean.getRecords() != null) {
                    List<MallSearchKeyWordHoList> records = bean.getRecords();
                    if (records.size() > 0) {
                        MarqueeView marqueeView = (MarqueeView) KLMallActivity.this.findViewById(R.id.marqueeview);
                        marqueeView.startWithList(bean.getRecords(), 1);
                    }
                }
            }
        });
        mViewModel.getTbCategoryList().observe(this, new Observer<ArrayList<GoodCategoryBean>>() {
            @Override
            public void onChanged(ArrayList<GoodCategoryBean> list) {
                // A null or empty category list is ignored, so an empty view shown earlier stays
                // up.
                if (list != null && list.size() > 0) {
                    RelativeLayout emptyLayout = (RelativeLayout) KLMallActivity.this.findViewById(R.id.ry_empty);
                    // A visibility of 0 is View.VISIBLE; content is swapped back in only when the
                    // offline empty view is the one showing.
                    if (emptyLayout.getVisibility() == 0) {
                        emptyLayout.setVisibility(View.GONE);
                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) KLMallActivity.this.findViewById(R.id.coordinatorLayout);
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    }
                    // Copying the list keeps the prepended entry out of the list the LiveData
                    // holds. For example, 5 categories delivered become 6 tabs, with the fixed
                    // entry of id "0" first.
                    KLMallActivity.this.setMTitleDataList(new ArrayList<>(list));
                    KLMallActivity.this.getMTitleDataList().add(0, new GoodCategoryBean("0", "\u7cbe\u9009"));
                    KLMallActivity.this.initMagicIndicator();
                }
            }
        });
        mViewModel.getActivityList().observe(this, new Observer<ArrayList<MallActivityBean>>() {
            @Override
            public void onChanged(ArrayList<MallActivityBean> list) {
                // A null or empty activity list is ignored, and the grid keeps whatever it showed
                // before.
                if (list != null && list.size() > 0) {
                    KLMallActivity.this.setMMallActivityBean(list);
                    // The adapter and its span count are set up only on the first non-empty
                    // delivery. Later deliveries only hand the new list to the existing adapter, so the column
                    // count stays as first chosen.
                    if (KLMallActivity.this.getMMallActivityAdapter() == null) {
                        RecyclerView recyclerView = (RecyclerView) KLMallActivity.this.findViewById(R.id.ry_kl_activity);
                        // A single activity gets one full-width column, and any larger count gets
                        // two. For example, 3 activities are laid out as two rows of two and one.
                        int spanCount = list.size() != 1 ? 2 : 1;
                        recyclerView.setLayoutManager(new AutoGridLayoutManager(KLMallActivity.this, spanCount));
                        KLMallActivity.this.setMMallActivityAdapter(new MallActivityAdapter(KLMallActivity.this));
                        ((RecyclerView) KLMallActivity.this.findViewById(R.id.ry_kl_activity)).setAdapter(KLMallActivity.this.getMMallActivityAdapter());
                        MallActivityAdapter adapter = KLMallActivity.this.getMMallActivityAdapter();
                        adapter.setNewInstance(KLMallActivity.this.getMMallActivityBean());
                        MallActivityAdapter clickAdapter = KLMallActivity.this.getMMallActivityAdapter();
                        if (clickAdapter != null) {
                            clickAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                                    // The click looks up the tapped item in the activity's field,
                                    // not in the adapter, so position has to be an index into
                                    // mMallActivityBean as it stands at tap time.
                                    if (KLMallActivity.this.getMMallActivityBean() != null && KLMallActivity.this.getMMallActivityBean().size() > 0) {
                                        String activityLink = KLMallActivity.this.getMMallActivityBean().get(position).getActivityLink();
                                        String activityName = KLMallActivity.this.getMMallActivityBean().get(position).getActivityName();
                                        KLMallActivity.this.showWeb(activityLink, activityName);
                                    }
                                }
                            });
                        }
                    } else {
                        // Later deliveries reuse the existing adapter and its click listener; only
                        // the data is replaced.
                        MallActivityAdapter adapter = KLMallActivity.this.getMMallActivityAdapter();
                        adapter.setNewInstance(KLMallActivity.this.getMMallActivityBean());
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // The first load runs the same path as the empty-view retry, including its network check.
        getKLCategoryList();
    }

    /**
     * Passes the link and name as the "url" and "title" extras of an explicit Intent for
     * WebAActivity3.
     */
    public final void showWeb(String url, String title) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(this, WebAActivity3.class);
        startActivity(intent);
    }
}

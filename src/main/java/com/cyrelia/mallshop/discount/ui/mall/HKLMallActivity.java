/*
 * Runs one platform's mall screen: a pager of good-category tabs with a MagicIndicator strip, a
 * grid of mall activities that open in a web screen, and a scrolling marquee of hot search
 * keywords. initView wires the views and listeners, and initData calls getKLCategoryList to ask
 * the view model for all three data sets, or shows the empty layout when offline. The LiveData
 * observers in startObserve fill the views as results arrive: each category result rebuilds the
 * pager and indicator, while the first activity result creates the grid and later results only
 * swap its data. The app bar offset listener feeds groupChange, which records a state in mSstate
 * and turns pager swiping on or off.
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import app.banner.ui.GoodCategoryPagerAdapter;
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

import org.jetbrains.anko.internals.AnkoInternals;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Gets its view model from initVM through the base class, reaches it with getMViewModel, and finds
 * every view by id on each use instead of caching it in a field.
 */
public final class HKLMallActivity extends HBaseVMActivity<HMallGoodViewModel> {
    public CommonNavigator commonNavigator;
    /**
     * Source of the tab titles and pager pages. The category observer replaces it with a new list,
     * and the navigator adapter reads it through the getter on each call, so the tabs always
     * reflect the latest list.
     */
    public List<GoodCategoryBean> mTitleDataList = new ArrayList<>();
    /**
     * Latest activity list. The grid adapter receives this list, and item clicks index into it by
     * adapter position.
     */
    public List<MallActivityBean> mMallActivityBean = new ArrayList<>();
    public MallActivityAdapter mMallActivityAdapter;
    public GoodCategoryPagerAdapter mallGoodTypePageAdapter;
    /**
     * Last state passed to groupChange: 0 while partly collapsed, 1 when fully expanded, 2 when
     * fully collapsed. It starts at 1 to match an expanded app bar.
     */
    public int mSstate = 1;

    /**
     * Builds a new pager adapter and a new navigator on each call, so each category result
     * replaces both. It must run after mTitleDataList is set, because the pager adapter takes the
     * list reference at construction.
     */
    private final void initMagicIndicator() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        List<GoodCategoryBean> list = this.mTitleDataList;
        String string = getResources().getString(R.string.platform_klhg_parmas);
        this.mallGoodTypePageAdapter = new GoodCategoryPagerAdapter(supportFragmentManager, list, string, 1);
        NoScrollViewPager noScrollViewPager = (NoScrollViewPager) findViewById(R.id.vp_content);
        noScrollViewPager.setAdapter(this.mallGoodTypePageAdapter);
        NoScrollViewPager noScrollViewPager2 = (NoScrollViewPager) findViewById(R.id.vp_content);
        // Keeps up to four pages on each side of the current one alive, so moving between nearby
        // tabs does not recreate their fragments.
        noScrollViewPager2.setOffscreenPageLimit(4);
        this.commonNavigator = new CommonNavigator(this);
        CommonNavigator commonNavigator = this.commonNavigator;
        commonNavigator.setScrollPivotX(0.35f);
        CommonNavigator commonNavigator2 = this.commonNavigator;
        commonNavigator2.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Read at call time through the getter, so the count follows the list that
                // initMagicIndicator was called after; a null list gives zero tabs.
                return getMTitleDataList() == null ? 0 : getMTitleDataList().size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The indicator line is 20dp wide, 2dp high and has 1dp rounded corners, each
                // converted to pixels for the screen density. Its color uses the same resource as
                // the selected title color, so the line matches the active tab.
                indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.0));
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setColors(HKLMallActivity.this.getResources().getColor(2131034252));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView view = new ColorTransitionPagerTitleView(context);
                view.setNormalColor(HKLMallActivity.this.getResources().getColor(2131034216));
                view.setSelectedColor(HKLMallActivity.this.getResources().getColor(2131034252));
                // Index 0 is the fixed leading entry, so the first server category appears at
                // index 1.
                view.setText(getMTitleDataList().get(index).getName());
                view.setTextSize(14.0f);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        NoScrollViewPager pager = (NoScrollViewPager) findViewById(R.id.vp_content);
                        // Uses the index captured for this title. The binding made at the end of
                        // initMagicIndicator then moves the indicator to match.
                        pager.setCurrentItem(index);
                    }
                });
                return view;
            }
        });
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.tab_mainmenu);
        magicIndicator.setNavigator(this.commonNavigator);
        // Links the indicator to the pager's scroll and page-selected events, so swipes and tab
        // clicks stay in step.
        ViewPagerHelper.bind((MagicIndicator) findViewById(R.id.tab_mainmenu), (NoScrollViewPager) findViewById(R.id.vp_content));
    }

    public final CommonNavigator getCommonNavigator() {
        return this.commonNavigator;
    }

    private final void initListener() {
        ((AppBarLayout) findViewById(R.id.appbar_layout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses, so its absolute value is the distance scrolled.
                float abs = Math.abs(verticalOffset);
                // Gives 0 when expanded and 1 when collapsed. For example, a range of 300 and an
                // offset of -150 give 0.5, which calls groupChange(0.5, 0).
                float totalScrollRange = abs / appBarLayout.getTotalScrollRange();
                // Exact float comparisons work here because the two ends divide to exactly 0 and
                // exactly range/range = 1.
                if (totalScrollRange == 0.0f) {
                    HKLMallActivity.this.groupChange(1.0f, 1);
                } else if (totalScrollRange == 1.0f) {
                    HKLMallActivity.this.groupChange(1.0f, 2);
                } else {
                    HKLMallActivity.this.groupChange(totalScrollRange, 0);
                }
            }
        });
    }

    /**
     * Also runs as the retry when the empty layout is tapped.
     */
    public final void getKLCategoryList() {
        if (HNetworkUtilsKt.isInternetAvailable()) {
            // Requests activities, hot keywords and categories together. Their results arrive
            // through the observers registered in startObserve.
            getMViewModel().loadMallActivities(3, 24);
            getMViewModel().loadHotKeyWords(1, 10, 1);
            getMViewModel().loadKLCategories();
        } else {
            // While offline, the empty layout replaces the whole content area. The category
            // observer switches them back once a non-empty category list arrives.
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ry_empty);
            relativeLayout.setVisibility(View.VISIBLE);
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
            coordinatorLayout.setVisibility(View.GONE);
        }
    }

    public final MallActivityAdapter getMMallActivityAdapter() {
        return this.mMallActivityAdapter;
    }

    public final List<MallActivityBean> getMMallActivityBean() {
        return this.mMallActivityBean;
    }

    public final List<GoodCategoryBean> getMTitleDataList() {
        return this.mTitleDataList;
    }

    public final GoodCategoryPagerAdapter getMallGoodTypePageAdapter() {
        return this.mallGoodTypePageAdapter;
    }

    // Paging is locked while the app bar is only partly collapsed
    public final void groupChange(float fraction, int state) {
        // States 1 and 2, the fully expanded and fully collapsed ends, record the state and let
        // the pager swipe. State 0 records it and locks the pager. Any other state returns without
        // changing anything.
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    this.mSstate = state;
                    ((NoScrollViewPager) findViewById(R.id.vp_content)).setNoScroll(false);
                    return;
                }
                return;
            }
            this.mSstate = state;
            ((NoScrollViewPager) findViewById(R.id.vp_content)).setNoScroll(false);
            return;
        }
        this.mSstate = state;
        ((NoScrollViewPager) findViewById(R.id.vp_content)).setNoScroll(true);
    }

    @Override
    public void initData() {
        // Starts the first load. A tap on the empty layout repeats it.
        getKLCategoryList();
    }

    @Override
    public void initView(Bundle bundle) {
        ImmersionBar create = ImmersionBar.with(this);
        // Sets the status bar to use light icons and text over this screen's top bar.
        create.statusBarDarkFont(false);
        create.init();
        HStatusBarUtil hStatusBarUtil = HStatusBarUtil.INSTANCE;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_top);
        hStatusBarUtil.setPaddingSmart(this, relativeLayout);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HKLMallActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(2131755456);
        initListener();
        ((RelativeLayout) findViewById(R.id.ry_empty)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HKLMallActivity.this.getKLCategoryList();
            }
        });
        HRxUtils hRxUtils = HRxUtils.INSTANCE;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ly_search);
        // The search row click goes through HRxUtils.doubleClick before it opens the search
        // screen.
        hRxUtils.doubleClick(linearLayout, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                AppCompatActivity activity = HKLMallActivity.this;
                // Starts HSearchGoodFirstActivity with a "mallType" extra set to the same platform
                // string that the pager adapter receives, so the search stays within this mall.
                AnkoInternals.internalStartActivity(activity, HSearchGoodFirstActivity.class,
                        new Pair[]{new Pair<>("mallType", activity.getResources().getString(R.string.platform_klhg_parmas))});
            }
        });
    }

    @Override
    public void onPause() {
        // The marquee flips only while the activity is in the foreground. It stops here and starts
        // again in onResume.
        super.onPause();
        ((MarqueeView) findViewById(R.id.marqueeview)).stopFlipping();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MarqueeView) findViewById(R.id.marqueeview)).startFlipping();
    }

    public final void setCommonNavigator(CommonNavigator commonNavigator) {
        this.commonNavigator = commonNavigator;
    }

    public final void setMMallActivityAdapter(MallActivityAdapter mallActivityAdapter) {
        this.mMallActivityAdapter = mallActivityAdapter;
    }

    public final void setMMallActivityBean(List<MallActivityBean> list) {
        this.mMallActivityBean = list;
    }

    public final void setMTitleDataList(List<GoodCategoryBean> list) {
        this.mTitleDataList = list;
    }

    public final void setMallGoodTypePageAdapter(GoodCategoryPagerAdapter hKLGoodAdapter) {
        this.mallGoodTypePageAdapter = hKLGoodAdapter;
    }

    /**
     * Opens WebAActivity3 with "url" and "title" extras. The activity grid calls it with an
     * activity's link and name.
     */
    public final void showWeb(String str, String str2) {
        Intent intent = new Intent();
        intent.putExtra("url", str);
        intent.putExtra("title", str2);
        intent.setClass(this, WebAActivity3.class);
        startActivity(intent);
    }

    @Override
    public void startObserve() {
        // Each observer uses this activity as its lifecycle owner, so callbacks arrive only while
        // it is started, and they are removed when it is destroyed.
        HMallGoodViewModel mViewModel = getMViewModel();
        if (mViewModel != null) {
            mViewModel.getHotKeyWords().observe(this, new Observer<MallSearchKeyWordHotBean>() {
                @Override
                public final void onChanged(MallSearchKeyWordHotBean bean) {
                    // The marquee starts only when there is at least one keyword record. An empty
                    // result leaves the marquee as it was.
                    if (bean.getRecords() != null) {
                        List<MallSearchKeyWordHoList> records = bean.getRecords();
                        if (records.size() > 0) {
                            MarqueeView view = (MarqueeView) HKLMallActivity.this.findViewById(R.id.marqueeview);
                            view.startWithList(bean.getRecords(), 1);
                        }
                    }
                }
            });
            mViewModel.getGoodCategories().observe(this, new Observer<ArrayList<GoodCategoryBean>>() {
                @Override
                public final void onChanged(ArrayList<GoodCategoryBean> list) {
                    if (list != null && list.size() > 0) {
                        RelativeLayout relativeLayout = (RelativeLayout) HKLMallActivity.this.findViewById(R.id.ry_empty);
                        // 0 is View.VISIBLE. The swap back happens only if the offline empty
                        // layout is currently showing.
                        if (relativeLayout.getVisibility() == 0) {
                            RelativeLayout emptyLayout = (RelativeLayout) HKLMallActivity.this.findViewById(R.id.ry_empty);
                            emptyLayout.setVisibility(View.GONE);
                            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) HKLMallActivity.this.findViewById(R.id.coordinatorLayout);
                            coordinatorLayout.setVisibility(View.VISIBLE);
                        }
                        // A copy of the emitted list is stored and then gets a leading entry with id
                        // "0". Pager page 0 is therefore that fixed tab, and server categories
                        // start at index 1.
                        HKLMallActivity.this.setMTitleDataList(new ArrayList<>(list));
                        HKLMallActivity.this.getMTitleDataList().add(0, new GoodCategoryBean("0", "\u7cbe\u9009"));
                        // Rebuilt after the list swap, so both the pager adapter and the navigator
                        // use the new list, including its leading tab.
                        HKLMallActivity.this.initMagicIndicator();
                    }
                }
            });
            mViewModel.getMallActivities().observe(this, new Observer<ArrayList<MallActivityBean>>() {
                @Override
                public final void onChanged(ArrayList<MallActivityBean> list) {
                    // Empty or null results are ignored, so the grid keeps its last contents.
                    if (list != null && list.size() > 0) {
                        HKLMallActivity.this.setMMallActivityBean(list);
                        // The grid setup runs only on the first non-empty result. The column count
                        // is fixed at that point: 1 column when there is a single activity and 2
                        // otherwise. For example, a first result of 1 activity followed later by 3
                        // activities still shows 1 column.
                        if (HKLMallActivity.this.getMMallActivityAdapter() == null) {
                            ((RecyclerView) HKLMallActivity.this.findViewById(R.id.ry_kl_activity))
                                    .setLayoutManager(new AutoGridLayoutManager(HKLMallActivity.this, list.size() != 1 ? 2 : 1));
                            HKLMallActivity.this.setMMallActivityAdapter(new MallActivityAdapter(HKLMallActivity.this));
                            ((RecyclerView) HKLMallActivity.this.findViewById(R.id.ry_kl_activity)).setAdapter(HKLMallActivity.this.getMMallActivityAdapter());
                            // setNewInstance gives the adapter the same list stored in
                            // mMallActivityBean, so adapter positions match indexes into that
                            // field.
                            HKLMallActivity.this.getMMallActivityAdapter().setNewInstance(HKLMallActivity.this.getMMallActivityBean());
                            MallActivityAdapter adapter = HKLMallActivity.this.getMMallActivityAdapter();
                            if (adapter != null) {
                                adapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                        if (getMMallActivityBean() != null && getMMallActivityBean().size() > 0) {
                                            // Reads the field when the click happens. After later
                                            // results, it indexes the newest list, which is also
                                            // the list the adapter shows.
                                            String activityLink = getMMallActivityBean().get(position).getActivityLink();
                                            String activityName = getMMallActivityBean().get(position).getActivityName();
                                            HKLMallActivity.this.showWeb(activityLink, activityName);
                                        }
                                    }
                                });
                            }
                        } else {
                            // Later results only replace the adapter's data. The layout manager
                            // and click listener stay as they were.
                            HKLMallActivity.this.getMMallActivityAdapter().setNewInstance(HKLMallActivity.this.getMMallActivityBean());
                        }
                    }
                }
            });
        }
    }

    @Override
    public HMallGoodViewModel initVM() {
        // Resolves the view model through Koin's lifecycle-owner extension for this activity, with
        // no qualifier and no parameters.
        return (HMallGoodViewModel) org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt.getViewModel(this,
                Reflection.getOrCreateKotlinClass(HMallGoodViewModel.class), null, null);
    }

    @Override
    public int setLayoutId() {
        return 2131427453;
    }
}

/*
 * Shows a mall screen with a grid of promotional activities, a scrolling hot-keyword marquee and a
 * tabbed pager of goods categories under a collapsing app bar. getJDCategoryList fires three
 * view-model requests when the network is available, or swaps the content for a tap-to-retry view
 * when it is not. Results arrive asynchronously through the LiveData observers registered in
 * startObserve, which fill the activity grid, start the marquee and build the category tabs and
 * pages from mTitleDataList. An app-bar offset listener decides whether the pager may be swiped,
 * and tapping the search bar or an activity opens another screen.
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

import common.adapter.GoodTypePageAdapter;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import com.gyf.immersionbar.ImmersionBar;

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

public final class JDMallActivity extends BaseVMActivity<MallGoodViewModel> {
    /**
     * Created anew by initMagicIndicator each time a non-empty category list arrives, so it always
     * wraps the current mTitleDataList.
     */
    public GoodTypePageAdapter mallGoodTypePageAdapter;
    /**
     * Starts empty so the navigator's getCount returns 0 before any categories load; replaced by
     * the list from each non-empty category emission.
     */
    public List<GoodCategoryBean> mTitleDataList = new ArrayList<>();
    public MallActivityAdapter mMallActivityAdapter;
    public CommonNavigator commonNavigator;
    /**
     * Holds the latest non-empty activity list; item clicks index into this list, so it must stay
     * in step with what the adapter shows.
     */
    public List<MallActivityBean> mMallActivityBean = new ArrayList<>();
    /**
     * Last paging state passed to groupChange; starts at 1, the expanded state, before any offset
     * event.
     */
    public int mSstate = 1;

    // Maps the app bar's collapse fraction to a paging state: 1 = expanded, 2 = collapsed, 0 = in between.
    private void initListener() {
        ((AppBarLayout) findViewById(R.id.appbar_layout))
                .addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // verticalOffset is zero or negative as the bar collapses, so the absolute
                        // value is taken before dividing.
                        float abs = Math.abs(verticalOffset);
                        // Collapse fraction: with a total scroll range of 300 and an offset of
                        // -150 this is 0.5, which falls to the in-between branch and locks paging.
                        float totalScrollRange = abs / appBarLayout.getTotalScrollRange();
                        if (totalScrollRange == 0.0F) {
                            // The offset argument is fixed at 1.0 for both end states; only the
                            // state number selects the behaviour.
                            groupChange(1.0F, 1);
                        } else if (totalScrollRange == 1.0F) {
                            groupChange(1.0F, 2);
                        } else {
                            groupChange(totalScrollRange, 0);
                        }
                    }
                });
    }

    private void initMagicIndicator() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        // Built over the same list object the navigator reads, so tab titles and pages line up
        // index for index.
        mallGoodTypePageAdapter = new GoodTypePageAdapter(supportFragmentManager, this.mTitleDataList, getResources().getString(R.string.platform_jd_parmas), 1);
        NoScrollViewPager vp_content = findViewById(R.id.vp_content);
        vp_content.setAdapter(mallGoodTypePageAdapter);

        NoScrollViewPager vp_content2 = findViewById(R.id.vp_content);
        // Keeps up to four pages on each side of the current one alive instead of destroying and
        // recreating their fragments on every swipe.
        vp_content2.setOffscreenPageLimit(4);
        this.commonNavigator = new CommonNavigator(this);
        CommonNavigator commonNavigator = this.commonNavigator;
        // Makes the tab strip scroll so the selected title sits about 35% across its width rather
        // than at the left edge.
        commonNavigator.setScrollPivotX(0.35F);
        CommonNavigator commonNavigator2 = this.commonNavigator;
        commonNavigator2.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list, since setMTitleDataList accepts any value.
                return JDMallActivity.this.getMTitleDataList() == null ? 0 : JDMallActivity.this.getMTitleDataList().size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // Mode 2 is the library's fixed-width mode, so the 20dp line width set next is
                // used instead of the title's width.
                linePagerIndicator.setMode(2);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 20.0));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 1.0));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                linePagerIndicator.setColors(JDMallActivity.this.getResources().getColor(R.color.color_f23030));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(JDMallActivity.this.getResources().getColor(R.color.color_343434));
                colorTransitionPagerTitleView.setSelectedColor(JDMallActivity.this.getResources().getColor(R.color.color_f23030));
                // index is always below getCount, so this lookup stays inside mTitleDataList.
                colorTransitionPagerTitleView.setText(JDMallActivity.this.getMTitleDataList().get(index).getName());
                colorTransitionPagerTitleView.setTextSize(14.0F);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        NoScrollViewPager noScrollViewPager = findViewById(R.id.vp_content);
                        // Selecting a page here also moves the indicator, because the indicator is
                        // bound to the pager below.
                        noScrollViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        MagicIndicator tabIndicator = findViewById(R.id.tab_mainmenu);
        tabIndicator.setNavigator(this.commonNavigator);
        MagicIndicator tabIndicator2 = findViewById(R.id.tab_mainmenu);
        NoScrollViewPager noScrollViewPager = findViewById(R.id.vp_content);
        // Forwards the pager's scroll and selection events to the indicator so the underline and
        // title colours follow swipes as well as taps.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tabIndicator2, noScrollViewPager);
    }

    public final CommonNavigator getCommonNavigator() {
        return this.commonNavigator;
    }

    public final void getJDCategoryList() {
        // When online, the three requests below return through the observers in startObserve;
        // nothing here waits for them.
        if (HNetworkUtilsKt.isInternetAvailable()) {
            MallGoodViewModel mViewModel = getMViewModel();
            // A later call, such as a retry from the empty view, repeats all three requests.
            mViewModel.queryActivity(3, 22);
            mViewModel.getMallSearchKeyWordHot(1, 10, 1);
            mViewModel.loadCategoryList();
            return;
        }
        // Offline path: the empty view replaces the whole content area, and its click listener
        // from initView calls this method again to retry.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ry_empty);
        relativeLayout.setVisibility(View.VISIBLE);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        coordinatorLayout.setVisibility(View.GONE);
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

    public final GoodTypePageAdapter getMallGoodTypePageAdapter() {
        return this.mallGoodTypePageAdapter;
    }

    // Horizontal paging is locked only while the app bar is partially collapsed.
    public final void groupChange(float offset, int mSstate) {
        // State 1 and state 2 both unlock paging; only state 0 locks it, and every branch records
        // the state in mSstate.
        if (mSstate != 0) {
            if (mSstate == 1) {
                this.mSstate = mSstate;
                NoScrollViewPager noScrollViewPager = findViewById(R.id.vp_content);
                noScrollViewPager.setNoScroll(false);
            } else if (mSstate == 2) {
                this.mSstate = mSstate;
                NoScrollViewPager noScrollViewPager2 = findViewById(R.id.vp_content);
                noScrollViewPager2.setNoScroll(false);
            }
        } else {
            this.mSstate = mSstate;
            NoScrollViewPager noScrollViewPager3 = findViewById(R.id.vp_content);
            noScrollViewPager3.setNoScroll(true);
        }
    }

    public void initData() {
        // Starts the first load; the same method is reused as the retry action.
        getJDCategoryList();
    }

    public void initView(Bundle bundle) {
        // Pads the top bar so its content is not drawn under the status bar.
        HStatusBarUtil.INSTANCE.setPaddingSmart(JDMallActivity.this, findViewById(R.id.rl_top));
        ImmersionBar statusBar = ImmersionBar.with(this);
        // Light status-bar icons, since the first argument turns dark icons off.
        statusBar.statusBarDarkFont(false, 0.2F);
        statusBar.init();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.platform_jd);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                JDMallActivity.this.finish();
            }
        });
        // Registers the app-bar listener that drives groupChange.
        initListener();
        ((RelativeLayout) findViewById(R.id.ry_empty)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                JDMallActivity.this.getJDCategoryList();
            }
        });
        HRxUtils rxUtils = HRxUtils.INSTANCE;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ly_search);
        // The search bar opens the search screen with a mallType extra taken from the same
        // platform string passed to the page adapter, so search stays on the same platform.
        rxUtils.doubleClick(linearLayout, new HRxUtils.OnEvent() {
            public void onEventClick() {
                Class<SearchGoodFirstActivity> searchClass = SearchGoodFirstActivity.class;
                AnkoInternals.internalStartActivity(JDMallActivity.this, searchClass, new Pair[]{new Pair("mallType", JDMallActivity.this.getResources().getString(R.string.platform_jd_parmas))});
            }
        });
    }

    public void onPause() {
        super.onPause();
        ((MarqueeView) findViewById(R.id.marqueeview)).stopFlipping();
    }

    public void onResume() {
        super.onResume();
        ((MarqueeView) findViewById(R.id.marqueeview)).startFlipping();
    }

    public final void setCommonNavigator(CommonNavigator commonNavigator) {
        this.commonNavigator = commonNavigator;
    }

    public final void setMMallActivityAdapter(MallActivityAdapter mMallActivityAdapter) {
        this.mMallActivityAdapter = mMallActivityAdapter;
    }

    public final void setMMallActivityBean(List<MallActivityBean> mMallActivityBean) {
        this.mMallActivityBean = mMallActivityBean;
    }

    public final void setMTitleDataList(List<GoodCategoryBean> mTitleDataList) {
        this.mTitleDataList = mTitleDataList;
    }

    public final void setMallGoodTypePageAdapter(GoodTypePageAdapter mallGoodTypePageAdapter) {
        this.mallGoodTypePageAdapter = mallGoodTypePageAdapter;
    }

    /**
     * Opens WebAActivity3 with the link, its title and a taskTip flag set to true as intent
     * extras.
     */
    public final void showWeb(String url, String title) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("taskTip", true);
        intent.setClass(this, WebAActivity3.class);
        startActivity(intent);
    }

    public void startObserve() {
        MallGoodViewModel mViewModel = getMViewModel();
        // Observers are attached only when a view model exists; otherwise no results are ever
        // shown.
        if (mViewModel != null) {
            mViewModel.activityList.observe(this, new Observer<ArrayList<MallActivityBean>>() {
                public final void onChanged(ArrayList<MallActivityBean> arrayList) {
                    // Null or empty emissions are ignored, so the previously shown activities stay
                    // on screen.
                    if (arrayList != null && arrayList.size() > 0) {
                        setMMallActivityBean(arrayList);
                        // The grid and adapter are built only on the first non-empty emission.
                        // Later emissions skip this block and only hand the new list to the
                        // existing adapter.
                        if (getMMallActivityAdapter() == null) {
                            ((RecyclerView) findViewById(R.id.ry_jd_activity)).setLayoutManager(new AutoGridLayoutManager(JDMallActivity.this, 2));
                            setMMallActivityAdapter(new MallActivityAdapter(JDMallActivity.this));
                            ((RecyclerView) findViewById(R.id.ry_jd_activity)).setAdapter(getMMallActivityAdapter());
                            BaseQuickAdapter mMallActivityAdapter = getMMallActivityAdapter();
                            // Hands the adapter the same list object held in mMallActivityBean,
                            // which the click handler reads from.
                            mMallActivityAdapter.setNewInstance(getMMallActivityBean());
                            BaseQuickAdapter mMallActivityAdapter2 = getMMallActivityAdapter();
                            if (mMallActivityAdapter2 != null) {
                                mMallActivityAdapter2.setOnItemClickListener(new OnItemClickListener() {
                                    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                                        // Position i comes from the adapter, which was given this
                                        // same list, so the lookup matches the tapped item.
                                        if (JDMallActivity.this.getMMallActivityBean() != null && JDMallActivity.this.getMMallActivityBean().size() > 0) {
                                            CharSequence activityLink = JDMallActivity.this.getMMallActivityBean().get(i).getActivityLink();
                                            // Items with a null or empty link do nothing when
                                            // tapped.
                                            if ((activityLink == null || activityLink.length() == 0) ? false : true) {
                                                JDMallActivity activity = JDMallActivity.this;
                                                String activityLink2 = JDMallActivity.this.getMMallActivityBean().get(i).getActivityLink();
                                                String activityName = JDMallActivity.this.getMMallActivityBean().get(i).getActivityName();
                                                activity.showWeb(activityLink2, activityName);
                                            }
                                        }
                                    }
                                });
                                return;
                            }
                            return;
                        }
                        BaseQuickAdapter mMallActivityAdapter3 = getMMallActivityAdapter();
                        // Later emissions only swap the data; the layout manager, adapter and
                        // click listener from the first pass stay in place.
                        mMallActivityAdapter3.setNewInstance(getMMallActivityBean());
                    }
                }
            });
            mViewModel.tbCategoryList.observe(this, new Observer<ArrayList<GoodCategoryBean>>() {
                public final void onChanged(ArrayList<GoodCategoryBean> arrayList) {
                    // Empty or null category lists leave the current tabs and the empty view as
                    // they are.
                    if (arrayList != null && arrayList.size() > 0) {
                        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ry_empty);
                        // 0 is View.VISIBLE: the empty view is hidden and the content shown again
                        // only if an earlier offline attempt had swapped them.
                        if (relativeLayout.getVisibility() == 0) {
                            RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.ry_empty);
                            relativeLayout2.setVisibility(View.GONE);
                            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
                            coordinatorLayout.setVisibility(View.VISIBLE);
                        }
                        JDMallActivity.this.setMTitleDataList(arrayList);
                        // Each non-empty emission rebuilds the page adapter and navigator from the
                        // new list rather than updating the old ones.
                        JDMallActivity.this.initMagicIndicator();
                    }
                }
            });
            mViewModel.mallSearchKeyWordHot.observe(this, new Observer<MallSearchKeyWordHotBean>() {
                public final void onChanged(MallSearchKeyWordHotBean mallSearchKeyWordHotBean) {
                    // The marquee starts only when there is at least one keyword record.
                    if (mallSearchKeyWordHotBean.getRecords() != null) {
                        List<MallSearchKeyWordHoList> records = mallSearchKeyWordHotBean.getRecords();
                        if (records.size() > 0) {
                            MarqueeView marqueeView = (MarqueeView) findViewById(R.id.marqueeview);
                            List<MallSearchKeyWordHoList> records2 = mallSearchKeyWordHotBean.getRecords();
                            marqueeView.startWithList(records2, 1);
                        }
                    }
                }
            });
        }
    }

    public MallGoodViewModel initVM() {
        // Koin resolves MallGoodViewModel for this activity, with null passed for both the
        // qualifier and the parameters.
        return (MallGoodViewModel) org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt.getViewModel(this, Reflection.getOrCreateKotlinClass(MallGoodViewModel.class), null, null);
    }

    public int setLayoutId() {
        return R.layout.activity_tb_mall;
    }
}

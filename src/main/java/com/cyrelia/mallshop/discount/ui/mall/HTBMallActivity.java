/*
 * Runs a mall screen that loads activity banners, hot search words and goods categories from
 * HMallGoodViewModel and shows each in its own view. When the network is unavailable it shows a
 * tappable empty layout in place of the content; a tap retries the loads. The activity list fills
 * a two-column grid whose taps open a web page. Hot words feed a marquee that flips only between
 * onResume and onPause. Categories build a pager and a tab indicator, and an AppBar offset
 * listener locks pager swiping while the bar is partly collapsed.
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
import androidx.viewpager.widget.ViewPager;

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

import kotlin.Pair;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;
import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;

import app.banner.ui.GoodCategoryPagerAdapter;
import com.cyrelia.mallshop.discount.ui.ProgressHelper;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * 功能描述: 商品界面（淘宝）
 *
 */
public final class HTBMallActivity extends HBaseVMActivity<HMallGoodViewModel>{

    /**
     * Stays null until the first non-empty activity list arrives; the activities observer uses
     * that null to decide whether to build the grid or only refresh it.
     */
    public MallActivityAdapter mMallActivityAdapter;

    public final MallActivityAdapter getMMallActivityAdapter() {
        return mMallActivityAdapter;
    }

    public final void setMMallActivityAdapter(MallActivityAdapter mallActivityAdapter) {
        mMallActivityAdapter = mallActivityAdapter;
    }

    /**
     * Sets up the static parts of the screen: status-bar padding on the top bar, a progress dialog
     * that cannot be cancelled, the back button, the retry area and the search bar. The network
     * data itself is requested by initData.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        HStatusBarUtil util = HStatusBarUtil.INSTANCE;
        RelativeLayout rl_top = findViewById(R.id.rl_top);
        Intrinsics.checkNotNullExpressionValue(rl_top, "rl_top");
        util.setPaddingSmart(this, rl_top);
        ProgressHelper progressHelper = ProgressHelper.create(this);
        progressHelper.setCancelable(false);
        progressHelper.show();
        ((ImageView)findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                HTBMallActivity.this.finish();
            }
        });
        ((TextView)this.findViewById(R.id.tv_title)).setText(2131755464);
        // Registered here, before any data arrives, so the pager's swipe lock tracks the AppBar
        // from its first offset change.
        this.initListener();
        ((RelativeLayout) findViewById(R.id.ry_empty)).setOnClickListener(new View.OnClickListener() {
            // The retry tap requests activities directly and then runs getTbCategoryList. When the
            // network is available, that repeats the activity request with the same arguments and
            // also loads hot words and categories. When it is not, the empty layout simply stays
            // visible.
            public final void onClick(View view) {
                HMallGoodViewModel viewModel = getMViewModel();
                viewModel.loadMallActivities(3, 21);
                getTbCategoryList();
            }
        });
        HRxUtils util1 = HRxUtils.INSTANCE;
        LinearLayout searchLayout = findViewById(R.id.ly_search);
        Intrinsics.checkNotNullExpressionValue(searchLayout, "ly_search");
        // Search taps go through HRxUtils.doubleClick. On each event they open
        // HSearchGoodFirstActivity, and Anko passes the pair as the intent extra mallType, set to
        // the platform_taobao_parmas string.
        util1.doubleClick((View)searchLayout, (HRxUtils.OnEvent)(new HRxUtils.OnEvent() {
            public void onEventClick() {
                Class hSearchGoodFirstActivity = HSearchGoodFirstActivity.class;
                Pair pair = new Pair("mallType", getResources().getString(R.string.platform_taobao_parmas));
                AnkoInternals.internalStartActivity((AppCompatActivity)HTBMallActivity.this, hSearchGoodFirstActivity, new Pair[]{pair});
            }
        }));
    }

    private void initListener() {
        AppBarLayout app_bar_layout = findViewById(R.id.appbar_layout);
        app_bar_layout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener)(new AppBarLayout.OnOffsetChangedListener() {
            // The offset i runs from 0 when fully expanded to minus the total scroll range when
            // fully collapsed. Example with a range of 300: i = 0 gives 0 and state 1, i = -300
            // gives 1 and state 2, and i = -150 gives 0.5 and state 0.
            public final void onOffsetChanged(AppBarLayout appbarLayout, int i) {
                // 折叠比例：0 为完全展开，1 为完全折叠
                float offSetScale = (float)Math.abs(i);
                Intrinsics.checkNotNullExpressionValue(appbarLayout, "appBarLayout");
                // The exact float comparisons below work because only the two end offsets divide
                // to exactly 0 or 1. If the scroll range is 0, the division gives NaN, which
                // matches neither end and falls through to the partly collapsed branch.
                offSetScale /= (float)appbarLayout.getTotalScrollRange();
                if (offSetScale == 0.0F) {
                    groupChange(1.0F, 1);
                } else if (offSetScale == 1.0F) {
                    groupChange(1.0F, 2);
                } else {
                    groupChange(offSetScale, 0);
                }

            }
        }));
    }

    @Override
    public void initData() {
        getTbCategoryList();
    }

    /**
     * Checks connectivity first, so no request is made while offline. In that case the content is
     * hidden behind the empty layout, and only the retry tap or a later non-empty category list
     * brings the content back.
     */
    public final void getTbCategoryList() {
        if (HNetworkUtilsKt.isInternetAvailable()) {
            // These are the same activity arguments that the retry tap uses.
            getMViewModel().loadMallActivities(3, 21);
            // The hot-word and category requests are issued only from this method, never from the
            // retry tap directly.
            getMViewModel().loadHotKeyWords(1, 10, 1);
            getMViewModel().loadCategories();
        } else {
            // This is the reverse of what the categories observer does when data arrives, so the
            // two views are always toggled together.
            RelativeLayout emptyLayout = findViewById(R.id.ry_empty);
            Intrinsics.checkNotNullExpressionValue(emptyLayout, "ry_empty");
            emptyLayout.setVisibility(View.VISIBLE);
            CoordinatorLayout contentLayout = findViewById(R.id.coordinatorLayout);
            Intrinsics.checkNotNullExpressionValue(contentLayout, "coordinatorLayout");
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the last state passed to groupChange: 1 for fully expanded, 2 for fully collapsed and
     * 0 in between. It starts at 1 to match the expanded AppBar at launch.
     */
    public int mSstate = 1;

    // AppBar 折叠过程中禁止 ViewPager 左右滑动
    public final void groupChange(float p_rate, int p_state) {
        // Swiping is allowed only at the two ends of the collapse. Any state other than 0, 1 or 2
        // changes neither the field nor the pager.
        switch(p_state) {
            case 0:
                this.mSstate = 0;
                ((NoScrollViewPager) findViewById(R.id.vp_content)).setNoScroll(true);
                break;
            case 1:
                this.mSstate = 1;
                ((NoScrollViewPager) findViewById(R.id.vp_content)).setNoScroll(false);
                break;
            case 2:
                this.mSstate = 2;
                ((NoScrollViewPager) findViewById(R.id.vp_content)).setNoScroll(false);
                break;
        }
    }


    /**
     * Holds the latest non-empty activity list, and the same list is handed to the adapter. The
     * item click handler indexes this list by adapter position, so the two must stay the same
     * list.
     */
    public List<MallActivityBean> mMallActivityBean = new ArrayList<>();

    public GoodCategoryPagerAdapter mallGoodTypePageAdapter;

    public CommonNavigator commonNavigator;

    /**
     * Supplies both the pager pages and the tab titles. It is replaced as a whole, never appended
     * to, each time a non-empty category list arrives.
     */
    public List<GoodCategoryBean> mTitleDataList = new ArrayList<>();

    public final List<GoodCategoryBean> getMTitleDataList() {
        return this.mTitleDataList;
    }

    public final void setMTitleDataList(List<GoodCategoryBean> titleDataList) {
        Intrinsics.checkNotNullParameter(titleDataList, "<set-?>");
        this.mTitleDataList = titleDataList;
    }

    /**
     * Builds a new pager adapter and a new navigator from mTitleDataList on every call. It runs
     * once per non-empty category emission, so a second emission replaces both rather than
     * updating them in place.
     */
    private void initMagicIndicator() {
        FragmentManager fragmentManager = getSupportFragmentManager() ;
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager" );
        List<GoodCategoryBean> titles = mTitleDataList;
        String platformParmas = getResources().getString(R.string.platform_taobao_parmas);
        Intrinsics.checkNotNullExpressionValue(platformParmas, "resources.getString(R.st…g.platform_taobao_parmas)");
        this.mallGoodTypePageAdapter = new GoodCategoryPagerAdapter(fragmentManager, titles,platformParmas, 1);
        ((NoScrollViewPager) findViewById(R.id.vp_content)).setAdapter(this.mallGoodTypePageAdapter);
        ((NoScrollViewPager) findViewById(R.id.vp_content)).setOffscreenPageLimit(4);
        this.commonNavigator = new CommonNavigator((Context)this);
        Intrinsics.checkNotNull(this.commonNavigator);
        // The pivot 0.35 is the library's scroll pivot: when the tab row scrolls, the selected
        // title is positioned at that fraction of the navigator's width rather than centred.
        this.commonNavigator.setScrollPivotX(0.35F);
        Intrinsics.checkNotNull(this.commonNavigator);
        this.commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            public int getCount() {
                // Reads the list live on each call, so the count always matches the list that
                // getTitleView indexes.
                return HTBMallActivity.this.getMTitleDataList() == null ? 0 :  HTBMallActivity.this.getMTitleDataList().size();
            }

            public IPagerIndicator getIndicator(Context context) {
                Intrinsics.checkNotNullParameter(context, "context");
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Mode 2 is the library's fixed-width mode, so the line is drawn exactly 20 dp
                // wide under the selected title, whatever the title's width.
                indicator.setMode(2);
                indicator.setLineWidth((float)UIUtil.dip2px(context, 20.0D));
                indicator.setRoundRadius((float)UIUtil.dip2px(context, 1.0D));
                indicator.setLineHeight((float)UIUtil.dip2px(context, 2.0D));
                // This is the same color resource used as the titles' selected color, so the line
                // and the selected text always match.
                indicator.setColors(Integer.valueOf(HTBMallActivity.this.getResources().getColor(2131034252)));
                return (IPagerIndicator)indicator;
            }

            // The index is captured as final so that each title's click listener moves the pager
            // to its own page.
            public IPagerTitleView getTitleView(Context context, final int index) {
                Intrinsics.checkNotNullParameter(context, "context");
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(HTBMallActivity.this.getResources().getColor(2131034216));
                titleView.setSelectedColor(HTBMallActivity.this.getResources().getColor(2131034252));
                // The navigator only asks for indexes below getCount, so this get stays within the
                // list.
                titleView.setText(((GoodCategoryBean) HTBMallActivity.this.getMTitleDataList().get(index)).getName());
                titleView.setTextSize(14.0F);
                titleView.setOnClickListener((new View.OnClickListener() {
                    public final void onClick(View view) {
                        ((NoScrollViewPager)findViewById(R.id.vp_content)).setCurrentItem(index);
                    }
                }));
                return (IPagerTitleView)titleView;
            }
        });
        NoScrollViewPager I_iv_content = (NoScrollViewPager)(findViewById(R.id.vp_content));
        MagicIndicator tab_mainmenu = findViewById(R.id.tab_mainmenu);
        Intrinsics.checkNotNullExpressionValue(tab_mainmenu, "tab_mainmenu");
        tab_mainmenu.setNavigator(commonNavigator);
        // Binding after setNavigator lets pager scroll and page-change events drive the indicator
        // line and the title colour transitions.
        ViewPagerHelper.bind((MagicIndicator)(findViewById(R.id.tab_mainmenu)), (ViewPager)I_iv_content);
    }

    public final GoodCategoryPagerAdapter getMallGoodTypePageAdapter() {
        return this.mallGoodTypePageAdapter;
    }

    public final void setMallGoodTypePageAdapter(GoodCategoryPagerAdapter pagerAdapter) {
        this.mallGoodTypePageAdapter = pagerAdapter;
    }

    public final CommonNavigator getCommonNavigator() {
        return this.commonNavigator;
    }

    public final void setCommonNavigator(CommonNavigator navigator) {
        this.commonNavigator = navigator;
    }

    public final List<MallActivityBean> getMMallActivityBean() {
        return mMallActivityBean;
    }

    public final void setMMallActivityBean(List<MallActivityBean> mallActivityBean2) {
        Intrinsics.checkNotNullParameter(mallActivityBean2, "<set-?>");
        mMallActivityBean = mallActivityBean2;
    }


    @Override
    public HMallGoodViewModel initVM() {
        // Resolves the view model through Koin for this activity, passing no qualifier and no
        // parameters.
        return (HMallGoodViewModel) LifecycleOwnerExtKt.getViewModel(this, Reflection.getOrCreateKotlinClass(HMallGoodViewModel.class), null, null);

    }


    @Override
    public void startObserve() {
        HMallGoodViewModel viewModel = this.getMViewModel();
        if (viewModel != null) {
            // Observed with this activity as lifecycle owner, so updates arrive only while it is
            // started and stop when it is destroyed.
            viewModel.getMallActivities().observe(this, new Observer<ArrayList<MallActivityBean>>() {
                public final void onChanged(ArrayList<MallActivityBean> activityList) {
                    // Null or empty emissions are ignored, which leaves the previous grid on
                    // screen.
                    if (activityList != null && activityList.size() > 0) {
                        setMMallActivityBean(activityList);
                        // The first non-empty list builds the two-column grid, the adapter and the
                        // click listener exactly once. Later lists are handed to the existing adapter.
                        if (mMallActivityAdapter == null) {
                            ((RecyclerView)findViewById(R.id.ry_tb_activity)).setLayoutManager((RecyclerView.LayoutManager)(new AutoGridLayoutManager((Context)HTBMallActivity.this, 2)));
                            mMallActivityAdapter = new MallActivityAdapter(HTBMallActivity.this);
                            ((RecyclerView)(findViewById(R.id.ry_tb_activity))).setAdapter(HTBMallActivity.this.mMallActivityAdapter);
                            BaseQuickAdapter quickAdapter = mMallActivityAdapter;
                            Intrinsics.checkNotNull(quickAdapter);
                            quickAdapter.setNewInstance(HTBMallActivity.this.getMMallActivityBean());
                            quickAdapter = HTBMallActivity.this.mMallActivityAdapter;
                            if (quickAdapter != null) {
                                quickAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                                        Intrinsics.checkNotNullParameter(baseQuickAdapter, "adapter");
                                        Intrinsics.checkNotNullParameter(view, "view");
                                        // The position comes from the adapter and indexes the same
                                        // list that was given to it. A blank or null link makes
                                        // the tap do nothing.
                                        if (getMMallActivityBean() != null && getMMallActivityBean().size() > 0) {
                                            CharSequence link = ((MallActivityBean)getMMallActivityBean().get(position)).getActivityLink();
                                            boolean isEmpty;
                                            if (link != null && link.length() != 0) {
                                                isEmpty = false;
                                            } else {
                                                isEmpty = true;
                                            }

                                            if (!isEmpty) {
                                                String hlink = ((MallActivityBean)getMMallActivityBean().get(position)).getActivityLink();
                                                String activityName = ((MallActivityBean)getMMallActivityBean().get(position)).getActivityName();
                                                // A null activity name at this point throws a
                                                // NullPointerException, because showWeb requires a
                                                // non-null title.
                                                Intrinsics.checkNotNull(activityName);
                                                showWeb(hlink, activityName);
                                            }
                                        }

                                    }
                                });
                            }
                        } else {
                            BaseQuickAdapter adapter = mMallActivityAdapter;
                            Intrinsics.checkNotNull(adapter);
                            // Later lists reuse the existing adapter, layout manager and click
                            // listener, and only the data is swapped.
                            adapter.setNewInstance(HTBMallActivity.this.getMMallActivityBean());
                        }
                    }

                }
            });

            // Only a bean with a non-null, non-empty records list restarts the marquee. Otherwise
            // the previous words keep flipping.
            viewModel.getHotKeyWords().observe(this, new Observer<MallSearchKeyWordHotBean>() {
                public final void onChanged(MallSearchKeyWordHotBean promotionHotBean) {
                    if (promotionHotBean.getRecords() != null) {
                        List<MallSearchKeyWordHoList> records = promotionHotBean.getRecords();
                        Intrinsics.checkNotNull(records);
                        if (records.size() > 0) {
                             MarqueeView marqueeView = (MarqueeView)findViewById(R.id.marqueeview);
                             records = promotionHotBean.getRecords();
                             Intrinsics.checkNotNull(records);
                             marqueeView.startWithList(records, 1);
                        }
                    }

                }
            });

            viewModel.getGoodCategories().observe(this, new Observer<ArrayList<GoodCategoryBean>>() {
                public final void onChanged(ArrayList<GoodCategoryBean> categoryList) {
                    // An empty or null category list leaves both the current tabs and the empty
                    // layout as they are.
                    if (categoryList != null && categoryList.size() > 0) {
                        RelativeLayout emptyLayout = findViewById(R.id.ry_empty);
                        Intrinsics.checkNotNullExpressionValue(emptyLayout, "ry_empty");
                        // A value of 0 means VISIBLE, which is the state after the offline branch
                        // of getTbCategoryList. When categories arrive after a retry, the content
                        // is swapped back in.
                        if (emptyLayout.getVisibility() == 0) {
                            emptyLayout = findViewById(R.id.ry_empty);
                            Intrinsics.checkNotNullExpressionValue(emptyLayout, "ry_empty");
                            emptyLayout.setVisibility(View.GONE);
                            CoordinatorLayout contentLayout = findViewById(R.id.coordinatorLayout);
                            Intrinsics.checkNotNullExpressionValue(contentLayout, "coordinatorLayout");
                            contentLayout.setVisibility(View.VISIBLE);
                        }

                        // The list must be replaced before initMagicIndicator runs, because that
                        // method builds both adapters from mTitleDataList.
                        setMTitleDataList(categoryList);
                        initMagicIndicator();
                    }
                }
            });
        }

    }

    @Override
    public void onResume() {
        // Flipping is tied to the visible lifecycle: it restarts here and stops in onPause, so the
        // marquee does not animate while the screen is in the background.
        super.onResume();
        ((MarqueeView) findViewById(R.id.marqueeview)).startFlipping();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MarqueeView) findViewById(R.id.marqueeview)).stopFlipping();
    }

    @Override
    public int setLayoutId() {
        return 2131427480;
    }


    /**
     * Opens WebAActivity3 with the extras url, title and a taskTip flag that is always true. The
     * title must be non-null, while the url is passed through unchecked.
     */
    public final void showWeb(String url, String string) {
        Intrinsics.checkNotNullParameter(string, "title");
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", string);
        intent.putExtra("taskTip", true);
        intent.setClass((Context) this, WebAActivity3.class);
        startActivity(intent);
    }

}

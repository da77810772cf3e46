/*
 * Runs a mall screen with a scrolling marquee of hot search keywords, a two-column grid of mall
 * activities, and a row of category tabs bound to a pager of goods pages, all under a collapsing
 * app bar. initView wires the back button, the retry tap on the empty view and the search entry.
 * initData calls getPDDCategoryList, which checks the network, asks the view model for keywords
 * and activities, and fills the five tabs before it builds the indicator and pager. The observers
 * set up in startObserve fill the marquee and the grid when the view model delivers data. The app
 * bar listener feeds groupChange, which turns pager swiping on or off.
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
import com.gyf.immersionbar.ImmersionBar;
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

/**
 * The view model type is fixed here, and initVM supplies the instance that getMViewModel returns
 * in the load and observe paths.
 */
public final class HPDDMallActivity extends HBaseVMActivity<HMallGoodViewModel> {

    /**
     * Holds the tab categories. getPDDCategoryList replaces it, the pager adapter receives it when
     * it is built, and the navigator adapter reads this field on every call rather than keeping
     * its own list.
     */
    public List<GoodCategoryBean> mTitleDataList = new ArrayList<GoodCategoryBean>();
    public CommonNavigator commonNavigator;
    public GoodCategoryPagerAdapter mallGoodTypePageAdapter = null;
    /**
     * Stays null until the first non-empty activity list arrives, and that null check decides
     * whether the grid still has to be set up.
     */
    public MallActivityAdapter mMallActivityAdapter;
    public List<MallActivityBean> mMallActivityBean = new ArrayList<MallActivityBean>();

    /**
     * Records the last state passed to groupChange: 0 for partly scrolled, 1 for fully expanded, 2
     * for fully collapsed. It starts at 1, which matches an expanded bar.
     */
    public int mSstate=1;
    /**
     * Turns the app bar's vertical offset into a collapse ratio and then into one of the three
     * states that groupChange handles.
     */
    private void initListener() {
        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 0 = fully expanded, 1 = fully collapsed
                float offset = (float) Math.abs(verticalOffset);
                // The offset is negative as the bar collapses. For example, with a total scroll
                // range of 300 and an offset of -150, the ratio is 0.5 and groupChange(0.5, 0) is
                // called.
                float ratio = offset / appBarLayout.getTotalScrollRange();
                // Exact float comparisons work here because both values start as integers, so the
                // ratio is exactly 0 at the top and exactly 1 when the offset equals the full
                // range.
                if (ratio == 0.0f) {
                   groupChange(1.0f,1);
                } else if (ratio == 1.0f) {
                    groupChange(1.0f,2);
                } else {
                    groupChange(ratio,0);
                }
            }
        });
    }
    /**
     * Builds the pager adapter from the current mTitleDataList, so the list must be filled first,
     * as getPDDCategoryList does. It then builds the tab navigator and binds the two together.
     */
    private void initMagicIndicator() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The same platform string also goes to the search screen from initView, so both views
        // refer to the same mall.
        mallGoodTypePageAdapter =new GoodCategoryPagerAdapter (fragmentManager, mTitleDataList, getResources().getString(R.string.platform_pdd_parmas),1);
        NoScrollViewPager viewPager1 = findViewById(R.id.vp_content);
        viewPager1.setAdapter(mallGoodTypePageAdapter);
        NoScrollViewPager viewPager = findViewById(R.id.vp_content);
        // With five tabs, a limit of 4 pages on each side of the current one keeps every page
        // alive, so switching tabs never recreates a page.
        viewPager.setOffscreenPageLimit(4);
        commonNavigator = new CommonNavigator(this);
        // Sets where the selected title settles when the tab strip scrolls, at 0.35 of the
        // navigator's width.
        commonNavigator.setScrollPivotX(0.35f);
        CommonNavigator commonNavigator = this.commonNavigator;
        commonNavigator.setAdapter(new CommonNavigatorAdapter()
        {
            @Override
            public int getCount() {
                // The null guard yields zero tabs instead of throwing if the list has been set to
                // null.
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The underline sizes are given in dp and converted to pixels for the current
                // screen: 20 wide, 2 high and rounded by 1.
                indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.0));
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setColors(getResources().getColor(2131034252));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView clipPagerTitleView = new ColorTransitionPagerTitleView(context);
                clipPagerTitleView.setNormalColor(getResources().getColor(2131034216));
                clipPagerTitleView.setSelectedColor(getResources().getColor(2131034252));
                // index is the tab position, and the click listener below captures it to select
                // the matching page.
                clipPagerTitleView.setText(mTitleDataList.get(index).getName());
                clipPagerTitleView.setTextSize(14.0f);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        NoScrollViewPager pager = findViewById(R.id.vp_content);
                        // A title tap only moves the pager. The binding made at the end of this
                        // method then moves the indicator to match.
                        pager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }
        });
        MagicIndicator magicIndicator1 = findViewById(R.id.tab_mainmenu);
        magicIndicator1.setNavigator(this.commonNavigator);
        MagicIndicator magicIndicator2 = findViewById(R.id.tab_mainmenu);
        NoScrollViewPager noScrollViewPager = findViewById(R.id.vp_content);
        // Forwards the pager's scroll and selection events to the indicator, which keeps the
        // underline and title colours in step with swipes.
        ViewPagerHelper.bind(magicIndicator2, noScrollViewPager);
    }

    /**
     * Has two paths. Online, it requests the data, hides the empty view if it is showing, and
     * rebuilds the tabs. Offline, it shows the empty view in place of the content, and tapping
     * that view calls this method again.
     */
    public final void getPDDCategoryList() {
        if (HNetworkUtilsKt.isInternetAvailable()) {
            getMViewModel().loadHotKeyWords(1,10, 1);
            getMViewModel().loadMallActivities(3,23);
            // A fresh list on each call means that a retry after being offline produces five tabs,
            // not a second set added to the first.
            this.mTitleDataList = new ArrayList<GoodCategoryBean>();
            RelativeLayout relativeLayout = findViewById(R.id.ry_empty);
            if (relativeLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout relativeLayout2 = findViewById(R.id.ry_empty);
                relativeLayout2.setVisibility(View.GONE);
                CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);
                coordinatorLayout.setVisibility(View.VISIBLE);
            }


            // The order of these adds is the tab order, so the first tab has id "4" and the ids
            // "0" to "3" follow it.
            mTitleDataList.add(new GoodCategoryBean("4", "推荐商品"));
            mTitleDataList.add(new GoodCategoryBean("0", "日用百货"));
            mTitleDataList.add(new GoodCategoryBean("1", "美妆个护"));
            mTitleDataList.add(new GoodCategoryBean("2", "吃货专属"));
            mTitleDataList.add(new GoodCategoryBean("3", "鞋包配饰"));
            initMagicIndicator();
        } else {
            RelativeLayout relativeLayout = findViewById(R.id.ry_empty);
            relativeLayout.setVisibility(View.VISIBLE);
            CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);
            coordinatorLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public int setLayoutId()  {
        return 2131427464;
    }

    @Override
    public void startObserve() {
        HMallGoodViewModel mViewModel = getMViewModel();
        if (mViewModel != null) {
            // The marquee starts only when the keyword records are non-null and non-empty. An
            // empty result leaves whatever the marquee was already showing.
            mViewModel.getHotKeyWords().observe(this, new Observer<MallSearchKeyWordHotBean>(){
                @Override
                public final void onChanged(MallSearchKeyWordHotBean mallSearchKeyWordHoList) {
                    if(mallSearchKeyWordHoList.getRecords()!=null){
                        List<MallSearchKeyWordHoList> list = mallSearchKeyWordHoList.getRecords();
                        if(list.size()>0){
                            MarqueeView  marqueeView = findViewById(R.id.marqueeview);
                            marqueeView.startWithList(mallSearchKeyWordHoList.getRecords(),1);
                        }
                    }
                }
            });
            mViewModel.getMallActivities().observe(this, new Observer<ArrayList<MallActivityBean>>(){
                @Override
                public final void onChanged(ArrayList<MallActivityBean> list) {
                    // A null or empty activity list is ignored, so the grid keeps its current
                    // contents.
                    if(list!=null&&list!=null&&list.size()>0){
                        setMMallActivityBean(list);
                        // The grid, adapter and click listener are set up once, on the first
                        // non-empty list; later lists are handed to the existing adapter.
                        if(getMMallActivityAdapter()==null){
                            RecyclerView recyclerView = findViewById(R.id.ry_pdd_activity);
                            // Lays out the activity grid in two columns.
                            AutoGridLayoutManager layoutManager = new AutoGridLayoutManager(HPDDMallActivity.this,2);
                            recyclerView.setLayoutManager(layoutManager);
                            setMMallActivityAdapter(new MallActivityAdapter(HPDDMallActivity.this));
                            RecyclerView recyclerView2 = findViewById(R.id.ry_pdd_activity);
                            recyclerView2.setAdapter(getMMallActivityAdapter());
                            BaseQuickAdapter adapter = getMMallActivityAdapter();
                            adapter.setNewInstance(getMMallActivityBean());
                            BaseQuickAdapter mMallActivityAdapter2 = getMMallActivityAdapter();
                            if(mMallActivityAdapter2!=null){
                                mMallActivityAdapter2.setOnItemClickListener(new OnItemClickListener (){

                                    @Override
                                    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view,  int position) {
                                        // The bean is looked up in the list held at click time,
                                        // not the one present when the listener was set. If the
                                        // link is null or empty the click does nothing; otherwise
                                        // the link opens with the activity name as its title.
                                        if(getMMallActivityBean()!=null&&getMMallActivityBean()!=null&&getMMallActivityBean().size()>0){
                                            if (getMMallActivityBean().get(position).getActivityLink()==null ||getMMallActivityBean().get(position).getActivityLink().length()==0) {
                                            } else {
                                            String str = getMMallActivityBean().get(position).getActivityLink();
                                                String str2 = getMMallActivityBean().get(position).getActivityName();

                                                showWeb(str, str2);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                        else {
                            // Later lists only replace the adapter's data. The layout manager and
                            // click listener set up on the first pass stay in place.
                            BaseQuickAdapter adapter = getMMallActivityAdapter();
                            adapter.setNewInstance(getMMallActivityBean());
                        }
                    }
                }
            });
        }
    }

    // Paging swipes are disabled while the app bar is only partly scrolled
    public final void groupChange(float a ,int state){
        // States 1 and 2 both allow swiping and differ only in the value stored in mSstate. A
        // state outside 0 to 2 matches no case and changes nothing.
        switch (state) {
            case 0:
            {
                mSstate = state;
                NoScrollViewPager viewPager = findViewById(R.id.vp_content);
                viewPager.setNoScroll(true);
                break;
            }
            case 1:
            {
                mSstate = state;
                NoScrollViewPager viewPager = findViewById(R.id.vp_content);
                viewPager.setNoScroll(false);
                break;
            }
            case 2:
            {

                mSstate = state;
                NoScrollViewPager viewPager = findViewById(R.id.vp_content);
                viewPager.setNoScroll(false);
                break;
            }
        }
    }
    /**
     * Opens the web screen explicitly by class. It passes the url, the title and a taskTip flag
     * that is always true.
     */
    public final void showWeb(String url, String title) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("taskTip", true);

        intent.setClass(HPDDMallActivity.this, WebAActivity3.class);
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        MarqueeView marqueeView = findViewById(R.id.marqueeview);
        // Paired with onPause, so the marquee animates only while this screen is in the
        // foreground.
        marqueeView.startFlipping();
    }


    @Override
    public void onPause() {
        super.onPause();
        MarqueeView marqueeView = findViewById(R.id.marqueeview);
        marqueeView.stopFlipping();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Passing false keeps the status bar text light rather than dark.
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
        HStatusBarUtil.INSTANCE.setPaddingSmart(this,findViewById(R.id.rl_top));
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(2131755458);
        initListener();

        RelativeLayout ryEmpty = findViewById(R.id.ry_empty);
        // This is the retry path for the offline state that getPDDCategoryList sets up.
        ryEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                getPDDCategoryList();
            }
        });
        final LinearLayout lySearch = findViewById(R.id.ly_search);
        HRxUtils.INSTANCE.doubleClick(lySearch, new HRxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                // The search screen receives a mallType extra with the same platform string given
                // to the pager adapter.
                Pair pair1 = new Pair("mallType", getResources().getString(R.string.platform_pdd_parmas));
                AnkoInternals.internalStartActivity(HPDDMallActivity.this, HSearchGoodFirstActivity.class, new Pair[]{pair1});
            }
        });
    }

    @Override
    public void initData() {
        // Loading starts here: it requests the data and builds the tabs in one call.
        getPDDCategoryList();
    }

    @Override
    public HMallGoodViewModel initVM() {
        // Obtains the view model through Koin for this activity, with no qualifier and no
        // parameters.
        return (HMallGoodViewModel) LifecycleOwnerExtKt.getViewModel(this, Reflection.getOrCreateKotlinClass(HMallGoodViewModel.class), null, null);
    }


    public final CommonNavigator getCommonNavigator() {
        return this.commonNavigator;
    }

    public final void setCommonNavigator(CommonNavigator commonNavigator2) {
        this.commonNavigator = commonNavigator2;
    }

    public final List<GoodCategoryBean> getMTitleDataList() {
        return this.mTitleDataList;
    }

    public final void setMTitleDataList(List<GoodCategoryBean> list) {
        this.mTitleDataList = list;
    }

    public final GoodCategoryPagerAdapter getMallGoodTypePageAdapter() {
        return this.mallGoodTypePageAdapter;
    }

    public final void setMallGoodTypePageAdapter(GoodCategoryPagerAdapter homeGoodPageAdapter) {
        this.mallGoodTypePageAdapter = homeGoodPageAdapter;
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

    /**
     * Replacing this list also changes which beans the grid's click listener reads, because that
     * listener fetches the field again on every click.
     */
    public final void setMMallActivityBean(List<MallActivityBean> list) {
        this.mMallActivityBean = list;
    }

}

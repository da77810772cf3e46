/*
 * Shows a mall screen: category tabs and pages are built from a category list loaded through
 * MallGoodViewModel, and a marquee of hot search keywords runs above them. initData calls
 * getWPHCategoryList, which either starts both loads or, when offline, swaps the list area for an
 * empty view that retries when tapped. The observers registered in startObserve handle the
 * results. A non-empty category list replaces mTitleDataList and rebuilds the pager adapter, the
 * tab navigator and their binding in initMagicIndicator. mTitleDataList is the state shared by the
 * observer, the pager adapter and the tab adapter, which reads it back through getMTitleDataList.
 */
package com.cyrelia.mallshop.discount.ui.mall;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.gyf.immersionbar.ImmersionBar;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.GoodCategoryBean;
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHoList;
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHotBean;
import com.cyrelia.mallshop.discount.ui.base.BaseVMActivity;
import com.cyrelia.mallshop.discount.util.HNetworkUtilsKt;
import com.cyrelia.mallshop.discount.util.HRxUtils;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;
import com.cyrelia.mallshop.discount.view.MarqueeView.MarqueeView;
import com.cyrelia.mallshop.discount.view.NoScrollViewPager;
import com.cyrelia.mallshop.discount.vm.MallGoodViewModel;

import lib.mall.app.core.adapter.GoodTypePageAdapter;
import lib.mall.app.core.viewmodel.WPHCategoryListTask;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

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

public final class WPHMallActivity extends BaseVMActivity<MallGoodViewModel> {
    /**
     * Replaced with a new instance on every call to initMagicIndicator, so a reference held
     * elsewhere goes stale once the category list is delivered again.
     */
    public GoodTypePageAdapter mallGoodTypePageAdapter;
    public CommonNavigator commonNavigator;
    /**
     * Starts empty, so the tab adapter counts 0 until the first non-empty category list arrives.
     * setMTitleDataList assigns the observed list itself instead of filling this one.
     */
    public List<GoodCategoryBean> mTitleDataList = new ArrayList<>();

    @Override
    public void initData() {
        getWPHCategoryList();
    }

    /**
     * Rebuilds paging from the current mTitleDataList: a fresh GoodTypePageAdapter on vp_content,
     * a fresh CommonNavigator on tab_mainmenu, then the binding between the two. It runs each time
     * the category observer receives a non-empty list.
     */
    private void initMagicIndicator() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        List<GoodCategoryBean> mTitleDataList = this.mTitleDataList;
        String string = getResources().getString(R.string.platform_wph_parmas);
        // The same platform string is passed as the mallType extra when the search screen is
        // opened from initView.
        mallGoodTypePageAdapter = new GoodTypePageAdapter(supportFragmentManager, mTitleDataList, string, 1);
        final NoScrollViewPager noScrollViewPager = (NoScrollViewPager) findViewById(R.id.vp_content);
        noScrollViewPager.setAdapter(mallGoodTypePageAdapter);
        final NoScrollViewPager noScrollViewPager2 = (NoScrollViewPager) findViewById(R.id.vp_content);
        // Keeps up to four pages on each side of the current one alive, so their fragments are not
        // rebuilt on each swipe.
        noScrollViewPager2.setOffscreenPageLimit(4);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        this.commonNavigator = commonNavigator;
        commonNavigator.setScrollPivotX(0.35f);
        CommonNavigator commonNavigator2 = this.commonNavigator;
        commonNavigator2.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Guards against a null list, which the public setter accepts. A null list yields
                // zero tabs.
                return WPHMallActivity.this.getMTitleDataList() == null ? 0 : WPHMallActivity.this.getMTitleDataList().size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(WPHMallActivity.this.getResources().getColor(2131034178));
                colorTransitionPagerTitleView.setSelectedColor(WPHMallActivity.this.getResources().getColor(2131034215));
                // The navigator only asks for indexes below getCount, so each title maps to the
                // page built from the same list entry.
                colorTransitionPagerTitleView.setText(WPHMallActivity.this.getMTitleDataList().get(i).getName());
                colorTransitionPagerTitleView.setTextSize(14.0f);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        NoScrollViewPager noScrollViewPager = (NoScrollViewPager) WPHMallActivity.this.findViewById(R.id.vp_content);
                        noScrollViewPager.setCurrentItem(i);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                // The line under the selected tab is 20dp wide and 2dp tall with 1dp rounded
                // corners, in the same color resource as the selected title text.
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 20.0d));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 1.0d));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2.0d));
                linePagerIndicator.setColors(WPHMallActivity.this.getResources().getColor(2131034215));
                return linePagerIndicator;
            }
        });
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.tab_mainmenu);
        magicIndicator.setNavigator(this.commonNavigator);
        NoScrollViewPager noScrollViewPager3 = (NoScrollViewPager) findViewById(R.id.vp_content);
        // Without this binding, swiping the pager would not move the tab highlight. Tab taps still
        // work through the title views' own listeners.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind((MagicIndicator) findViewById(R.id.tab_mainmenu), noScrollViewPager3);
    }

    public final CommonNavigator getCommonNavigator() {
        return this.commonNavigator;
    }

    public final List<GoodCategoryBean> getMTitleDataList() {
        return this.mTitleDataList;
    }

    public final GoodTypePageAdapter getMallGoodTypePageAdapter() {
        return this.mallGoodTypePageAdapter;
    }

    /**
     * With a connection it requests hot keywords with arguments 1, 10 and 1 and launches the
     * category task. Both results arrive only through the LiveData observed in startObserve.
     * Without a connection it shows ry_empty and hides the list.
     */
    public final void getWPHCategoryList() {
        if (HNetworkUtilsKt.isInternetAvailable()) {
            getMViewModel().getMallSearchKeyWordHot(1, 10, 1);
            MallGoodViewModel mViewModel = getMViewModel();
            mViewModel.launch(new WPHCategoryListTask(mViewModel, null));
            return;
        }
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ry_empty);
        relativeLayout.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ly_list_content);
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    public void initView(Bundle bundle) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, 0.2f);
        immersionBar.init();
        HStatusBarUtil statusBarUtil = HStatusBarUtil.INSTANCE;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_top);
        // Pads the top bar through HStatusBarUtil after the status bar is set up, so the title row
        // is laid out against the final bar.
        statusBarUtil.setPaddingSmart(this, relativeLayout);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                WPHMallActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(2131755503);
        HRxUtils rxUtils = HRxUtils.INSTANCE;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ly_search);
        rxUtils.doubleClick(linearLayout, new HRxUtils.OnEvent() {

            @Override
            public void onEventClick() {
                // The extra carries the same platform string that was given to the page adapter.
                AnkoInternals.internalStartActivity(WPHMallActivity.this, SearchGoodFirstActivity.class, new Pair[]{new Pair("mallType", WPHMallActivity.this.getResources().getString(R.string.platform_wph_parmas))});
            }
        });
        ((RelativeLayout) findViewById(R.id.ry_empty)).setOnClickListener(new View.OnClickListener() {

            // Retrying hides nothing by itself. The empty view is hidden again only when a
            // non-empty category list arrives.
            @Override
            public final void onClick(View view) {
                WPHMallActivity.this.getWPHCategoryList();
            }
        });
    }

    @Override
    public int setLayoutId() {
        return 2131427420;
    }

    public final void setCommonNavigator(CommonNavigator commonNavigator2) {
        this.commonNavigator = commonNavigator2;
    }

    public final void setMTitleDataList(List<GoodCategoryBean> list) {
        this.mTitleDataList = list;
    }

    public final void setMallGoodTypePageAdapter(GoodTypePageAdapter goodTypePageAdapter) {
        this.mallGoodTypePageAdapter = goodTypePageAdapter;
    }

    /**
     * Both observers are tied to this activity's lifecycle, so updates stop once it is destroyed.
     */
    @Override
    public void startObserve() {
        MallGoodViewModel mViewModel = getMViewModel();
        if (mViewModel != null) {
            mViewModel.tbCategoryList.observe(this, new Observer<ArrayList<GoodCategoryBean>>() {

                @Override
                public final void onChanged(ArrayList<GoodCategoryBean> arrayList) {
                    // Null or empty lists are ignored, so the offline empty view or the previous
                    // tabs stay as they were.
                    if (arrayList != null && arrayList.size() > 0) {
                        RelativeLayout relativeLayout = (RelativeLayout) WPHMallActivity.this.findViewById(R.id.ry_empty);
                        // 0 is View.VISIBLE. The content is shown again only if an earlier offline
                        // attempt had displayed the empty view.
                        if (relativeLayout.getVisibility() == 0) {
                            RelativeLayout relativeLayout2 = (RelativeLayout) WPHMallActivity.this.findViewById(R.id.ry_empty);
                            relativeLayout2.setVisibility(View.GONE);
                            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) WPHMallActivity.this.findViewById(R.id.coordinatorLayout);
                            coordinatorLayout.setVisibility(View.VISIBLE);
                            LinearLayout linearLayout = (LinearLayout) WPHMallActivity.this.findViewById(R.id.ly_list_content);
                            linearLayout.setVisibility(View.VISIBLE);
                        }
                        WPHMallActivity.this.setMTitleDataList(arrayList);
                        // Must follow the setter, because initMagicIndicator builds both adapters
                        // from mTitleDataList.
                        WPHMallActivity.this.initMagicIndicator();
                    }
                }
            });
            mViewModel.mallSearchKeyWordHot.observe(this, new Observer<MallSearchKeyWordHotBean>() {

                @Override
                public final void onChanged(MallSearchKeyWordHotBean mallSearchKeyWordHotBean) {
                    // A missing or empty records list leaves the marquee as it was.
                    if (mallSearchKeyWordHotBean.getRecords() != null) {
                        List<MallSearchKeyWordHoList> records = mallSearchKeyWordHotBean.getRecords();
                        if (records.size() > 0) {
                            MarqueeView marqueeView = (MarqueeView) WPHMallActivity.this.findViewById(R.id.marqueeview);
                            List<MallSearchKeyWordHoList> records2 = mallSearchKeyWordHotBean.getRecords();
                            marqueeView.startWithList(records2, 1);
                        }
                    }
                }
            });
        }
    }

    @Override
    public MallGoodViewModel initVM() {
        // Obtains the view model through Koin's getViewModel for this activity, with no qualifier
        // or parameters.
        return (MallGoodViewModel) org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt.getViewModel(this, Reflection.getOrCreateKotlinClass(MallGoodViewModel.class), null, null);
    }

    @Override
    public void onResume() {
        // The marquee flips only while the screen is in the foreground. onPause stops it again.
        super.onResume();
        ((MarqueeView) findViewById(R.id.marqueeview)).startFlipping();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MarqueeView) findViewById(R.id.marqueeview)).stopFlipping();
    }
}

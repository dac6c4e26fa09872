/*
 * Runs a four-page tab screen: each tab header (rl_first to rl_fourth) selects one page of a
 * ViewPager, and an indicator view (v_first to v_fourth) marks the current page. A tab click goes
 * through showPager, and a swipe goes through onPageSelected; both update the indicator through
 * showFlagByScroll. MyAdapter serves the page fragments from the list built in initView.
 * transformBuKong reaches into the first page from outside, so it depends on initView having run.
 */
package cn.soldaro.minshcampus.deploycontrol.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.soldaro.lib_common.soldaro_base.base.BaseFragment;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.deploycontrol.fragment.subfragment.AddPersonFragment;
import cn.soldaro.minshcampus.deploycontrol.fragment.subfragment.BuKongFragment;
import cn.soldaro.minshcampus.deploycontrol.fragment.subfragment.Face1v1Fragment;
import cn.soldaro.minshcampus.deploycontrol.fragment.subfragment.Face1vnSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class SoldaroToolsFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Indicator views in tab order; after showFlagByScroll at most one of them is visible.
     */
    private View v_first, v_second, v_third, v_fourth;

    /**
     * Page fragments in tab order, shared with MyAdapter; index 0 must stay a BuKongFragment
     * because transformBuKong casts it.
     */
    private List<Fragment> mFragmentList;

    @Override protected int getLayoutResId()
    {
        return R.layout.fragment_tools;
    }

    @Override protected void onCreateRootView(@Nullable Bundle savedInstanceState)
    {
        initView();
    }

    public void initView()
    {
        // Without an attached activity setup is skipped, so the list, indicators and pager stay
        // unset.
        if(getActivity() == null)
        {
            return;
        }

        mFragmentList = new ArrayList<>();

        RelativeLayout rl_first = $(R.id.rl_first);
        RelativeLayout rl_second = $(R.id.rl_second);
        RelativeLayout rl_third = $(R.id.rl_third);
        RelativeLayout rl_fourth = $(R.id.rl_fourth);

        rl_first.setOnClickListener(this);
        rl_second.setOnClickListener(this);
        rl_third.setOnClickListener(this);
        rl_fourth.setOnClickListener(this);

        v_first = $(R.id.v_first);
        v_second = $(R.id.v_second);
        v_third = $(R.id.v_third);
        v_fourth = $(R.id.v_fourth);

        mFragmentList.add(new BuKongFragment());
        mFragmentList.add(new Face1vnSearchFragment());
        mFragmentList.add(new Face1v1Fragment());
        mFragmentList.add(new AddPersonFragment());

        mViewPager = $(R.id.tv_view_pager);

        // With four pages, a limit of 4 covers every other page from any position, so no page is
        // torn down when the user moves away.
        mViewPager.setOffscreenPageLimit(4);
        // Pages live inside this fragment, so they are managed by the child fragment manager
        // rather than the activity's.
        MyAdapter myAdapter = new MyAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(myAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override public void onPageSelected(int position)
            {
                // Swipes arrive here, so the indicator follows the page even when no tab header
                // was clicked.
                showFlagByScroll(position);
            }

            @Override public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    /**
     * Hides all four indicators first, then shows the one for the position; a position outside 0
     * to 3 leaves all of them hidden.
     */
    private void showFlagByScroll(int position)
    {
        v_first.setVisibility(View.INVISIBLE);
        v_second.setVisibility(View.INVISIBLE);
        v_third.setVisibility(View.INVISIBLE);
        v_fourth.setVisibility(View.INVISIBLE);

        if(position == 0)
            v_first.setVisibility(View.VISIBLE);
        else if(position == 1)
            v_second.setVisibility(View.VISIBLE);
        else if(position == 2)
            v_third.setVisibility(View.VISIBLE);
        else if(position == 3)
            v_fourth.setVisibility(View.VISIBLE);
    }

    /**
     * Click path: setCurrentItem to a different page also fires onPageSelected, which repeats the
     * indicator update with the same result.
     */
    private void showPager(int position)
    {
        showFlagByScroll(position);
        mViewPager.setCurrentItem(position);
    }

    /**
     * Set in initView and used by showPager.
     */
    private ViewPager mViewPager;

    @Override public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.rl_first:
                showPager(0);
                break;

            case R.id.rl_second:
                showPager(1);
                break;

            case R.id.rl_third:
                showPager(2);
                break;

            case R.id.rl_fourth:
                showPager(3);
                break;

            default:
                break;
        }
    }

    /**
     * Forwards a sub-page index to the first tab's fragment; it must be called after initView has
     * filled the list.
     */
    public void transformBuKong(int position)
    {
        BuKongFragment fragment = (BuKongFragment) mFragmentList.get(0);
        fragment.transformPosition(position);
    }

    /**
     * Returns the prebuilt instances from the shared list instead of creating new ones;
     * FragmentPagerAdapter asks getItem only when no fragment is yet attached for that position.
     */
    public static class MyAdapter extends FragmentPagerAdapter
    {
        private List<Fragment> mFragmentList;

        public MyAdapter(FragmentManager fm, List<Fragment> mFragmentList)
        {
            super(fm);
            this.mFragmentList = mFragmentList;
        }

        @Override public Fragment getItem(int position)
        {
            return mFragmentList.get(position);
        }

        @Override public int getCount()
        {
            return mFragmentList.size();
        }
    }

    /**
     * Only delegates to the base class; the page fragments receive their own results.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

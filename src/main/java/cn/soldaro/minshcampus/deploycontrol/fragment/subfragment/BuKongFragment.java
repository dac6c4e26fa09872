/*
 * Hosts two child screens and swaps them in the fl_bukong container: index 0 is the mounted-person
 * list and index 1 is the blacklist form, with index 0 shown when the view is created. The parent
 * tab screen switches between them through transformPosition.
 */
package cn.soldaro.minshcampus.deploycontrol.fragment.subfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.soldaro.lib_common.soldaro_base.base.BaseFragment;
import cn.soldaro.minshcampus.R;
import cn.soldaro.minshcampus.deploycontrol.fragment.subfragment.subfragment.AddBlackListFragment;
import cn.soldaro.minshcampus.deploycontrol.fragment.subfragment.subfragment.HasMountPersonFragment;

import java.util.ArrayList;
import java.util.List;

public class BuKongFragment extends BaseFragment implements View.OnClickListener
{
    @Override protected int getLayoutResId()
    {
        return R.layout.fragment_bu_kong;
    }

    @Override protected void onCreateRootView(@Nullable Bundle savedInstanceState)
    {
        initView();
    }

    /**
     * Built once in initView; the same instances are reused on every switch.
     */
    private List<Fragment> mFragmentList;

    public void initView()
    {
        mFragmentList = new ArrayList<>();
        HasMountPersonFragment hasMountPersonFragment = new HasMountPersonFragment();
        AddBlackListFragment addBlackListFragment = new AddBlackListFragment();

        mFragmentList.add(hasMountPersonFragment);
        mFragmentList.add(addBlackListFragment);

        transformFragment(0);
    }

    public void transformFragment(int position)
    {
        // replace removes whatever the container holds. Positions other than 0 or 1 make the list
        // lookup throw IndexOutOfBoundsException, and the commit runs asynchronously.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_bukong, mFragmentList.get(position)).commit();
    }

    @Override public void onClick(View v)
    {
        // No view ids are handled here; every click falls to the default branch.
        switch(v.getId())
        {
            default:
                break;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void transformPosition(int position)
    {
        // Public entry called by SoldaroToolsFragment.transformBuKong.
        transformFragment(position);
    }
}

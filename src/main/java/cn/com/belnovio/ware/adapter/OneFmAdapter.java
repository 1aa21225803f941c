/*
 * Serves a pager from a fragment list supplied by the caller: position i returns the i-th fragment
 * and the count is the list size. The list is read on each call, not copied.
 */
package cn.com.belnovio.ware.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class OneFmAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public OneFmAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}

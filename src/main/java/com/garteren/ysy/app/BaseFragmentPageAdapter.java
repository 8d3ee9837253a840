/*
 * Supplies a pager with fragments from a list, with optional titles. It can remove all of those
 * fragments or one of them from the FragmentManager and then refresh the pager.
 */
package com.garteren.ysy.app;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> mTitleList;
    private FragmentManager fm;

    public BaseFragmentPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.fm = fm;
    }

    public BaseFragmentPageAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> mTitleList) {
        super(fm);
        this.fm = fm;
        this.fragmentList = fragmentList;
        this.mTitleList = mTitleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read at the same position as fragments, so the title list needs at least as
        // many entries; without one, every page title is empty.
        return mTitleList != null ? mTitleList.get(position) : "";
    }


    /**
     * 将所有的Fragment都清空，销毁
     */
    public void removeFragments() {
        if (fragmentList != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : fragmentList) {
                ft.remove(f);
            }
            ft.commit();
            // Running pending transactions at once makes sure the fragments are gone before
            // notifyDataSetChanged asks the pager to rebuild.
            fm.executePendingTransactions();
        }
        // A new list is assigned rather than clearing the old one, so the list the caller passed
        // in is left unchanged.
        fragmentList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void removeFragment(Fragment fragment){
        if (fragmentList != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : fragmentList) {
                // Matches by identity; if the fragment is not in the list, an empty transaction is
                // committed and the list stays the same.
                if (f==fragment){
                    ft.remove(f);
                }
            }
            ft.commit();
            fm.executePendingTransactions();
            // Copies the list before removing so the caller's list is not modified.
            fragmentList = new ArrayList<>(fragmentList);
            fragmentList.remove(fragment);
        }
        notifyDataSetChanged();
    }


}

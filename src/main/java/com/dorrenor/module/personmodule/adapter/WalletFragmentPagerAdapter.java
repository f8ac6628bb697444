/*
 * Supplies the wallet pager with bill-list pages and their tab titles; both come only from
 * updateData, which replaces the page list in place and tells the pager to reload.
 */
package com.dorrenor.module.personmodule.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorrenor.module.personmodule.fragments.BillListFragment;

import java.util.ArrayList;
import java.util.List;

public class WalletFragmentPagerAdapter extends FragmentStatePagerAdapter {
    List<BillListFragment> fragments = new ArrayList<>();
    String[] titles;

    public WalletFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public @Nullable
    CharSequence getPageTitle(int position) {
        // Titles can be fewer than pages: with two titles, position 2 fails this length check and
        // gets an empty title.
        if(titles.length > position) {
            return titles[position];
        }
        return "";
    }

    public void updateData(List<BillListFragment> fragments, String[] titles) {
        // Clearing and refilling keeps the adapter's own list object, so getCount and getItem read
        // the latest set.
        this.fragments.clear();
        this.fragments.addAll(fragments);
        this.titles = titles;
        notifyDataSetChanged();
    }
}

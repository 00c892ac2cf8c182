/*
 * Supplies pager pages by index, pairing each title in stringList with the fragment at the same
 * index in fragmentList.
 */
package com.bramerex.xiannuhenmang.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TABFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<String> stringList;
    private List<Fragment> fragmentList;

    public TABFragmentPagerAdapter(FragmentManager fm, List<String> stringList, List<Fragment> fragmentList) {
        super(fm);
        this.stringList= stringList;
        this.fragmentList = fragmentList;
        //判断这个是否能拿到对象
        Log.d("hjoaijsoijdoijaoiwj","TABFragmentPagerAdapter: "+stringList);

    }

    @Override
    public Fragment getItem( int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the title list, so fragmentList needs at least as many
        // entries, or getItem throws for the missing indexes.
        return stringList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return stringList.get(position);
    }
}

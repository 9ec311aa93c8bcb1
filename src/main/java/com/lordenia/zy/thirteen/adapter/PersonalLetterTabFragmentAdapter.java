/*
 * Supplies fragments and tab titles to a ViewPager. The fragment list and the title list are set
 * together through setData. The page count comes only from the title list, which only the
 * ArrayList overload of setData sets. The fragment list therefore needs at least as many entries
 * as there are titles.
 */
package com.lordenia.zy.thirteen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.ArrayList;

public class PersonalLetterTabFragmentAdapter extends FragmentPagerAdapter
{
    private String[] strs = null;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> tabs = null;


    public PersonalLetterTabFragmentAdapter(FragmentManager fm)
    {
        super(fm);
    }

    /**
     * Replaces null arguments with empty containers. This overload fills strs, which getCount and
     * getPageTitle do not read, so the page count stays at its previous value.
     */
    public void setData(String[] strs, ArrayList<Fragment> fragments)
    {
        this.strs = strs == null ? new String[0] : strs;
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    public void setData(ArrayList<String> strs, ArrayList<Fragment> fragments)
    {
        if (tabs == null)
        {
            tabs = new ArrayList<>();
        }
        tabs = strs;
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    @Override
    public Fragment getItem(int position)
    {
        // FragmentPagerAdapter calls this only for a position whose fragment it has not created
        // yet. An empty list gives null.
        return fragments != null && fragments.size() > 0 ? fragments.get(position) : null;
    }


    @Override
    public CharSequence getPageTitle(int position)
    {
        Log.d("tabtitle==", tabs.get(position));
        // A position past the end of the title list gives an empty title.
        return tabs != null && tabs.size() > position ? tabs.get(position) : "";
    }

    @Override
    public int getCount()
    {
        return tabs != null ? tabs.size() : 0;
    }
}

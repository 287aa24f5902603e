/*
 * Supplies the main pager's tabs: an optional "My Plan" tab, then Channels, Packages and FTA
 * Channels. Each page's fragment is chosen by the title at its position, so positions shift by one
 * when the plan tab is absent. The listener is handed only to the home fragment, and only when
 * getItem builds it, so setListener has to come before pages are created. getItemPosition
 * returning POSITION_NONE makes the pager recreate every page whenever the adapter is notified.
 */
package com.galdeto.scanner.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galdeto.scanner.fragment.BroadCasterListFragment;
import com.galdeto.scanner.fragment.ChannelCategoryFragment;
import com.galdeto.scanner.fragment.FTAChannelsFragment;
import com.galdeto.scanner.fragment.HomeFragment;
import com.galdeto.scanner.utils.FragmentListener;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> tabs = new ArrayList<>();
    FragmentListener listener;

    /**
     * usePlan decides whether "My Plan" is tab 0. For example, false gives Channels at 0, Packages
     * at 1 and FTA Channels at 2, while true gives four tabs.
     */
    public MyPagerAdapter(FragmentManager fragmentManager, boolean usePlan) {
        super(fragmentManager);

        if (usePlan) {
            tabs.add("My Plan");
        }
        tabs.add("Channels");
        tabs.add("Packages");

        tabs.add("FTA Channels");
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position);
    }

    public void setListener(FragmentListener listener) {
        this.listener = listener;
    }



    @Override
    public Fragment getItem(int position) {

        // Matching on the title rather than the position keeps the right fragment for either tab
        // layout the constructor built.
        if (tabs.get(position).equals("My Plan")) {

                HomeFragment fragment = HomeFragment.getInstance();
                fragment.setListener(this.listener);
                return fragment;

        } else if (tabs.get(position).equals("Channels")) {
            return ChannelCategoryFragment.getInstance();

        } else if (tabs.get(position).equals("Packages")) {
            return BroadCasterListFragment.getInstance();
        }

        else if (tabs.get(position).equals("FTA Channels")) {
            return FTAChannelsFragment.getInstance();
        }



        return null;
    }

    public int getTabIndex(String tab_type) {
        // Returns -1 for a title that is not in the list, e.g. "My Plan" when usePlan was false.
        return tabs.indexOf(tab_type);
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}

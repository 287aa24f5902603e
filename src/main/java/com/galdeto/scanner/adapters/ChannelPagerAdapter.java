/*
 * Builds one pager tab per channel category from DataManager and gives each tab a
 * ChannelsListFragment holding that category's channels. All channels are loaded once in the
 * constructor and split up front into per-tab lists, keyed by tab name. The tab named ALL gets
 * every channel and HD gets channels whose type is HD. Any other tab gets channels whose category
 * equals its name, all compared ignoring case.
 */
package com.galdeto.scanner.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galdeto.scanner.fragment.ChannelsListFragment;
import com.galdeto.scanner.models.Channel;
import com.galdeto.scanner.models.Item;
import com.galdeto.scanner.utils.DataManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<Item> tabs = new ArrayList<>();
    HashMap<String, ArrayList<Channel>> categoryChannels;
    ArrayList<Channel> allChannels;

    public ChannelPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        tabs.addAll(DataManager.getInstance().getChannelCategory(context));
        categoryChannels = new HashMap<>();
        allChannels =new ArrayList<>();
        // Must be filled before the loop below, since getChannelsByCategory reads it.
        allChannels.addAll(DataManager.getInstance().getChannelsForCategory(context, "ALL"));

        for (Item tab : tabs
        ) {
            categoryChannels.put(tab.getName(), getChannelsByCategory(tab.getName()));
        }

    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }


    @Override
    public Fragment getItem(int position) {

        ChannelsListFragment fragment = ChannelsListFragment.getInstance("category", tabs.get(position).getName());
        // Each call makes a new fragment holding the list built in the constructor for that tab.
        fragment.setChannels(categoryChannels.get(tabs.get(position).getName()));
        return fragment;

    }

    public ArrayList<Channel> getChannelsByCategory(String category){
        ArrayList<Channel> chnls =new ArrayList<>();
        if (category.equalsIgnoreCase("ALL")) {
            chnls.addAll(allChannels);
        } else if (category.equalsIgnoreCase("HD")) {
            for (int i = 0; i < allChannels.size(); i++) {
                if (allChannels.get(i).getType().equalsIgnoreCase("HD")) {
                    chnls.add(allChannels.get(i));
                }
            }
        } else {
            for (int i = 0; i < allChannels.size(); i++) {
                if (allChannels.get(i).getCategory().equalsIgnoreCase(category)) {
                    chnls.add(allChannels.get(i));
                }
            }
        }
        return chnls;
    }

    public int getTabIndex(String tabName) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getName().equalsIgnoreCase(tabName)) {
                return i;
            }
        }
        // Returns -1 when no tab name matches, ignoring case.
        return -1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all
        // pages are rebuilt through getItem.
        return POSITION_NONE;
    }
}

/*
 * Supplies one fragment page per broadcaster. The list is copied from DataManager once, when the
 * adapter is built. Each page's title and fragment arguments come from the broadcaster at the same
 * index.
 */
package com.galdeto.scanner.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galdeto.scanner.fragment.BroadCasterDetailsFragment;
import com.galdeto.scanner.models.Broadcaster;
import com.galdeto.scanner.utils.DataManager;

import java.util.ArrayList;

public class PackagePagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<Broadcaster> tabs = new ArrayList<>();

    public PackagePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        tabs.addAll(DataManager.getInstance().getBroadcasterWithPackageDetails(context));
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getFormatedName();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as stale, so notifyDataSetChanged recreates all pages
        // instead of keeping the old ones.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return BroadCasterDetailsFragment.getInstance(tabs.get(position).getBroadcasterNumber(),
                tabs.get(position).getFormatedName(),
                tabs.get(position).getImagePath());
    }

    /**
     * Matches the formatted name ignoring case and returns the first match, or -1 when none
     * matches.
     */
    public int getTabIndex(String tabName) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getFormatedName().equalsIgnoreCase(tabName)) {
                return i;
            }
        }
        return -1;
    }
}

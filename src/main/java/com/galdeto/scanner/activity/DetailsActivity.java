/*
 * Reads both extras from the starting intent, picks a channel or package pager adapter, moves to
 * the requested tab and then wires the tab strip to the pager; the toolbar's up arrow ends the
 * activity.
 */
package com.galdeto.scanner.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.galdeto.scanner.R;
import com.galdeto.scanner.adapters.ChannelPagerAdapter;
import com.galdeto.scanner.adapters.PackagePagerAdapter;

/**
 * Tabs of channel categories ("ChannelsDetails") or of broadcasters ("broadCasterDetails"),
 * opened at the tab named by the "name" extra.
 */
public class DetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The intent must carry extras, since getExtras returns null when there are none and the
        // next line would then throw.
        Bundle bundle = getIntent().getExtras();
        String name = bundle.getString("name");
        ViewPager viewPager = findViewById(R.id.viewpager);
        // Comparing with the literal first keeps a missing "type" from throwing; any other value
        // leaves the pager without an adapter, so the tab strip gets no tabs.
        if ("ChannelsDetails".equals(bundle.getString("type"))) {
            ChannelPagerAdapter adapter = new ChannelPagerAdapter(getSupportFragmentManager(), this);
            viewPager.setAdapter(adapter);
            // setCurrentItem runs after setAdapter, because the pager needs its pages before it
            // can move to one.
            viewPager.setCurrentItem(adapter.getTabIndex(name));
        } else if ("broadCasterDetails".equals(bundle.getString("type"))) {
            PackagePagerAdapter adapter = new PackagePagerAdapter(getSupportFragmentManager(), this);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(adapter.getTabIndex(name));
        }
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.galdeto.scanner;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galdeto.scanner.adapters.MyPagerAdapter;
import com.galdeto.scanner.utils.FragmentListener;
import com.galdeto.scanner.utils.Helper;

public class MainActivity extends AppCompatActivity implements FragmentListener {
    ViewPager viewPager;
    MyPagerAdapter adapter;
    View planView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.viewpager);
        adapter = new MyPagerAdapter(getSupportFragmentManager(), true);
        adapter.setListener(this);
        viewPager.setAdapter(adapter);
        // Every page stays loaded, so the FTA page has filled the mandatory channels before a
        // plan is first made from another tab.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        planView = findViewById(R.id.planView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pages release their views in onStop, so they are built again here.
        adapter.notifyDataSetChanged();
        Helper.showPlanDetails(this, planView);
    }

    @Override
    public void onCreatePlanCalled() {
        viewPager.setCurrentItem(adapter.getTabIndex("Channels"));
    }
}

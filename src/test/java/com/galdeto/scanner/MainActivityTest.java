/*
 * Drives the main screen under Robolectric through its lifecycle. It checks the four tabs, the
 * prepared database, the plan bar hidden and then shown with its texts after items go into the
 * shared DataManager plan, and the step from the bar's details button to the plan screen.
 */
package com.galdeto.scanner;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galdeto.scanner.activity.PlanDetailsActivity;
import com.galdeto.scanner.utils.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    /** Also the README's start command: it prints what the first screen shows. */
    @Test
    public void startShowsTabsAndPreparesDatabaseAndPlanBarOnceAPlanExists() throws Exception {
        // setup runs create, start and resume, so onResume has already drawn the plan bar once.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        View planBar = activity.findViewById(R.id.planView);
        System.out.println("Tabs: " + String.join(" | ", titles));
        System.out.println("Plan bar: " + (planBar.getVisibility() == View.VISIBLE ? "shown" : "hidden, no plan yet"));

        assertEquals(Arrays.asList("My Plan", "Channels", "Packages", "FTA Channels"), titles);
        // The test takes this file in the files directory as proof that the application's onCreate
        // prepared the database.
        assertTrue(new File(activity.getFilesDir(), "myjs").exists());
        // The bar is GONE, not INVISIBLE, while the plan is empty.
        assertEquals(View.GONE, planBar.getVisibility());
        // Every page is loaded, so the mandatory FTA channels are known before a plan is made.
        assertEquals(3, DataManager.getInstance().getFTAManditoryList().size());

        // The first News channel becomes the plan's only pay channel.
        addToPlan(DataManager.getInstance().getChannelsForCategory(activity, "News").get(0));
        // As when a screen opened from here closes: the pages are built again.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, planBar.getVisibility());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The current page is the first tab; its create button must move the pager to index 1,
        // which is Channels in the order asserted above.
        currentPage(pager).getView().findViewById(R.id.btnCreatePackage).performClick();
        assertEquals(1, pager.getCurrentItem());
        // With no package in the plan, the text has a double space where the other test shows its
        // package part.
        assertEquals("1 Channel  3 FTA Channels", text(planBar, R.id.txtPlanMessage));
        // Lotus Info comes first by name: (130 + 5.00) + 18% GST
        assertEquals("\u20B9 159.30*", text(planBar, R.id.txtPlanPrice));
    }

    @Test
    public void planBarCountsThePlanAndDetailsOpensThePlanScreenToSave() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        DataManager data = DataManager.getInstance();
        addToPlan(data.getPackagesByBroadCaster(activity, "B2").get(1), data.getChannelsForCategory(activity, "Kids").get(0));
        // Pausing and resuming is enough here, because onResume alone rebuilds the pages and
        // redraws the bar.
        controller.pause().resume();

        View planBar = activity.findViewById(R.id.planView);
        assertEquals("1 Channel 1 Package 3 FTA Channels", text(planBar, R.id.txtPlanMessage));
        // (2.50 + 4.00 + 130) + 18% GST
        assertEquals("\u20B9 161.07*", text(planBar, R.id.txtPlanPrice));
        activity.findViewById(R.id.btnDetails).performClick();
        PlanDetailsActivity details = next(activity, PlanDetailsActivity.class);
        // The screen opened from the bar must offer Save for this plan.
        assertEquals("Save", text(details.getWindow().getDecorView(), R.id.btnSavePlan));
    }
}

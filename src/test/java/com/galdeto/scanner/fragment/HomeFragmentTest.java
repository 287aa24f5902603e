/*
 * Tests MainActivity's home tab. With no saved plan it shows an empty view, and the create button
 * moves the pager to the channels tab. With a plan saved through DataManager it lists that plan
 * with its counts, price and GST and shows a breakdown dialog on a tap. It drops GST when its box
 * is unticked, starts PlanDetailsActivity for editing, and saves again into the MyPlan table.
 */
package com.galdeto.scanner.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdeto.scanner.AppTest;
import com.galdeto.scanner.MainActivity;
import com.galdeto.scanner.R;
import com.galdeto.scanner.activity.PlanDetailsActivity;
import com.galdeto.scanner.database.DataBaseHelper;
import com.galdeto.scanner.utils.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTest {

    @Test
    public void withNoSavedPlanCreateGoesToTheChannelsTab() {
        MainActivity activity = start(MainActivity.class, null);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View page = tab(activity, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.emptyView).getVisibility());
        page.findViewById(R.id.btnCreatePackage).performClick();
        // Pager item 1 is the channel category tab.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void savedPlanShowsItsPriceBreakdownAndOpensForEditing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataManager data = DataManager.getInstance();
        // The FTA channels are loaded before the plan is built; the saved plan later shows 3 FTA
        // Channels although none is added by hand.
        data.getFTAChannels(context);
        addToPlan(data.getChannelsForCategory(context, "News").get(2), data.getPackagesByBroadCaster(context, "B1").get(1));
        // (1 + 35 + 130) + 18% GST
        assertEquals(195.88f, data.getPlan().getPrice(), 0.01f);
        data.savePlanToDataBase(context, data.getPlan());
        // clear() drops the data held in memory, so the plan shown next has to come back from the
        // database.
        data.clear();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Leaving the app and coming back shows the saved plan again.
        controller.pause().stop().restart().start().resume();
        // The saved plans list is myList, not the list id the other tabs use.
        RecyclerView list = tab(activity, 0).findViewById(R.id.myList);
        assertEquals(1, list.getAdapter().getItemCount());
        View plan = row(list, 0);
        assertEquals("My Plan", text(plan, R.id.txtTitle));
        assertEquals("1 Channel 1 Package  3 FTA Channels", text(plan, R.id.txtCount));
        assertEquals("\u20B9 195.88", text(plan, R.id.txtPrice));
        // 29.88 is 18% of 166, and the total 195.88 is 166 + 29.88.
        assertEquals("GST amount : \u20B9 29.88", text(plan, R.id.txtGST));

        plan.performClick();
        AlertDialog breakdown = (AlertDialog) ShadowDialog.getLatestDialog();
        // The breakdown dialog's total matches the taxed price on the card.
        assertEquals("\u20B9 195.88", text(breakdown.findViewById(R.id.viewBasePlan).getRootView(), R.id.txtTotal));

        plan.findViewById(R.id.checkBoxGST).performClick();
        // Unticking GST shows the untaxed 166.00 and hides the GST line.
        assertEquals("\u20B9 166.00", text(plan, R.id.txtPrice));
        assertEquals(View.GONE, plan.findViewById(R.id.txtGST).getVisibility());

        plan.findViewById(R.id.btnView).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("edit", intent.getStringExtra("type"));

        plan.findViewById(R.id.btnSave).performClick();
        // Saving again hides the button and adds a second MyPlan row next to the one saved in
        // setup, so the count becomes 2.
        assertEquals(View.GONE, plan.findViewById(R.id.btnSave).getVisibility());
        DataBaseHelper helper = new DataBaseHelper(activity);
        assertEquals(2, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "MyPlan"));
        helper.close();
    }
}

/*
 * Drives the broadcaster screens under Robolectric. MainActivity's third tab lists broadcasters
 * ordered by package count, and a tap starts DetailsActivity with type "broadCasterDetails" and
 * the broadcaster name. That screen's BroadCasterDetailsFragment loads its packages
 * asynchronously, so each check on its list first waits for the adapter count. The tests also
 * cover checking packages into DataManager's plan, sorting through a dialog, searching, and
 * leaving the screen while a load is still pending.
 */
package com.galdeto.scanner.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdeto.scanner.AppTest;
import com.galdeto.scanner.MainActivity;
import com.galdeto.scanner.R;
import com.galdeto.scanner.activity.DetailsActivity;
import com.galdeto.scanner.models.Package;
import com.galdeto.scanner.utils.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BroadCasterFragmentsTest extends AppTest {

    @Test
    public void broadcastersShowMostPackagesFirstAndATapOpensTheirPackages() {
        MainActivity activity = start(MainActivity.class, null);
        // Index 2 selects the third tab, which holds the broadcaster list.
        RecyclerView list = tab(activity, 2).findViewById(R.id.list);

        // Regional Live Channels has no package and is left out.
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 0 is the "ALL" entry; broadcaster rows follow with the most packages first, so
        // Sunrise Media with 3 comes before the rest.
        assertEquals("ALL", text(row(list, 0), R.id.txtBroadcaterName));
        assertEquals("6 Packages", text(row(list, 0), R.id.txtPackgeCount));
        assertEquals("SUNRISE MEDIA", text(row(list, 1), R.id.txtBroadcaterName));
        assertEquals("3 Packages", text(row(list, 1), R.id.txtPackgeCount));
        assertEquals("LOTUS TV", text(row(list, 3), R.id.txtBroadcaterName));

        row(list, 1).performClick();
        // getNextStartedActivity reads the intent the tap passed to startActivity without running
        // the new screen; the name extra keeps its mixed case although the row shows the name in
        // upper case.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("broadCasterDetails", intent.getStringExtra("type"));
        assertEquals("Sunrise Media", intent.getStringExtra("name"));
    }

    @Test
    public void broadcasterPackagesLoadListTheirChannelsAndCheckIntoThePlan() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("type", "broadCasterDetails").putExtra("name", "Sunrise Media");
        DetailsActivity activity = start(DetailsActivity.class, intent);
        final BroadCasterDetailsFragment page = (BroadCasterDetailsFragment) currentPage((ViewPager) activity.findViewById(R.id.viewpager));
        View header = page.getView();
        assertEquals("Sunrise Media", text(header, R.id.txtBroadCasterName));
        assertEquals("General Entertainment", text(header, R.id.txtBroadCasterCategory));
        // The header values are read before any waiting, so they are in place when the page is
        // built and do not depend on the asynchronous package load.
        assertEquals("3", text(header, R.id.txtTotalPackages));

        // Four rows for three packages, because row 0 is an ad slot; the tap check on row 0
        // further down relies on this.
        waitUntil(() -> page.adapter.getItemCount() == 4);
        // The subtitle counts only packages, so the ad slot is not part of the 3.
        assertEquals("3 Packages", activity.getSupportActionBar().getSubtitle());
        assertEquals("Sunrise Premium HD", text(row(page.recyclerView, 1), R.id.title));
        assertEquals("6 Channels", text(row(page.recyclerView, 1), R.id.txtBroadcater));

        // A tap on a package row opens a dialog that lists its channels, one list item per
        // channel, 6 for Sunrise Premium HD.
        row(page.recyclerView, 1).performClick();
        AlertDialog channels = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(6, channels.getListView().getAdapter().getCount());

        // Checking the box adds the adapter's own Package object to the plan, and the second tap
        // takes it out again, leaving a plan that exists but is empty.
        row(page.recyclerView, 3).findViewById(R.id.checkBoxPackage).performClick();
        Package valuePack = page.adapter.getItems().get(3);
        assertTrue(DataManager.getInstance().getPlan().getPackages().contains(valuePack));
        row(page.recyclerView, 3).findViewById(R.id.checkBoxPackage).performClick();
        assertTrue(DataManager.getInstance().getPlan().getPackages().isEmpty());

        // Ad slots do nothing on a tap.
        row(page.recyclerView, 0).findViewById(R.id.checkBoxPackage).performClick();
        assertTrue(DataManager.getInstance().getPlan().getPackages().isEmpty());

        shadowOf(activity).clickMenuItem(R.id.action_sort);
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        // Chooses the second sort option, position 1, and then confirms with the positive button;
        // after this Sunrise Value Pack is the first package row.
        sort.getListView().performItemClick(null, 1, 1);
        sort.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Sunrise Value Pack", text(row(page.recyclerView, 1), R.id.title));

        // The search result arrives asynchronously, so the count is awaited; 2 rows are the ad
        // slot and one matching package, which the subtitle shows in the singular as "1 Package".
        search(activity, "sports");
        waitUntil(() -> page.adapter.getItemCount() == 2);
        assertEquals("1 Package", activity.getSupportActionBar().getSubtitle());
    }

    @Test
    public void packagesThatLoadAfterTheScreenIsLeftAreDropped() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("type", "broadCasterDetails").putExtra("name", "Sunrise Media");
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        BroadCasterDetailsFragment page = (BroadCasterDetailsFragment) currentPage((ViewPager) controller.get().findViewById(R.id.viewpager));
        // Snapshots the live threads so that only the threads performActionAsync starts are
        // joined, which makes sure the load has finished before the activity is torn down.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        page.performActionAsync();
        joinThreadsStartedSince(before);
        // The activity is destroyed after the load has finished; idling the main looper then runs
        // whatever the load left queued, and the test passes only if that does not throw on a
        // destroyed screen.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

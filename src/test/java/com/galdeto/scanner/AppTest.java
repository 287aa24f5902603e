package com.galdeto.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.galdeto.scanner.models.BaseModel;
import com.galdeto.scanner.models.Channel;
import com.galdeto.scanner.models.Package;
import com.galdeto.scanner.utils.DataManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app under Robolectric: each starts with no plan in memory, a new
 * database copied from the asset and no saved filters.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void forgetPlan() {
        DataManager.getInstance().clear();
    }

    /**
     * Runs the main looper until the condition holds: loads, filters and recalculations finish
     * on other threads.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** The activity that the given one asked to start last, started in its turn. */
    protected static <T extends Activity> T next(Activity from, Class<T> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(activityClass, intent);
    }

    /** The page that the pager shows now. */
    protected static Fragment currentPage(ViewPager viewPager) {
        return (Fragment) ((FragmentStatePagerAdapter) viewPager.getAdapter()).instantiateItem(viewPager, viewPager.getCurrentItem());
    }

    /** The row at that position, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types a query into the search box of the shown page's menu and submits it. */
    protected static void search(Activity activity, String query) throws Exception {
        final Toolbar toolbar = activity.findViewById(R.id.toolbar);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Shows the main screen's tab at that index and returns its page. */
    protected static View tab(MainActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        return currentPage(pager).getView();
    }

    /**
     * Adds the items to DataManager's plan as the screens do, each time waiting for the
     * recalculation thread that DataManager starts, so no two of them run at once.
     */
    protected static void addToPlan(BaseModel... items) throws InterruptedException {
        for (BaseModel item : items) {
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            if (item instanceof Package) {
                DataManager.getInstance().addPackageToPlan((Package) item);
            } else if (((Channel) item).isFTA()) {
                DataManager.getInstance().addFreeChannelToPlan((Channel) item);
            } else {
                DataManager.getInstance().addChannelToPlan((Channel) item);
            }
            joinThreadsStartedSince(before);
        }
    }

    /** Waits for the app's own threads that were started after the given ones. */
    protected static void joinThreadsStartedSince(Set<Thread> before) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(5000);
            }
        }
    }
}

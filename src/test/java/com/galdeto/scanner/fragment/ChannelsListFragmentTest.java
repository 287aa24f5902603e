/*
 * Tests the channel list that DetailsActivity shows for a category. Its rows mix ad slots with
 * channels, and checking a channel's box puts that channel into the plan, which Helper and
 * DataManager then report. Switching between grid and list and re-sorting move the ad slots, and a
 * search highlights the matched text. FullScreenDialogTest reuses the static helpers openCategory,
 * page and title to reach the same screen.
 */
package com.galdeto.scanner.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galdeto.scanner.AppTest;
import com.galdeto.scanner.R;
import com.galdeto.scanner.activity.DetailsActivity;
import com.galdeto.scanner.utils.DataManager;
import com.galdeto.scanner.utils.Helper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChannelsListFragmentTest extends AppTest {

    /**
     * Starts DetailsActivity in ChannelsDetails mode for one category name, with the same extras
     * the category tab's tap produces.
     */
    static DetailsActivity openCategory(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("type", "ChannelsDetails").putExtra("name", name);
        return start(DetailsActivity.class, intent);
    }

    /**
     * Returns the fragment behind the pager's current page; on this screen that page is a
     * ChannelsListFragment.
     */
    static ChannelsListFragment page(DetailsActivity activity) {
        return (ChannelsListFragment) currentPage((ViewPager) activity.findViewById(R.id.viewpager));
    }

    static String title(View row) {
        return text(row, R.id.title);
    }

    @Test
    public void categoryListShowsItsChannelsAndChecksThemIntoThePlan() {
        DetailsActivity activity = openCategory("News");
        ChannelsListFragment page = page(activity);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals("News", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertEquals("4 Channels", activity.getSupportActionBar().getSubtitle());
        // Row 0 is an ad slot; the channels follow by name.
        assertEquals(View.INVISIBLE, row(page.recyclerView, 0).getVisibility());
        View first = row(page.recyclerView, 1);
        assertEquals("Lotus Info", title(first));

        first.findViewById(R.id.checkBoxChannel).performClick();
        // A second tap before the list is laid out again is ignored.
        first.findViewById(R.id.checkBoxChannel).performClick();
        // Adapter item 1 is the channel that row 1 shows, so this is the channel looked up in the
        // plan.
        assertTrue(Helper.searchChannelInPlan(page.adapter.getItems().get(1)));
        // The row is fetched again after the list has been laid out anew, so this tap counts and
        // takes the channel back out.
        row(page.recyclerView, 1).findViewById(R.id.checkBoxChannel).performClick();
        assertFalse(Helper.searchChannelInPlan(page.adapter.getItems().get(1)));
        // A tap on the ad slot adds nothing.
        row(page.recyclerView, 0).performClick();
        // The plan exists from the earlier check, and its channel list must be empty after the
        // removal and the ad slot tap.
        assertTrue(DataManager.getInstance().getPlan().getChannels().isEmpty());
    }

    @Test
    public void listModeAndSortKeepTheAdSlotsInStep() {
        DetailsActivity activity = openCategory("All");
        ChannelsListFragment page = page(activity);
        // 15 channels in the grid: ad slots at 0 and 9.
        assertEquals(17, page.adapter.getItemCount());
        assertEquals("15 Channels", activity.getSupportActionBar().getSubtitle());

        shadowOf(activity).clickMenuItem(R.id.action_grid_list);
        assertTrue(page.recyclerView.getLayoutManager() instanceof LinearLayoutManager);
        // In the list, ad slots at 0, 8 and 16.
        assertEquals(18, page.adapter.getItemCount());
        assertEquals("Bluewave Cartoons", title(row(page.recyclerView, 1)));

        shadowOf(activity).clickMenuItem(R.id.submenu_price_desc);
        // Sorting by price descending reorders the channels, but the count stays 18 and position 8
        // is still a slot, so the slots keep their positions while the channels move around them.
        assertEquals(18, page.adapter.getItemCount());
        assertEquals("Sunrise News", title(row(page.recyclerView, 1)));
        // The last position, 17, holds the lowest-priced channel after the descending sort.
        assertEquals("Lotus Plus HD", title(row(page.recyclerView, 17)));
        assertEquals(View.INVISIBLE, row(page.recyclerView, 8).getVisibility());
    }

    @Test
    public void searchShowsMatchingChannelsWithTheMatchHighlighted() throws Exception {
        DetailsActivity activity = openCategory("All");
        final ChannelsListFragment page = page(activity);
        search(activity, "hd");
        // The search runs asynchronously; 5 rows are the 4 HD channels plus one ad slot.
        waitUntil(() -> page.adapter.getItemCount() == 5);
        assertEquals("4 Channels", activity.getSupportActionBar().getSubtitle());

        assertEquals("Lotus Plus HD", title(row(page.recyclerView, 1)));
        Spanned name = (Spanned) ((TextView) row(page.recyclerView, 1).findViewById(R.id.title)).getText();
        ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // In "Lotus Plus HD" the match begins at index 11, and exactly one ForegroundColorSpan
        // marks it; the query "hd" is lower case, so the match ignores case.
        assertEquals(11, name.getSpanStart(spans[0]));
    }
}

/*
 * Checks three list adapters on their own: where PackageAdapter puts its empty ad slots, that no
 * adapter changes the list it is given, and that running only the worker half of a search filter
 * leaves the shown rows as they were.
 */
package com.galdeto.scanner.adapters;

import android.content.Context;

import com.galdeto.scanner.AppTest;
import com.galdeto.scanner.models.Channel;
import com.galdeto.scanner.models.Package;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ListAdaptersTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds channels with only a name set.
     */
    private static List<Channel> channels(String... names) {
        List<Channel> channels = new ArrayList<>();
        for (String name : names) {
            Channel channel = new Channel();
            channel.setName(name);
            channels.add(channel);
        }
        return channels;
    }

    private static List<Package> packages(int count) {
        List<Package> packages = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            packages.add(new Package(i, "P" + i, "Pack " + i, i, i, "B1"));
        }
        return packages;
    }

    /** Every eighth row, from the first, is an empty ad slot, and the real packages fill the rest. */
    private static void assertAdSlots(List<Package> rows, int packageCount) {
        int real = 0;
        for (int i = 0; i < rows.size(); i++) {
            // A slot is a Package with a null name; with 17 packages the slots fall at rows 0, 8
            // and 16, among 20 rows.
            assertEquals("row " + i, i % 8 == 0, rows.get(i).getName() == null);
            real += rows.get(i).getName() == null ? 0 : 1;
        }
        // Counts the real rows, so dropped or doubled packages fail even when the slot pattern
        // holds.
        assertEquals(packageCount, real);
    }

    @Test
    public void adSlotsHoldPlaceholdersAndTheGivenListsStayAsTheyWere() {
        PackageAdapter adapter = new PackageAdapter(context, packages(17));
        assertAdSlots(adapter.getItems(), 17);

        List<Package> fifty = packages(50);
        adapter.setItems(fifty);
        // 50 packages need slots at 0, 8, and so on up to 56: eight slots and 58 rows.
        assertAdSlots(adapter.getItems(), 50);
        // The adapter built its rows in a list of its own, and the caller's list still has 50.
        assertEquals(50, fifty.size());

        List<Channel> given = channels("Kids Zone", "Sports News");
        new ChannelAdapter(context, given, true);
        assertEquals(2, given.size());
    }

    /** A search's worker half builds its result; the rows on screen change only when it is published. */
    @Test
    public void aSearchLeavesTheShownRowsAloneUntilItsResultIsPublished() {
        ChannelAdapter channelAdapter = new ChannelAdapter(context, channels("Kids Zone", "Sports News"), false);
        ((ChannelAdapter.ChannelFilter) channelAdapter.getFilter()).performFiltering("news");
        // Two channels still give three rows, the count from before filtering.
        assertEquals(3, channelAdapter.getItemCount());

        PackageAdapter packageAdapter = new PackageAdapter(context, packages(3));
        ((PackageAdapter.PackageFilter) packageAdapter.getFilter()).performFiltering("pack 2");
        // Three packages plus the slot at row 0.
        assertEquals(4, packageAdapter.getItemCount());

        FTAChannelAdapter ftaAdapter = new FTAChannelAdapter(context, channels("Free Movies", "Public One"));
        ((FTAChannelAdapter.ChannelFilter) ftaAdapter.getFilter()).performFiltering("free");
        // No extra rows here: two channels give two rows.
        assertEquals(2, ftaAdapter.getItemCount());
    }
}

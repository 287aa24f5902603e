/*
 * Tests DataManager, the singleton that reads channels and packages for a Context, filters them,
 * holds the current plan and stores plans in the database. It checks filtering by price range,
 * type and language. It also saves a plan, reads it back after clear() and updates that plan's own
 * row. Finally it removes packages and FTA channels and checks that the price is recalculated.
 */
package com.galdeto.scanner.utils;

import android.content.Context;

import com.galdeto.scanner.AppTest;
import com.galdeto.scanner.events.ChannelFilterEvent;
import com.galdeto.scanner.models.Channel;
import com.galdeto.scanner.models.Package;
import com.galdeto.scanner.models.Plan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DataManagerTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DataManager data = DataManager.getInstance();

    private List<String> names(List<Channel> channels) {
        List<String> names = new ArrayList<>();
        for (Channel channel : channels) {
            names.add(channel.getName());
        }
        return names;
    }

    /**
     * Builds a filter with every pay-channel category and either the given languages or, when none
     * are passed, every pay-channel language, then counts what passes; range 0 and type 0 restrict
     * nothing, as the 15 below shows.
     */
    private int filtered(int priceRange, int channelType, String... languages) {
        ChannelFilterEvent filter = new ChannelFilterEvent();
        filter.setLanguages(languages.length == 0 ? data.getPayChannelsLanguage(context) : new ArrayList<>(Arrays.asList(languages)));
        filter.setGenre(data.getPayChannelsCategory(context));
        filter.setPriceRange(priceRange);
        filter.setChannelType(channelType);
        return data.getFilteredChanel(context, filter).size();
    }

    @Test
    public void filteredChannelsFollowPriceRangeTypeAndLanguage() {
        assertEquals(15, filtered(0, 0));
        // For channels, range 1 is under 5, 2 under 10 and 3 under 20, and each bound excludes the
        // price it names.
        assertEquals(5, filtered(1, 0));
        // Lotus Info at 5.00 is not under 5 but is under 10.
        assertEquals(8, filtered(2, 0));
        assertEquals(13, filtered(3, 0));
        // Type 1 is SD and type 2 is HD, and 11 + 4 = 15 covers every channel.
        assertEquals(11, filtered(0, 1));
        assertEquals(4, filtered(0, 2));
        assertEquals(Arrays.asList("Bluewave Cartoons", "Bluewave Cinema", "Bluewave Drama", "Regional Live"),
                names(data.getFilteredChanel(context, filterOf("Tamil"))));
    }

    /**
     * Sets only the languages and genres, so the price range and type keep the event's defaults
     * and only the language narrows the list.
     */
    private ChannelFilterEvent filterOf(String language) {
        ChannelFilterEvent filter = new ChannelFilterEvent();
        filter.setLanguages(new ArrayList<>(Arrays.asList(language)));
        filter.setGenre(data.getPayChannelsCategory(context));
        return filter;
    }

    @Test
    public void savedPlanReadsBackAndUpdatesItsOwnRow() throws Exception {
        // The FTA channels are loaded first, so the plan takes in the mandatory ones; 4 FTA
        // channels come back below, the three mandatory plus the one added.
        data.getFTAChannels(context);
        addToPlan(data.getChannelsForCategory(context, "Movies").get(0), data.getPackagesByBroadCaster(context, "B3").get(0),
                data.getFTAChannels(context).get(4));
        // (15 + 30 + 130) + 18% GST
        assertEquals(206.5f, data.getPlan().getPrice(), 0.01f);
        // savePlanToDataBase returns the new row's id, which is positive once the row is stored.
        long id = data.savePlanToDataBase(context, data.getPlan());
        assertTrue(id > 0);

        data.clear();
        // After clear(), checkPlanListExist has to find the plan in the database alone.
        assertTrue(data.checkPlanListExist(context));
        Plan plan = data.getMyPlans(context).get(0);
        assertEquals(id, plan.getId());
        assertEquals(Arrays.asList("Bluewave Cinema"), names(plan.getChannels()));
        assertEquals("Lotus Combo HD", plan.getPackages().get(0).getName());
        // The package comes back with its channels, 3 of them, and not only its name.
        assertEquals(3, plan.getPackages().get(0).getChannelCount());
        assertEquals(4, plan.getFTAChannles().size());
        assertEquals(206.5f, plan.getPrice(), 0.01f);
        // Reading the plans makes the plan that was read DataManager's current plan, the very same
        // object.
        assertTrue(data.getPlan() == plan);

        data.removeChannelFromPlan(plan.getChannels().get(0));
        // updatePlanToDataBase rewrites the plan's own row, so only one row remains afterwards.
        data.updatePlanToDataBase(context, plan);
        data.clear();
        plan = data.getMyPlans(context).get(0);
        assertEquals(1, data.getMyPlans(context).size());
        assertTrue(plan.getChannels().isEmpty());
        // (30 + 130) + 18% GST
        assertEquals(188.8f, plan.getPrice(), 0.01f);
    }

    @Test
    public void removingAPackageOrAnFtaChannelTakesItOutOfThePlanAndItsPrice() throws Exception {
        data.getFTAChannels(context);
        List<Package> packages = data.getPackagesByBroadCaster(context, "B2");
        Channel free = data.getFTAChannels(context).get(5);
        // Two B2 packages and the sixth FTA channel go into a new plan that also holds the
        // mandatory channels.
        addToPlan(packages.get(0), packages.get(1), free);

        data.removePackageFromPlan(packages.get(0));
        assertEquals(Arrays.asList(packages.get(1)), data.getPlan().getPackages());
        // getPackages and getUniquePackages both shrink to the package that remains.
        assertEquals(Arrays.asList(packages.get(1)), data.getPlan().getUniquePackages());
        // (4 + 130) + 18% GST, recalculated before the removal returns.
        assertEquals(158.12f, data.getPlan().getPrice(), 0.01f);

        data.removeFreeChannelFromPlan(free);
        // The 3 that remain are the mandatory channels, and Helper no longer finds the removed
        // channel among the plan's FTA channels.
        assertEquals(3, data.getPlan().getFTAChannles().size());
        assertTrue(!Helper.searchChannelInFTAChannel(free));
    }
}

/*
 * Unit-tests Plan's pricing without Android. run() recomputes the totals from the added channels
 * and packages. A base price of 130 and 18% GST can each be switched off, and a package whose
 * channels sit inside a larger package of the same broadcaster is not charged. Channels counted
 * past 100 cost a fixed amount per started block of 25.
 */
package com.galdeto.scanner.models;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PlanTest {

    private static Channel channel(int id, float mrp, String type) {
        return new Channel(id, "B1", id, "C" + id, "News", "Hindi", mrp, type);
    }

    /**
     * Only the channel names are set, and the packages in these tests differ only in those names
     * and in broadcaster and price.
     */
    private static Package pack(String id, String broadcaster, float price, String... channelNames) {
        Package pack = new Package(0, id, id, price, price, broadcaster);
        List<Channel> channels = new ArrayList<>();
        for (String name : channelNames) {
            Channel channel = new Channel();
            channel.setName(name);
            channels.add(channel);
        }
        pack.setChannels(channels);
        return pack;
    }

    /**
     * With base price and GST switched off, getPrice is left with only the channel, package and
     * block charges.
     */
    private static Plan withoutBaseAndGst() {
        Plan plan = new Plan();
        plan.setIncludeBasePrice(false);
        plan.setIncludeGSTPrice(false);
        return plan;
    }

    @Test
    public void priceIsChannelsPackagesAndBaseWithGstEachSwitchable() {
        Plan plan = new Plan();
        plan.addChannel(channel(1, 100f, "SD"));
        plan.addPackage(pack("P1", "B1", 20f, "A"));
        plan.run();
        // 100 + 20 + 130 = 250, GST 45
        assertEquals(45f, plan.getPriceGST(), 0.01f);
        assertEquals(295f, plan.getPrice(), 0.01f);
        plan.setIncludeBasePrice(false);
        // The switches act in getPrice without another run(): without the base, (100 + 20) × 1.18
        // = 141.6.
        assertEquals(141.6f, plan.getPrice(), 0.01f);
        plan.setIncludeGSTPrice(false);
        // With GST off as well, the price is the bare 120 and the GST part reads 0.
        assertEquals(120f, plan.getPrice(), 0.01f);
        assertEquals(0f, plan.getPriceGST(), 0.01f);
    }

    @Test
    public void packageCoveredByALargerOneOfItsBroadcasterIsNotCharged() {
        Plan plan = withoutBaseAndGst();
        plan.addPackage(pack("P1", "B1", 50f, "A", "B", "C"));
        plan.addPackage(pack("P2", "B1", 20f, "B", "C"));
        // Not one run of P1's channels in its order: charged.
        plan.addPackage(pack("P3", "B1", 15f, "C", "D"));
        plan.run();
        // P1 50 + P3 15 = 65, because P2 is covered by P1.
        assertEquals(65f, plan.getPackagePrice(), 0.01f);
        // The same channels from another broadcaster are charged.
        plan.addPackage(pack("P4", "B2", 20f, "B", "C"));
        plan.run();
        // 65 + 20 = 85, because P4 belongs to B2 and nothing of B2 covers it.
        assertEquals(85f, plan.getPackagePrice(), 0.01f);
    }

    @Test
    public void everyStartedBlockOf25CountedChannelsPast100CostsWithHdCountedTwice() {
        Plan plan = withoutBaseAndGst();
        for (int i = 0; i < 99; i++) {
            plan.addFreeChannel(channel(i, 0f, null));
        }
        // SD pay channels are not counted.
        plan.addChannel(channel(200, 0f, "SD"));
        plan.run();
        // 99 free channels are below the 100 threshold, so nothing is charged.
        assertEquals(0f, plan.getPrice(), 0.01f);
        // 99 + 2 for one HD channel: one block over 100.
        plan.addChannel(channel(201, 0f, "HD"));
        plan.run();
        // One started block costs 23.6, even with GST off.
        assertEquals(23.6f, plan.getPrice(), 0.01f);
        // 99 + 2 * 14 = 127: two blocks.
        for (int i = 0; i < 13; i++) {
            // Lower-case "hd" still counts twice, so the type is compared without regard to case.
            plan.addChannel(channel(300 + i, 0f, "hd"));
        }
        plan.run();
        // Two blocks cost 2 × 23.6 = 47.2.
        assertEquals(47.2f, plan.getPrice(), 0.01f);
        // The charge is added after GST, untaxed.
        plan.setIncludeGSTPrice(true);
        assertEquals(47.2f, plan.getPrice(), 0.01f);
    }
}

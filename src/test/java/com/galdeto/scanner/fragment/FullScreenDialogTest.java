/*
 * Tests FullScreenDialog, the filter sheet for channels or packages. The type, price, language and
 * category choices are made through radio buttons and list dialogs. Apply stores them through
 * SharedPrefsUtils under CHANNEL_ or PACKAGE_ keys and refilters the channel list, and reopening
 * the sheet restores the stored choices. A Cancel, whether on the sheet or on a list dialog,
 * leaves the applied choices in place. Dialog clicks are delivered through the main looper, so
 * each step idles it before reading results.
 */
package com.galdeto.scanner.fragment;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galdeto.scanner.AppTest;
import com.galdeto.scanner.R;
import com.galdeto.scanner.activity.DetailsActivity;
import com.galdeto.scanner.utils.SharedPrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FullScreenDialogTest extends AppTest {

    /**
     * The page's floating button shows the sheet under the tag "FullScreenDialog"; idling the
     * looper lets that fragment transaction run, so the fragment and its view exist before the
     * lookup.
     */
    private static FullScreenDialog openFilter(DetailsActivity activity, ChannelsListFragment page) {
        page.getView().findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (FullScreenDialog) activity.getSupportFragmentManager().findFragmentByTag("FullScreenDialog");
    }

    /**
     * Opens the price list, picks the entry at index and confirms it; in the tests below index 3
     * reads "Under ₹ 20" for channels and index 1 reads "Under ₹ 50" for packages.
     */
    private static void choosePrice(FullScreenDialog dialog, int index) {
        dialog.getView().findViewById(R.id.txtPrice).performClick();
        AlertDialog prices = (AlertDialog) ShadowDialog.getLatestDialog();
        prices.getListView().performItemClick(null, index, index);
        press(prices, AlertDialog.BUTTON_POSITIVE);
    }

    /** The dialog's buttons call their listeners through the main looper. */
    private static void press(AlertDialog list, int button) {
        list.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the list dialog behind the given label and toggles its first entry, then returns the
     * dialog so that the caller chooses which button closes it.
     */
    private static AlertDialog tickFirst(FullScreenDialog dialog, int label) {
        dialog.getView().findViewById(label).performClick();
        // The rows take their ticks when the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        list.getListView().performItemClick(null, 0, 0);
        return list;
    }

    @Test
    public void applyShowsFilteredChannelsAndTheDialogReopensWithThem() {
        DetailsActivity activity = ChannelsListFragmentTest.openCategory("All");
        ChannelsListFragment page = ChannelsListFragmentTest.page(activity);

        FullScreenDialog dialog = openFilter(activity, page);
        // The sheet opened from the channel page shows the category heading, while the sheet built
        // with newInstance(false) further down hides it.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.vwCategoryHeading).getVisibility());
        ((RadioButton) dialog.getView().findViewById(R.id.rbTypeHD)).performClick();
        // Index 3 is the under-20 range, which leaves two HD channels.
        choosePrice(dialog, 3);
        dialog.getView().findViewById(R.id.btnApplyFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // HD under 20: Sunrise Movies HD and Sunrise News HD.
        assertEquals("2 Channels", activity.getSupportActionBar().getSubtitle());
        assertEquals("Sunrise Movies HD", ChannelsListFragmentTest.title(row(page.recyclerView, 1)));

        dialog = openFilter(activity, page);
        // Reopening reads back the type and price that Apply stored, not what was clicked last.
        assertEquals(R.id.rbTypeHD, ((RadioGroup) dialog.getView().findViewById(R.id.channelType)).getCheckedRadioButtonId());
        assertEquals("Under \u20B9 20", text(dialog.getView(), R.id.txtPrice));
        // Cancel changes nothing.
        ((RadioButton) dialog.getView().findViewById(R.id.rbTypeSD)).performClick();
        dialog.getView().findViewById(R.id.btnCancelFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 Channels", activity.getSupportActionBar().getSubtitle());
        // CHANNEL_TYPE stays 2, the applied HD choice, even though SD was clicked before the
        // Cancel.
        assertEquals(2, SharedPrefsUtils.getIntegerPreference(activity, "CHANNEL_TYPE", -1));

        // A price Cancel after reopening keeps the applied range.
        dialog = openFilter(activity, page);
        dialog.getView().findViewById(R.id.txtPrice).performClick();
        // The negative button closes the price list without a choice, so the following Apply keeps
        // range 3.
        press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        dialog.getView().findViewById(R.id.btnApplyFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 Channels", activity.getSupportActionBar().getSubtitle());
        assertEquals(3, SharedPrefsUtils.getIntegerPreference(activity, "CHANNEL_PRICE", -1));
    }

    @Test
    public void aListCancelKeepsTheAppliedChoiceAndOkTakesTheTicks() {
        DetailsActivity activity = ChannelsListFragmentTest.openCategory("All");
        ChannelsListFragment page = ChannelsListFragmentTest.page(activity);
        FullScreenDialog dialog = openFilter(activity, page);

        // Untick English, Cancel; untick Entertainment, Cancel.
        press(tickFirst(dialog, R.id.txtLanguage), AlertDialog.BUTTON_NEGATIVE);
        press(tickFirst(dialog, R.id.txtCategory), AlertDialog.BUTTON_NEGATIVE);
        // Both labels still read "All", because each Cancel threw away its untick.
        assertEquals("All languages", text(dialog.getView(), R.id.txtLanguage));
        assertEquals("All categories", text(dialog.getView(), R.id.txtCategory));

        // The list reopens with every language ticked, and Ok takes English off.
        press(tickFirst(dialog, R.id.txtLanguage), AlertDialog.BUTTON_POSITIVE);
        // With English unticked, Hindi and Tamil remain; the label joins them with ", " while the
        // stored preference checked below joins them with a bare comma.
        assertEquals("Hindi, Tamil", text(dialog.getView(), R.id.txtLanguage));
        dialog.getView().findViewById(R.id.btnApplyFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("10 Channels", activity.getSupportActionBar().getSubtitle());
        assertEquals("Hindi,Tamil", SharedPrefsUtils.getStringPreference(activity, "CHANNEL_LANGUAGE"));
    }

    @Test
    public void packageFilterIsRememberedUnderThePackageKeys() {
        DetailsActivity activity = ChannelsListFragmentTest.openCategory("All");
        // newInstance(false) gives the sheet whose choices go to the PACKAGE_ keys, as the
        // assertions below show.
        FullScreenDialog.newInstance(false).show(activity.getSupportFragmentManager(), "packages");
        shadowOf(Looper.getMainLooper()).idle();
        FullScreenDialog dialog = (FullScreenDialog) activity.getSupportFragmentManager().findFragmentByTag("packages");
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.vwCategoryHeading).getVisibility());
        ((RadioButton) dialog.getView().findViewById(R.id.rbTypeSD)).performClick();
        choosePrice(dialog, 1);
        dialog.getView().findViewById(R.id.btnApplyFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // PACKAGE_FILTER marks that a package filter was applied; type 1 is SD and price index 1
        // is the under-50 range.
        assertTrue(SharedPrefsUtils.getBooleanPreference(activity, "PACKAGE_FILTER", false));
        assertEquals(1, SharedPrefsUtils.getIntegerPreference(activity, "PACKAGE_TYPE", -1));
        assertEquals(1, SharedPrefsUtils.getIntegerPreference(activity, "PACKAGE_PRICE", -1));
        // The channel filter is untouched.
        assertTrue(!SharedPrefsUtils.getBooleanPreference(activity, "CHANNEL_FILTER", false));

        // A second instance under a new tag starts from the stored package choices, so its radio
        // button and price label match what was applied.
        FullScreenDialog.newInstance(false).show(activity.getSupportFragmentManager(), "again");
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (FullScreenDialog) activity.getSupportFragmentManager().findFragmentByTag("again");
        assertEquals(R.id.rbTypeSD, ((RadioGroup) dialog.getView().findViewById(R.id.channelType)).getCheckedRadioButtonId());
        assertEquals("Under \u20B9 50", text(dialog.getView(), R.id.txtPrice));
    }
}

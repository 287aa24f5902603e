/*
 * Builds a plan before each test with two pay channels, one package and one free channel. It then
 * opens the plan screen with a "create" or "edit" type and checks the labels and totals, the two
 * switches that drop the base price and GST, the expandable section list and deleting from it, and
 * two saves that go into one database row.
 */
package com.galdeto.scanner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdeto.scanner.AppTest;
import com.galdeto.scanner.R;
import com.galdeto.scanner.customrecycleview.SectionAdapter;
import com.galdeto.scanner.customrecycleview.SubSectionViewHolder;
import com.galdeto.scanner.database.DataBaseHelper;
import com.galdeto.scanner.utils.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlanDetailsActivityTest extends AppTest {

    /** Sunrise News (1.00), Sunrise Movies HD (19.00), Sunrise Sports Pack (35.00), Devotion Free. */
    @Before
    public void makePlan() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataManager data = DataManager.getInstance();
        data.getFTAChannels(context);
        addToPlan(data.getChannelsForCategory(context, "News").get(2), data.getChannelsForCategory(context, "HD").get(1),
                data.getPackagesByBroadCaster(context, "B1").get(1), data.getFTAChannels(context).get(3));
        // (20 + 35 + 130) + 18% GST
        assertEquals(218.30f, data.getPlan().getPrice(), 0.01f);
    }

    /**
     * "create" gives the screen with Save, and "edit" gives it with Update.
     */
    static PlanDetailsActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanDetailsActivity.class).putExtra("type", type);
        return start(PlanDetailsActivity.class, intent);
    }

    /**
     * Reads from the decor view, so any view in the activity's window can be found.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void planScreenShowsThePlanAndBaseAndGstSwitchesRecalculate() {
        PlanDetailsActivity activity = open("create");
        assertEquals("My Plan", text(activity, R.id.txtTitle));
        // Only pay channels and packages are counted; the free channel in the plan is not.
        assertEquals("2 Channels 1 Package", text(activity, R.id.txtCount));
        assertEquals(DataManager.getInstance().getPlan().getMonth() + " \n" + DataManager.getInstance().getPlan().getYear(), text(activity, R.id.txtMonth));
        assertEquals("\u20B9 130.00", text(activity, R.id.txtBasePackagePrice));
        assertEquals("\u20B9 20.00", text(activity, R.id.txtSelectedChannelCost));
        assertEquals("\u20B9 35.00", text(activity, R.id.txtSelectedPackageCost));
        // 18% of 130 + 20 + 35 = 185 gives 33.30, and 185 + 33.30 is the total.
        assertEquals("\u20B9 33.30", text(activity, R.id.txtGST));
        assertEquals("\u20B9 218.30", text(activity, R.id.txtTotal));
        assertEquals("Save", text(activity, R.id.btnSavePlan));

        // The click unticks the base price, giving (20 + 35) times 1.18 = 64.90, and hides the
        // base price row.
        activity.findViewById(R.id.checkBoxBasePrice).performClick();
        assertEquals("\u20B9 64.90", text(activity, R.id.txtTotal));
        assertEquals(View.GONE, activity.findViewById(R.id.viewBasePlan).getVisibility());
        // With GST also off, the total is just 20 + 35.
        activity.findViewById(R.id.checkBoxGST).performClick();
        assertEquals("\u20B9 55.00", text(activity, R.id.txtTotal));
        assertEquals(View.GONE, activity.findViewById(R.id.viewGST).getVisibility());
    }

    @Test
    public void sectionsExpandCollapseAndDeletingRedrawsTheTotals() {
        PlanDetailsActivity activity = open("create");
        RecyclerView sections = activity.findViewById(R.id.PlanPackages);
        // Four collapsed section headers, with PayChannels at position 1.
        assertEquals(4, sections.getAdapter().getItemCount());
        assertEquals("PayChannels", text(row(sections, 1), R.id.section_text));
        // The count is padded to two digits.
        assertEquals("Total : 02", text(row(sections, 1), R.id.section_count));

        // Expanding adds its two channels at positions 2 and 3, and the second click removes them
        // again.
        row(sections, 1).performClick();
        assertEquals(6, sections.getAdapter().getItemCount());
        row(sections, 1).performClick();
        assertEquals(4, sections.getAdapter().getItemCount());
        // Mandatory Channels: Civic Channel, Public News, Public One, with no delete button.
        row(sections, 3).performClick();
        // The three mandatory channels fill positions 4 to 6.
        assertEquals(7, sections.getAdapter().getItemCount());
        assertEquals(View.GONE, row(sections, 4).findViewById(R.id.ivDelete).getVisibility());

        // Expanding PayChannels again moves the mandatory header to 5 and its channels to 6 to 8,
        // so there are nine rows in all.
        row(sections, 1).performClick();
        assertEquals("Sunrise News", text(row(sections, 2), R.id.txtName));
        row(sections, 2).findViewById(R.id.ivDelete).performClick();

        sections = activity.findViewById(R.id.PlanPackages);
        // Both sections stay open: 4 sections, 1 pay channel, 3 mandatory channels.
        assertEquals(8, sections.getAdapter().getItemCount());
        // The count goes from 02 to 01 once Sunrise News is gone.
        assertEquals("Total : 01", text(row(sections, 1), R.id.section_count));
        assertEquals("1 Channel 1 Package", text(activity, R.id.txtCount));
        // (19 + 35 + 130) + 18% GST
        assertEquals("\u20B9 217.12", text(activity, R.id.txtTotal));

        // A mandatory channel's row, reused for a package, shows the delete button again.
        row(sections, 5);
        // Position 5 now holds the first mandatory channel, whose holder has the delete button
        // hidden.
        SubSectionViewHolder reused = (SubSectionViewHolder) sections.findViewHolderForAdapterPosition(5);
        ((SectionAdapter) sections.getAdapter()).onBindChildViewHolder(reused, 5, DataManager.getInstance().getPlan().getUniquePackages().get(0));
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.ivDelete).getVisibility());
    }

    @Test
    public void saveThenUpdateTheSameRowAndCloseTheScreen() {
        PlanDetailsActivity activity = open("create");
        // The first save writes the plan.
        activity.findViewById(R.id.btnSavePlan).performClick();
        assertEquals("Plan saved", ShadowToast.getTextOfLatestToast());
        // This drops GST, so the stored total becomes 20 + 35 + 130 = 185.
        activity.findViewById(R.id.checkBoxGST).performClick();
        activity.findViewById(R.id.btnSavePlan).performClick();
        assertEquals("Plan updated", ShadowToast.getTextOfLatestToast());

        DataBaseHelper helper = new DataBaseHelper(activity);
        // There is still one row, because the second save updated the row that the first one
        // wrote.
        assertEquals(1, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "MyPlan"));
        assertEquals(185.0, Double.parseDouble(DatabaseUtils.stringForQuery(helper.getReadableDatabase(), "SELECT TotalPrice FROM MyPlan", null)), 0.01);
        helper.close();

        // This button ends the screen.
        activity.findViewById(R.id.selectChannel).performClick();
        assertTrue(activity.isFinishing());
        // With the "edit" type the button reads Update, and the up arrow finishes that screen too.
        activity = open("edit");
        assertEquals("Update", text(activity, R.id.btnSavePlan));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}

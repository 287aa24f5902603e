/*
 * Tests MainActivity's free-to-air tab at index 3. Mandatory channels come first with a visible
 * label and a checked, disabled box, and a tap on one creates no plan. Checking an optional
 * channel creates a plan that also takes in the mandatory channels, and a search narrows the grid.
 */
package com.galdeto.scanner.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.galdeto.scanner.AppTest;
import com.galdeto.scanner.MainActivity;
import com.galdeto.scanner.R;
import com.galdeto.scanner.utils.DataManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FTAChannelsFragmentTest extends AppTest {

    private static String title(View row) {
        return text(row, R.id.title);
    }

    @Test
    public void mandatoryChannelsComeFirstLockedAndOthersCheckIntoThePlan() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        // The list is final so that the waitUntil lambda at the end can read its adapter.
        final RecyclerView list = tab(activity, 3).findViewById(R.id.list);

        assertEquals(7, list.getAdapter().getItemCount());
        View mandatory = row(list, 0);
        assertEquals("Civic Channel", title(mandatory));
        assertEquals(View.VISIBLE, mandatory.findViewById(R.id.txtMandatory).getVisibility());
        CheckBox locked = mandatory.findViewById(R.id.checkBoxChannel);
        assertTrue(locked.isChecked());
        assertFalse(locked.isEnabled());
        mandatory.findViewById(R.id.channelCardRoot).performClick();
        // The plan is still null, so a tap on a mandatory card neither creates a plan nor adds
        // anything to one.
        assertEquals(null, DataManager.getInstance().getPlan());

        View free = row(list, 3);
        assertEquals("Devotion Free", title(free));
        // Optional channels hide the mandatory label with GONE, so it takes no space in the card.
        assertEquals(View.GONE, free.findViewById(R.id.txtMandatory).getVisibility());
        free.findViewById(R.id.checkBoxChannel).performClick();
        // A second tap before the grid is laid out again is ignored.
        free.findViewById(R.id.checkBoxChannel).performClick();
        // The new plan holds the three mandatory channels and the checked one.
        assertEquals(4, DataManager.getInstance().getPlan().getFTAChannles().size());
        // The freshly fetched row's tap unchecks the channel, leaving only the three mandatory
        // channels, 4 − 1 = 3.
        row(list, 3).findViewById(R.id.checkBoxChannel).performClick();
        assertEquals(3, DataManager.getInstance().getPlan().getFTAChannles().size());

        search(activity, "free");
        // The search result arrives asynchronously, so the count is awaited; of the two rows that
        // match "free", the second must be Free Movies.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Free Movies", title(row(list, 1)));
    }
}

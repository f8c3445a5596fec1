/*
 * Robolectric tests drive the job list of MainActivity while signed in as an executive, against
 * the server that AppDriver.freshServer sets up before each test. The static helpers wait for the
 * list to reach a row count, scroll a position into view, and read a TextView from a row. The
 * first test pages by scrolling the enclosing NestedScrollView, then runs two keyword searches.
 * The second test opens the filter panel, performs the FilterListActivity result round trip
 * itself, and applies the filter.
 */
package com.lanvitia.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The job list of MainActivity's status tab (browse, search, page, filter), signed in
 * as the executive priya.menon, who created 12 onboarding requests. Also holds the sign-in
 * helpers of the home tests (HomeJobsCandidateTest).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Runs before every test, so each test starts from the server state that freshServer gives
     * rather than one left behind by an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
    }

    /** The job list's rows once the first load has brought count of them. */
    static RecyclerView jobRows(MainActivity home, int count) {
        RecyclerView rows = home.findViewById(R.id.recyclerView_job);
        // Polls until the adapter holds exactly count items; a list that loads past count never
        // matches, so callers pass the size they expect after the load settles.
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == count);
        return rows;
    }

    static View row(RecyclerView rows, int position) {
        // RecyclerView binds holders only for laid-out positions, so the row is scrolled into view
        // first and the wait covers the layout pass before the holder exists.
        rows.scrollToPosition(position);
        AppDriver.waitUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        // The cast assumes id names a TextView inside parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void search(MainActivity home, String keyword) {
        EditText box = home.findViewById(R.id.edt_text_auto_search);
        box.setText(keyword);
        // Setting the text alone does not search; firing the IME search action runs the box's
        // editor-action listener, as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Ten rows, the next page on scrolling to the end, a keyword search, no match. */
    @Test
    public void jobListPagesSearchesAndShowsEmptyView() {
        MainActivity home = AppDriver.loginExecutive("priya.menon@lanvitia.test", "Onboard@123");
        // The first load shows 10 of the 12 requests.
        RecyclerView rows = jobRows(home, 10);
        assertEquals("Suresh Patil", text(row(rows, 0), R.id.tv_first_name));

        NestedScrollView scroll = home.findViewById(R.id.ns_lobView);
        // The next page loads from scrolling the NestedScrollView that wraps the list, not the
        // RecyclerView itself. The wait makes sure the content is taller than the viewport,
        // because otherwise scrollTo would not move.
        AppDriver.waitUntil(() -> scroll.getChildAt(0).getMeasuredHeight() > scroll.getMeasuredHeight());
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        // 10 + 2 = 12: the second page brings the two remaining rows.
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 12);

        search(home, "Cashier");
        // A search replaces the list instead of appending to it, so the count drops from 12 to 3.
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("Cashier", text(row(rows, i), R.id.tv_position));
        }

        search(home, "Plumber");
        View empty = home.findViewById(R.id.ll_empty_executive);
        // With no match, the empty view turns visible and the adapter holds zero rows.
        AppDriver.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** The filter_menu item opens the panel; the City list filter picks Pune; Apply reloads. */
    @Test
    public void listFilterPicksValueAndReloadsFiltered() {
        MainActivity home = AppDriver.loginExecutive("priya.menon@lanvitia.test", "Onboard@123");
        RecyclerView rows = jobRows(home, 10);
        View panel = home.findViewById(R.id.linear_filter);
        // The filter panel starts hidden, and the menu item shows it.
        assertEquals(View.GONE, panel.getVisibility());
        shadowOf(home).clickMenuItem(R.id.filter_menu);
        assertEquals(View.VISIBLE, panel.getVisibility());

        RecyclerView filters = home.findViewById(R.id.recyclerView);
        View cityRow = row(filters, 1);
        assertEquals("City", text(cityRow, R.id.tv_title));
        cityRow.performClick();
        // Tapping the City row starts FilterListActivity for a result. Robolectric only records
        // that intent, so the test builds the activity from the recorded intent itself.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FilterListActivity.class.getName(), asked.intent.getComponent().getClassName());

        Activity options = Robolectric.buildActivity(FilterListActivity.class, asked.intent).setup().get();
        RecyclerView values = options.findViewById(R.id.recyclerView);
        AppDriver.waitUntil(() -> values.getAdapter().getItemCount() == 4);
        View pune = row(values, 3);
        assertEquals("Pune", text(pune, R.id.tv_title));
        pune.performClick();
        // Tapping a value finishes the options screen; its result code and intent are then handed
        // to the home screen as the framework would deliver them.
        assertTrue(options.isFinishing());
        Intent picked = shadowOf(options).getResultIntent();
        shadowOf(home).receiveResult(asked.intent, shadowOf(options).getResultCode(), picked);
        // The City row now shows the value that was picked.
        assertEquals("Pune", text(row(filters, 1), R.id.tv_value));

        home.findViewById(R.id.tv_apply).performClick();
        // Apply hides the panel and reloads the list, which now holds 3 rows, each located in
        // Pune.
        assertEquals(View.GONE, panel.getVisibility());
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("Pune", text(row(rows, i), R.id.tv_location));
        }
    }
}

/*
 * Tests the exhibitor list and detail, for an attendee and for a visitor who has not logged in.
 * names reads the company of each Exhibitor item in the list, and row and open build and click a
 * row by company name. bar finds a screen's ActionMenuView through SpeakersTest.find, and filter
 * drives the category filter and returns the list it starts. Results are checked in the UI and in
 * the BackendData likes.
 */
package com.jalnono.exhibitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalnono.backend.BackendData;
import com.jalnono.backend.BackendStandIn;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorsTest {

    static List<String> names(Activity screen) {
        List<String> out = new ArrayList<>();
        ListView list = screen.findViewById(R.id.exhibitors_list);
        // Before the layout has the list, findViewById gives null and the result is empty, so
        // waits can poll this safely from the start.
        for (int i = 0; list != null && i < list.getCount(); i++) out.add(((Exhibitor) list.getItemAtPosition(i)).getCompany());
        return out;
    }

    static View row(Activity screen, String company) {
        ListView list = screen.findViewById(R.id.exhibitors_list);
        int i = names(screen).indexOf(company);
        // The row view is built fresh from the adapter, so its heart can be clicked even when the
        // row is not laid out.
        return list.getAdapter().getView(i, null, list);
    }

    static Activity open(Activity screen, String company) throws Exception {
        ListView list = screen.findViewById(R.id.exhibitors_list);
        int i = names(screen).indexOf(company);
        // The row, position and id are passed as a tap would pass them, and the next started
        // screen is launched.
        list.performItemClick(row(screen, company), i, list.getItemIdAtPosition(i));
        return AppRun.launch(AppRun.nextScreen());
    }

    static androidx.appcompat.widget.ActionMenuView bar(Activity screen) {
        return com.jalnono.speakers.SpeakersTest.find(screen.getWindow().getDecorView(), androidx.appcompat.widget.ActionMenuView.class);
    }

    /** Opens the filter from the list, ticks the category of that name and applies it. */
    static Activity filter(Activity list, String category) throws Exception {
        // the filter shows the categories that the list's screen stored from its answer
        assertTrue(AppRun.waitFor(() -> !com.jalnono.eccore.database.ORMExhibitor.getInstance(list).getExhibitorsFilterGroupIdList("501").isEmpty()));
        // The filter action is performed by id on the list screen's ActionMenuView.
        bar(list).getMenu().performIdentifierAction(R.id.s_action_filter, 0);
        Activity filter = AppRun.launch(AppRun.nextScreen());
        ExpandableListView groups = filter.findViewById(R.id.expandableListView);
        // Group 0 is expanded so that its children become list positions, and the wait gives them
        // time to show.
        groups.expandGroup(0);
        AppRun.waitFor(() -> groups.getCount() > 1);
        AppRun.screen(filter);
        for (int i = 0; i < groups.getCount(); i++) {
            Object item = groups.getItemAtPosition(i);
            // Positions mix group headers and children; only Dupla items are categories. Each one
            // whose name matches is clicked.
            if (item instanceof com.jalnono.eccore.model.Dupla && category.equals(((com.jalnono.eccore.model.Dupla) item).getName())) {
                groups.performItemClick(groups.getAdapter().getView(i, null, groups), i, groups.getItemIdAtPosition(i));
            }
        }
        // On the filter screen, the s_action_filterbytime id applies the ticked categories and
        // starts the filtered list.
        bar(filter).getMenu().performIdentifierAction(R.id.s_action_filterbytime, 0);
        Activity filtered = AppRun.launch(AppRun.nextScreen());
        // The wait's result is ignored; the caller asserts the content.
        AppRun.waitFor(() -> !names(filtered).isEmpty());
        return filtered;
    }

    /** The list, the filter kept through the detail and back, the staff, a heart. */
    @Test
    public void anAttendeeFiltersOpensAnExhibitorAndItsStaffAndLikesOne() throws Exception {
        // The seed adds '2' to the accepted terms of user 1001 before the backend starts.
        AppRun.backend(seed -> seed.getAsJsonObject("terms_accepted").getAsJsonArray("1001").add("2"));
        BackendData stand = BackendStandIn.data();
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        AppRun.tapMenuItem(menu, "exhibitors");
        Activity exhibitors = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.exhibitors.MainExhibitorsTabActivity"));
        AppRun.assertSoon(List.of("EventTech", "Caterly"), () -> names(exhibitors));

        // Clicking Caterly's heart must add 472 to the exhibitor likes of 1001.
        row(exhibitors, "Caterly").findViewById(R.id.item_favourite).performClick();
        assertTrue(AppRun.waitFor(() -> stand.likes("1001", "exhibitors").contains("472")));

        Activity software = filter(exhibitors, "Software");
        AppRun.assertSoon(List.of("EventTech"), () -> names(software));
        Activity detail = open(software, "EventTech");
        ListView staff = detail.findViewById(R.id.exhibitor_staff);
        ListView files = detail.findViewById(R.id.exhibitor_files);
        // EventTech's detail must list one staff member and one file before the staff row is
        // clicked.
        assertTrue(AppRun.waitFor(() -> staff.getCount() == 1 && files.getCount() == 1));
        AppRun.screen(detail);
        staff.performItemClick(staff.getAdapter().getView(0, null, staff), 0, staff.getItemIdAtPosition(0));
        Activity member = AppRun.launch(AppRun.nextScreen());
        assertTrue(AppRun.waitFor(() -> AppRun.text(member).contains("Dan")));
        AppRun.screen(member);

        // Going back from the detail starts the list again, and it must still hold only EventTech.
        detail.onBackPressed();
        Activity back = AppRun.launch(AppRun.nextScreen());
        AppRun.assertSoon(List.of("EventTech"), () -> names(back));
    }

    /** A visitor (no user) taps an exhibitor: the detail opens, no crash. */
    @Test
    public void aVisitorOpensAnExhibitor() throws Exception {
        AppRun.backend();
        List<Activity> reached = AppRun.startToMenu("Jalnono Summit");
        AppRun.tapMenuItem(reached.get(reached.size() - 1), "exhibitors");
        Activity exhibitors = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.exhibitors.MainExhibitorsTabActivity"));
        // Two exhibitors are awaited here, but the wait's result is not asserted.
        AppRun.waitFor(() -> names(exhibitors).size() == 2);
        Activity detail = open(exhibitors, "Caterly");
        // Only the class of the opened screen is checked.
        assertEquals(ExhibitorDetailActivity.class, detail.getClass());
    }
}

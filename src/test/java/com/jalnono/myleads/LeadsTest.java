/*
 * Tests the leads screen of the Jalnono Summit event. Scanning attendee codes adds leads, a lead's
 * detail saves a note, an unknown code shows an error, and the local lead store searches by name
 * within event 501. The scanner is driven through the activity-result shadow, which feeds each
 * code back as the SCAN_RESULT extra.
 */
package com.jalnono.myleads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.eccore.database.ORMLeads;
import com.jalnono.eccore.model.Lead;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LeadsTest {

    private static Activity openLeads() throws Exception {
        // Adds "2" to user 1001's accepted-terms list in the seed before login, ahead of tapping
        // leads.
        AppRun.backend(seed -> seed.getAsJsonObject("terms_accepted").getAsJsonArray("1001").add("2"));
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        AppRun.tapMenuItem(menu, "leads");
        return AppRun.launch(AppRun.nextStartedActivity("com.jalnono.myleads.platform.LeadsMainActivity"));
    }

    /** The scanner hands back the code it read, as zxing's capture screen does. */
    private static void scan(Activity leads, String code) {
        leads.findViewById(R.id.leads_scan).performClick();
        // The click must start an activity for result. Its recorded request is taken back from the
        // shadow so the result can answer that same request.
        ShadowActivity.IntentForResult capture = shadowOf(leads).getNextStartedActivityForResult();
        // receiveResult matches the result to the request by its Intent, then passes RESULT_OK and
        // the code to the activity's result handling.
        shadowOf(leads).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    @Test
    public void aScannedAttendeeBecomesALeadWhoseDetailTakesANote() throws Exception {
        Activity leads = openLeads();
        ListView list = leads.findViewById(R.id.leads_list);
        scan(leads, "ATT-302");
        // The lead row is added after the scan returns, so the count is polled until it reaches
        // one.
        assertTrue(AppRun.waitFor(() -> list.getCount() == 1));
        AppRun.screen(leads);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ben Clarke", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // Clicking the item at position 0 with id 0 must start the lead's detail screen.
        list.performItemClick(row, 0, 0);
        Activity detail = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.myleads.LeadsDetail"));
        ((EditText) detail.findViewById(R.id.lead_note_edit)).setText("Wants a demo");
        // Saving must update the shown note. The lookup after the wait then reads the note from
        // ORMLeads by attendee 302 and event 501.
        detail.findViewById(R.id.lead_note_save).performClick();
        assertTrue(AppRun.waitFor(() -> ((TextView) detail.findViewById(R.id.lead_note)).getText().toString().equals("Wants a demo")));
        // the note is the one the stand-in recorded and sent back
        assertEquals("Wants a demo", ORMLeads.getInstance(detail).getLeadByAttendeeIdEvetnId("302", "501").getNote());
    }

    @Test
    public void anUnknownCodeAddsNoLeadAndLeadsAreSearchedByNameWithinTheEvent() throws Exception {
        Activity leads = openLeads();
        ListView list = leads.findViewById(R.id.leads_list);
        scan(leads, "ATT-999");
        // The error dialog's message must equal the attendee_not_found string. While no dialog
        // exists the supplier gives null, so the check keeps failing until one appears.
        AppRun.assertSoon(leads.getString(R.string.attendee_not_found), () -> ShadowDialog.getLatestDialog() == null ? null
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // A known code scanned after the unknown one must leave exactly one lead, which shows that
        // ATT-999 added none.
        scan(leads, "ATT-304");
        assertTrue(AppRun.waitFor(() -> list.getCount() == 1));
        // ORMLeads answers through a callback; this one-slot array carries the list out, and
        // waitFor polls until it is set, while onError leaves it null.
        ArrayList<Lead>[] found = new ArrayList[1];
        ORMLeads.getInstance(leads).getListBySearchwordAndEventid("Oka", "501", new IRepositoryResponse() {
            @Override
            public void onResponse(Object response, int code) {
                found[0] = (ArrayList<Lead>) response;
            }

            @Override
            public void onError(String error) {
            }
        });
        assertTrue(AppRun.waitFor(() -> found[0] != null));
        // Searching "Oka" within event 501 must match only attendee 304, the one lead scanned
        // here.
        assertEquals(1, found[0].size());
        assertEquals("304", found[0].get(0).getAttendeeId());
    }
}

/*
 * Tests the my profile screen of the Jalnono Summit event, which shows the user's name, email and
 * registration answers as "question: answer" rows. A second test seeds a file answer. It then
 * checks that row, the Intent a tap on it starts, and the state value the screen keeps.
 */
package com.jalnono.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /** Each row of the registration list: its question and its answer. */
    static List<String> answers(ListView list) {
        // Each row view is built straight from the adapter rather than taken from the ListView's
        // children, so rows off screen are read too.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.item_text1)).getText() + ": " + ((TextView) row.findViewById(R.id.item_text2)).getText());
        }
        return rows;
    }

    /** Ana's profile shows her data and her registration answers, fetched from the backend. */
    @Test
    public void myProfileShowsTheUserAndHerRegistrationAnswers() throws Exception {
        AppRun.backend();
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        AppRun.tapMenuItem(menu, "my_profile");
        Activity profile = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.main.platform.LoadContentActivity"));
        ListView list = profile.findViewById(R.id.my_profile_registration_list);
        // The default seed gives Ana two answers; the wait ends once both are in the list.
        assertTrue(AppRun.waitFor(() -> list.getCount() == 2));
        AppRun.screen(profile);
        assertEquals("Ana García", ((TextView) profile.findViewById(R.id.my_profile_name)).getText().toString());
        assertEquals("ana@example.com", ((TextView) profile.findViewById(R.id.my_profile_email)).getText().toString());
        // The list is compared in adapter order, so the row order counts.
        assertEquals(List.of("Dietary needs: Vegetarian", "Interests: Software, Suppliers"), answers(list));
    }

    /**
     * A file answer shows as a "File" link with its icon; a tap opens the file and keeps state 33
     * in the screen's preferences (what the next visit reads to show the stored answers).
     */
    @Test
    public void aFileAnswerOpensTheFile() throws Exception {
        String cv = "https://media.example/files/ana-cv.pdf";
        // The answer is appended to the seed's registration_answers array, so it arrives after the
        // two default answers as the third row.
        AppRun.backend(seed -> {
            com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
            answer.addProperty("id", "1109");
            answer.addProperty("attendee_id", "301");
            answer.addProperty("question", "CV");
            answer.addProperty("type", "file");
            answer.addProperty("language", "en");
            answer.addProperty("response", cv);
            answer.addProperty("public", false);
            seed.getAsJsonArray("registration_answers").add(answer);
        });
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        AppRun.tapMenuItem(menu, "my_profile");
        Activity profile = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.main.platform.LoadContentActivity"));
        ListView list = profile.findViewById(R.id.my_profile_registration_list);
        assertTrue(AppRun.waitFor(() -> list.getCount() == 3));
        // A file answer shows the word File in place of its response URL.
        assertEquals("CV: File", answers(list).get(2));
        android.view.View row = list.getAdapter().getView(2, null, list);
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.file_image).getVisibility());
        // The tap goes on the answer text, not the row. It must start a view Intent whose data is
        // the file URL, which nextScreen returns.
        row.findViewById(R.id.item_text2).performClick();
        android.content.Intent opened = AppRun.nextScreen();
        assertEquals(android.content.Intent.ACTION_VIEW, opened.getAction());
        assertEquals(cv, opened.getDataString());
        // getPreferences reads this activity's own preferences; the default 0 makes a missing key
        // fail the check.
        assertEquals(33, profile.getPreferences(android.content.Context.MODE_PRIVATE).getInt("state", 0));
    }
}

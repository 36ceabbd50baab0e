/*
 * Drives password recovery under Robolectric against BackendStandIn and checks two things: how
 * many reset mails the backend records, and what message the screen shows. The first test reaches
 * recovery from the login's password step. The second calls RoutingManager.openRecoverPassword
 * directly and launches the intent it starts. Both count mails by scanning BackendStandIn's
 * outbox, matching each entry's first element as the recipient and its second as the subject.
 */
package com.jalnono.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalnono.backend.BackendStandIn;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recover the password from the password screen; the second entrance (LoadContentActivity type 43). */
@RunWith(RobolectricTestRunner.class)
public class RecoverPasswordTest {

    /**
     * Counts outbox entries sent to the given mail with the reset subject. The tests expect
     * exactly one per accepted request, so a duplicate post would show up as 2.
     */
    private static long resetMailsTo(String to) {
        return BackendStandIn.data().outbox().stream().filter(m -> m[0].equals(to) && m[1].equals("Reset your password")).count();
    }

    private static String message(Activity a) {
        // Reads the text of the message view the recovery screen uses both for its sent text and
        // for its error.
        return ((TextView) a.findViewById(R.id.message_text_view)).getText().toString();
    }

    /**
     * The mail typed on the first step must be the one recovery posts, with no second typing on
     * the recovery screen.
     */
    @Test
    public void forgotPasswordPostsTheTypedMailAndGoesBackToThePasswordScreen() throws Exception {
        AppRun.backend();
        Activity login = AppRun.openLogin();
        AppRun.type(login, R.id.mail_field, "ana@example.com");
        login.findViewById(R.id.next_button).performClick();
        // The mail step must finish before the password field exists, and the forgot label is only
        // reachable from that step.
        assertTrue(AppRun.waitFor(() -> login.findViewById(R.id.password_field) != null));
        login.findViewById(R.id.forgot_password_label).performClick();
        assertTrue(AppRun.waitFor(() -> login.findViewById(R.id.message_text_view) != null));
        AppRun.screen(login);
        login.findViewById(R.id.next_button).performClick();
        // Waits for exactly one reset mail to that address, so this click is what posts the
        // request.
        assertTrue("the stand-in recorded no reset", AppRun.waitFor(() -> resetMailsTo("ana@example.com") == 1));
        assertTrue(AppRun.waitFor(() -> message(login).equals(login.getString(R.string.recover_password_sent, "ana@example.com"))));
        // The same next button, pressed once the sent message shows, must lead back to the
        // password step.
        login.findViewById(R.id.next_button).performClick();
        assertTrue("not back on the password screen", AppRun.waitFor(() -> login.findViewById(R.id.password_field) != null));
    }

    @Test
    public void theSecondEntranceKeepsTheMailItIsSentAndAnEmptyOrUnknownMailIsRefused() throws Exception {
        AppRun.backend();
        Activity host = AppRun.openLogin();
        // Three cases from one host: a known mail, an empty one and an unknown one. Only the first
        // should get the sent message.
        for (String mail : new String[]{"dan@example.com", "", "nobody@example.com"}) {
            RoutingManager.getInstance().openRecoverPassword(host, null, mail, true);
            Intent sent = AppRun.nextStartedActivity("com.jalnono.main.platform.LoadContentActivity");
            // The default of -1 makes a missing extra fail the check instead of passing by
            // accident.
            assertEquals(43, sent.getIntExtra("fragmenttype", -1));
            Activity recover = AppRun.launch(sent);
            AppRun.screen(recover);
            recover.findViewById(R.id.next_button).performClick();
            String expected = mail.equals("dan@example.com") ? recover.getString(R.string.recover_password_sent, mail)
                    : recover.getString(R.string.recover_password_error);
            assertTrue(mail + ": " + message(recover), AppRun.waitFor(() -> message(recover).equals(expected)));
        }
        // After all three passes, only the known mail got a reset and the outbox holds no other
        // reset. So the refused mails must post nothing that reaches it.
        assertEquals(1, resetMailsTo("dan@example.com"));
        assertEquals(1, BackendStandIn.data().outbox().stream().filter(m -> m[1].equals("Reset your password")).count());
    }
}

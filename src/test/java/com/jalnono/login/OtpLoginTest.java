/*
 * Covers the one-time-code login of a user whose only method is the code. The mail screen asks
 * BackendStandIn to issue a code, and the tests read it back with lastOtp and type it in.
 * toCodeScreen brings the login activity to the code field and enter submits a code, so each test
 * starts with those two steps. The tests then check what follows: the white-label list and the
 * menu, or the error states for a wrong code and an expired one.
 */
package com.jalnono.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.jalnono.backend.BackendStandIn;
import com.jalnono.components.items.InputText;
import com.jalnono.components.utils.InputTextState;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in with the one-time code the stand-in mails, choosing the white label; wrong and expired codes. */
@RunWith(RobolectricTestRunner.class)
public class OtpLoginTest {

    private static final String BEN = "ben@example.com";

    /** From the start to the code screen of an OTP-only user: the mail screen asks the stand-in for a code. */
    private static Activity toCodeScreen() throws Exception {
        Activity login = AppRun.openLogin();
        AppRun.type(login, R.id.mail_field, BEN);
        login.findViewById(R.id.next_button).performClick();
        // Next on the mail screen leads to a message screen; the code must already be issued
        // before the second Next opens the code field.
        assertTrue("no 'code sent' screen", AppRun.waitFor(() -> login.findViewById(R.id.message_text_mail) != null));
        assertTrue("the stand-in issued no code", AppRun.waitFor(() -> BackendStandIn.lastOtp(BEN) != null));
        AppRun.screen(login);
        login.findViewById(R.id.next_button).performClick();
        assertTrue(AppRun.waitFor(() -> login.findViewById(R.id.access_code_field) != null));
        return login;
    }

    private static void enter(Activity login, String code) {
        AppRun.type(login, R.id.access_code_field, code);
        login.findViewById(R.id.next_button).performClick();
    }

    @Test
    public void anOtpUserLogsInWithTheMailedCodeChoosesTheClientAndReachesTheMenu() throws Exception {
        AppRun.backend();
        Activity login = toCodeScreen();
        enter(login, BackendStandIn.lastOtp(BEN));
        assertTrue("no white-label choice", AppRun.waitFor(() -> login.findViewById(R.id.whitelabels_list) != null));
        AppRun.screen(login);
        ListView labels = login.findViewById(R.id.whitelabels_list);
        // Two white labels are offered; the first one is chosen and followed to the menu.
        AppRun.assertSoon(2, labels::getCount);
        labels.performItemClick(labels.getAdapter().getView(0, null, labels), 0, 0);
        Activity menu = AppRun.follow("Jalnono Summit", "com.jalnono.main.menu.MenuActivity");
        assertNotNull("the OTP login stopped short of the menu", menu);
        // The stored user after the code login is 1002, the user the code was issued to.
        assertEquals("1002", ORMUser.getInstance(menu).getUser().getId());
    }

    @Test
    public void aWrongCodeMarksTheFieldAnExpiredOneOpensTheErrorScreenWhoseButtonGetsANewCode() throws Exception {
        AppRun.backend();
        Activity login = toCodeScreen();
        String first = BackendStandIn.lastOtp(BEN);
        // Picks whichever of two fixed codes differs from the issued one, so the attempt is always
        // wrong.
        enter(login, first.equals("000000") ? "111111" : "000000");
        assertTrue("a wrong code did not mark the field", AppRun.waitFor(() ->
                InputText.getState(login.findViewById(R.id.access_code_field)) == InputTextState.ERROR));

        // the stand-in forgot the wrong try's code: ask again from the start of the code path
        login.onBackPressed();
        AppRun.waitFor(() -> login.findViewById(R.id.mail_field) != null);
        login.findViewById(R.id.next_button).performClick();
        assertTrue(AppRun.waitFor(() -> login.findViewById(R.id.message_text_mail) != null));
        assertTrue(AppRun.waitFor(() -> BackendStandIn.lastOtp(BEN) != null));
        login.findViewById(R.id.next_button).performClick();
        assertTrue(AppRun.waitFor(() -> login.findViewById(R.id.access_code_field) != null));
        String issued = BackendStandIn.lastOtp(BEN);
        // Expiring the code just before it is typed makes a code that was valid arrive too late,
        // which must open the expired-code screen.
        BackendStandIn.data().expireOtp(BEN);
        enter(login, issued);
        assertTrue("no expired-code screen", AppRun.waitFor(() -> login.findViewById(R.id.ask_for_new_code_button) != null));
        AppRun.screen(login);

        login.findViewById(R.id.ask_for_new_code_button).performClick();
        // The new-code button must issue a different code, not resend the expired one.
        assertTrue(AppRun.waitFor(() -> BackendStandIn.lastOtp(BEN) != null && !BackendStandIn.lastOtp(BEN).equals(issued)));
        login.findViewById(R.id.next_button).performClick();
        assertTrue(AppRun.waitFor(() -> login.findViewById(R.id.access_code_field) != null));
        enter(login, BackendStandIn.lastOtp(BEN));
        assertTrue("the new code was not taken", AppRun.waitFor(() -> login.findViewById(R.id.whitelabels_list) != null));
        // The white-label list has an adapter, so the new code led on to the client choice.
        assertNotEquals(null, ((ListView) login.findViewById(R.id.whitelabels_list)).getAdapter());
    }
}

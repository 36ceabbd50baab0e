/*
 * Tests the password login from the mail screen on. It covers the seeded user reaching the menu,
 * the checks that keep bad input on the mail and password screens, and the client chooser for a
 * user of two clients. AppRun.logInToMenu runs the whole path for the plain case. The other tests
 * click through the screens themselves and wait for views to appear, since each Next swaps the
 * screen's content. The third test edits the seed first so that its user also offers a password.
 */
package com.jalnono.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnono.components.items.InputText;
import com.jalnono.components.utils.InputTextState;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Log in with e-mail and password from the start, with the client chooser; the refusals on the way. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Test
    public void aSeedUserLogsInWithThePasswordAndReachesTheMenu() throws Exception {
        AppRun.backend();
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        assertNotNull("the login stopped short of the menu", menu);
        assertEquals("1001", ORMUser.getInstance(menu).getUser().getId());
    }

    @Test
    public void theMailScreenRefusesAnEmptyOrMalformedMailAndAWrongPasswordShowsTheAppsError() throws Exception {
        AppRun.backend();
        Activity login = AppRun.openLogin();
        // Both an empty address and one with no dot after the @ are refused at once: no password
        // field appears and the mail field is marked in error.
        for (String mail : new String[]{"", "ana@example"}) {
            AppRun.type(login, R.id.mail_field, mail);
            login.findViewById(R.id.next_button).performClick();
            assertNull("the mail screen let '" + mail + "' through", login.findViewById(R.id.password_field));
            assertEquals(InputTextState.ERROR, InputText.getState(login.findViewById(R.id.mail_field)));
        }
        // Spaces around the address are accepted and dropped; the address brought back later has
        // none.
        AppRun.type(login, R.id.mail_field, " ana@example.com ");
        login.findViewById(R.id.next_button).performClick();
        assertTrue(AppRun.waitFor(() -> login.findViewById(R.id.password_field) != null));
        // an empty password sends nothing; a wrong one gets the stand-in's refusal in the app's alert
        login.findViewById(R.id.next_button).performClick();
        assertEquals(InputTextState.ERROR, InputText.getState(login.findViewById(R.id.password_field)));
        AppRun.type(login, R.id.password_field, "not-her-pass");
        login.findViewById(R.id.next_button).performClick();
        // The refusal comes back from the backend, so the test waits until the app's androidx
        // alert is showing.
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.incorrect_user), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // OK on "incorrect user" goes back to the mail screen, keeping the address
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitFor(() -> login.findViewById(R.id.mail_field) != null));
        assertEquals("ana@example.com", InputText.getText(login.findViewById(R.id.mail_field)));
        // No user is stored after the refused password.
        assertNull(ORMUser.getInstance(login).getUser());
        // the address typed there is the one Back from the password screen brings back
        AppRun.type(login, R.id.mail_field, "carla@example.com");
        login.findViewById(R.id.next_button).performClick();
        assertTrue(AppRun.waitFor(() -> login.findViewById(R.id.password_field) != null));
        login.onBackPressed();
        assertTrue(AppRun.waitFor(() -> login.findViewById(R.id.mail_field) != null));
        assertEquals("carla@example.com", InputText.getText(login.findViewById(R.id.mail_field)));
    }

    @Test
    public void aUserOfTwoClientsPicksOneInTheChooserAndGoesOn() throws Exception {
        AppRun.backend(seed -> {
            for (var u : seed.getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                // Adding password and otp to this user's methods makes the mail screen lead to a
                // password field.
                if (user.get("email").getAsString().equals("ben@example.com")) user.add("login_methods", passwordAndOtp());
            }
        });
        Activity login = AppRun.openLogin();
        AppRun.type(login, R.id.mail_field, "ben@example.com");
        login.findViewById(R.id.next_button).performClick();
        assertTrue(AppRun.waitFor(() -> login.findViewById(R.id.password_field) != null));
        AppRun.type(login, R.id.password_field, "ben-pass-2");
        login.findViewById(R.id.next_button).performClick();
        // ProgressDialog is itself an AlertDialog, so it is excluded, which skips the loading
        // spinner and catches the chooser.
        assertTrue("no client chooser", AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) && ShadowDialog.getLatestDialog().isShowing()));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.select_a_client), org.robolectric.Shadows.shadowOf(chooser).getTitle().toString());
        ListView clients = ((AlertDialog) chooser).getListView();
        // The chooser lists the user's clients; item 1 is the second client, and clicking it
        // carries the login on to the menu with that client.
        assertEquals("Partner Expo", clients.getAdapter().getItem(1));
        clients.performItemClick(clients.getAdapter().getView(1, null, clients), 1, 1);
        Activity menu = AppRun.follow("Jalnono Summit", "com.jalnono.main.menu.MenuActivity");
        assertNotNull("the login with the chosen client stopped short of the menu", menu);
        // The stored user is 1002, the account that logged in.
        assertEquals("1002", ORMUser.getInstance(menu).getUser().getId());
    }

    /**
     * The login methods in the form the seed JSON holds them, an array of method names.
     */
    private static JsonArray passwordAndOtp() {
        JsonArray methods = new JsonArray();
        methods.add("password");
        methods.add("otp");
        return methods;
    }
}

/*
 * Covers two splash branches by launching SplashActivity with a main/launcher intent. In the
 * first, a stored token that the backend no longer accepts is refreshed before routing. In the
 * second, with no active network, the splash stops at a no-connection dialog. Both read the stored
 * token through ORMToken and check which activity the splash starts next. The first test drains
 * every earlier start before its second launch, so the intent it reads belongs to that launch.
 */
package com.jalnono.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.jalnono.backend.BackendStandIn;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The splash's other branches: a stored token is refreshed; without a network it only says so. */
@RunWith(RobolectricTestRunner.class)
public class SplashBranchesTest {

    /**
     * Builds the intent a launcher sends, aimed explicitly at SplashActivity so that no resolution
     * is needed.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(ApplicationProvider.getApplicationContext(), SplashActivity.class.getName());
    }

    /**
     * Two launches in one app state: the first stores a token, the second must find that token
     * rejected and replace it.
     */
    @Test
    public void aStoredTokenWithNoUserIsRefreshedBeforeTheConfiguration() throws Exception {
        AppRun.backend();
        Context context = ApplicationProvider.getApplicationContext();
        AppRun.launch(launcher());
        // The first start must route somewhere, and only then is its stored token read.
        assertNotNull(AppRun.nextStartedActivity());
        String first = ORMToken.getInstance(context).getToken();
        // the notification-permission request, asked once a second after routing
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        while (shadowOf((android.app.Application) context).getNextStartedActivity() != null) ;
        // The first run must have stored a token; otherwise the comparison after the second run
        // would test nothing.
        assertFalse(first.isEmpty());

        // the stand-in no longer takes that token: a second start must refresh it, then go on
        BackendStandIn.data().expireTokens();
        // The splash now starts with a stored token the backend rejects.
        AppRun.launch(launcher());
        Intent next = AppRun.nextStartedActivity();
        assertNotNull("after the refresh the splash opened no screen", next);
        assertEquals("com.jalnono.main.platform.LoadContentActivity", next.getComponent().getClassName());
        // Type 4 is where a new visitor with no chosen event lands, so reaching it shows the
        // refresh let routing continue.
        assertEquals(4, next.getIntExtra("fragmenttype", -1));
        // A different token shows the refresh really replaced the first one, instead of routing on
        // with the old token.
        assertNotEquals(first, ORMToken.getInstance(context).getToken());
    }

    @Test
    public void withoutANetworkTheSplashShowsErrorNoConnection() throws Exception {
        AppRun.backend();
        Context context = ApplicationProvider.getApplicationContext();
        // Clearing the active network info makes ConnectivityManager report no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppRun.launch(launcher());
        // The dialog appears later than the launch, so the test waits for the latest dialog to be
        // showing before reading it.
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog alert = ShadowDialog.getLatestDialog();
        // AlertDialog puts its text in the platform's android.R.id.message view, which is read
        // here.
        assertEquals(context.getString(R.string.error_no_connection),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // No activity may have started, because the splash stops at the dialog.
        assertNull("the splash went on without a network", shadowOf((android.app.Application) context).getNextStartedActivity());
        // The token stays empty, so no token was fetched without a network.
        assertTrue(ORMToken.getInstance(context).getToken().isEmpty());
    }
}

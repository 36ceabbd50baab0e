/*
 * Drives the app under Robolectric from login to the "qr" menu item, then checks that the screen
 * shows the attendee's name and a QR image. It reads that image back with ZXing and checks that
 * the decoded text is "ATT-301". The seed is changed before the app starts so the logged-in
 * account already has an extra entry under "terms_accepted".
 */
package com.jalnono.qrview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRTest {

    @Test
    public void theQrItemShowsACodeForTheUser() throws Exception {
        AppRun.backend(seed -> seed.getAsJsonObject("terms_accepted").getAsJsonArray("1001").add("2"));
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        AppRun.tapMenuItem(menu, "qr");
        Activity qr = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.main.platform.LoadContentActivity"));
        ImageView image = qr.findViewById(R.id.qr_image);
        // The code image is set after the screen launches, so the test polls until the view is
        // both visible and holding a drawable; only then can the drawable be cast to a
        // BitmapDrawable below.
        assertTrue(AppRun.waitFor(() -> image.getVisibility() == View.VISIBLE && image.getDrawable() != null));
        AppRun.screen(qr);
        assertEquals("Ana García", ((TextView) qr.findViewById(R.id.qr_name)).getText().toString());
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // getPixels copies ARGB ints row by row, with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns the luminance into black and white for QRCodeReader; decode throws
        // if it finds no code, which fails the test.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The decoded text is the failure message, so a mismatch shows what was actually read.
        assertTrue(read, read.equals("ATT-301"));
    }
}

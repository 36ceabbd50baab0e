package com.jalnono.eccore.base;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scanner screen. The manifest leaves its orientation free (no screenOrientation), so the
 * scanner follows the device rotation (RoutingManager.initScanFromActivity unlocks it).
 */
public class AnyOrientationCaptureActivity extends CaptureActivity {
}

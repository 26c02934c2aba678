package com.example.heikoschffel.test;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scanner that API_Scanner hands to IntentIntegrator.
 */
public class CustomScannerActivity extends CaptureActivity {
}

package com.tellazo.personal.activity;

/**
 * Scans the bar code of a milk card for the card screens (query, change password, pay, recharge):
 * the camera scanner, answering result_type 1 with the number in result_string, 2 on failure.
 */
public class CardScannerActivity extends ScannerActivity {
}

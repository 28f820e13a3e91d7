/*
 * The QR scanner reports to this callback, either that it was dismissed or the string it scanned.
 */
package vn.ralrerio.onecontact.ui.login.qr;


public interface ScannerCallback {
    void onDismissScanner();

    void onScannedSuccessful(String scannedString);
}

package io.belrero.project2812.utils;

public class BarcodeUtils {

    /**
     * Asset codes are URLs that start with one of the barcode prefixes in GlobalValues and end in
     * the asset id.
     */
    public static boolean scannedTextContainsAssetId(String scannedText) {
        // scannedText must not be null, and the prefix match is case-sensitive, so an uppercase
        // scheme or host is rejected.
        return isScannedTextAssetURL(scannedText) && scannedText.length() > GlobalValues.ASSET_ID_LENGTH;
    }

    private static boolean isScannedTextAssetURL(String scannedText) {
        return scannedText.startsWith(GlobalValues.BARCODE_SHORT_HTTP_URL) || scannedText.startsWith(GlobalValues.BARCODE_SHORT_HTTPS_URL) ||
                scannedText.startsWith(GlobalValues.BARCODE_LONG_URL) || scannedText.startsWith(GlobalValues.BARCODE_LONG_URL_TEST);
    }
}

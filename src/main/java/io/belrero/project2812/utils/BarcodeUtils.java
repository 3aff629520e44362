package io.belrero.project2812.utils;

public class BarcodeUtils {

    /**
     * If you are used to parse the URL for your own needs for example for parse asset id here
     * you may need to create your own implementation of this method based on the format of the URL
     */
    public static boolean scannedTextContainsAssetId(String scannedText) {
        // scannedText must not be null, and the prefix match is case-sensitive, so an uppercase
        // scheme or host is rejected.
        return isScannedTextAssetURL(scannedText) && scannedText.length() > 8;
    }

    private static boolean isScannedTextAssetURL(String scannedText) {
        return scannedText.startsWith("http://gkd.bz") || scannedText.startsWith("https://gkd.bz") ||
                scannedText.startsWith("http://go.gokodes.com/f");
    }
}

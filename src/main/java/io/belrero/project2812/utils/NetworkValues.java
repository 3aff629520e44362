/*
 * Every public builder names a server action and passes name and value pairs to url. url joins the
 * server address, the action, Auth first, and then each pair in argument order. For example,
 * getAssetRequestUrl with the id "AB 12" gives the server address followed by GetAsset?Auth=, the
 * encoded token, and &AssetId=AB+12. Nothing is cached: the token and the server address are read
 * again for every URL.
 */
package io.belrero.project2812.utils;

import android.content.Context;

import io.belrero.project2812.model.Asset;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the server URLs. The server's address stands here alone; the system property
 * "assettracker.server" points runs and tests at another one. Every builder reads the token itself
 * with GlobalValues.getAuth, and encodes each value, a null one as empty.
 */
public class NetworkValues {

    /**
     * This is public so tests can set the address and clear it again.
     */
    public static final String SERVER_PROPERTY = "assettracker.server";
    private static final String DEFAULT_SERVER_URL = "https://go.assettracker.example/Services/";

    /**
     * The property is read on every call. Changing it during a run redirects only the requests
     * built after the change.
     */
    public static String getServerUrl() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER_URL);
    }

    /**
     * This uses form encoding, so a space becomes '+'. Non-strings go through String.valueOf: 51.5
     * becomes "51.5" and true becomes "true". UTF-8 is a charset every Java platform must provide.
     */
    private static String encode(Object value) {
        try {
            return value == null ? "" : URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * params must alternate name and value. An odd count throws ArrayIndexOutOfBoundsException on
     * params[i + 1]. Names are appended as given, and only values are encoded.
     */
    private static String url(Context context, String action, Object... params) {
        StringBuilder sb = new StringBuilder(getServerUrl()).append(action)
                .append("?Auth=").append(encode(GlobalValues.getAuth(context)));
        // The loop steps by two. With ("AssetId", "X", "Notes", null) it adds &AssetId=X&Notes=
        // with an empty value.
        for (int i = 0; i < params.length; i += 2) {
            sb.append('&').append(params[i]).append('=').append(encode(params[i + 1]));
        }
        return sb.toString();
    }

    public static String getAssetsRequestUrl(Context context, String searchText) {
        return url(context, "GetAssets", "SearchText", searchText);
    }

    public static String getAssetRequestUrl(Context context, String assetId) {
        return url(context, "GetAsset", "AssetId", assetId);
    }

    /**
     * Coordinates are written through String.valueOf, so a small value such as 0.0001 is sent as
     * 1.0E-4.
     */
    public static String getCheckInAssetRequestUrl(Context context, String assetCode, double latitude, double longitude, String notes) {
        return url(context, "CheckIn", "AssetId", assetCode, "Latitude", latitude, "Longitude", longitude, "Notes", notes);
    }

    public static String getCheckInAssetWithHomeLocationRequestUrl(Context context, String assetCode, String homeLocation, String notes) {
        return url(context, "CheckInWithHomeLocation", "AssetId", assetCode, "HomeLocation", homeLocation, "Notes", notes);
    }

    public static String getCheckOutAssetRequestUrl(Context context, String assetCode, String assignedTo, String returnDate,
                                                    double latitude, double longitude, String notes) {
        return url(context, "CheckOut", "AssetId", assetCode, "AssignedTo", assignedTo, "ReturnDate", returnDate,
                "Latitude", latitude, "Longitude", longitude, "Notes", notes);
    }

    public static String getCopyAssetRequestUrl(Context context, String assetCode, String copyToId) {
        return url(context, "CopyAsset", "AssetId", assetCode, "CopyToId", copyToId);
    }

    public static String getSwapAssetRequestUrl(Context context, String assetId, String swapId) {
        return url(context, "SwapAsset", "AssetId", assetId, "SwapId", swapId);
    }

    public static String getDeleteAssetPictureRequestUrl(Context context, String assetId) {
        return url(context, "DeleteAssetPicture", "AssetId", assetId);
    }

    public static String getUploadAssetPictureRequestUrl(Context context, String assetId) {
        return url(context, "UploadAssetPicture", "AssetId", assetId);
    }

    /**
     * Every field is sent on each update, so a field whose getter returns null goes to the server
     * as an empty value. Quantity is sent through getQuantityStringValue.
     */
    public static String getUpdateAssetRequestUrl(Context context, Asset asset) {
        return url(context, "UpdateAsset", "AssetId", asset.getAssetId(),
                "Latitude", asset.getLatitude(), "Longitude", asset.getLongitude(),
                "OtherAssetId", asset.getOtherAssetId(), "AssetTypeId", asset.getAssetTypeId(),
                "OtherType", asset.getOtherType(), "SerialNumber", asset.getSerialNumber(),
                "Model", asset.getModel(), "Reward", asset.getReward(), "Description", asset.getDescription(),
                "SubType", asset.getSubType(), "Group", asset.getGroup(), "PurchaseDate", asset.getPurchaseDate(),
                "OriginalCost", asset.getOriginalCost(), "SalvageValue", asset.getSalvageValue(),
                "LifespanInYears", asset.getLifespanInYears(), "CurrentValue", asset.getCurrentValue(),
                "WarrantyTerms", asset.getWarrantyTerms(), "LastServiceDate", asset.getLastServiceDate(),
                "LastServiceNote", asset.getLastServiceNote(), "NextServiceDate", asset.getNextServiceDate(),
                "HomeLocation", asset.getHomeLocation(), "Status", asset.getStatus(),
                "Quantity", asset.getQuantityStringValue(), "QuantityMinimum", asset.getQuantityMinimum(),
                "InventoryNote", asset.getInventoryNote(), "DocumentationUrl", asset.getDocumentationUrl(),
                "CustomValue1", asset.getCustomValues().get("customValue1"),
                "CustomValue2", asset.getCustomValues().get("customValue2"),
                "CustomValue3", asset.getCustomValues().get("customValue3"),
                "CustomValue4", asset.getCustomValues().get("customValue4"),
                "CustomValue5", asset.getCustomValues().get("customValue5"),
                "CustomValue6", asset.getCustomValues().get("customValue6"),
                "CustomValue7", asset.getCustomValues().get("customValue7"),
                "CustomValue8", asset.getCustomValues().get("customValue8"),
                "CustomValue9", asset.getCustomValues().get("customValue9"),
                "CustomValue10", asset.getCustomValues().get("customValue10"));
    }

    /**
     * Actions without their own parameters produce just the action and the Auth pair.
     */
    public static String getAssetTypesRequestUrl(Context context) {
        return url(context, "GetAssetTypes");
    }

    public static String getAllowedValuesRequestUrl(Context context) {
        return url(context, "GetAllowedValues");
    }

    public static String getColumnUpdatableRequestUrl(Context context) {
        return url(context, "GetColumnUpdatable");
    }

    public static String getColumnsVisibilityRequestUrl(Context context) {
        return url(context, "GetColumnsVisibility");
    }

    public static String getCustomFieldNamesRequestUrl(Context context) {
        return url(context, "GetCustomFieldNames");
    }

    // The full picture comes in high resolution only when Settings asks for it.
    public static String getAssetPictureRequestUrl(Context context, String assetId) {
        // The boolean setting is sent as the text "true" or "false".
        return url(context, "GetAssetPicture", "AssetId", assetId,
                "HighResolution", GlobalValues.isHighResolution(context));
    }

    /**
     * The thumbnail URL has no resolution flag, so the setting does not affect it.
     */
    public static String getAssetThumbnailRequestUrl(Context context, String assetId) {
        return url(context, "GetAssetThumbnail", "AssetId", assetId);
    }
}

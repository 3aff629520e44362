/*
 * Keeps the app's shared constants and a thin persistence layer over one private SharedPreferences
 * file named by ASSETS_PREFERENCES. Each setter opens that file, writes one key through an Editor
 * and saves it, and its matching getter reads the same key back with a fixed default, so a value
 * set anywhere in the app is visible to every later reader in the same process. Strings and
 * booleans are stored directly. VisibleFields objects, custom-field maps and Asset lists are
 * turned into JSON with Gson, and the custom layout list is turned into JSON with org.json. The
 * visible-fields pair builds its key from the email saved by setEmail, so that email must be
 * stored first for reads and writes to reach the same entry.
 */
package io.belrero.project2812.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.belrero.project2812.model.Asset;
import io.belrero.project2812.model.VisibleFields;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds only static members and keeps no in-memory state of its own, so each getter reads the
 * preferences store anew and the stored keys are the only state the methods share.
 */
public class GlobalValues {
    public static final String SIGN_IN_INTERCOM_EVENT = "Signin";
    public static final String SCAN_ASSET_INTERCOM_EVENT = "Scanasset";
    public static final String VIEW_ASSET_INTERCOM_EVENT = "Viewasset";
    public static final String UPDATE_ASSET_INTERCOM_EVENT = "Updateasset";

    /**
     * Sentinel of -1 kept as one named value so every comparison against it uses the same number
     * rather than a repeated literal.
     */
    public static final int NO_RSSI = -1;

    //Network Update Ticket values
    public static final int UPDATE_GET_ALLOWED_VALUES_ERROR = 14;
    /**
     * The integer codes in this class, here and in the groups further down, are all distinct, so
     * each value names exactly one constant; a new code must avoid the values already taken, e.g.
     * 5 already belongs to SEARCH_ERROR_CODE.
     */
    public static final int IN_LIST_GET_ALLOWED_VALUES_ERROR = 4;
    public static final int COLUMN_UPDATABLE_CODE = 17;
    public static final int UPDATE_ASSET_ERROR_CODE = 2;
    public static final int CHECK_IN_OUT_ERROR = 3;

    //Assets Pictures values
    public static final int UPLOAD_ASSET_PICTURE_CODE = 15;
    public static final int DELETE_ASSET_PICTURE_CODE = 16;
    /**
     * Count limit of 20 held in one place, so every check that reads this constant changes
     * together if the number changes.
     */
    public static final int MAX_ASSET_FOR_PIC_UPDATE = 20;

    //For Assets Type call.
    public static final int GET_ASSET_TYPES_CODE = 13;

    //Copy Swap
    public static final int COPY_SWAP_ERROR = 21;

    //On Boarding
    public static final int CUSTOM_NAMES_ERROR_CODE = 1;

    //Distance Conversions
    public static final double METERS_TO_FEET_COEFFICIENT = 3.281;

    // milliseconds in one second
    public static final int SEC = 1000;

    //beacon radar
    public static final float BEACON_UNBOUND_ADVERTISEMENT_PERIOD = SEC;
    /**
     * Derived from SEC: 2 * 1000 gives 2000 milliseconds as a float, twice the unbound period of
     * 1000; changing SEC rescales both periods and BEACON_INFO_EXPIRES_IN at once.
     */
    public static final float BEACON_BOUND_ADVERTISEMENT_PERIOD = 2 * SEC;
    /**
     * Plain int levels of 0 and 4 that are not derived from any other constant here, so they do
     * not move when SEC changes.
     */
    public static final int BEACON_UNBOUND_TX_POWER = 0;
    public static final int BEACON_BOUND_TX_POWER = 4;

    public static final String DEFAULT_BEACON_PASSWORD = "0000000000000000";
    /**
     * Length of 8 kept as one constant so any length check that reads it stays in step with the
     * others.
     */
    public static final int ASSET_ID_LENGTH = 8;

    /**
     * 10 * SEC is 10000 milliseconds, declared long so it can be added to or compared with long
     * millisecond timestamps without a narrowing cast.
     */
    public static final long BEACON_INFO_EXPIRES_IN = 10 * SEC;

    /**
     * The stored values are not always the constant names: CHECK_IN_ASSET_WITH_HOME_LOCATION_EVENT
     * holds the shorter string ending in _H, so match on the constant, not on its name.
     */
    public static final String CHECK_IN_ASSET_EVENT = "CHECK_IN_ASSET";
    public static final String CHECK_OUT_ASSET_EVENT = "CHECK_OUT_ASSET";
    public static final String CHECK_IN_ASSET_WITH_HOME_LOCATION_EVENT = "CHECK_IN_ASSET_H";
    public static final String UPDATE_ASSET_EVENT = "UPDATE_ASSET";

    /**
     * Role names are lower-case strings with no separators; String.equals is case-sensitive, so a
     * role compared against them must match exactly, including case.
     */
    public static final String GROUP_ADMINISTRATOR_ROLE = "groupadministrator";
    public static final String ASSET_MANAGER_ROLE = "assetmanager";
    public static final String ASSET_ASSIGNER_ROLE = "assetassigner";
    public static final String ASSET_VIEW_EVENT = "ASSET_VIEW";

    public static final String CUSTOMER_ROLE = "customer";

    public static final String SCANNED_INFO = "scannedInfo";

    public static final String BARCODE_SHORT_HTTP_URL = "http://short.example";
    /**
     * Aliases the http variant, so BARCODE_SHORT_URL always equals BARCODE_SHORT_HTTP_URL, while
     * the https form is a separate constant with a different value.
     */
    public static final String BARCODE_SHORT_URL = BARCODE_SHORT_HTTP_URL;
    public static final String BARCODE_SHORT_HTTPS_URL = "https://short.example";
    /**
     * The long and test forms differ only in host, so switching between them changes one constant
     * and leaves the path part the same.
     */
    public static final String BARCODE_LONG_URL = "http://go.barcodes.example/f";
    public static final String BARCODE_LONG_URL_TEST = "http://test.barcodes.example/f";

    //Intercom API keys
    public static final String INTERCOM_APP_ID = "YOUR_INTERCOM_APP_ID";
    public static final String INTERCOM_API_KEY = "YOUR_INTERCOM_API_KEY";

    /**
     * Result codes 0 and 1 are distinct, so a result can be tested against either constant without
     * ambiguity.
     */
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    /**
     * Full package-qualified strings, which keeps these keys apart from short keys such as
     * SCANNED_INFO if they are used in the same place.
     */
    public static final String RECEIVER = "io.belrero.project2812.RECEIVER";
    public static final String RESULT_DATA_KEY = "io.belrero.project2812.RESULT_DATA_KEY";
    public static final String LOCATION_DATA_EXTRA = "io.belrero.project2812.LOCATION_DATA_EXTRA";

    //ASSET_PREFERENCES
    private static final String ASSETS_PREFERENCES = "ASSETS_PREFERENCES";
    /**
     * Keys inside the ASSETS_PREFERENCES file. Renaming one leaves values saved under the old
     * spelling unread, and the getter then falls back to its default.
     */
    private static final String EMAIL = "EMAIL";
    private static final String PASSWORD = "PASSWORD";
    private static final String AUTH = "AUTH";
    private static final String USER_ID = "USER_ID";
    private static final String FIRST_NAME = "FIRST_NAME";
    private static final String LAST_NAME = "LAST_NAME";
    private static final String USER_EMAIL = "USER_EMAIL";
    private static final String USER_PHONE = "USER_PHONE";
    private static final String COMPANY_ID = "COMPANY_ID";
    private static final String COMPANY_NAME = "COMPANY_NAME";
    private static final String MEMBERSHIP_LEVEL = "MEMBERSHIP_LEVEL";
    private static final String COMPANY_MEMBERSHIP = "COMPANY_MEMBERSHIP";
    private static final String ROLE = "ROLE";
    /**
     * Used only as a prefix: the real key is this string followed by the saved login email, as
     * built in setVisibleFields and getVisibleFields.
     */
    private static final String VISIBLE_FIELDS = "VISIBLE_FIELDS";
    private static final String CUSTOM_FIELDS = "CUSTOM_FIELDS";
    private static final String SHOW_ONBOARDING = "SHOW_ONBOARDING";
    private static final String AUDIT_SCANNING_MODE = "AUDIT_SCANNING_MODE";
    private static final String DEFAULT_ITEM_LAYOUT = "DEFAULT_ITEM_LAYOUT";
    private static final String CUSTOM_LAYOUT_ITEMS = "CUSTOM_LAYOUT_ITEMS";
    private static final String SHOW_THUMBNAIL = "SHOW_THUMBNAIL";
    private static final String HIGH_RESOLUTION = "HIGH_RESOLUTION";
    private static final String ROTATE_TO_FULL_SCREEN = "ROTATE_TO_FULL_SCREEN";
    private static final String BEACONS_SUPPORT = "BEACONS_SUPPORT";
    private static final String UPDATE_HOME_LOCATION_ON_CHECK_IN = "UPDATE_HOME_LOCATION_ON_CHECK_IN";

    // Save and get Email for login screen
    public static void setEmail(String email, Context context) {
        // getSharedPreferences returns the same cached instance for a given file name within the
        // process, so reopening it in every method is cheap and every method sees the same data.
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(EMAIL, email);
        // commit writes on the calling thread and returns whether the write succeeded; that result
        // is dropped here. A null email makes putString act as a removal, so getEmail then yields
        // the empty string.
        editor.commit();
    }

    public static String getEmail(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        // Empty string when nothing is saved; setVisibleFields and getVisibleFields append this
        // value to their key, so it decides which visible-fields entry is used.
        return sharedPreferences.getString(EMAIL, "");

    }

    // Save and get Password for login screen
    public static void setPassword(String password, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PASSWORD, password);
        // Same synchronous commit path as setEmail; the value is kept as a plain string under
        // PASSWORD.
        editor.commit();
    }

    public static String getPassword(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PASSWORD, "");

    }

    public static void setAuth(String auth, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AUTH, auth);
        editor.commit();
    }

    public static String getAuth(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        // Empty string rather than null when unset, so a caller tests isEmpty() to detect a
        // missing value.
        return sharedPreferences.getString(AUTH, "");
    }

    public static void setRole(String role, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ROLE, role);
        // Unlike most setters here, this one uses apply: getRole sees the new value at once from
        // memory, while the disk write happens in the background and reports no failure.
        editor.apply();
    }

    public static String getRole(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getString(ROLE, "");
    }

    public static void setVisibleFields(VisibleFields visibleFields, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        // Gson turns the whole object into one JSON string, so only the fields Gson serializes
        // survive a round trip through getVisibleFields.
        String json = gson.toJson(visibleFields);
        // The key is VISIBLE_FIELDS plus the saved email, so each email keeps its own copy; with a
        // saved email of user1 the key is VISIBLE_FIELDSuser1. After setEmail stores a different
        // email, getVisibleFields reads from a different key.
        editor.putString(VISIBLE_FIELDS + getEmail(context), json);
        editor.apply();
    }

    public static VisibleFields getVisibleFields(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(VISIBLE_FIELDS + getEmail(context), "");
        // With nothing stored under this key the lookup returns the empty string, which Gson turns
        // into null rather than an object.
        VisibleFields visibleFields = gson.fromJson(json, VisibleFields.class);
        // Null is replaced with a fresh VisibleFields, so this method never returns null; callers
        // then get whatever the no-argument constructor sets.
        return visibleFields == null ? new VisibleFields() : visibleFields;
    }

    public static void setCustomFields(Map<String, String> customFields, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        // Unlike visible fields, this key does not include the email, so one custom-field map is
        // shared by whichever email is saved.
        String json = gson.toJson(customFields);
        editor.putString(CUSTOM_FIELDS, json);
        editor.apply();
    }

    public static Map<String, String> getCustomFields(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(CUSTOM_FIELDS, "");
        // No fallback here: with nothing stored, Gson returns null, so callers must handle a null
        // map. The anonymous TypeToken subclass carries the full Map<String, String> type, which a
        // plain Map.class could not express.
        return gson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public static void setShowOnboarding(boolean show, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SHOW_ONBOARDING, show);
        editor.commit();
    }

    public static boolean isShowOnboarding(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to true, so onboarding reads as due until setShowOnboarding(false) has been
        // committed.
        return sharedPreferences.getBoolean(SHOW_ONBOARDING, true);
    }

    public static void setAuditMode(boolean auditMode, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(AUDIT_SCANNING_MODE, auditMode);
        editor.commit();
    }

    public static boolean isAuditModeEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to false, so audit mode stays off until setAuditMode(true) is stored.
        return sharedPreferences.getBoolean(AUDIT_SCANNING_MODE, false);
    }

    // user details
    public static void setUserId(String id, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_ID, id);
        editor.commit();
    }

    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        // Every String getter in this class uses the empty string as its default, so an id that
        // was never saved and an id saved as empty look the same to callers.
        return sharedPreferences.getString(USER_ID, "");
    }

    // users first name
    public static void setUserFirstName(String firstName, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FIRST_NAME, firstName);
        editor.commit();
    }

    public static String getUserFirstName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getString(FIRST_NAME, "");
    }

    // users last name
    public static void setUserLastName(String lastName, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LAST_NAME, lastName);
        editor.commit();
    }

    public static String getUserLastName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LAST_NAME, "");
    }

    public static void setUserEmail(String userEmail, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // USER_EMAIL is a separate key from EMAIL, so changing this value does not change the key
        // that the visible-fields methods build from getEmail.
        editor.putString(USER_EMAIL, userEmail);
        editor.commit();
    }

    public static String getUserEmail(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USER_EMAIL, "");
    }

    public static void setUserPhone(String userPhone, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_PHONE, userPhone);
        editor.commit();
    }

    public static String getUserPhone(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USER_PHONE, "");
    }

    public static void setCompanyId(String companyId, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(COMPANY_ID, companyId);
        editor.commit();
    }

    public static String getCompanyId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getString(COMPANY_ID, "");
    }

    public static void setCompanyName(String companyName, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(COMPANY_NAME, companyName);
        editor.commit();
    }

    public static String getCompanyName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getString(COMPANY_NAME, "");
    }

    public static void setMembershipLevel(String membershipLevel, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(MEMBERSHIP_LEVEL, membershipLevel);
        editor.commit();
    }

    public static String getMembershipLevel(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getString(MEMBERSHIP_LEVEL, "");
    }

    /**
     * COMPANY_MEMBERSHIP and MEMBERSHIP_LEVEL are separate keys; setting one leaves the other
     * unchanged.
     */
    public static void setCompanyMembership(String companyMembership, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(COMPANY_MEMBERSHIP, companyMembership);
        editor.commit();
    }

    public static String getCompanyMembership(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getString(COMPANY_MEMBERSHIP, "");
    }

    // get/set default and Custom Items Layout
    public static void setDefaultItemLayout(boolean isDefaultLayout, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(DEFAULT_ITEM_LAYOUT, isDefaultLayout);
        editor.commit();
    }

    public static boolean isDefaultItemLayout(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to true, so the default layout is reported until setDefaultItemLayout(false) is
        // stored. The custom item list below is saved and read independently of this flag.
        return sharedPreferences.getBoolean(DEFAULT_ITEM_LAYOUT, true);
    }

    public static void setCustomLayoutItems(List<String> customItemsLayout, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Items are copied into a JSONArray one by one in list order; a null list throws before
        // anything is written, and an empty list is saved as [].
        JSONArray jsonArray = new JSONArray();
        for (String item : customItemsLayout) {
            jsonArray.put(item);
        }
        // Each save replaces the whole stored array; there is no append, so callers pass the
        // complete list every time.
        editor.putString(CUSTOM_LAYOUT_ITEMS, jsonArray.toString());
        editor.commit();
    }

    public static List<String> getCustomLayoutItems(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        // A null default, unlike the String getters, lets a never-saved list skip parsing; both
        // that case and a saved [] return an empty list.
        String customLayoutItems = sharedPreferences.getString(CUSTOM_LAYOUT_ITEMS, null);
        List<String> layoutList = new ArrayList<>();
        if (customLayoutItems != null) {
            try {
                // If the stored text is not a valid JSON array the constructor throws, the stack
                // trace is printed and the still-empty list is returned.
                JSONArray jsonArray = new JSONArray(customLayoutItems);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString turns each entry into text instead of throwing on a non-string
                    // entry; saving ["name","tag"] reads back as those two strings in the same
                    // order.
                    layoutList.add(jsonArray.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return layoutList;
    }

    // set / is show thumbnail
    public static void setShowThumbnail(boolean show, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SHOW_THUMBNAIL, show);
        editor.commit();
    }

    public static boolean isShowThumbnail(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to false, as do high resolution, beacon support and the home-location update;
        // rotate to full screen is the one flag in this group that defaults to true.
        return sharedPreferences.getBoolean(SHOW_THUMBNAIL, false);
    }

    public static void setHighResolution(boolean highResolution, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(HIGH_RESOLUTION, highResolution);
        editor.commit();
    }

    public static boolean isHighResolution(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(HIGH_RESOLUTION, false);
    }

    public static void setRotateToFullScreen(boolean rotateToFullScreen, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(ROTATE_TO_FULL_SCREEN, rotateToFullScreen);
        editor.commit();
    }

    public static boolean isRotateToFullScreen(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to true, so rotation to full screen is on until setRotateToFullScreen(false) is
        // stored.
        return sharedPreferences.getBoolean(ROTATE_TO_FULL_SCREEN, true);
    }

    public static void setBeaconsSupport(boolean beaconsSupport, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(BEACONS_SUPPORT, beaconsSupport);
        editor.commit();
    }

    public static boolean isBeaconsSupport(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to false, so beacon support reads as off on a store where it was never set.
        return sharedPreferences.getBoolean(BEACONS_SUPPORT, false);
    }

    public static void setUpdateHomeLocationOnCheckIn(boolean updateHomeLocationOnCheckIn, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UPDATE_HOME_LOCATION_ON_CHECK_IN, updateHomeLocationOnCheckIn);
        editor.commit();
    }

    public static boolean isUpdateHomeLocationOnCheckIn(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to false, so the home location is not updated on check-in unless this flag was
        // stored as true.
        return sharedPreferences.getBoolean(UPDATE_HOME_LOCATION_ON_CHECK_IN, false);
    }

    // Save and get all assets from server
    public static final String ASSETS_LIST = "listAssets";

    /**
     * The ASSETS_LIST key is public, unlike the other preference keys, so code outside this class
     * can address the same entry. The whole list is serialized into one string and committed, so a
     * larger list means one larger write on the calling thread.
     */
    public static void setListAssets(ArrayList<Asset> listAssets, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(listAssets);
        editor.putString(ASSETS_LIST, json);
        editor.commit();
    }

    public static ArrayList<Asset> getListAssets(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(ASSETS_LIST, "");
        // Returns null when nothing is saved. The TypeToken asks for List<Asset>, and Gson builds
        // an ArrayList for a List target, which is why the result fits the ArrayList return type.
        return gson.fromJson(json, new TypeToken<List<Asset>>() {
        }.getType());
    }

    // Save and get all assets deteails from server
    public static final String ASSETS_LIST_FOR_ASSET_DETAILS = "listAssetsDetails";

    /**
     * Same scheme as setListAssets but under its own key, so the two lists are stored and replaced
     * independently of each other.
     */
    public static void setListAssetsDetails(ArrayList<Asset> listAssetsDetails, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(listAssetsDetails);
        editor.putString(ASSETS_LIST_FOR_ASSET_DETAILS, json);
        editor.commit();
    }

    public static ArrayList<Asset> getListAssetsDetails(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(ASSETS_LIST_FOR_ASSET_DETAILS, "");
        // Follows the same rules as getListAssets: null when nothing is saved, and an ArrayList
        // otherwise.
        return gson.fromJson(json, new TypeToken<List<Asset>>() {
        }.getType());
    }


    private static final String GUARDIAN_PHONE_NUMBER_CACHE = "GUARDIAN_PHONE_NUMBER_CACHE";

    /**
     * Takes the context first, the reverse of every other setter here. It saves with apply, so the
     * value is readable at once from memory while the disk write finishes in the background.
     */
    public static void setGuardianPhoneCache(Context context, String phoneNumber) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GUARDIAN_PHONE_NUMBER_CACHE, phoneNumber);
        editor.apply();
    }

    public static String getGuardianPhoneNumberCache(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ASSETS_PREFERENCES, Context.MODE_PRIVATE);
        // Empty string when no number has been cached, matching the other String getters.
        return sharedPreferences.getString(GUARDIAN_PHONE_NUMBER_CACHE, "");
    }

    //Error Codes.
    public static final int SEARCH_ERROR_CODE = 5;
    /**
     * Continues the set of distinct integer codes; a new code must not reuse a value listed
     * anywhere in this class, e.g. 7 or 8.
     */
    public static final int GET_BARCODES_ERROR_CODE = 7;
    public static final int SEARCH_BARCODE_ERROR_CODE = 8;
}

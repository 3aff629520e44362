/*
 * Enumerates asset fields whose labels can be renamed. Each constant starts with a localized label
 * read from the application instance's string resources when the enum class is first loaded, so
 * that instance must already exist then. fromField maps a key string such as "modelCustomName" to
 * its constant and returns UNKNOWN for any other key. The label is mutable and shared: setName
 * changes it for every user of that constant for the rest of the process.
 */
package io.belrero.project2812.utils;

import io.belrero.project2812.AssetTrackingApplication;
import io.belrero.project2812.R;

public enum CustomNameField {

    /**
     * Labels are resolved once, at class initialization; a later locale change does not re-read
     * them unless setName is called.
     */
    OTHER_ASSET_ID(AssetTrackingApplication.getInstance().getString(R.string.other_asset_id)),
    TYPE(AssetTrackingApplication.getInstance().getString(R.string.type)),
    CHECKED_OUT(AssetTrackingApplication.getInstance().getString(R.string.check_in_out)),
    ASSIGNED_TO(AssetTrackingApplication.getInstance().getString(R.string.assigned_to)),
    RETURN_DATE(AssetTrackingApplication.getInstance().getString(R.string.return_date_label)),
    SERIAL_NUMBER(AssetTrackingApplication.getInstance().getString(R.string.sn)),
    MODEL(AssetTrackingApplication.getInstance().getString(R.string.model)),
    REWARD(AssetTrackingApplication.getInstance().getString(R.string.reward)),
    DESCRIPTION(AssetTrackingApplication.getInstance().getString(R.string.description)),
    SUB_TYPE(AssetTrackingApplication.getInstance().getString(R.string.sub_type)),
    GROUP(AssetTrackingApplication.getInstance().getString(R.string.group)),
    PURCHASE_DATE(AssetTrackingApplication.getInstance().getString(R.string.purchase_date)),
    ORIGINAL_COST(AssetTrackingApplication.getInstance().getString(R.string.original_cost)),
    SALVAGE_VALUE(AssetTrackingApplication.getInstance().getString(R.string.salvage)),
    LIFESPAN_IN_YEARS(AssetTrackingApplication.getInstance().getString(R.string.lifespan_in_years)),
    CURRENT_VALUE(AssetTrackingApplication.getInstance().getString(R.string.current_value)),
    WARRANTY_TERMS(AssetTrackingApplication.getInstance().getString(R.string.warranty_terms)),
    LAST_SERVICE_DATE(AssetTrackingApplication.getInstance().getString(R.string.last_service_date)),
    LAST_SERVICE_NOTE(AssetTrackingApplication.getInstance().getString(R.string.last_service_note)),
    NEXT_SERVICE_DATE(AssetTrackingApplication.getInstance().getString(R.string.next_service)),
    HOME_LOCATION(AssetTrackingApplication.getInstance().getString(R.string.home_location)),
    STATUS(AssetTrackingApplication.getInstance().getString(R.string.status)),
    QUANTITY(AssetTrackingApplication.getInstance().getString(R.string.quantity)),
    QUANTITY_MINIMUM(AssetTrackingApplication.getInstance().getString(R.string.min_quantity)),
    DOCUMENTATION_URL(AssetTrackingApplication.getInstance().getString(R.string.documentation)),
    /**
     * The only constant with a fixed label rather than a resource; it is the fallback result of
     * fromField.
     */
    UNKNOWN("UNKNOWN");

    /**
     * These three keys are public so callers can refer to them; the others are reachable only
     * through fromField.
     */
    public static final String HOME_LOCATION_CUSTOM_NAME = "homeLocationCustomName";
    public static final String RETURN_DATE_CUSTOM_NAME = "returnDateCustomName";
    public static final String ASSIGNED_TO_CUSTOM_NAME = "assignedToCustomName";
    private static final String OTHER_ASSET_ID_CUSTOM_NAME = "otherAssetIdCustomName";
    private static final String SERIAL_NUMBER_CUSTOM_NAME = "serialNumberCustomName";
    private static final String CHECKED_OUT_CUSTOM_NAME = "checkedOutCustomName";
    private static final String ORIGINAL_COST_CUSTOM_NAME = "originalCostCustomName";
    private static final String REWARD_CUSTOM_NAME = "rewardCustomName";
    private static final String DESCRIPTION_CUSTOM_NAME = "descriptionCustomName";
    private static final String QUANTITY_MINIMUM_CUSTOM_NAME = "quantityMinimumCustomName";
    private static final String PURCHASE_DATE_CUSTOM_NAME = "purchaseDateCustomName";
    private static final String MODEL_CUSTOM_NAME = "modelCustomName";
    private static final String LIFESPAN_IN_YEARS_CUSTOM_NAME = "lifespanInYearsCustomName";
    private static final String WARRANTY_TERMS_CUSTOM_NAME = "warrantyTermsCustomName";
    private static final String LAST_SERVICE_NOTE_CUSTOM_NAME = "lastServiceNoteCustomName";
    private static final String STATUS_CUSTOM_NAME = "statusCustomName";
    /**
     * Note the lowercase t in subtype; matching is exact and case-sensitive, so
     * "subTypeCustomName" maps to UNKNOWN.
     */
    private static final String SUB_TYPE_CUSTOM_NAME = "subtypeCustomName";
    private static final String GROUP_CUSTOM_NAME = "groupCustomName";
    private static final String SALVAGE_VALUE_CUSTOM_NAME = "salvageValueCustomName";
    private static final String CURRENT_VALUE_CUSTOM_NAME = "currentValueCustomName";
    private static final String LAST_SERVICE_DATE_CUSTOM_NAME = "lastServiceDateCustomName";
    private static final String NEXT_SERVICE_DATE_CUSTOM_NAME = "nextServiceDateCustomName";
    private static final String QUANTITY_CUSTOM_NAME = "quantityCustomName";
    private static final String TYPE_CUSTOM_NAME = "typeCustomName";
    private static final String DOCUMENTATION_URL_CUSTOM_NAME = "documentationUrlCustomName";

    /**
     * Not final: because each enum constant is a single instance, a value set here is seen
     * everywhere the constant is used.
     */
    private String name;

    CustomNameField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Replaces the label for every holder of this constant until it is set again; nothing restores
     * the resource string.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Each constant except UNKNOWN has exactly one key here. A switch on a null String throws
     * NullPointerException, so field must not be null. Example: "quantityCustomName" gives
     * QUANTITY, while "QuantityCustomName" gives UNKNOWN.
     */
    public static CustomNameField fromField(String field) {
        switch (field) {
            case TYPE_CUSTOM_NAME:
                return TYPE;
            case SERIAL_NUMBER_CUSTOM_NAME:
                return SERIAL_NUMBER;
            case MODEL_CUSTOM_NAME:
                return MODEL;
            case REWARD_CUSTOM_NAME:
                return REWARD;
            case DESCRIPTION_CUSTOM_NAME:
                return DESCRIPTION;
            case SUB_TYPE_CUSTOM_NAME:
                return SUB_TYPE;
            case GROUP_CUSTOM_NAME:
                return GROUP;
            case PURCHASE_DATE_CUSTOM_NAME:
                return PURCHASE_DATE;
            case ORIGINAL_COST_CUSTOM_NAME:
                return ORIGINAL_COST;
            case SALVAGE_VALUE_CUSTOM_NAME:
                return SALVAGE_VALUE;
            case LIFESPAN_IN_YEARS_CUSTOM_NAME:
                return LIFESPAN_IN_YEARS;
            case CURRENT_VALUE_CUSTOM_NAME:
                return CURRENT_VALUE;
            case WARRANTY_TERMS_CUSTOM_NAME:
                return WARRANTY_TERMS;
            case LAST_SERVICE_DATE_CUSTOM_NAME:
                return LAST_SERVICE_DATE;
            case LAST_SERVICE_NOTE_CUSTOM_NAME:
                return LAST_SERVICE_NOTE;
            case NEXT_SERVICE_DATE_CUSTOM_NAME:
                return NEXT_SERVICE_DATE;
            case HOME_LOCATION_CUSTOM_NAME:
                return HOME_LOCATION;
            case DOCUMENTATION_URL_CUSTOM_NAME:
                return DOCUMENTATION_URL;
            case STATUS_CUSTOM_NAME:
                return STATUS;
            case QUANTITY_CUSTOM_NAME:
               return QUANTITY;
            case OTHER_ASSET_ID_CUSTOM_NAME:
                return OTHER_ASSET_ID;
            case QUANTITY_MINIMUM_CUSTOM_NAME:
                return QUANTITY_MINIMUM;
            case CHECKED_OUT_CUSTOM_NAME:
                return CHECKED_OUT;
            case ASSIGNED_TO_CUSTOM_NAME:
                return ASSIGNED_TO;
            case RETURN_DATE_CUSTOM_NAME:
                return RETURN_DATE;
            // Any unlisted key yields UNKNOWN rather than an exception.
            default:
                return CustomNameField.UNKNOWN;
        }
    }
}

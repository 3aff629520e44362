/*
 * Holds one tracked asset's descriptive, financial, service and inventory fields on top of the
 * inherited id and coordinates, plus runtime beacon state used for signal-strength sorting and
 * lost-beacon tracking. Instances pass between Android components as a Parcelable, where the
 * Parcel constructor must read fields in exactly the sequence writeToParcel writes them.
 * getFieldValue turns a localized field label into display text, formatting dates through getDate
 * and amounts to two decimals. compareTo sorts by the last filtered RSSI, strongest first, while
 * equals and hashCode cover the same broad set of declared fields.
 */
package io.belrero.project2812.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.belrero.project2812.R;
import io.belrero.project2812.utils.GlobalValues;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * The natural ordering depends only on previousFilteredRSSI, so compareTo returning 0 does not
 * mean equals returns true; sorted sets or maps keyed by Asset will merge assets with equal signal
 * strength.
 */
public class Asset extends AssetBase implements Parcelable, Comparable<Asset> {

    private int assetTypeId;
    private String assetTypeName;
    private String otherType;
    private boolean checkedOut;
    private boolean hasPicture;
    private String serialNumber;
    private String model;
    private float reward;
    private String description;
    private String subType;
    private String group;
    private String purchaseDate;
    private float originalCost;
    private float lifespanInYears;
    private float currentValue;
    private String warrantyTerms;
    private String lastServiceDate;
    private String lastServiceNote;
    private String nextServiceDate;
    private String homeLocation;
    private String status;
    /**
     * Kept as text, so a value set through setQuantityStringValue is stored unchecked and parsed
     * only when getQuantity is called.
     */
    private String quantity;
    private String quantityMinimum;
    private String inventoryNote;
    private String documentationUrl;
    private String assignedTo;
    private String returnDate;
    private float salvageValue;
    private String lastUpdated;
    /**
     * Starts at GlobalValues.NO_RSSI rather than 0, so an asset whose RSSI was never set still
     * sorts by that value in compareTo.
     */
    private double previousFilteredRSSI = GlobalValues.NO_RSSI;
    private String otherAssetId;

    /**
     * Each customValueN is filled from the key "customValueN" in setCustomValues, and
     * getFieldValue returns it when asked for the name "customNameN".
     */
    private String customValue1;
    private String customValue2;
    private String customValue3;
    private String customValue4;
    private String customValue5;
    private String customValue6;
    private String customValue7;
    private String customValue8;
    private String customValue9;
    private String customValue10;

    /**
     * These names are read by getCustomNames, equals and hashCode but are not written to the
     * Parcel, so a copy rebuilt from a Parcel has them null.
     */
    private String customName1;
    private String customName2;
    private String customName3;
    private String customName4;
    private String customName5;
    private String customName6;
    private String customName7;
    private String customName8;
    private String customName9;
    private String customName10;

    /**
     * Neither flag is parceled; a rebuilt copy always starts with both false.
     */
    private boolean lostBeacon = false;
    private boolean selectedGuardianMode = false;

    /**
     * Starts non-null and is only replaced through setDateLostBeaconFormatted; nothing here
     * derives it from dateLostBeaconMillis.
     */
    private String dateLostBeaconFormatted = "";
    /**
     * Stays 0 until setLostBeacon(true) stamps it, and is not parceled.
     */
    private long dateLostBeaconMillis;

    public Asset() {
    }

    /**
     * Parcel data is positional, so every read here must match the type and position of the
     * matching write in writeToParcel; inserting, removing or reordering a field on one side alone
     * shifts every later read and corrupts the copy. Fields not in the stream (inventoryNote, the
     * custom names, the lost-beacon and guardian fields) come back at their declared defaults.
     */
    private Asset(Parcel in) {
        assetTypeId = in.readInt();
        otherAssetId = in.readString();
        assetId = in.readString();
        assetTypeName = in.readString();
        otherType = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        serialNumber = in.readString();
        model = in.readString();
        reward = in.readFloat();
        description = in.readString();
        subType = in.readString();
        group = in.readString();
        purchaseDate = in.readString();
        originalCost = in.readFloat();
        lifespanInYears = in.readFloat();
        currentValue = in.readFloat();
        warrantyTerms = in.readString();
        lastServiceDate = in.readString();
        lastServiceNote = in.readString();
        nextServiceDate = in.readString();
        homeLocation = in.readString();
        status = in.readString();
        quantity = in.readString();
        quantityMinimum = in.readString();
        documentationUrl = in.readString();
        assignedTo = in.readString();
        returnDate = in.readString();
        salvageValue =  in.readFloat();
        lastUpdated = in.readString();
        customValue1 = in.readString();
        customValue2 = in.readString();
        customValue3 = in.readString();
        customValue4 = in.readString();
        customValue5 = in.readString();
        customValue6 = in.readString();
        customValue7 = in.readString();
        customValue8 = in.readString();
        customValue9 = in.readString();
        customValue10 = in.readString();
        // Booleans travel as ints; any nonzero value reads as true, matching the 1 or 0 that
        // writeToParcel writes.
        checkedOut = in.readInt() != 0;
        hasPicture = in.readInt() != 0;
        previousFilteredRSSI = in.readDouble();
    }

    /**
     * Android rebuilds Asset objects through this static CREATOR field; newArray supplies typed
     * arrays for parcelled lists.
     */
    public static final Creator<Asset> CREATOR = new Creator<Asset>() {
        @Override
        public Asset createFromParcel(Parcel in) {
            return new Asset(in);
        }

        @Override
        public Asset[] newArray(int size) {
            return new Asset[size];
        }
    };

    public String getOtherAssetId() {
        return otherAssetId;
    }

    public void setOtherAssetId(String otherAssetId) {
        this.otherAssetId = otherAssetId;
    }

    public int getAssetTypeId() {
        return assetTypeId;
    }

    public void setAssetTypeId(int assetTypeId) {
        this.assetTypeId = assetTypeId;
    }

    public String getAssetTypeName() {
        return assetTypeName;
    }

    /**
     * A null or empty assetTypeName falls back to otherType, which may itself be null; a non-empty
     * type name always wins.
     */
    public String getAssetTypeOrOther() {
        return TextUtils.isEmpty(assetTypeName) ? otherType : assetTypeName;
    }

    public void setAssetTypeName(String assetTypeName) {
        this.assetTypeName = assetTypeName;
    }

    public String getOtherType() {
        return otherType;
    }

    public void setOtherType(String otherType) {
        this.otherType = otherType;
    }

    public boolean isCheckedOut() {
        return checkedOut;
    }

    public void setCheckedOut(boolean checkedOut) {
        this.checkedOut = checkedOut;
    }

    public boolean hasPicture() {
        return hasPicture;
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public float getReward() {
        return reward;
    }

    public void setReward(float reward) {
        this.reward = reward;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public float getOriginalCost() {
        return originalCost;
    }

    public void setOriginalCost(float originalCost) {
        this.originalCost = originalCost;
    }

    public float getLifespanInYears() {
        return lifespanInYears;
    }

    public void setLifespanInYears(float lifespanInYears) {
        this.lifespanInYears = lifespanInYears;
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
    }

    public String getWarrantyTerms() {
        return warrantyTerms;
    }

    public void setWarrantyTerms(String warrantyTerms) {
        this.warrantyTerms = warrantyTerms;
    }

    public String getLastServiceDate() {
        return lastServiceDate;
    }

    public void setLastServiceDate(String lastServiceDate) {
        this.lastServiceDate = lastServiceDate;
    }

    public String getLastServiceNote() {
        return lastServiceNote;
    }

    public void setLastServiceNote(String lastServiceNote) {
        this.lastServiceNote = lastServiceNote;
    }

    public String getNextServiceDate() {
        return nextServiceDate;
    }

    public void setNextServiceDate(String nextServiceDate) {
        this.nextServiceDate = nextServiceDate;
    }

    public String getHomeLocation() {
        return homeLocation;
    }

    public void setHomeLocation(String homeLocation) {
        this.homeLocation = homeLocation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Null or empty text gives 0; "12" gives 12; any non-numeric text, including surrounding
     * spaces such as " 12", makes Integer.valueOf throw NumberFormatException.
     */
    public int getQuantity() {
        if(TextUtils.isEmpty(quantity)){
            return 0;
        }
        return Integer.valueOf(quantity);
    }

    /**
     * Stores the decimal text of the number, e.g. 7 becomes "7", so getQuantityStringValue then
     * returns "7".
     */
    public void setQuantity(int quantity) {
        this.quantity = String.valueOf(quantity);
    }

    public void setQuantityStringValue(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantityStringValue() {
        return quantity;
    }

    public String getQuantityMinimum() {
        return quantityMinimum;
    }

    public void setQuantityMinimum(String quantityMinimum) {
        this.quantityMinimum = quantityMinimum;
    }

    public String getInventoryNote() {
        return inventoryNote;
    }

    public void setInventoryNote(String inventoryNote) {
        this.inventoryNote = inventoryNote;
    }

    public String getDocumentationUrl() {
        return documentationUrl;
    }

    public void setDocumentationUrl(String documentationUrl) {
        this.documentationUrl = documentationUrl;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public float getSalvageValue() {
        return salvageValue;
    }

    public void setSalvageValue(float salvageValue) {
        this.salvageValue = salvageValue;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Each call with true overwrites dateLostBeaconMillis with the current wall-clock time, so
     * setting true twice moves the timestamp; false clears the flag but leaves the last timestamp
     * in place.
     */
    public void setLostBeacon(boolean lostBeacon) {
        this.lostBeacon = lostBeacon;
        if (this.lostBeacon) {
            dateLostBeaconMillis = System.currentTimeMillis();
        }
    }

    public boolean isLostBeacon() {
        return lostBeacon;
    }

    public void setSelectedGuardianMode(boolean selectedGuardianMode) {
        this.selectedGuardianMode = selectedGuardianMode;
    }

    public boolean isSelectedGuardianMode() {
        return selectedGuardianMode;
    }

    public void setDateLostBeaconFormatted(String dateLostBeaconFormatted) {
        this.dateLostBeaconFormatted = dateLostBeaconFormatted;
    }

    public String getDateLostBeaconFormatted() {
        return dateLostBeaconFormatted;
    }

    public long getDateLostBeaconMillis() {
        return dateLostBeaconMillis;
    }

    /**
     * Builds a new HashMap on every call with all ten keys present even when a value is null;
     * edits to the returned map do not reach this asset, which must be updated through
     * setCustomValues.
     */
    public Map<String, String> getCustomValues() {
        Map<String, String> customValues = new HashMap<>();
        customValues.put("customValue1", customValue1);
        customValues.put("customValue2", customValue2);
        customValues.put("customValue3", customValue3);
        customValues.put("customValue4", customValue4);
        customValues.put("customValue5", customValue5);
        customValues.put("customValue6", customValue6);
        customValues.put("customValue7", customValue7);
        customValues.put("customValue8", customValue8);
        customValues.put("customValue9", customValue9);
        customValues.put("customValue10", customValue10);
        return customValues;
    }

    /**
     * Overwrites all ten values at once: a key missing from a standard map such as HashMap sets
     * that field to null, and a null map throws NullPointerException.
     */
    public void setCustomValues(Map<String, String> customValues) {
        customValue1 = customValues.get("customValue1");
        customValue2 = customValues.get("customValue2");
        customValue3 = customValues.get("customValue3");
        customValue4 = customValues.get("customValue4");
        customValue5 = customValues.get("customValue5");
        customValue6 = customValues.get("customValue6");
        customValue7 = customValues.get("customValue7");
        customValue8 = customValues.get("customValue8");
        customValue9 = customValues.get("customValue9");
        customValue10 = customValues.get("customValue10");
    }

    /**
     * Like getCustomValues, returns a fresh map with all ten "customNameN" keys, whose values may
     * be null.
     */
    public Map<String, String> getCustomNames() {
        Map<String, String> customNames = new HashMap<>();
        customNames.put("customName1", customName1);
        customNames.put("customName2", customName2);
        customNames.put("customName3", customName3);
        customNames.put("customName4", customName4);
        customNames.put("customName5", customName5);
        customNames.put("customName6", customName6);
        customNames.put("customName7", customName7);
        customNames.put("customName8", customName8);
        customNames.put("customName9", customName9);
        customNames.put("customName10", customName10);
        return customNames;
    }

    public double getPreviousFilteredRSSI() {
        return previousFilteredRSSI;
    }

    /**
     * Changing this moves the asset in any compareTo-based sort and changes its equals and
     * hashCode results.
     */
    public void setPreviousFilteredRSSI(double previousFilteredRSSI) {
        this.previousFilteredRSSI = previousFilteredRSSI;
    }

    /**
     * Must stay in lockstep with the Parcel constructor; flags are ignored and only the fields
     * listed here are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(assetTypeId);
        dest.writeString(otherAssetId);
        dest.writeString(assetId);
        dest.writeString(assetTypeName);
        dest.writeString(otherType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(serialNumber);
        dest.writeString(model);
        dest.writeFloat(reward);
        dest.writeString(description);
        dest.writeString(subType);
        dest.writeString(group);
        dest.writeString(purchaseDate);
        dest.writeFloat(originalCost);
        dest.writeFloat(lifespanInYears);
        dest.writeFloat(currentValue);
        dest.writeString(warrantyTerms);
        dest.writeString(lastServiceDate);
        dest.writeString(lastServiceNote);
        dest.writeString(nextServiceDate);
        dest.writeString(homeLocation);
        dest.writeString(status);
        dest.writeString(quantity);
        dest.writeString(quantityMinimum);
        dest.writeString(documentationUrl);
        dest.writeString(assignedTo);
        dest.writeString(returnDate);
        dest.writeFloat(salvageValue);
        dest.writeString(lastUpdated);
        dest.writeString(customValue1);
        dest.writeString(customValue2);
        dest.writeString(customValue3);
        dest.writeString(customValue4);
        dest.writeString(customValue5);
        dest.writeString(customValue6);
        dest.writeString(customValue7);
        dest.writeString(customValue8);
        dest.writeString(customValue9);
        dest.writeString(customValue10);
        // Booleans are written as 1 or 0 because the constructor reads them back with readInt.
        dest.writeInt(checkedOut? 1 : 0);
        dest.writeInt(hasPicture ? 1 : 0);
        dest.writeDouble(previousFilteredRSSI);
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Maps a display label to the matching field's text; the branches run in order and the first
     * label that equals name wins, and an unmatched name returns the initial empty string.
     */
    public String getFieldValue(String name, Context context) {
        String value = "";
        // An empty name or a null context skips every lookup and returns the initial empty string.
        if (!TextUtils.isEmpty(name) && context != null) {
            // Labels are resolved through context for the current locale, so name must come from
            // the same string resources to match.
            if (name.equals(context.getString(R.string.asset_id_label))) {
                // Inserts a hyphen after the fourth character, e.g. "12345678" becomes
                // "1234-5678"; an assetId shorter than four characters throws
                // StringIndexOutOfBoundsException and a null one throws NullPointerException.
                value = new StringBuilder(assetId).insert(4, "-").toString();
            } else if (name.equals(context.getString(R.string.other_asset_id))) {
                value = otherAssetId;
            } else if (name.equals(context.getString(R.string.type))) {
                // An empty type name shows the localized "other" label, not otherType as
                // getAssetTypeOrOther would return.
                value = TextUtils.isEmpty(assetTypeName) ? context.getString(R.string.other) : assetTypeName;
            } else if (name.equals(context.getString(R.string.check_in_out))) {
                value = checkedOut ? context.getString(R.string.checked_out) : context.getString(R.string.checked_in);
            } else if (name.equals(context.getString(R.string.assigned_to))) {
                // Plain string fields are returned as stored, so a null field yields null here
                // rather than an empty string.
                value = assignedTo;
            } else if (name.equals(context.getString(R.string.return_date_label))) {
                value = getDate(returnDate);
            } else if (name.equals(context.getString(R.string.sn))) {
                value = serialNumber;
            } else if (name.equals(context.getString(R.string.model))) {
                value = model;
            } else if (name.equals(context.getString(R.string.reward))) {
                // Locale.US fixes the dot separator and two decimals whatever the device locale,
                // e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
                value = String.format(Locale.US, "%.2f", reward);
            } else if (name.equals(context.getString(R.string.description))) {
                value = description;
            } else if (name.equals(context.getString(R.string.sub_type))) {
                value = subType;
            } else if (name.equals(context.getString(R.string.group))) {
                value = group;
            } else if (name.equals(context.getString(R.string.purchase_date))) {
                value = getDate(purchaseDate);
            } else if (name.equals(context.getString(R.string.original_cost))) {
                value = String.format(Locale.US, "%.2f", originalCost);
            } else if (name.equals(context.getString(R.string.salvage))) {
                value = String.format(Locale.US, "%.2f", salvageValue);
            } else if (name.equals(context.getString(R.string.lifespan_in_years))) {
                value = String.format(Locale.US, "%.2f", lifespanInYears);
            } else if (name.equals(context.getString(R.string.current_value))) {
                value = String.format(Locale.US, "%.2f", currentValue);
            } else if (name.equals(context.getString(R.string.warranty_terms))) {
                value = warrantyTerms;
            } else if (name.equals(context.getString(R.string.last_service_date))) {
                value = getDate(lastServiceDate);
            } else if (name.equals(context.getString(R.string.last_service_note))) {
                value = lastServiceNote;
            } else if (name.equals(context.getString(R.string.next_service))) {
                value = getDate(nextServiceDate);
            } else if (name.equals(context.getString(R.string.home_location))) {
                value = homeLocation;
            } else if (name.equals(context.getString(R.string.status))) {
                value = status;
            } else if (name.equals(context.getString(R.string.quantity))) {
                // quantity is a String, so this resolves to String.valueOf(Object) and a null
                // field becomes the text "null"; the same holds for the two branches below.
                value = String.valueOf(quantity);
            } else if (name.equals(context.getString(R.string.documentation))) {
                value = String.valueOf(documentationUrl);
            } else if (name.equals(context.getString(R.string.min_quantity))) {
                value = String.valueOf(quantityMinimum);
            } else {
                // Only names of the form "customName1" to "customName10" reach a value here, e.g.
                // "customName3" returns customValue3, which may be null; any other name leaves the
                // result empty.
                for (int i = 1; i <= 10; i++) {
                    if (name.equals("customName" + i)) {
                        value = getCustomValues().get("customValue" + i);
                        break;
                    }
                }
            }
        }
        return value;
    }

    /**
     * Converts a stored date-time text into day, abbreviated English month and four-digit year;
     * null or empty input returns an empty string without parsing.
     */
    private String getDate(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String res = "";
        try {
            // The parser uses the default locale and time zone, and the formatter the same default
            // zone, so the calendar day is preserved; parse(String) stops after the pattern, so
            // trailing text such as fractional seconds is ignored rather than rejected.
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = parser.parse(value);
            SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            res = f.format(date);
        }
        catch (ParseException e){
            e.printStackTrace();
        }
        return res;
    }

    // Orders assets by descending signal strength.
    @Override
    public int compareTo(Asset asset) {
        // With this at -55 and the other at -70, the first test fails and the second returns -1,
        // so the stronger -55 sorts first; if either value is NaN both tests fail and 0 is
        // returned.
        if (getPreviousFilteredRSSI() < asset.getPreviousFilteredRSSI()) {
            return 1;
        } else if (getPreviousFilteredRSSI() > asset.getPreviousFilteredRSSI()) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Asset asset = (Asset) o;
        return  assetTypeId == asset.assetTypeId &&
                checkedOut == asset.checkedOut &&
                hasPicture == asset.hasPicture &&
                Float.compare(asset.reward, reward) == 0 &&
                Float.compare(asset.originalCost, originalCost) == 0 &&
                Float.compare(asset.lifespanInYears, lifespanInYears) == 0 &&
                Float.compare(asset.currentValue, currentValue) == 0 &&
                Float.compare(asset.salvageValue, salvageValue) == 0 &&
                Double.compare(asset.previousFilteredRSSI, previousFilteredRSSI) == 0 &&
                lostBeacon == asset.lostBeacon &&
                selectedGuardianMode == asset.selectedGuardianMode &&
                dateLostBeaconMillis == asset.dateLostBeaconMillis &&
                Objects.equals(otherAssetId, asset.otherAssetId) &&
                Objects.equals(assetTypeName, asset.assetTypeName) &&
                Objects.equals(otherType, asset.otherType) &&
                Objects.equals(serialNumber, asset.serialNumber) &&
                Objects.equals(model, asset.model) &&
                Objects.equals(description, asset.description) &&
                Objects.equals(subType, asset.subType) &&
                Objects.equals(group, asset.group) &&
                Objects.equals(purchaseDate, asset.purchaseDate) &&
                Objects.equals(warrantyTerms, asset.warrantyTerms) &&
                Objects.equals(lastServiceDate, asset.lastServiceDate) &&
                Objects.equals(lastServiceNote, asset.lastServiceNote) &&
                Objects.equals(nextServiceDate, asset.nextServiceDate) &&
                Objects.equals(homeLocation, asset.homeLocation) &&
                Objects.equals(status, asset.status) &&
                Objects.equals(quantity, asset.quantity) &&
                Objects.equals(quantityMinimum, asset.quantityMinimum) &&
                Objects.equals(inventoryNote, asset.inventoryNote) &&
                Objects.equals(documentationUrl, asset.documentationUrl) &&
                Objects.equals(assignedTo, asset.assignedTo) &&
                Objects.equals(returnDate, asset.returnDate) &&
                Objects.equals(lastUpdated, asset.lastUpdated) &&
                Objects.equals(customValue1, asset.customValue1) &&
                Objects.equals(customValue2, asset.customValue2) &&
                Objects.equals(customValue3, asset.customValue3) &&
                Objects.equals(customValue4, asset.customValue4) &&
                Objects.equals(customValue5, asset.customValue5) &&
                Objects.equals(customValue6, asset.customValue6) &&
                Objects.equals(customValue7, asset.customValue7) &&
                Objects.equals(customValue8, asset.customValue8) &&
                Objects.equals(customValue9, asset.customValue9) &&
                Objects.equals(customValue10, asset.customValue10) &&
                Objects.equals(customName1, asset.customName1) &&
                Objects.equals(customName2, asset.customName2) &&
                Objects.equals(customName3, asset.customName3) &&
                Objects.equals(customName4, asset.customName4) &&
                Objects.equals(customName5, asset.customName5) &&
                Objects.equals(customName6, asset.customName6) &&
                Objects.equals(customName7, asset.customName7) &&
                Objects.equals(customName8, asset.customName8) &&
                Objects.equals(customName9, asset.customName9) &&
                Objects.equals(customName10, asset.customName10) &&
                Objects.equals(dateLostBeaconFormatted, asset.dateLostBeaconFormatted);
    }

    @Override
    public int hashCode() {

        // Hashes the same fields equals compares, so equal assets get equal hashes; a field added
        // to one method must be added to the other, and mutating the RSSI or lost-beacon state
        // changes the hash of an asset already stored in a hash-based collection.
        return Objects.hash(otherAssetId, assetTypeId, assetTypeName, otherType, checkedOut, hasPicture, serialNumber,
                model, reward, description, subType, group, purchaseDate, originalCost, lifespanInYears, currentValue,
                warrantyTerms, lastServiceDate, lastServiceNote, nextServiceDate, homeLocation, status, quantity,
                quantityMinimum, inventoryNote, documentationUrl, assignedTo, returnDate, salvageValue, lastUpdated,
                previousFilteredRSSI, customValue1, customValue2, customValue3, customValue4, customValue5, customValue6,
                customValue7, customValue8, customValue9, customValue10, customName1, customName2, customName3, customName4,
                customName5, customName6, customName7, customName8, customName9, customName10, lostBeacon, selectedGuardianMode,
                dateLostBeaconFormatted, dateLostBeaconMillis);
    }
}

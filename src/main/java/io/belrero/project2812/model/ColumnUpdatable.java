/*
 * Holds a set of independent boolean switches, one per asset column named in its fields, plus a
 * separate enableInventory switch, each exposed through a plain is/set pair. No field is
 * initialised, so every switch starts false until a caller sets it. Nothing here links one switch
 * to another or checks a combination. Callers read and write flags in any order, and an instance
 * used before any setter reports every column as not updatable and inventory as disabled.
 */
package io.belrero.project2812.model;

public class ColumnUpdatable {

    /**
     * The twenty column flags below share one pattern: a primitive boolean that defaults to false,
     * read by its is-method and written by its set-method with no side effect, so adding a column
     * means adding a field and one matching pair.
     */
    private boolean subTypeColumnUpdatable;
    private boolean groupColumnUpdatable;
    private boolean serialNumberColumnUpdatable;
    private boolean modelColumnUpdatable;
    private boolean rewardColumnUpdatable;
    private boolean descriptionColumnUpdatable;
    private boolean purchaseDateColumnUpdatable;
    private boolean originalCostColumnUpdatable;
    private boolean salvageValueColumnUpdatable;
    private boolean lifespanInYearsColumnUpdatable;
    private boolean currentValueColumnUpdatable;
    private boolean warrantyTermsColumnUpdatable;
    private boolean lastServiceDateColumnUpdatable;
    private boolean lastServiceNoteColumnUpdatable;
    private boolean nextServiceDateColumnUpdatable;
    private boolean homeLocationColumnUpdatable;
    private boolean statusColumnUpdatable;
    private boolean documentationUrlColumnUpdatable;
    private boolean quantityColumnUpdatable;
    private boolean otherAssetIdColumnUpdatable;

    /**
     * Kept apart from the column flags because it does not follow the ColumnUpdatable naming; like
     * them it starts false and is set with no extra logic.
     */
    private boolean enableInventory;

    /**
     * Returns the stored flag directly; false unless setSubTypeColumnUpdatable(true) was called.
     */
    public boolean isSubTypeColumnUpdatable() {
        return subTypeColumnUpdatable;
    }

    /**
     * Overwrites the flag unconditionally; calling it again with the same value leaves the object
     * unchanged.
     */
    public void setSubTypeColumnUpdatable(boolean subTypeColumnUpdatable) {
        this.subTypeColumnUpdatable = subTypeColumnUpdatable;
    }

    public boolean isGroupColumnUpdatable() {
        return groupColumnUpdatable;
    }

    public void setGroupColumnUpdatable(boolean groupColumnUpdatable) {
        this.groupColumnUpdatable = groupColumnUpdatable;
    }

    /**
     * Same pattern as every other is-method here: no computation and no fallback to another flag.
     */
    public boolean isSerialNumberColumnUpdatable() {
        return serialNumberColumnUpdatable;
    }

    public void setSerialNumberColumnUpdatable(boolean serialNumberColumnUpdatable) {
        this.serialNumberColumnUpdatable = serialNumberColumnUpdatable;
    }

    public boolean isModelColumnUpdatable() {
        return modelColumnUpdatable;
    }

    public void setModelColumnUpdatable(boolean modelColumnUpdatable) {
        this.modelColumnUpdatable = modelColumnUpdatable;
    }

    public boolean isRewardColumnUpdatable() {
        return rewardColumnUpdatable;
    }

    public void setRewardColumnUpdatable(boolean rewardColumnUpdatable) {
        this.rewardColumnUpdatable = rewardColumnUpdatable;
    }

    public boolean isDescriptionColumnUpdatable() {
        return descriptionColumnUpdatable;
    }

    public void setDescriptionColumnUpdatable(boolean descriptionColumnUpdatable) {
        this.descriptionColumnUpdatable = descriptionColumnUpdatable;
    }

    public boolean isPurchaseDateColumnUpdatable() {
        return purchaseDateColumnUpdatable;
    }

    public void setPurchaseDateColumnUpdatable(boolean purchaseDateColumnUpdatable) {
        this.purchaseDateColumnUpdatable = purchaseDateColumnUpdatable;
    }

    public boolean isOriginalCostColumnUpdatable() {
        return originalCostColumnUpdatable;
    }

    public void setOriginalCostColumnUpdatable(boolean originalCostColumnUpdatable) {
        this.originalCostColumnUpdatable = originalCostColumnUpdatable;
    }

    public boolean isSalvageValueColumnUpdatable() {
        return salvageValueColumnUpdatable;
    }

    public void setSalvageValueColumnUpdatable(boolean salvageValueColumnUpdatable) {
        this.salvageValueColumnUpdatable = salvageValueColumnUpdatable;
    }

    public boolean isLifespanInYearsColumnUpdatable() {
        return lifespanInYearsColumnUpdatable;
    }

    public void setLifespanInYearsColumnUpdatable(boolean lifespanInYearsColumnUpdatable) {
        this.lifespanInYearsColumnUpdatable = lifespanInYearsColumnUpdatable;
    }

    public boolean isCurrentValueColumnUpdatable() {
        return currentValueColumnUpdatable;
    }

    public void setCurrentValueColumnUpdatable(boolean currentValueColumnUpdatable) {
        this.currentValueColumnUpdatable = currentValueColumnUpdatable;
    }

    public boolean isWarrantyTermsColumnUpdatable() {
        return warrantyTermsColumnUpdatable;
    }

    public void setWarrantyTermsColumnUpdatable(boolean warrantyTermsColumnUpdatable) {
        this.warrantyTermsColumnUpdatable = warrantyTermsColumnUpdatable;
    }

    public boolean isLastServiceDateColumnUpdatable() {
        return lastServiceDateColumnUpdatable;
    }

    public void setLastServiceDateColumnUpdatable(boolean lastServiceDateColumnUpdatable) {
        this.lastServiceDateColumnUpdatable = lastServiceDateColumnUpdatable;
    }

    public boolean isLastServiceNoteColumnUpdatable() {
        return lastServiceNoteColumnUpdatable;
    }

    public void setLastServiceNoteColumnUpdatable(boolean lastServiceNoteColumnUpdatable) {
        this.lastServiceNoteColumnUpdatable = lastServiceNoteColumnUpdatable;
    }

    public boolean isNextServiceDateColumnUpdatable() {
        return nextServiceDateColumnUpdatable;
    }

    public void setNextServiceDateColumnUpdatable(boolean nextServiceDateColumnUpdatable) {
        this.nextServiceDateColumnUpdatable = nextServiceDateColumnUpdatable;
    }

    public boolean isHomeLocationColumnUpdatable() {
        return homeLocationColumnUpdatable;
    }

    public void setHomeLocationColumnUpdatable(boolean homeLocationColumnUpdatable) {
        this.homeLocationColumnUpdatable = homeLocationColumnUpdatable;
    }

    public boolean isStatusColumnUpdatable() {
        return statusColumnUpdatable;
    }

    public void setStatusColumnUpdatable(boolean statusColumnUpdatable) {
        this.statusColumnUpdatable = statusColumnUpdatable;
    }

    public boolean isDocumentationUrlColumnUpdatable() {
        return documentationUrlColumnUpdatable;
    }

    public void setDocumentationUrlColumnUpdatable(boolean documentationUrlColumnUpdatable) {
        this.documentationUrlColumnUpdatable = documentationUrlColumnUpdatable;
    }

    public boolean isQuantityColumnUpdatable() {
        return quantityColumnUpdatable;
    }

    public void setQuantityColumnUpdatable(boolean quantityColumnUpdatable) {
        this.quantityColumnUpdatable = quantityColumnUpdatable;
    }

    /**
     * Reading the otherAssetId flag does not depend on quantity or any other column; each pair
     * touches exactly one field.
     */
    public boolean isOtherAssetIdColumnUpdatable() {
        return otherAssetIdColumnUpdatable;
    }

    public void setOtherAssetIdColumnUpdatable(boolean otherAssetIdColumnUpdatable) {
        this.otherAssetIdColumnUpdatable = otherAssetIdColumnUpdatable;
    }

    /**
     * As a primitive the switch can never be null, so an unset switch and one set to false cannot
     * be told apart.
     */
    public boolean isEnableInventory() {
        return enableInventory;
    }

    /**
     * Writes the inventory switch only; it does not change any column flag, so disabling inventory
     * leaves each ColumnUpdatable value as it was.
     */
    public void setEnableInventory(boolean enableInventory) {
        this.enableInventory = enableInventory;
    }
}

/*
 * Holds one visibility switch per asset field, each exposed by an is/set pair with no other logic.
 * Every field is initialised to true, so a newly built instance reports every field visible, and a
 * caller hides a field only by setting it false. The switches are independent; no method reads
 * more than one.
 */
package io.belrero.project2812.model;

public class VisibleFields {

    /**
     * The true initialisers are what make every field visible by default; without them all
     * defaults would become false.
     */
    private boolean sn = true;
    private boolean model = true;
    private boolean rewards = true;
    private boolean description = true;
    private boolean subType = true;
    /**
     * Capitalised, unlike the other fields; isGroup and setGroup are its only accessors.
     */
    private boolean Group = true;
    private boolean datePurchased = true;
    private boolean originaCost = true;
    private boolean assetLife = true;
    private boolean currentValue = true;
    private boolean warrantyTerms = true;
    private boolean lastServiceDate = true;
    /**
     * The field name starts with is, yet its accessors are isLastServiceNote and
     * setLastServiceNote, so the getter name matches the field name itself.
     */
    private boolean isLastServiceNote = true;
    private boolean nextService = true;
    private boolean homeLocation = true;
    private boolean status = true;
    private boolean documentation = true;
    private boolean salvage = true;

    public boolean isSn() {
        return sn;
    }

    public void setSn(boolean sn) {
        this.sn = sn;
    }

    public boolean isModel() {
        return model;
    }

    public void setModel(boolean model) {
        this.model = model;
    }

    public boolean isRewards() {
        return rewards;
    }

    public void setRewards(boolean rewards) {
        this.rewards = rewards;
    }

    public boolean isDescription() {
        return description;
    }

    public void setDescription(boolean description) {
        this.description = description;
    }

    public boolean isSubType() {
        return subType;
    }

    public void setSubType(boolean subType) {
        this.subType = subType;
    }

    public boolean isGroup() {
        return Group;
    }

    /**
     * The parameter group and the field Group differ only in case, so the bare assignment writes
     * the field without needing this.
     */
    public void setGroup(boolean group) {
        Group = group;
    }

    public boolean isDatePurchased() {
        return datePurchased;
    }

    public void setDatePurchased(boolean datePurchased) {
        this.datePurchased = datePurchased;
    }

    /**
     * Accessor names follow the field originaCost exactly, so renaming either side breaks callers
     * that use these methods.
     */
    public boolean isOriginaCost() {
        return originaCost;
    }

    public void setOriginaCost(boolean originaCost) {
        this.originaCost = originaCost;
    }

    public boolean isAssetLife() {
        return assetLife;
    }

    public void setAssetLife(boolean assetLife) {
        this.assetLife = assetLife;
    }

    public boolean isCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(boolean currentValue) {
        this.currentValue = currentValue;
    }

    public boolean isWarrantyTerms() {
        return warrantyTerms;
    }

    public void setWarrantyTerms(boolean warrantyTerms) {
        this.warrantyTerms = warrantyTerms;
    }

    public boolean isLastServiceDate() {
        return lastServiceDate;
    }

    public void setLastServiceDate(boolean lastServiceDate) {
        this.lastServiceDate = lastServiceDate;
    }

    public boolean isLastServiceNote() {
        return isLastServiceNote;
    }

    public void setLastServiceNote(boolean lastServiceNote) {
        // The parameter lastServiceNote and the field isLastServiceNote are different names, so
        // the unqualified assignment reaches the field.
        isLastServiceNote = lastServiceNote;
    }

    public boolean isNextService() {
        return nextService;
    }

    public void setNextService(boolean nextService) {
        this.nextService = nextService;
    }

    public boolean isHomeLocation() {
        return homeLocation;
    }

    public void setHomeLocation(boolean homeLocation) {
        this.homeLocation = homeLocation;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isDocumentation() {
        return documentation;
    }

    public void setDocumentation(boolean documentation) {
        this.documentation = documentation;
    }

    public boolean isSalvage() {
        return salvage;
    }

    public void setSalvage(boolean salvage) {
        this.salvage = salvage;
    }
}

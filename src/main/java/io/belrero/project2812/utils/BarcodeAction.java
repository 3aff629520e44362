package io.belrero.project2812.utils;

/**
 * What a scan does to an inventory asset once "scan to use" or "scan to restock" is armed in the
 * inventory dialog: the armed amount and note are applied to each further scan.
 */
public enum BarcodeAction {
    SCAN_TO_USE,
    SCAN_TO_RESTOCK;

    private String note;
    private int quantity;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}

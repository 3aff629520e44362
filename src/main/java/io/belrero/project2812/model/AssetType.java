package io.belrero.project2812.model;

/**
 * One asset type as the server lists it. The update form shows it in a spinner, which displays
 * toString(), so that gives the name.
 */
public class AssetType {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

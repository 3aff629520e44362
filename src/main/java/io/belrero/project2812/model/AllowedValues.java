/*
 * Holds, for a set of named fields, the lists of string values each field may take. Each list is a
 * plain reference set and read through its own accessor, while the ten numbered custom lists are
 * read together through one map. Any list stays null until it is assigned.
 */
package io.belrero.project2812.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllowedValues {
    private List<String> assignedToValues;
    private List<String> modelValues;
    private List<String> homeLocationValues;
    private List<String> groupValues;
    private List<String> subTypeValues;
    private List<String> statusValues;
    /**
     * The ten numbered custom lists are reached only as a group through getCustomValues, keyed by
     * their field names.
     */
    private List<String> customValues1;
    private List<String> customValues2;
    private List<String> customValues3;
    private List<String> customValues4;
    private List<String> customValues5;
    private List<String> customValues6;
    private List<String> customValues7;
    private List<String> customValues8;
    private List<String> customValues9;
    private List<String> customValues10;

    /**
     * Builds a new HashMap on each call, so changing the map's keys does not touch this object,
     * but its values are the stored lists themselves. An unset list shows up as a key mapped to
     * null rather than a missing key, so the map always holds all ten keys, customValues1 to
     * customValues10.
     */
    public Map<String, List<String>> getCustomValues() {
        Map<String, List<String>> map = new HashMap<>();
        map.put("customValues1", customValues1);
        map.put("customValues2", customValues2);
        map.put("customValues3", customValues3);
        map.put("customValues4", customValues4);
        map.put("customValues5", customValues5);
        map.put("customValues6", customValues6);
        map.put("customValues7", customValues7);
        map.put("customValues8", customValues8);
        map.put("customValues9", customValues9);
        map.put("customValues10", customValues10);
        return map;
    }

    public List<String> getModelValues() {
        return modelValues;
    }
    /**
     * The setters keep the caller's list reference and the getters return that same list, so later
     * changes to it by either side are seen by both.
     */
    public void setModelValues(List<String> modelValues) {
        this.modelValues = modelValues;
    }
    public List<String> getSubTypeValues() {
        return subTypeValues;
    }
    public void setSubTypeValues(List<String> subTypeValues) {
        this.subTypeValues = subTypeValues;
    }
    public List<String> getGroupValues() {
        return groupValues;
    }
    public void setGroupValues(List<String> groupValues) {
        this.groupValues = groupValues;
    }
    public List<String> getHomeLocationValues() {
        return homeLocationValues;
    }
    public void setHomeLocationValues(List<String> homeLocationValues) {
        this.homeLocationValues = homeLocationValues;
    }
    public List<String> getAssignedToValues() {
        return assignedToValues;
    }
    public void setAssignedToValues(List<String> assignedToValues) {
        this.assignedToValues = assignedToValues;
    }
    public List<String> getStatusValues() {
        return statusValues;
    }
    public void setStatusValues(List<String> statusValues) {
        this.statusValues = statusValues;
    }
}

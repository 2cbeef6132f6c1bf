/*
 * Plain data holder for report settings: a type string, size and time limits, and lists of event
 * and field names. Nothing is checked or defaulted, so the ints start at 0 and the lists and type
 * at null. Getters return the list objects themselves.
 */
package com.data.analysis.bean;

import java.util.ArrayList;

public class ReportProfile {
    private ArrayList<String> event_list;
    private ArrayList<String> field_list;
    private int max_size;
    private int max_time;
    private String type;

    public ArrayList<String> getEvent_list() {
        return event_list;
    }

    public ArrayList<String> getField_list() {
        return field_list;
    }

    public int getMax_size() {
        return max_size;
    }

    public int getMax_time() {
        return max_time;
    }

    public String getType() {
        return type;
    }

    public void setEvent_list(ArrayList<String> event_list) {
        this.event_list = event_list;
    }

    public void setField_list(ArrayList<String> field_list) {
        this.field_list = field_list;
    }

    public void setMax_size(int max_size) {
        this.max_size = max_size;
    }

    public void setMax_time(int max_time) {
        this.max_time = max_time;
    }

    public void setType(String type) {
        this.type = type;
    }
}

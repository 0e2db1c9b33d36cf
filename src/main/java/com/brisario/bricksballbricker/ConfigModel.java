/*
 * Holds a service switch, a daily total and a list of time strings, set once by the constructor
 * and read back through getters.
 */
package com.brisario.bricksballbricker;

import java.util.ArrayList;

public class ConfigModel {
    boolean isServiceEnabled = false;
    ArrayList<String> timeRollout = new ArrayList<String>();
    int totalInDay = 0;

    public ConfigModel(boolean isEnabled, int total, ArrayList<String> time){
        this.isServiceEnabled = isEnabled;
        this.totalInDay = total;
        // Keeps the caller's list reference rather than a copy, so later changes to that list
        // appear through getTimeRollout.
        this.timeRollout = time;

    }

    public boolean isServiceEnabled() {
        return isServiceEnabled;
    }

    public ArrayList<String> getTimeRollout() {
        return timeRollout;
    }

    public int getTotalInDay() {
        return totalInDay;
    }

}

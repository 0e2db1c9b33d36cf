/*
 * Process-wide static settings: three NOTICRI time values, an hour count, a minute value, a
 * preferences name, and five string lists for more-app link, name, icon, description and banner.
 */
package com.brisario.bricksballbricker;

import java.util.ArrayList;

public class AdData {
    public static int NOTICRI_TIME_1 = 10;
    public static int NOTICRI_TIME_2 = 16;
    public static int NOTICRI_TIME_3 = 20;
    public static int NO_MATCH_AFTER_HOURS = 2;
    public static int MINUTE = 0;
    public static String MY_PREFS_NAME = "MY_PREFS_NAME";

    /**
     * The lists start empty and are static, so entries added by any caller stay shared for the
     * life of the process.
     */
    public static ArrayList<String> data_more_app_link = new ArrayList<>();
    public static ArrayList<String> data_more_app_name = new ArrayList<>();
    public static ArrayList<String> data_more_app_icon = new ArrayList<>();
    public static ArrayList<String> data_more_app_desc = new ArrayList<>();
    public static ArrayList<String> data_more_app_banner = new ArrayList<>();
}

/*
 * Wraps a zone name and number as a two-key map whose lookups come from fields, not stored
 * entries.
 */
package com.lantevex.tenerifewebcam;

import java.util.HashMap;

class Zone extends HashMap<String, String> {

    public Zone(String zone, String num) {
        this.zone = zone;
        this.num = num;
    }

    public static String KEY_ZONE = "zone";

    public static String KEY_NUM = "num";

    private String zone;

    private String num;

    @Override
    public String get(Object key) {

        // Entries added through put are never returned; any other key, including null, yields
        // null.
        return KEY_ZONE.equals(key) ? zone : KEY_NUM.equals(key) ? num : null;
    }

}

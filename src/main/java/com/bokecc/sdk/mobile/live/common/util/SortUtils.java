package com.bokecc.sdk.mobile.live.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts JSON arrays of records by one numeric key.
 */
public class SortUtils {
    /**
     * The array's objects ordered by the number under key (ascending, or descending when desc), as JSON
     * text; a null array gives an empty one. The sort is stable: records with equal values keep their order.
     */
    public static String jsonArraySort(JSONArray array, final String key, final boolean desc) {
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject record = array.optJSONObject(i);
            // Elements that are not objects are dropped from the result.
            if (record != null) {
                records.add(record);
            }
        }
        Collections.sort(records, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                // A missing or non-numeric key sorts as 0. Values 3, absent and -1 in ascending
                // order give -1, absent, 3.
                int order = Double.compare(a.optDouble(key, 0), b.optDouble(key, 0));
                // Negating keeps equal pairs at 0, so the descending order stays stable.
                return desc ? -order : order;
            }
        });
        return new JSONArray(records).toString();
    }
}

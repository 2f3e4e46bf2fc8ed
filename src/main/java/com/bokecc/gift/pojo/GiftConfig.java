/*
 * Parses one page of gift listings from a JSON object into a list of GiftInfo plus the page's
 * paging numbers. The constructor reads "pagination" into the inner Pagination and then turns each
 * element of the "data" array into a GiftInfo.
 */
package com.bokecc.gift.pojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftConfig {
    /**
     * Starts empty and only gains entries in the constructor, so a null json or a missing "data"
     * array leaves it empty.
     */
    public List<GiftInfo> data = new ArrayList();
    public Pagination pagination;

    public class Pagination {
        public int pageNo;
        public int pageSize;
        public int total;

        /**
         * optInt falls back to 0, so a missing object or key leaves pageNo, pageSize and total at
         * 0.
         */
        public Pagination(JSONObject json) {
            if (json != null) {
                this.pageNo = json.optInt("pageNo");
                this.pageSize = json.optInt("pageSize");
                this.total = json.optInt("total");
            }
        }
    }

    public GiftConfig(JSONObject json) {
        if (json != null) {
            // Built even when "pagination" is absent, so pagination is non-null whenever json is.
            this.pagination = new Pagination(json.optJSONObject("pagination"));
            JSONArray dataArr = json.optJSONArray("data");
            int i = 0;
            while (true) {
                try {
                    GiftInfo gift;
                    if (dataArr == null || i >= dataArr.length()) {
                        return;
                    }
                    JSONObject data = (JSONObject) dataArr.get(i);
                    gift = new GiftInfo(data);
                    this.data.add(gift);
                    i++;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}

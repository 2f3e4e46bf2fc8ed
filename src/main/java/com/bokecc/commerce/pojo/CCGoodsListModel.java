/*
 * Parses a paginated goods response into page counters and a list of CCGoodsModel entries. The
 * "pagination" object fills the four counters, and each element of "records" becomes one
 * CCGoodsModel, added in array order. Missing keys leave the counters at 0 and the list empty. Any
 * exception during parsing is printed, and whatever was parsed before it is kept.
 */
package com.bokecc.commerce.pojo;

import com.bokecc.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品列表
 */
public class CCGoodsListModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int pageNo = 0;
    private int pageSize = 0;
    private int pageCount = 0;
    private int totalCount = 0;
    /**
     * Raw list that holds CCGoodsModel instances. It is never null and starts empty, so callers
     * get an empty list when "records" is absent.
     */
    private List goodsList = new ArrayList();

    public CCGoodsListModel(JSONObject jsonObject){
        try{

            JSONObject pageJson = jsonObject.optJSONObject("pagination");
            if(pageJson != null){
                pageNo = pageJson.optInt("pageNo");
                pageSize = pageJson.optInt("pageSize");
                totalCount = pageJson.optInt("totalCount");
                pageCount = pageJson.optInt("pageCount");
            }

            JSONArray array = jsonObject.optJSONArray("records");
            if(array != null){
                for(int i=0; i<array.length(); i++){
                    // optJSONObject returns null for an element that is not an object.
                    // CCGoodsModel catches the resulting exception and keeps default fields, so
                    // that element still adds one entry.
                    JSONObject goodsJson = array.optJSONObject(i);
                    CCGoodsModel goodsModel = new CCGoodsModel(goodsJson);
                    goodsList.add(goodsModel);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 推荐商品列表
     * @return
     */
    public List getGoodsList() {
        return goodsList;
    }

    /**
     * 总页数
     * @return
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * 当前页码
     * @return
     */
    public int getPageNo() {
        return pageNo;
    }

    /**
     * 每页记录数
     * @return
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 总记录数
     * @return
     */
    public int getTotalCount() {
        return totalCount;
    }
}

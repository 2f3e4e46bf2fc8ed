/*
 * Models one user's red packet receipt history parsed from a JSON object: a count, a total kept as
 * text, user details and a list of receipt records. The nested RecordsDTO builds each record from
 * one array element. Only keys present in the JSON overwrite fields, so missing ones stay null or
 * 0, and the outer and nested constructors follow the same rule. toString on both classes defers
 * to PatchProxy before building text.
 */
package com.bokecc.redpacket.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人的领取记录
 */
public class UserRecordBean {
    /**
     * Static hook used by the PatchProxy call in toString, shared by all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read with optLong, so a fractional number is truncated; it is stored as given and is not
     * checked against the size of records.
     */
    private long total;//个数
    /**
     * Held as a String, unlike the long amounts in the records, and optString turns a numeric JSON
     * value into its text form: 12.5 becomes "12.5".
     */
    private String totalPrice;//总和
    /**
     * Null until a "records" key is seen or setRecords is called; it holds
     * UserRecordBean.RecordsDTO, not the ranking row type that has the same simple name.
     */
    private List<RecordsDTO> records;//列表
    private String userName;//用户名称
    private String userId;//用户id
    /**
     * The field, getter, setter and JSON key all use the spelling heardUrl, so a payload must use
     * that exact key for this to be filled; the nested records read headUrl instead.
     */
    private String heardUrl;//用户头像url

    public UserRecordBean() {
    }

    public String getHeardUrl() {
        return heardUrl;
    }

    public List<RecordsDTO> getRecords() {
        return this.records;
    }

    public long getTotal() {
        return this.total;
    }

    public String getTotalPrice() {
        return this.totalPrice;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setHeardUrl(String heardUrl) {
        this.heardUrl = heardUrl;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list change this bean.
     */
    public void setRecords(List<RecordsDTO> records) {
        this.records = records;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * When PatchProxy reports isSupported, its result is returned unchanged. Otherwise the text
     * starts with UserRecord and shows only total, totalPrice and records, leaving out the user
     * fields.
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "UserRecord{total=" + this.total + ", totalPrice='" + this.totalPrice + '\'' + ", records=" + this.records + '}';
    }

    /**
     * A null response gives an object equal to one from the no-argument constructor; has is
     * checked before each read, so absent keys never reset a value.
     */
    public UserRecordBean(JSONObject response) throws JSONException {
        if (response != null) {
            if (response.has("total")) {
                this.total = response.optLong("total");
            }

            if (response.has("totalPrice")) {
                this.totalPrice = response.optString("totalPrice");
            }

            if (response.has("userName")) {
                this.userName = response.optString("userName");
            }

            if (response.has("userId")) {
                this.userId = response.optString("userId");
            }

            if (response.has("heardUrl")) {
                this.heardUrl = response.optString("heardUrl");
            }

            // The list is created as soon as the key exists, so a JSON null or an empty array
            // yields an empty list rather than null.
            if (response.has("records")) {
                JSONArray array = response.optJSONArray("records");
                this.records = new ArrayList<>();
                if (array != null && array.length() > 0) {
                    for(int i = 0; i < array.length(); ++i) {
                        // Non-object elements are dropped silently: an array of an object, the
                        // string "x" and another object yields two records in the same order.
                        // array.get stays in range because i is kept below array.length().
                        Object obj = array.get(i);
                        if (obj instanceof JSONObject) {
                            JSONObject json = (JSONObject)obj;
                            RecordsDTO recordsDTO = new RecordsDTO(json);
                            this.records.add(recordsDTO);
                        }
                    }
                }
            }
        }

    }

    /**
     * One receipt record, parsed from a single element of the records array with the same
     * present-key rule; it carries wxOpenId and wxOpenName beside the user, amount and time
     * fields.
     */
    public static class RecordsDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String wxOpenId;//微信openid
        private String redName;//红包名称
        private String wxOpenName;//微信用户昵称
        private String userId;//用户id
        private String userName;//用户名称
        private long winPrice;//红包金额
        private String winTime;//领取时间
        private int redKind;//红包种类
        private int redType;//红包类型
        private String redSendTime;//发送时间
        private String headUrl;//用户头像

        public RecordsDTO() {
        }

        public String getHeadUrl() {
            return this.headUrl;
        }

        public int getRedKind() {
            return this.redKind;
        }

        public String getRedName() {
            return this.redName;
        }

        public String getRedSendTime() {
            return this.redSendTime;
        }

        public int getRedType() {
            return this.redType;
        }

        public String getUserId() {
            return this.userId;
        }

        public String getUserName() {
            return this.userName;
        }

        public long getWinPrice() {
            return this.winPrice;
        }

        public String getWinTime() {
            return this.winTime;
        }

        public String getWxOpenId() {
            return this.wxOpenId;
        }

        public String getWxOpenName() {
            return this.wxOpenName;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setRedKind(int redKind) {
            this.redKind = redKind;
        }

        public void setRedName(String redName) {
            this.redName = redName;
        }

        public void setRedSendTime(String redSendTime) {
            this.redSendTime = redSendTime;
        }

        public void setRedType(int redType) {
            this.redType = redType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setWinPrice(long winPrice) {
            this.winPrice = winPrice;
        }

        public void setWinTime(String winTime) {
            this.winTime = winTime;
        }

        public void setWxOpenId(String wxOpenId) {
            this.wxOpenId = wxOpenId;
        }

        public void setWxOpenName(String wxOpenName) {
            this.wxOpenName = wxOpenName;
        }

        /**
         * Same PatchProxy check as the outer class; the fallback text lists all eleven fields.
         */
        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "RecordsDTO{wxOpenId='" + this.wxOpenId + '\'' + ", redName='" + this.redName + '\'' + ", wxOpenName='" + this.wxOpenName + '\'' + ", userId='" + this.userId + '\'' + ", userName='" + this.userName + '\'' + ", winPrice=" + this.winPrice + ", winTime='" + this.winTime + '\'' + ", redType=" + this.redType + ", redKind=" + this.redKind + ", redSendTime='" + this.redSendTime + '\'' + ", headUrl='" + this.headUrl + '\'' + '}';
        }

        /**
         * winPrice comes through optLong, so 0 means a missing key, a non-numeric value or a real
         * zero; string fields stay null when their key is absent.
         */
        public RecordsDTO(JSONObject response) throws JSONException {
            if (response != null) {
                if (response.has("wxOpenId")) {
                    this.wxOpenId = response.optString("wxOpenId");
                }

                if (response.has("redName")) {
                    this.redName = response.optString("redName");
                }

                if (response.has("wxOpenName")) {
                    this.wxOpenName = response.optString("wxOpenName");
                }

                if (response.has("userId")) {
                    this.userId = response.optString("userId");
                }

                if (response.has("userName")) {
                    this.userName = response.optString("userName");
                }

                if (response.has("winPrice")) {
                    this.winPrice = response.optLong("winPrice");
                }

                if (response.has("winTime")) {
                    this.winTime = response.optString("winTime");
                }

                if (response.has("redType")) {
                    this.redType = response.optInt("redType");
                }

                if (response.has("redKind")) {
                    this.redKind = response.optInt("redKind");
                }

                if (response.has("redSendTime")) {
                    this.redSendTime = response.optString("redSendTime");
                }

                if (response.has("headUrl")) {
                    this.headUrl = response.optString("headUrl");
                }
            }

        }
    }
}

/*
 * Models a red packet ranking result parsed from a JSON object. It holds the total value, the win
 * result, the requesting user and a list of per-user rows, and the nested RecordsDTO builds each
 * row from one array element. The JSON constructor copies only keys that are present, so absent
 * keys leave the Java defaults of null and 0. The background address and file are not read from
 * JSON and are filled through their setters. toString first gives PatchProxy the chance to supply
 * the text.
 */
package com.bokecc.redpacket.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包排行榜数据
 */
public class RankListBean {
    /**
     * Static hook passed to PatchProxy.proxy by toString, shared by every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String backgroundurl;//排行榜背景图
    private long totalPrice;//红包总面值
    private String win;//中奖结果
    private String userId;//用户id
    private int redKind;//红包种类
    /**
     * Null until the JSON constructor sees a "records" key or setRecords is called; when the key
     * is present this is at least an empty list.
     */
    private List<RecordsDTO> records;//排行列表
    private File backgroundFile;//排行榜背景图片

    public RankListBean() {
    }

    public File getBackgroundFile() {
        return backgroundFile;
    }

    public String getBackgroundurl() {
        return backgroundurl;
    }

    public List<RecordsDTO> getRecords() {
        return records;
    }

    public int getRedKind() {
        return redKind;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public String getUserId() {
        return userId;
    }

    public String getWin() {
        return win;
    }

    public void setBackgroundFile(File backgroundFile) {
        this.backgroundFile = backgroundFile;
    }

    public void setBackgroundurl(String backgroundurl) {
        this.backgroundurl = backgroundurl;
    }

    /**
     * Stores the list reference itself, so the caller and this bean share one list.
     */
    public void setRecords(List<RecordsDTO> records) {
        this.records = records;
    }

    public void setRedKind(int redKind) {
        this.redKind = redKind;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWin(String win) {
        this.win = win;
    }

    /**
     * PatchProxy.proxy is asked first; when its result reports isSupported, that result is
     * returned as is and the text below is never built. The built text leaves out backgroundurl
     * and backgroundFile, and records prints through each RecordsDTO.toString via the list's own
     * toString.
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "RankListBean{totalPrice=" + this.totalPrice + ", win='" + this.win + '\'' + ", userId='" + this.userId + '\'' + ", redKind=" + this.redKind + ", records=" + this.records + '}';
    }

    /**
     * Each field is set only when its key exists, so a null response yields an object with every
     * field at its default, the same as the no-argument constructor. optLong and optInt give 0 for
     * values that cannot be read as numbers, and optString turns non-string values into their text
     * form.
     */
    public RankListBean(JSONObject response) throws JSONException {
        if (response != null) {
            if (response.has("totalPrice")) {
                this.totalPrice = response.optLong("totalPrice");
            }

            if (response.has("win")) {
                this.win = response.optString("win");
            }

            if (response.has("userId")) {
                this.userId = response.optString("userId");
            }

            if (response.has("redKind")) {
                this.redKind = response.optInt("redKind");
            }

            // When the key exists the list is created before the array is checked, so a JSON null
            // or an empty array gives an empty list rather than null.
            if (response.has("records")) {
                JSONArray array = response.optJSONArray("records");
                this.records = new ArrayList<>();
                if (array != null && array.length() > 0) {
                    for(int i = 0; i < array.length(); ++i) {
                        // Elements that are not JSON objects are skipped without error: for an
                        // array holding an object, the number 5 and another object, records ends
                        // with two entries in array order.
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
     * One row of the ranking, parsed from a single element of the records array by the same
     * present-key rule as the outer class; it is a separate type from UserRecordBean.RecordsDTO
     * despite the shared name.
     */
    public static class RecordsDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String userId;//用户id
        private String userName;//用户名称
        private long winPrice;//红包金额
        private String headUrl;//用户头像
        private String winTime;//领取时间
        private int redKind;//红包种类
        private int redType;//红包类型
        private String redName;//红包名称
        private String redSendTime;//发送时间
        private String redActivityId;//红包活动id

        public RecordsDTO() {
        }

        public String getHeadUrl() {
            return this.headUrl;
        }

        public String getRedActivityId() {
            return this.redActivityId;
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

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setRedActivityId(String redActivityId) {
            this.redActivityId = redActivityId;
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

        /**
         * Same PatchProxy check as the outer toString; the fallback text lists all ten fields.
         */
        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "RecordsDTO{userId='" + this.userId + '\'' + ", userName='" + this.userName + '\'' + ", winPrice=" + this.winPrice + ", headUrl='" + this.headUrl + '\'' + ", winTime='" + this.winTime + '\'' + ", redKind=" + this.redKind + ", redType=" + this.redType + ", redName='" + this.redName + '\'' + ", redSendTime='" + this.redSendTime + '\'' + ", redActivityId='" + this.redActivityId + '\'' + '}';
        }

        /**
         * Absent keys keep null or 0, so a row with no winPrice reads as 0, and this object alone
         * cannot tell it apart from a real 0.
         */
        public RecordsDTO(JSONObject response) throws JSONException {
            if (response != null) {
                if (response.has("userId")) {
                    this.userId = response.optString("userId");
                }

                if (response.has("userName")) {
                    this.userName = response.optString("userName");
                }

                if (response.has("winPrice")) {
                    this.winPrice = response.optLong("winPrice");
                }

                if (response.has("headUrl")) {
                    this.headUrl = response.optString("headUrl");
                }

                if (response.has("winTime")) {
                    this.winTime = response.optString("winTime");
                }

                if (response.has("redKind")) {
                    this.redKind = response.optInt("redKind");
                }

                if (response.has("redType")) {
                    this.redType = response.optInt("redType");
                }

                if (response.has("redName")) {
                    this.redName = response.optString("redName");
                }

                if (response.has("redSendTime")) {
                    this.redSendTime = response.optString("redSendTime");
                }

                if (response.has("redActivityId")) {
                    this.redActivityId = response.optString("redActivityId");
                }
            }

        }
    }
}

/*
 * Models one red packet message parsed from a JSON object, carrying its identity, amounts, counts,
 * timing, drop settings, status and the server timestamp. The JSON constructor copies each present
 * key into the field of the same name and leaves absent ones at the Java defaults. The style info
 * is never read from JSON; it is attached through setRedPacketStyleInfo. Instances are otherwise
 * plain mutable holders with no checks between fields, and toString defers to PatchProxy before
 * building its text.
 */
package com.bokecc.redpacket.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包消息
 */
public class RedPacketBean {
    /**
     * Static hook handed to PatchProxy.proxy in toString, shared by every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String orderNo;//订单号
    private String redActivityId;//红包活动id
    private String redName;//红包名称
    private String redSendTime;//发送时间
    /**
     * This amount, redReceive and redMinPrice are read with optLong, so fractional JSON numbers
     * are truncated toward zero: 12.9 becomes 12.
     */
    private long redPrice;//红包金额
    /**
     * The int fields are read with optInt: a numeric string such as "3" becomes 3, while text that
     * is not a number gives 0.
     */
    private int redType;//红包类型
    private int redKind;//红包种类
    private long redReceive;//领取金额
    private int redNumber;//红包个数
    private int redExpireTime;//过期时间
    private long redDuration;//红包持续时间
    private String redDesc;//口号
    private int redProbability;//中奖率
    private int redSpeed;//下落速度
    private long redMinPrice;//最小红包金额
    private int redStatus;//红包状态
    private int redWinTimes;//中奖次数
    private int redAutoClose;//是否自动关闭红包
    private long serverTime;//服务器当前的时间戳
    /**
     * Null after the JSON constructor; in this class it is set only by setRedPacketStyleInfo,
     * which keeps the reference.
     */
    private CCRedPacketStyleInfo redPacketStyleInfo;//红包样式包数据

    public RedPacketBean() {
    }

    /**
     * Returns null when no style info has been attached.
     */
    public CCRedPacketStyleInfo getRedPacketStyleInfo() {
        return redPacketStyleInfo;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getRedActivityId() {
        return this.redActivityId;
    }

    public int getRedAutoClose() {
        return this.redAutoClose;
    }

    public String getRedDesc() {
        return this.redDesc;
    }

    public long getRedDuration() {
        return this.redDuration;
    }

    public int getRedExpireTime() {
        return this.redExpireTime;
    }

    public int getRedKind() {
        return this.redKind;
    }

    public long getRedMinPrice() {
        return this.redMinPrice;
    }

    public String getRedName() {
        return this.redName;
    }

    public int getRedNumber() {
        return this.redNumber;
    }

    public long getRedPrice() {
        return this.redPrice;
    }

    public int getRedProbability() {
        return this.redProbability;
    }

    public long getRedReceive() {
        return this.redReceive;
    }

    public String getRedSendTime() {
        return this.redSendTime;
    }

    public int getRedSpeed() {
        return this.redSpeed;
    }

    public int getRedStatus() {
        return this.redStatus;
    }

    public int getRedType() {
        return this.redType;
    }

    public int getRedWinTimes() {
        return this.redWinTimes;
    }

    public long getServerTime() {
        return this.serverTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRedActivityId(String redActivityId) {
        this.redActivityId = redActivityId;
    }

    public void setRedAutoClose(int redAutoClose) {
        this.redAutoClose = redAutoClose;
    }

    public void setRedDesc(String redDesc) {
        this.redDesc = redDesc;
    }

    public void setRedDuration(long redDuration) {
        this.redDuration = redDuration;
    }

    public void setRedExpireTime(int redExpireTime) {
        this.redExpireTime = redExpireTime;
    }

    public void setRedKind(int redKind) {
        this.redKind = redKind;
    }

    public void setRedMinPrice(long redMinPrice) {
        this.redMinPrice = redMinPrice;
    }

    public void setRedName(String redName) {
        this.redName = redName;
    }

    public void setRedNumber(int redNumber) {
        this.redNumber = redNumber;
    }

    /**
     * Stores the reference as given, so later changes to the style info object show through this
     * bean.
     */
    public void setRedPacketStyleInfo(CCRedPacketStyleInfo redPacketStyleInfo) {
        this.redPacketStyleInfo = redPacketStyleInfo;
    }

    public void setRedPrice(long redPrice) {
        this.redPrice = redPrice;
    }

    public void setRedProbability(int redProbability) {
        this.redProbability = redProbability;
    }

    public void setRedReceive(long redReceive) {
        this.redReceive = redReceive;
    }

    public void setRedSendTime(String redSendTime) {
        this.redSendTime = redSendTime;
    }

    public void setRedSpeed(int redSpeed) {
        this.redSpeed = redSpeed;
    }

    public void setRedStatus(int redStatus) {
        this.redStatus = redStatus;
    }

    public void setRedType(int redType) {
        this.redType = redType;
    }

    public void setRedWinTimes(int redWinTimes) {
        this.redWinTimes = redWinTimes;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * If PatchProxy.proxy reports isSupported, its result is returned and the fallback text is
     * skipped. The fallback lists every scalar field but not redPacketStyleInfo.
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "RedPacketBean{orderNo='" + this.orderNo + '\'' + ", redActivityId='" + this.redActivityId + '\'' + ", redName='" + this.redName + '\'' + ", redSendTime='" + this.redSendTime + '\'' + ", redPrice=" + this.redPrice + ", redType=" + this.redType + ", redKind=" + this.redKind + ", redReceive=" + this.redReceive + ", redNumber=" + this.redNumber + ", redExpireTime=" + this.redExpireTime + ", redDuration=" + this.redDuration + ", redDesc='" + this.redDesc + '\'' + ", redProbability=" + this.redProbability + ", redSpeed=" + this.redSpeed + ", redMinPrice=" + this.redMinPrice + ", redStatus=" + this.redStatus + ", redWinTimes=" + this.redWinTimes + ", redAutoClose=" + this.redAutoClose + ", serverTime=" + this.serverTime + '}';
    }

    /**
     * A null response leaves every field at its default. Otherwise each key is checked with has
     * before reading, so a missing key never overwrites a value. A key holding JSON null still
     * passes has, and the opt getter then supplies its fallback, which is 0 for numbers.
     */
    public RedPacketBean(JSONObject response) throws JSONException {
        if (response != null) {
            if (response.has("orderNo")) {
                this.orderNo = response.optString("orderNo");
            }

            if (response.has("redActivityId")) {
                this.redActivityId = response.optString("redActivityId");
            }

            if (response.has("redName")) {
                this.redName = response.optString("redName");
            }

            if (response.has("redSendTime")) {
                this.redSendTime = response.optString("redSendTime");
            }

            if (response.has("redPrice")) {
                this.redPrice = response.optLong("redPrice");
            }

            // redType and redKind store the raw integers from the message; this class gives no
            // meaning to particular values.
            if (response.has("redType")) {
                this.redType = response.optInt("redType");
            }

            if (response.has("redKind")) {
                this.redKind = response.optInt("redKind");
            }

            if (response.has("redReceive")) {
                this.redReceive = response.optLong("redReceive");
            }

            if (response.has("redNumber")) {
                this.redNumber = response.optInt("redNumber");
            }

            // redExpireTime is an int while redDuration is a long; both are copied unchanged, with
            // no check of one against the other.
            if (response.has("redExpireTime")) {
                this.redExpireTime = response.optInt("redExpireTime");
            }

            if (response.has("redDuration")) {
                this.redDuration = response.optLong("redDuration");
            }

            if (response.has("redDesc")) {
                this.redDesc = response.optString("redDesc");
            }

            if (response.has("redProbability")) {
                this.redProbability = response.optInt("redProbability");
            }

            if (response.has("redSpeed")) {
                this.redSpeed = response.optInt("redSpeed");
            }

            if (response.has("redMinPrice")) {
                this.redMinPrice = response.optLong("redMinPrice");
            }

            if (response.has("redStatus")) {
                this.redStatus = response.optInt("redStatus");
            }

            if (response.has("redWinTimes")) {
                this.redWinTimes = response.optInt("redWinTimes");
            }

            if (response.has("redAutoClose")) {
                this.redAutoClose = response.optInt("redAutoClose");
            }

            // serverTime keeps the long value from the message, with no unit conversion.
            if (response.has("serverTime")) {
                this.serverTime = response.optLong("serverTime");
            }
        }

    }
}

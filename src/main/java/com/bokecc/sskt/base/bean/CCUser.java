/*
 * Holds one classroom participant: identity, role, stream and socket ids, mic-link state, reward
 * counters, hand-raise and mute flags. Identity rests only on mUserId, because equals and hashCode
 * compare and hash that field alone. Instances can therefore be used as set or map keys only once
 * mUserId is set. Most members are plain accessors, but the flower counter accumulates across
 * calls instead of being overwritten.
 */
package com.bokecc.sskt.base.bean;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * 人员实体类
 *
 */
public class CCUser implements Serializable {
    /**
     * Consulted only by equals and hashCode; when the proxy result is supported, its value
     * replaces the id-based comparison.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //用户id
    private String mUserId;
    //用户名称
    private String mUserName;
    //用户角色
    private int mUserRole;
    //用户头像
    private String mUserAvatar;
    //连麦状态
    private int mLianmaiStatusPre = 0;
    //连麦状态
    private int mLianmaiStatus;
    //连麦处理时间
    private String mRequestTime;
    //连麦执行时间
    private String mPublishTime;
    //socketld
    private String mSocketId;
    //mStreamId
    private String mStreamId;
    //用户设置
    private UserSetting mUserSetting;
    //用户来源ip
    private String mUserIp;
    //平台
    private int mPlatForm;
    //进入时间
    private String joinTime;
    //是否锁
    private boolean isLock=false;
    //是否 上麦
    private boolean isUpmai=false;
    //是否 下麦
    private boolean isDownmai=false;
    //是否 发送鲜花
    private boolean isSendFlower=false;
    //是否 发送奖杯
    private boolean isSendCup=false;
//    奖杯索引
    private int custom=0;
    /**
     * setCupIndex and getCupIndex read and write this field rather than CupIndex.
     */
    private int rewardCupIndex=0;
    private int rewardHammerIndex=0;
    private int CupIndex=0;
//    鲜花索引
    private int FlowerIndex=0;
    /**
     * Copied from FlowerIndex at the end of every setFlowerIndex call, so getFlowerIndex returns
     * the running total.
     */
    private int rewardFlowerIndex=0;
//    举手
    private boolean isHandup=false;
    /**
     * Stays 0 until setHandUpTime is called, so 0 means no time has been recorded.
     */
    private long handUpTime=0;
    private String uid;
    private String groupName;
    /**
     * Starts false because boolean fields default to false; only setHandupAgain changes it.
     */
    private boolean isHandupAgain;
    /**
     * Both mute flags start false and change only through their setters.
     */
    private boolean isMuteVideo = false;
    private boolean isMuteAudio = false;


    public boolean isHandupAgain() {
        return isHandupAgain;
    }

    public void setHandupAgain(boolean handupAgain) {
        isHandupAgain = handupAgain;
    }

    public int getRewardHammerIndex() {
        return rewardHammerIndex;
    }

    public void setRewardHammerIndex(int rewardHammerIndex) {
        this.rewardHammerIndex = rewardHammerIndex;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getUserIp() {
        return mUserIp;
    }

    public void setUserIp(String mUserIp) {
        this.mUserIp = mUserIp;
    }

    public int getPlatForm() {
        return mPlatForm;
    }

    public void setPlatForm(int mPlatForm) {
        this.mPlatForm = mPlatForm;
    }

    public int getUserRole() {
        return mUserRole;
    }
    public String getStreamId() {
        return mStreamId;
    }

    public void setStreamId(String mStreamId) {
        this.mStreamId = mStreamId;
    }
    public void setUserRole(int mUserRole) {
        this.mUserRole = mUserRole;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.mUserAvatar = userAvatar;
    }

    public int getLianmaiStatusPre() {
        return mLianmaiStatusPre;
    }

    public void setLianmaiStatusPre(int lianmaiStatusPre) {
        this.mLianmaiStatusPre = lianmaiStatusPre;
    }

    public int getLianmaiStatus() {
        return mLianmaiStatus;
    }

    public void setLianmaiStatus(int lianmaiStatus) {
        this.mLianmaiStatus = lianmaiStatus;
    }

    public String getRequestTime() {
        return mRequestTime;
    }

    public void setRequestTime(String requestTime) {
        this.mRequestTime = requestTime;
    }

    public String getPublishTime() {
        return mPublishTime;
    }

    public void setPublishTime(String publishTime) {
        this.mPublishTime = publishTime;
    }

    public String getSocketId() {
        return mSocketId;
    }
    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }
    public void setSocketId(String socketId) {
        this.mSocketId = socketId;
    }

    public boolean isUpmai() {
        return isUpmai;
    }

    public void setUpmai(boolean upmai) {
        isUpmai = upmai;
    }

    public boolean isDownmai() {
        return isDownmai;
    }

    public void setDownmai(boolean downmai) {
        isDownmai = downmai;
    }

    public UserSetting getUserSetting() {
        return mUserSetting;
    }

    public void setUserSetting(UserSetting mUserSetting) {

        this.mUserSetting = mUserSetting;
    }

    /**
     * Two users are equal when their mUserId strings match; all other fields are ignored. mUserId
     * must be non-null on this instance, otherwise the call throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 696, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this == o) return true;
        // The exact-class check means an instance of a subclass never equals a plain CCUser, even
        // when the ids match.
        if (o == null || getClass() != o.getClass()) return false;
        CCUser that = (CCUser) o;
        // userId一致则代表同一用户
        return mUserId.equals(that.mUserId);
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 697, new Class[0], Integer.TYPE);
        // Hashes mUserId alone, which keeps it consistent with equals; it throws
        // NullPointerException while mUserId is null.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : mUserId.hashCode();
    }
    public  void setSendCup(boolean isSend){
        this.isSendCup=isSend;
    }
    public  boolean getSendCup(){
        return this.isSendCup;
    }

    public  void setSendFlower(boolean isSend){
        this.isSendFlower=isSend;
    }
    public  boolean getSendFlower(){
        return this.isSendFlower;
    }

    /**
     * Replaces rewardCupIndex with the argument, unlike setFlowerIndex, which adds to a total;
     * despite its name, the parameter never touches the custom field.
     */
    public  void setCupIndex(int custom){
        this.rewardCupIndex=custom;
    }
    public  int getCupIndex(){
        return this.rewardCupIndex;
    }
    /**
     * A positive argument is added to FlowerIndex, and zero or a negative argument adds 1.
     * Example: starting at 0, setFlowerIndex(3) gives 3, then setFlowerIndex(0) gives 4, and
     * getFlowerIndex returns 4.
     */
    public void setFlowerIndex(int custom){
            if(custom>0){
                this.FlowerIndex+=custom;
            }else{
                this.FlowerIndex+=1;
            }
        this.rewardFlowerIndex=this.FlowerIndex;
    }
    public  int getFlowerIndex(){
        return this.rewardFlowerIndex;
    }
    public int getCustom() {
        return custom;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }

    public boolean isHandup() {
        return isHandup;
    }

    public void setHandup(boolean handup) {
        isHandup = handup;
    }

    public long getHandUpTime() {
        return handUpTime;
    }

    public void setHandUpTime(long handUpTime) {
        this.handUpTime = handUpTime;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }
    /**
     * Stored apart from mUserId; equals and hashCode never look at it.
     */
    public  void  setUID(String uid){
        this.uid=uid;
    }
    public String getUID(){
        return this.uid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isMuteVideo() {
        return isMuteVideo;
    }

    public void setMuteVideo(boolean muteVideo) {
        isMuteVideo = muteVideo;
    }

    public boolean isMuteAudio() {
        return isMuteAudio;
    }

    public void setMuteAudio(boolean muteAudio) {
        isMuteAudio = muteAudio;
    }
}

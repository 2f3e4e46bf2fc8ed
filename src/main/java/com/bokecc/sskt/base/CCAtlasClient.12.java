package com.bokecc.sskt.base;
import android.view.View;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamPlayerCallback;
import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.bean.CCGroupInfo;
import com.bokecc.sskt.base.bean.CCGroupListInfo;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.common.network.CCGroupInfosRequest;
import com.bokecc.sskt.base.common.network.CCGroupSaveRequest;
import com.bokecc.sskt.base.common.network.CCInsertMediaRequest;
import com.bokecc.sskt.base.common.network.CCKeyRewardRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCRewardRequest;
import com.bokecc.sskt.base.common.network.internal.UpMaiForTeacherRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.listener.CCInteractListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * CC视频，房间管理类
 */
public final class CCAtlasClient {

    /**
     * The instance is created on first access to this holder, so the SDK context must already be
     * set up by then.
     */
    private static class InstanceHolder {
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    private CCInteractBean interactBean;                                // 直播间基本信息
    private BaseLiveManager liveManager;
    private volatile RoomContext roomContext;
    private CCInteractListener liveListener; // 响应视频的sdk callback
    private String accountId;
    private String sessionId;
    private int platform;
    private HashMap cupCounts;
    private HashMap flowerCounts;
    //是否开启分组
    private boolean isInterrupted;
    //禁言的人
    private Map<String, CCUser> muteUserMap;

    /**
     * Whatever the upstream failure code, the callback always receives 9001.
     */
    public void getRewardHistory(final CCAtlasCallBack<ArrayList<CCUser>> callback) {
        if (interactBean == null || interactBean.getRoom() == null
                || interactBean.getRoom().getRoomId() == null) {
            callback.onFailure(9001, "data error");
            return;
        }
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean bean) {
                // When the room is not live, the online users are returned without refreshing the
                // cup and flower counts.
                if (bean == null || !bean.getStart()) {
                    if (roomContext != null) {
                        callback.onSuccess(roomContext.getOnLineUsers());
                    } else {
                        callback.onFailure(9001, "mRoomContext==null");
                    }
                    return;
                }

                new CCRewardRequest(interactBean.getRoom().getRoomId(), bean.getLiveId(), new CCRequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // Both objects are read before anything is cleared, so a missing key
                            // throws here and leaves the old counts untouched.
                            JSONObject cups = response.getJSONObject("total_cup");
                            JSONObject flowers = response.getJSONObject("total_flower");
                            Iterator<String> iterator = flowers.keys();
                            // Clearing just before refilling removes users who no longer appear in
                            // the response.
                            flowerCounts.clear();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // A value that is not a number becomes 0 instead of throwing.
                                int count = flowers.optInt(key);
                                flowerCounts.put(key, count);
                            }
                            iterator = cups.keys();
                            cupCounts.clear();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                int count = cups.optInt(key);
                                cupCounts.put(key, count);
                            }
                            // The users are returned only after both count maps are refilled.
                            if (roomContext != null) {
                                callback.onSuccess(roomContext.getOnLineUsers());
                            } else {
                                callback.onFailure(9001, "mRoomContext==null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailure(9001, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Tools.log("getRewardHistory", msg);
                        callback.onFailure(9001, msg);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                Tools.log("getRewardHistory", msg);
                callback.onFailure(9001, msg);
            }
        });
    }

    /**
     * 一键奖励
     *
     * @param sendUserId
     * @param roomId
     * @param callback
     */
    public synchronized void OneKeyReward(String sendUserId, String roomId, final CCAtlasCallBack<String> callback) {
        // A null argument throws before any request is sent.
        ObjectHelper.requireNonNull(sendUserId, "sendUserId == null");
        ObjectHelper.requireNonNull(roomId, "roomId == null");

        new CCKeyRewardRequest(sendUserId, roomId, new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onSuccess(Tools.getString(R.string.cc_award_suc));
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    public boolean getInsertMediaType() {
        // This returns false only when the media type is 1 and the platform is none of 1, 6, 7 or
        // 8.
        if ((interactBean.getInsertMediaType() == 1) && (platform != 1 && platform != 6 && platform != 7 && platform != 8)) {
            return false;
        }
        return true;
    }

    public synchronized void InsertMediaRequest(String roomId, String imgUrl, int width, long mediaDuration, int mediaType, String fileName, long rtmp, String mediaId, int teacherMute, int handsUp, final CCAtlasCallBack<String> callback) {
        // The image URL is not checked here and may be null, but room, file name and media ID must
        // be present.
        ObjectHelper.requireNonNull(roomId, "roomid == null");
        ObjectHelper.requireNonNull(fileName, "filename == null");
        ObjectHelper.requireNonNull(mediaId, "mediaid == null");

        new CCInsertMediaRequest(roomId, imgUrl, width, mediaDuration, mediaType, fileName, rtmp, mediaId, teacherMute, handsUp, new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onSuccess(Tools.getString(R.string.cc_inter_video_title));
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    public void startPlay(View renderView, String nickName, boolean mark, CCStreamPlayerCallback playerEventListener) {
        // Every player call is a no-op while no live manager is attached.
        if (liveManager != null) {
            liveManager.startPlay(renderView, nickName, mark, playerEventListener);
        }
    }

    public void stopPlay() {
        if (liveManager != null) {
            liveManager.stopPlay();
        }
    }

    public void pausePlay() {
        if (liveManager != null) {
            liveManager.pausePlay();
        }
    }

    public void resumePlay() {
        if (liveManager != null) {
            liveManager.resumePlay();
        }
    }

    public void seekToPlayer(long time) {
        if (liveManager != null) {
            liveManager.seekToPlayer(time);
        }
    }

    public void setVolume(int value) {
        if (liveManager != null) {
            liveManager.setVolume(value);
        }
    }

    public void closePlayer() {
        if (liveManager != null) {
            liveManager.closePlayer();
        }
    }

    public long mediaPlayerDuration() {
        if (liveManager != null) {
            return liveManager.mediaPlayerDuration();
        }
        // -1 means there is no live manager, so it is distinct from a real duration of 0.
        return -1;
    }

    public long mediaPlayerCurrentPosition() {
        if (liveManager != null) {
            return liveManager.mediaPlayerCurrentPosition();
        }
        // -1 means there is no live manager.
        return -1;
    }

    public void getGroupInfo(final CCAtlasCallBack<CCGroupListInfo> callback) {
        new CCGroupInfosRequest(getRoomId(), accountId, new CCRequestCallback<CCGroupListInfo>() {
            @Override
            public void onSuccess(CCGroupListInfo ccGroupListInfo) {
                callback.onSuccess(fillGroupUsers(ccGroupListInfo));
            }

            @Override
            public void onFailure(int code, String msg) {
                // Code 2006 is answered with one empty group named 1, so every online user appears
                // in the ungrouped list instead of an error being reported.
                if (code == 2006) {
                    CCGroupListInfo ccGroupListInfo = new CCGroupListInfo();
                    CCGroupInfo groupInfo = new CCGroupInfo();
                    groupInfo.setGroupName(1);
                    ccGroupListInfo.getGroups().add(groupInfo);
                    callback.onSuccess(fillGroupUsers(ccGroupListInfo));
                } else {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    public boolean getOpenRoomGroup() {
        return isInterrupted;
    }

    private boolean isSubscribing;
    private boolean isUnsubscribing;

    public boolean getMuteAllAudio() {
        return isSubscribing;
    }

    public boolean getMuteAllVideo() {
        return isUnsubscribing;
    }

    public CCUser getMuteUserMap(String userId) {
        // An empty or unset map yields null, the same as an unknown user.
        if (muteUserMap != null && muteUserMap.size() > 0) {
            return muteUserMap.get(userId);
        }
        return null;
    }

    private void resetRoomGroup() {
        // The flags are reset only when the map exists, so with a null map they keep their values.
        if (muteUserMap != null) {
            muteUserMap.clear();
            isInterrupted = false;
            isSubscribing = false;
            isUnsubscribing = false;
        }
    }

    /**
     * A nonzero status fetches the group layout and rebuilds the mute map; zero means grouping is
     * closed, so local state is reset and listeners are told at once.
     */
    private void updateRoomGroup(final int saveSataus) {
        if (saveSataus != 0) {
            new CCGroupInfosRequest(getRoomId(), accountId, new CCRequestCallback<CCGroupListInfo>() {
                @Override
                public void onSuccess(CCGroupListInfo ccGroupListInfo) {
                    // The map is cleared only once the fetch succeeds, so a failed request leaves
                    // the previous mute state in place.
                    muteUserMap.clear();
                    int groupdType = ccGroupListInfo.getGroupdType();
                    List<CCGroupInfo> groups = ccGroupListInfo.getGroups();
                    String userIdInPusher = getUserIdInPusher();
                    int mGroupPosition = -1;
                    // If the current user's ID appears in several groups, the last matching group
                    // wins.
                    for (int i = 0; i < groups.size(); i++) {
                        CCGroupInfo ccGroup = groups.get(i);
                        for (int j = 0; j < ccGroup.getUserIds().size(); j++) {
                            if (ccGroup.getUserIds().get(j).equals(userIdInPusher)) {
                                mGroupPosition = i;
                            }
                        }
                    }
                    // The current user being in a group turns on the all-audio flag, and group
                    // type 2 also turns on the all-video flag; outside any group, both stay off.
                    if (mGroupPosition != -1) {
                        isSubscribing = true;
                        if (groupdType == 2) {
                            isUnsubscribing = true;
                        } else {
                            isUnsubscribing = false;
                        }
                    } else {
                        isSubscribing = false;
                        isUnsubscribing = false;
                    }
                    // Members of the current user's own group are unmuted. Everyone else has audio
                    // muted, and video muted as well only for group type 2.
                    for (int i = 0; i < groups.size(); i++) {
                        CCGroupInfo ccGroup = groups.get(i);
                        for (int j = 0; j < ccGroup.getUserIds().size(); j++) {
                            CCUser user = new CCUser();
                            user.setGroupName(ccGroup.getGroupName() + Tools.getString(R.string.cc_group_name_icon));
                            if (mGroupPosition != -1 && mGroupPosition == i) {
                                user.setMuteVideo(false);
                                user.setMuteAudio(false);
                            } else {
                                user.setMuteAudio(true);
                                if (groupdType == 2) {
                                    user.setMuteVideo(true);
                                } else {
                                    user.setMuteVideo(false);
                                }
                            }
                            String userId = ccGroup.getUserIds().get(j);
                            // A user listed in two groups keeps the entry from the later group.
                            muteUserMap.put(userId, user);
                        }
                    }
                    // The flag is set and listeners are notified only after the map is fully
                    // rebuilt.
                    isInterrupted = true;
                    if (liveListener != null) {
                        liveListener.roomGroup(saveSataus);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        } else {//关闭分组
            resetRoomGroup();
            if (liveListener != null) {
                liveListener.roomGroup(saveSataus);
            }
        }
    }

    /**
     * Each online user is moved into the first group that lists them. Whoever is left in the map
     * ends up in the ungrouped list.
     */
    private CCGroupListInfo fillGroupUsers(CCGroupListInfo ccGroupListInfo) {
        List<CCUser> userlist = getUserList();
        Map<String, CCUser> map = new HashMap<>();
        for (int i = 0; i < userlist.size(); i++) {
            CCUser user = userlist.get(i);
            // Duplicate user IDs in the online list collapse to the last entry.
            map.put(user.getUserId(), user);
        }
        int userSize = 0;
        for (int i = 0; i < userlist.size(); i++) {
            CCUser user = userlist.get(i);
            // Users with role 0 or 4 are left out of the total count but can still be placed in
            // groups. For example, five online users with one of role 0 give a total of 4.
            if (user.getUserRole() != 0 && user.getUserRole() != 4) {
                userSize++;
            }
        }
        ccGroupListInfo.setTotalUser(userSize);
        //遍历分组，填充用户信息
        for (int i = 0; i < ccGroupListInfo.getGroups().size(); i++) {
            CCGroupInfo ccGroup = ccGroupListInfo.getGroups().get(i);
            List<CCUser> list = new ArrayList<>();
            for (int j = 0; j < ccGroup.getUserIds().size(); j++) {
                String userId = ccGroup.getUserIds().get(j);
                CCUser user = map.get(userId);
                if (user != null) {
                    list.add(user);
                    // Removing the user means a later group that lists the same ID gets nothing
                    // for it.
                    map.remove(userId);
                }
            }
            ccGroup.setUserList(list);
        }
        Collection<CCUser> values = map.values();
        List<CCUser> nogroupList = new ArrayList<>(values);
        ccGroupListInfo.setUserList(nogroupList);
        return ccGroupListInfo;
    }

    public void saveGroupInfo(final int groupMode, final int saveStatus, List<CCGroupInfo> groups, final CCAtlasCallBack<String> callback) {
        new CCGroupSaveRequest(groupMode, saveStatus, getRoomId(), sessionId, getUserIdInPusher(), accountId, interactBean.getLiveId(), groups, new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Status 0 clears the grouping state and notifies listeners here. Any other status
                // only sets the flag, and the mute map is not rebuilt in this path.
                if (saveStatus == 0) {
                    isInterrupted = false;
                    muteUserMap.clear();
                    if (liveListener != null) {
                        liveListener.roomGroup(saveStatus);
                    }
                } else {
                    isInterrupted = true;
                }
                callback.onSuccess("");
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * The request is created while holding the client lock, but the callback runs outside it.
     */
    public synchronized void upMaiForTeacher(String targetId, final CCAtlasCallBack<Void> callback) {
        new UpMaiForTeacherRequest(getRoomId(), targetId, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}

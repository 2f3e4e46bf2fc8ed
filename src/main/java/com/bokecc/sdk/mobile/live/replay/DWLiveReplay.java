/*
 * Declares the online replay API as abstract methods: login through startLogin, playback control,
 * switching mode, quality and line, bulk fetches of practices, chats, broadcasts and Q&A,
 * courseware and emoji lookups, room, record and viewer queries, and the IDocClient hooks.
 * getInstance delegates to ReplayManager. Login, switching, courseware and fetch results come back
 * through the listener or callback passed in, not as return values. Ongoing replay events go to
 * the listeners set through setReplayListener and setReplayPlayerListener.
 */
package com.bokecc.sdk.mobile.live.replay;

import android.app.Activity;
import android.content.Context;

import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.BaseLiveCallback;
import com.bokecc.sdk.mobile.live.DWReplayExtraListener;
import com.bokecc.sdk.mobile.live.ReplayPlayerListener;
import com.bokecc.sdk.mobile.live.common.callback.BaseFunction;
import com.bokecc.sdk.mobile.live.common.engine.DataEngine;
import com.bokecc.sdk.mobile.live.common.network.model.CustomEmoji;
import com.bokecc.sdk.mobile.live.core.event.NetworkChangeEvent;
import com.bokecc.sdk.mobile.live.core.event.PageResetEvent;
import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.IDocClient;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;
import com.bokecc.sdk.mobile.live.pojo.RecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.local2.ReplayManager;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLiveInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPracticeMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.bokecc.stream.ali.CCBasePlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The online replay API. Its one implementation is {@link ReplayManager}, which getInstance hands out.
 */
public abstract class DWLiveReplay implements IDocClient {

    /** 回放播放模式：视频或纯音频 */
    public enum PlayMode {
        /**
         * Argument of changePlayMode; the result of the switch arrives through that call's
         * ReplayChangeSourceListener.
         */
        PLAY_MODE_TYEP_VIDEO, PLAY_MODE_TYEP_AUDIO
    }

    /** 回放是否有音频线路 */
    public enum Audio {
        /**
         * Delivered to the app through DWLiveReplayListener.onHDAudioMode.
         */
        HAVE_AUDIO_LINE_TURE, HAVE_AUDIO_LINE_FALSE
    }

    protected DWLiveReplay() {
    }

    /**
     * Returns ReplayManager's instance typed as this API, so app code depends only on the abstract
     * methods.
     */
    public static DWLiveReplay getInstance() {
        return ReplayManager.getInstance();
    }

    public abstract DataEngine getDataEngine();

    public abstract void onEventMsg(PageResetEvent msgEvent);

    public abstract void onNetWorkChange(NetworkChangeEvent event);

    public abstract void setPlayerEngine(int playerEngine);

    public abstract void setReplayDocView(DocView replayDocView);

    public abstract void setChannel(int channelId);

    public abstract void setDocScaleType(DocView.ScaleType scaleType);

    public abstract void changeDocBackgroundColor(String color);

    public abstract void disableVideo();

    public abstract void docLoadingReset();

    public abstract void clearCacheData();

    public abstract void enableVrSensorControl(boolean enable);

    public abstract void enableVrSplitView(boolean enable);

    public abstract void setSpeed(float speed);

    public abstract void setVideoType(CCBasePlayer.VideoType videoType);

    public abstract void setAntiRecordScreen(Activity activity);

    public abstract void start(Context context);

    /**
     * The result arrives on the listener: on success each onLogin form, on failure onLoginFailed
     * with a code and message, or onException.
     */
    public abstract void startLogin(ReplayLoginInfo info, DWLiveReplayLoginListener listener);

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();

    /**
     * Unlike the offline API's retryReplay(long), this form also takes updateStream.
     */
    public abstract void retryReplay(long position, boolean updateStream);

    /**
     * Takes an int, while getCurrentPosition, getDuration and setLastPosition use long, and the
     * offline API's seekTo takes long; a long position must be narrowed to int to call it, so it
     * has to stay within int range.
     */
    public abstract void seekTo(int position);

    public abstract void setLastPosition(long position);

    public abstract int reloadMetaData();

    public abstract void reloadPageChange(BaseCallback<String> callback);

    public abstract void onDestroy();

    public abstract boolean isPlaying();

    /**
     * Named getPlayStatus here, while the offline API names the same CCPlayerStatus query
     * getPlayerStatus.
     */
    public abstract CCBasePlayer.CCPlayerStatus getPlayStatus();

    public abstract long getCurrentPosition();

    public abstract boolean isPlayVideo();

    /**
     * The three switch calls share ReplayChangeSourceListener, whose single onChange(int) reports
     * the outcome with the codes that interface documents.
     */
    public abstract void changePlayMode(PlayMode playMode, ReplayChangeSourceListener listener);

    public abstract void changeQuality(int quality, ReplayChangeSourceListener listener);

    public abstract void changeLine(int line, ReplayChangeSourceListener listener);

    public abstract void getCoursewareDownUrl(String docId, BaseLiveCallback<String, Integer> callback);

    public abstract void getCoursewareList(int pageNum, int pageCount, BaseLiveCallback<CoursewareInfo, Integer> callback);

    /**
     * Each fetchAll call hands a whole ArrayList of the matching static message type to the given
     * BaseFunction instead of returning it.
     */
    public abstract void fetchAllPractices(BaseFunction<ArrayList<ReplayStaticPracticeMsg>> function);

    public abstract void fetchAllChats(BaseFunction<ArrayList<ReplayStaticChatMsg>> function);

    public abstract void fetchAllBoardCasts(BaseFunction<ArrayList<ReplayStaticBroadCastMsg>> function);

    public abstract void fetchAllQAs(BaseFunction<ArrayList<ReplayStaticQAMsg>> function);

    public abstract ArrayList<CustomEmoji> getCustomEmojis();

    public abstract String getEmojiByName(String name);

    public abstract boolean isCustomEmojiDownloadComplete();

    public abstract boolean isOpenCustomEmoji();

    public abstract RoomInfo getRoomInfo();

    public abstract RecordInfo getRoomRecordInfo();

    public abstract RecordInfo getRecordInfo();

    /**
     * Not deprecated here, while the offline API marks its getReplayLiveInfo deprecated.
     */
    public abstract ReplayLiveInfo getReplayLiveInfo();

    public abstract TemplateInfo getTemplateInfo();

    public abstract Viewer getViewer();

    public abstract float getSpeed();

    public abstract long getDuration();

    @Deprecated
    public abstract void getPracticeInformation(String recordId, String viewerKey);

    public abstract void setReplayListener(DWLiveReplayListener listener);

    public abstract void setReplayPlayerListener(ReplayPlayerListener listener);

    /**
     * Adds a DWReplayExtraListener beside the DWLiveReplayListener; player events have their own
     * setter, setReplayPlayerListener.
     */
    public abstract void setReplayListener(DWLiveReplayListener listener, DWReplayExtraListener extraListener);

    public abstract boolean getIsAllowCoursewareDownload();

    public abstract boolean getIsVr();

    public abstract void subDrawList(List<ReplayDrawData> datas);

    // IDocClient: the doc SDK's view of this replay
    @Override
    public abstract DocBusinessInfo getDocUrlInfo();

    @Override
    public abstract boolean isEnableX5();

    /**
     * Carries the same six values, in the same order, as DWLiveReplayListener.onPageChange.
     */
    @Override
    public abstract void onDocPageChange(String docId, String docName, int width, int height, int pageNum, int totalPage);

    @Override
    public abstract boolean loadDpAuto();

    @Override
    public abstract void setDocListener(DocListener listener);

    @Override
    public abstract SceneType getSceneType();
}

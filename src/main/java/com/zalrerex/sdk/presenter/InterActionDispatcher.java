/*
 * Routes pipe-delimited interaction messages to listener callbacks. dispatchInterAction takes the
 * first field as the type: types "4" and "5" go to the media dispatcher set through
 * setMultiMediaDispatcher, and every other type goes through dispatchWithCommon. That method reads
 * the second field as a method code and the third as a start time, then calls the dial, timer or
 * responder listener. Listeners are looked up lazily from ListenerManager and cached in fields
 * once found. dispatchInterActionList removes duplicates from a batch, keeping the newest entry
 * per type and method, then replays it in the original order.
 */
package com.zalrerex.sdk.presenter;

import android.text.TextUtils;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.module.InterActionEntity;
import com.zalrerex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 处理互动分发， 以及处理多媒体分发
 *
 * */
public class InterActionDispatcher {
    /**
     * Type codes are compared as strings against the first pipe field of a message.
     */
    private static final String TYPE_DIAL = "1";
    private static final String TYPE_TIMER = "2";
    private static final String TYPE_RESPONDER = "3";

    private static final String TYPE_MEDIA_PLAYBACK = "4";
    private static final String TYPE_MEDIA_CONTROL = "5";

    /**
     * Messages whose start time is this far behind the current clock are treated as late, and
     * their start values are adjusted.
     */
    private static final int START_THRESHOLD_MS = 3000;

    /**
     * Stay null until the matching getter finds a listener; while null, every getter call repeats
     * the lookup.
     */
    private IInterAction.IDialListener dialListener;
    private IInterAction.ITimerListener timerListener;
    private IInterAction.IResponderListener responderListener;

    /**
     * While this is null, media messages are still parsed but then dropped.
     */
    private IMultiMediaViewDispatcher mediaDispatcher;

    /**
     * 提取互动消息类型（如 TYPE_TIMER / TYPE_RESPONDER）
     */
    private String extractType(InterActionEntity entity) {
        // An empty result tells dispatchInterAction to ignore the entity.
        if (entity == null) return "";
        String message = entity.getMessage();
        if (TextUtils.isEmpty(message)) return "";

        String[] messageArr = message.split("\\|");
        if (messageArr == null || messageArr.length == 0) return "";

        // For "2|1|..." this returns "2"; a message with no pipe is returned whole as its own
        // type.
        return messageArr[0];
    }

    /**
     * 取消重复的消息，采用保留最新的
     * */
    public static List removeDuplicate(List<InterActionEntity> interActionEntityList) {
        List<InterActionEntity> noRepeatList = new ArrayList<>();
        List<String> uniquePoint = new ArrayList<>();
        // Walks backwards so the newest entry for each key is kept and older ones are skipped; the
        // result is newest-first, e.g. [A1, B, A2] with A1 and A2 sharing a key gives [A2, B].
        for (int i = interActionEntityList.size() - 1; i >= 0; i--) {
            String message = interActionEntityList.get(i).getMessage();
            int state = StringUtil.getInt(message.split("\\|")[1], 0);
            // The key joins the type with the parsed method code, so a start and an end of the
            // same type are both kept.
            String key = message.split("\\|")[0] + "|" + state;

            // uniquePoint is a list, so each contains check is linear and the whole pass grows
            // quadratically with batch size.
            if (!uniquePoint.contains(key)) {
                uniquePoint.add(key);
                noRepeatList.add(interActionEntityList.get(i));
            }
        }
        return noRepeatList;
    }

    /**
     * 开始互动
     */
    private void dispatchStart(String type, String[] arr, long startTime) {
        switch (type) {
            case TYPE_DIAL: {
                if (getDialListener() != null) {
                    // Start fields for a dial: index 3 is the dial type, 4 the granularity and 5
                    // the time.
                    String dialType = arr[3];
                    int granularity = StringUtil.getInt(arr[4], 0);//粒度
                    int useTime = StringUtil.getInt(arr[5], 0);//时间

                    // passThreshold is true once elapsed reaches 2999 ms: elapsed 2999 gives false
                    // on the comparison and so true; elapsed 2998 gives false.
                    boolean passThreshold = (System.currentTimeMillis() - startTime) < START_THRESHOLD_MS - 1 ? false : true;
                    getDialListener().onStart(StringUtil.getInt(dialType, 0), granularity, useTime, passThreshold);
                }
                break;
            }
            case TYPE_TIMER: {
                /**
                 * 开始倒计时消息（包含激活的倒计时ID和持续时间）
                 * 如果消息延迟达到3秒，需要从持续时间中减去延迟的秒数（四舍五入）
                 */
                if (getTimerListener() != null) {
                    String timerId = arr[3];
                    String duration = arr[4];
                    int timeCount = StringUtil.getInt(duration, 0);
                    // startTime is read from the message and compared in milliseconds with the
                    // local clock.
                    long diff = System.currentTimeMillis() - startTime;
                    if (diff >= START_THRESHOLD_MS) {
                       // Example: duration 60 with diff 4600 ms rounds 4.6 to 5 and gives 55; with
                       // diff 2900 no subtraction happens.
                       timeCount = timeCount - Math.round(diff / 1000f);
                    }

                    getTimerListener().onStart(StringUtil.getInt(timerId, 0), timeCount);
                }
                break;
            }
            case TYPE_RESPONDER: {
                if (getResponderListener() != null) {
                    //抢答器：老师开始抢答
                    long usedTime = System.currentTimeMillis() - startTime;
                    long diff = 0L;
                    // Only delays strictly over 3000 ms are passed on, and then in full: 3000
                    // gives 0, 3001 gives 3001. The timer branch uses >= instead.
                    if (usedTime > 3000) diff = usedTime;
                    getResponderListener().onStart(diff);
                }
                break;
            }
        }
    }

    /**
     * 结束互动
     */
    private void dispatchEnd(String type) {
        // End is delivered only to timer and responder; a dial end message does nothing.
        if (TextUtils.equals(TYPE_TIMER, type)) {
            if (getTimerListener() != null) {
                getTimerListener().onEnd();
            }
        } else if (TextUtils.equals(TYPE_RESPONDER, type)) {
            if (getResponderListener() != null) {
                getResponderListener().onEnd();
            }
        }
    }

    /**
     * 关闭互动
     */
    private void dispatchClose(String type) {
        // type is never null or empty here, because dispatchInterAction returns early for an empty
        // type.
        switch (type) {
            case TYPE_DIAL:
                if (getDialListener() != null) {
                    getDialListener().onClose();
                }
                break;
            case TYPE_TIMER:
                if (getTimerListener() != null) {
                    getTimerListener().onClose();
                }
                break;
            case TYPE_RESPONDER:
                if (getResponderListener() != null) {
                    getResponderListener().onClose();
                }
                break;
        }
    }

    /**
     * 重新准备
     */
    private void dispatchReReady(String type) {
        // Only the timer supports re-ready; other types are ignored.
        if (TextUtils.equals(TYPE_TIMER, type)) {
            if (getTimerListener() != null) {
                getTimerListener().onReReady();
            }
        }
    }

    /**
     * 暂停
     */
    private void dispatchPause(String type, int timeCount) {
        // Only the timer receives the pause, with the count taken from field 3 by
        // dispatchWithCommon.
        if (TextUtils.equals(TYPE_TIMER, type)) {
            if (getTimerListener() != null) {
                getTimerListener().onPause(timeCount);
            }
        } else {
            IInterAction.IResponderListener responderListener = getResponderListener();
        }
    }

    /**
     * 申请
     */
    private void dispatchApplicate(String type) {
        switch (type) {
            case TYPE_DIAL:
                if (getDialListener() != null) {
                    getDialListener().onApplicate();
                }
                break;
            case TYPE_TIMER:
                if (getTimerListener() != null) {
                    getTimerListener().onApplicate();
                }
                break;
            case TYPE_RESPONDER:
                if (getResponderListener() != null) {
                    getResponderListener().onApplicate();
                }
                break;
        }
    }


    /**
     * 判断是否是多媒体消息
     */
    private boolean isMediaMessage(InterActionEntity entity) {
        if (entity == null) {
            return false;
        }

        String message = entity.getMessage();

        if (TextUtils.isEmpty(message)) {
            return false;
        }

        String[] messageArr = message.split("\\|");
        if (messageArr == null || messageArr.length == 0) {
            return false;
        }

        String type = messageArr[0];

        return TextUtils.equals(TYPE_MEDIA_PLAYBACK, type) || TextUtils.equals(TYPE_MEDIA_CONTROL, type);
    }

    /**
     * Public entry for a single message. Null entities and empty types are dropped silently.
     */
    public void dispatchInterAction(InterActionEntity interActionEntity) {
        if (interActionEntity == null) {
            return;
        }
        String type = extractType(interActionEntity);

        if (TextUtils.isEmpty(type)) {
            return;
        }

        final String message = interActionEntity.getMessage();

        try {
            // Media types are checked first, so they never reach the common method-code switch.
            if (TextUtils.equals(type, TYPE_MEDIA_CONTROL) || TextUtils.equals(type, TYPE_MEDIA_PLAYBACK)) {
                dispatchMediaMessage(message);
            } else {
                dispatchWithCommon(type, message);
            }
        } catch (Exception e) {
            ZalreRexLogger.e(e.getMessage());
        }
    }

    /**
     * 丢掉中间互动消息， 只留第一个和最后一个互动消息
     */
    private List<InterActionEntity> pickFirstAndLast(List<InterActionEntity> list) {
        if (list == null) {
            return new ArrayList<>();
        }

        if (list.size() <= 2) {
            return list;
        }

        List<InterActionEntity> tmpList = new ArrayList<>();
        tmpList.add(list.get(0));
        tmpList.add(list.get(list.size() - 1));

        return tmpList;
    }

    @SuppressWarnings("unchecked")
    public void dispatchInterActionList(List<InterActionEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // removeDuplicate returns entries newest-first; reversing restores arrival order, so a
        // start is replayed before a later close.
        List<InterActionEntity> tmpList = removeDuplicate(list);

        Collections.reverse(tmpList);

        for (InterActionEntity entity : tmpList) {
            dispatchInterAction(entity);
        }
    }

    public void setMultiMediaDispatcher(IMultiMediaViewDispatcher dispatcher) {
        this.mediaDispatcher = dispatcher;
    }

    /**
     * Each getter asks ListenerManager for a listener by numeric id and interface type, and caches
     * the result only when it is non-null.
     */
    private IInterAction.IDialListener getDialListener() {
        if (dialListener == null) {
            dialListener = ListenerManager.getInstance().getListener(12291, IInterAction.IDialListener.class);
        }

        return dialListener;
    }

    private IInterAction.ITimerListener getTimerListener() {
        if (timerListener == null) {
            timerListener = ListenerManager.getInstance().getListener(12293, IInterAction.ITimerListener.class);
        }

        return timerListener;
    }

    private IInterAction.IResponderListener getResponderListener() {
        if (responderListener == null) {
            responderListener = ListenerManager.getInstance().getListener(12295, IInterAction.IResponderListener.class);
        }

        return responderListener;
    }

    /**
     * 通用处理
     */
    private void dispatchWithCommon(String type, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        String[] messageArr = message.split("\\|");
        // Field 1 is the method code and field 2 the start time, each parsed with 0 as the
        // fallback.
        int method = StringUtil.getInt(messageArr[1], 0);
        long startTime = StringUtil.getLong(messageArr[2], 0);

        switch (method) {
            case 0: //申请(考虑是否在这里针对申请应该传递何种数据)
                dispatchApplicate(type);
                break;
            case 1: //开始
                dispatchStart(type, messageArr, startTime);
                break;
            case 2: //暂停
                dispatchPause(type, StringUtil.getInt(messageArr[3], 0));
                break;
            case 3: //重新准备
                dispatchReReady(type);
                break;
            case 4: //关闭
                dispatchClose(type);
                break;
            case 5: //结束
                dispatchEnd(type);
                break;
            case 6: //响应
                // The length check guarantees that fields 3 to 5 exist before they are read.
                if (getResponderListener() != null && messageArr.length > 5) {
                    //格式：type|6|time|xid|nickname|validity
                    String xid = messageArr[3];
                    String nickname = messageArr[4];
                    int validity = StringUtil.getInt(messageArr[5], 0);
                    // The first argument is true only when the responder's xid equals
                    // MtConfig.xid.
                    getResponderListener().onResponder(TextUtils.equals(MtConfig.xid, xid), nickname, validity);
                }
                break;
        }
    }

    /**
     * 处理多媒体消息
     */
    private void dispatchMediaMessage(String message) {
        if (TextUtils.isEmpty(message)) return;
        String[] arr = message.split("\\|");
        // At least four fields are required: type, method, time and address.
        if (arr == null || arr.length < 4) return;
        int length = arr.length;

        int method = StringUtil.getInt(arr[1], 0); // 指令
        // Time is given in seconds and converted to whole milliseconds by truncation, e.g.
        // "12.3456" becomes 12345.
        int time = (int) (StringUtil.getDouble(arr[2], 0) * 1000); // 播放时间
        // The address field carries no scheme, so "https:" is prefixed to it.
        String url = "https:" + arr[3]; // 播放地址
        int type = StringUtil.getInt(arr[0], 4); // 类型
        // Fields 5 and 6 are optional and default to "" and 0; field 4 is never read here.
        String playbackId = length >= 6 ? arr[5] : "";
        int common = length >= 7 ? StringUtil.getInt(arr[6], 0) : 0;

        // Parsing happens before this check, so malformed numbers are handled even when no
        // dispatcher is set.
        if (mediaDispatcher == null) return;

        // Only method codes 0 to 4 are handled; any other code is ignored.
        switch (method) {
            case 0: // 准备
                mediaDispatcher.onApplicate(url, common, type, playbackId);
                break;
            case 1:
                mediaDispatcher.onPlay(url, time);
                break;
            case 2:
                mediaDispatcher.onPause(time);
                break;
            case 3:
                mediaDispatcher.onSeek(time);
                break;
            case 4:
                mediaDispatcher.onStop();
                break;
        }
    }
}

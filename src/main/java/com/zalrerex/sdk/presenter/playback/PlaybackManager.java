/*
 * Opens a playback in two requests: getVideoType gives the vodLive flag, and initPlayback with it
 * returns the data that applyData turns into static settings, chapters and the whiteboard's
 * command list. Questions and chat then load in the background while the start either waits for
 * the advertisement listener or goes straight to executePlaybackCommands, which reports
 * onInitSuccess once. Each init captures generation and reset bumps it, so answers from an older
 * init are ignored. setCurrentTime then drives drawing: commands run in order up to the position,
 * and going back clears the board and runs them again from the first.
 */
package com.zalrerex.sdk.presenter.playback;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.data.PlaybackDataManage;
import com.zalrerex.sdk.event.PlaybackOperatorsDispatcher;
import com.zalrerex.sdk.http.ApiResult;
import com.zalrerex.sdk.http.ApiService;
import com.zalrerex.sdk.http.BaseObserver;
import com.zalrerex.sdk.module.ChapterEntity;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.ModuleConfig;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.PlaybackInfo;
import com.zalrerex.sdk.module.QuestionEntity;
import com.zalrerex.sdk.offline.OfflineConstant;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Opens a playback: asks whether it is a recorded live (vodLive), gets its data (PlaybackInfo, chapters, the
 * whiteboard's timed commands, the advertisement), then its questions and its chat block by block into
 * PlaybackDataManage. After the advertisement, if any, the playback starts; as the position moves, the whiteboard
 * draws the commands up to it and the chat shown follows it.
 */
public class PlaybackManager {
    private static final String PLAYBACK_CALLBACK = "onPlayback";
    private static PlaybackManager instance;
    private final Gson gson = new Gson();
    /** set by the SDK after a reset, for the init that follows */
    public boolean isReload = false;
    private WhiteboardPresenterImpl whiteboard;
    private PlaybackOperatorsDispatcher dispatcher;
    private OnADStartExecuteListener onADStartExecuteListener;
    private ModuleConfigHelper moduleConfigHelper;
    private String token;
    private boolean filterQuestion;
    /**
     * True from the init answer until executePlaybackCommands next runs, so onInitSuccess is sent
     * once per init.
     */
    private boolean initPending;
    /** the whiteboard's commands by time, and how many are drawn */
    private final List<JSONObject> commands = new ArrayList<>();
    /**
     * Index of the next command to run; every command before it has already been handed to the
     * whiteboard.
     */
    private int commandsDone = 0;
    private int currentTime = 0;
    /** bumped by reset, so answers of an older init are dropped */
    private int generation = 0;

    /**
     * One instance for the process; synchronized so two threads asking at once still share it.
     */
    public static synchronized PlaybackManager getInstance() {
        if (instance == null) {
            instance = new PlaybackManager();
        }
        return instance;
    }

    public void init(WhiteboardPresenterImpl whiteboard, PlaybackOperatorsDispatcher dispatcher) {
        this.whiteboard = whiteboard;
        this.dispatcher = dispatcher;
    }

    public void setOnADStartExecuteListener(OnADStartExecuteListener listener) {
        onADStartExecuteListener = listener;
    }

    public void setFilterQuestionFlag(boolean filter) {
        filterQuestion = filter;
    }

    public ModuleConfigHelper getModuleConfigHelper() {
        return moduleConfigHelper;
    }

    public void initPlayback(Context context, String token) {
        this.token = token;
        MtConfig.token = token;
        // The generation at the time of the call; every answer below compares it with the current
        // one and drops itself once reset has run.
        final int init = generation;
        ApiService.getVideoType(token, "type", new BaseObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                if (init != generation) {
                    return;
                }
                ApiResult result = ApiResult.parse(body);
                if (!result.ok()) {
                    fail(result.code, result.msg);
                    return;
                }
                // A missing data object or a missing key counts as vodLive 0.
                int vodLive = result.data() == null ? 0 : result.data().optInt("vodLive");
                ApiService.initPlayback(PLAYBACK_CALLBACK, PlaybackManager.this.token, vodLive, initObserver(init));
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs even for a stale answer; only the failure report is skipped.
                super.onError(e);
                if (init != generation) {
                    return;
                }
                fail(-1, "网络错误: " + e.getMessage());
            }
        });
    }

    private BaseObserver<ResponseBody> initObserver(final int init) {
        return new BaseObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                if (init != generation) {
                    return;
                }
                ApiResult result = ApiResult.parse(body);
                if (!result.ok() || result.data() == null) {
                    fail(result.code, result.msg);
                    return;
                }
                JSONObject data = result.data();
                try {
                    applyData(data);
                } catch (Exception e) {
                    ZalreRexLogger.e("playback data: " + e);
                    fail(-1, "数据解析失败");
                    return;
                }
                // On a reload, lists already filled are kept and not fetched again; an empty list
                // is fetched as on a first init.
                if (!isReload || PlaybackDataManage.getInstance().getRawQuestionList().isEmpty()) {
                    loadQuestions(init);
                }
                if (!isReload || PlaybackDataManage.getInstance().getChatList().isEmpty()) {
                    loadChat(init, 0);
                }
                // Set before the advertisement starts, so whichever path ends in
                // executePlaybackCommands reports the start.
                initPending = true;
                JSONObject ad = data.optJSONObject("ad");
                // The advertisement is skipped on a reload; when it is shown, the start waits for
                // an outside call to executePlaybackCommands, which nothing on that path makes.
                if (ad != null && onADStartExecuteListener != null && !isReload) {
                    onADStartExecuteListener.OnADStartExecute(gson.fromJson(ad.toString(), TipVideoDataTransfer.class));
                } else {
                    executePlaybackCommands();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (init != generation) {
                    return;
                }
                fail(-1, "网络错误: " + e.getMessage());
            }
        };
    }

    private void applyData(JSONObject data) {
        PlaybackInfo info = PlaybackInfo.fromJson(data.toString());
        // Writes static fields of other classes, so every reader sees the values of the last init.
        OfflineConstant.playbackId = info.getLiveId();
        // The null fallback leaves whiteBoradUrl null when the data has no "whiteboardUrl".
        MtConfig.whiteBoradUrl = data.optString("whiteboardUrl", null);
        JSONObject modules = data.optJSONObject("moduleConfig");
        // A missing "moduleConfig" still yields a helper, built on a null config.
        moduleConfigHelper = new ModuleConfigHelper(modules == null ? null
                : gson.fromJson(modules.toString(), ModuleConfig.class));
        JSONArray chapters = data.optJSONArray("chapters");
        List<ChapterEntity> chapterList = chapters == null ? new ArrayList<ChapterEntity>()
                : gson.fromJson(chapters.toString(), new TypeToken<List<ChapterEntity>>() {
        }.getType());
        PlaybackDataManage.getInstance().setChapterList(chapterList);
        // The old commands go before the new ones are read; array entries that are not objects are
        // skipped.
        commands.clear();
        commandsDone = 0;
        JSONArray cmds = data.optJSONArray("commands");
        // drawCommandsUntil stops at the first command past the position, so this list is used in
        // the order given and must ascend by "st".
        for (int i = 0; cmds != null && i < cmds.length(); i++) {
            if (cmds.optJSONObject(i) != null) {
                commands.add(cmds.optJSONObject(i));
            }
        }
    }

    private void loadQuestions(final int init) {
        // The filter flag goes out as 1 or 0; failed and stale answers leave the question list
        // unchanged.
        ApiService.getPlaybackQuestionList(token, 0, filterQuestion ? 1 : 0, new BaseObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                ApiResult result = ApiResult.parse(body);
                JSONArray list = result.data() == null ? null : result.data().optJSONArray("list");
                if (init != generation || !result.ok() || list == null) {
                    return;
                }
                List<QuestionEntity> questions = gson.fromJson(list.toString(), new TypeToken<List<QuestionEntity>>() {
                }.getType());
                PlaybackDataManage.getInstance().setRawQuestionList(questions);
            }
        });
    }

    /** One block of chat from the time; the answer says where the next block starts (-1: none). */
    private void loadChat(final int init, int from) {
        ApiService.getLiveEvent("chat", token, from, new BaseObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                ApiResult result = ApiResult.parse(body);
                JSONObject data = result.data();
                // A stale, failed or empty answer ends the chain, so no further block is asked
                // for.
                if (init != generation || !result.ok() || data == null) {
                    return;
                }
                JSONArray list = data.optJSONArray("list");
                List<ChatEntity> chats = list == null ? new ArrayList<ChatEntity>()
                        : gson.fromJson(list.toString(), new TypeToken<List<ChatEntity>>() {
                }.getType());
                PlaybackDataManage.getInstance().appendChatList(chats);
                int next = data.optInt("next", -1);
                // Each block is asked for only after the one before is stored, which keeps the
                // chat in order; an answer with next 300 fetches from 300, and one without "next"
                // stops.
                if (next >= 0) {
                    loadChat(init, next);
                }
            }
        });
    }

    /** Goes on after the advertisement: the playback starts once, and the whiteboard draws up to the position. */
    public void executePlaybackCommands() {
        // Only the first call after an init reports onInitSuccess; later calls just draw.
        if (initPending) {
            initPending = false;
            if (dispatcher != null) {
                dispatcher.onInitSuccess();
            }
        }
        drawCommandsUntil(currentTime);
    }

    /** The play position (seconds). */
    public void setCurrentTime(int time) {
        // With commands at st 0, 5 and 10 and time 12, all three have run; setting 6 clears the
        // board, runs 0 and 5 again and leaves commandsDone at 2. Without a whiteboard nothing is
        // cleared and commandsDone stays.
        if (time < currentTime && whiteboard != null) {
            // back in time: the board is drawn again from the start
            whiteboard.clear();
            commandsDone = 0;
        }
        currentTime = time;
        drawCommandsUntil(time);
        PlaybackDataManage.getInstance().setCurrentTime(time);
    }

    private void drawCommandsUntil(int time) {
        // A command without "st" counts as 0 and runs at once; the index moves on even with no
        // whiteboard set, so those commands are not run later.
        while (commandsDone < commands.size() && commands.get(commandsDone).optDouble("st", 0) <= time) {
            if (whiteboard != null) {
                whiteboard.executeCommand(commands.get(commandsDone));
            }
            commandsDone++;
        }
    }

    private void fail(int code, String msg) {
        if (dispatcher != null) {
            dispatcher.onInitFail(code, msg);
        }
    }

    /** Forgets the playback's state for an init that follows; its lists stay. */
    public void reset() {
        // Bumping generation makes every pending answer of the previous init drop itself.
        generation++;
        isReload = false;
        initPending = false;
        commands.clear();
        commandsDone = 0;
        currentTime = 0;
    }

    public void release() {
        reset();
        // Unlike reset, this empties PlaybackDataManage and drops the whiteboard, dispatcher and
        // listener; until init runs again nothing is drawn or reported.
        PlaybackDataManage.getInstance().clear(true);
        whiteboard = null;
        dispatcher = null;
        onADStartExecuteListener = null;
        moduleConfigHelper = null;
    }

    public interface OnADStartExecuteListener {
        void OnADStartExecute(TipVideoDataTransfer tipVideoDataTransfer);
    }
}

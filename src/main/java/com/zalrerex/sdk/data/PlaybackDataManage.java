package com.zalrerex.sdk.data;

import com.zalrerex.sdk.event.HtDispatchPlaybackMsgListener;
import com.zalrerex.sdk.module.ChapterEntity;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.QuestionEntity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The lists of the playback in use: the chat (shown in time blocks around the play position), every question as
 * the server gave it, and the chapters.
 */
public class PlaybackDataManage {
    private static PlaybackDataManage instance;
    private final PlaybackDataBlockAction<ChatEntity> chatAction = new PlaybackDataBlockAction<>();
    /**
     * Copy-on-write lets readers iterate while a setter replaces the list. The getters hand out
     * these lists themselves, not copies.
     */
    private final List<QuestionEntity> rawQuestionList = new CopyOnWriteArrayList<>();
    private final List<ChapterEntity> chapterList = new CopyOnWriteArrayList<>();

    /**
     * A single holder, so a playback's lists stay until clear or the next setter replaces them.
     */
    public static synchronized PlaybackDataManage getInstance() {
        if (instance == null) {
            instance = new PlaybackDataManage();
        }
        return instance;
    }

    /** The chat messages shown now. */
    public List<ChatEntity> getChatList() {
        return chatAction.getCurrentDataList();
    }

    public List<QuestionEntity> getRawQuestionList() {
        return rawQuestionList;
    }

    public List<ChapterEntity> getChapterList() {
        return chapterList;
    }

    public void setChatListener(HtDispatchPlaybackMsgListener listener) {
        chatAction.setMoreMsgListener(listener);
    }

    /** A time-sorted block of chat messages. */
    public void appendChatList(List<ChatEntity> chats) {
        // Null or empty blocks are skipped and never reach chatAction.
        if (chats != null && !chats.isEmpty()) {
            chatAction.appendList(chats);
        }
    }

    public void setRawQuestionList(List<QuestionEntity> questions) {
        // Replaces the whole list. A null argument leaves it empty.
        rawQuestionList.clear();
        if (questions != null) {
            rawQuestionList.addAll(questions);
        }
    }

    public void setChapterList(List<ChapterEntity> chapters) {
        chapterList.clear();
        if (chapters != null) {
            chapterList.addAll(chapters);
        }
    }

    /** The play position moved (seconds): the chat shown follows it. */
    public void setCurrentTime(int time) {
        chatAction.setCurrentTime(time);
    }

    /** Drops the lists; the chat listener stays unless released. */
    public void clear(boolean releaseListener) {
        // Only the contents go. The instance and, unless released, the chat listener stay for the
        // next playback.
        chatAction.clear(releaseListener);
        rawQuestionList.clear();
        chapterList.clear();
    }
}

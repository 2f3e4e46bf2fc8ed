/*
 * Loads a local replay through DataEngine in two chained stages. load() creates and prepares an
 * engine for the replay id. The media-info callback is reposted to the handler's thread, reports
 * the media path and document info, and only then asks the engine for local content. Each content
 * response marks the state complete and is routed by type to the page-list or chat/QA/broadcast
 * handler, whose results are again delivered on the handler's thread. fetchAtTime forwards to the
 * engine only once loading is complete, and release() clears the callback so that pending
 * deliveries stop.
 */
package com.bokecc.sdk.mobile.live.replay.load.strategy;

import android.os.Handler;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.engine.DataEngine;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayLoginInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.load.LoadCallback;
import com.bokecc.sdk.mobile.live.replay.load.LoadStrategy;
import com.bokecc.sdk.mobile.live.replay.local.doc.ReplayDocumentInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.doc.docsdk.bean.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * CCR 2.0 加载策略实现 使用 DataEngine 的 doFetchLocalMediaInfo 和 configureLocalContentData 加载本地回放数据
 */
public class CcrV2LoadStrategy implements LoadStrategy {
  private static final String TAG = "CcrV2LoadStrategy";

  // 状态常量
  private static final int STATE_IDLE = 0;
  private static final int STATE_LOADING = 1;
  private static final int STATE_COMPLETE = 2;
  private static final int STATE_ERROR = 3;

  // Callback
  private LoadCallback callback;
  // 状态管理
  private volatile int state = STATE_IDLE;

  /**
   * The no-argument Handler binds to the looper of the thread that constructs this strategy, so
   * every LoadCallback method is invoked on that thread.
   */
  private final Handler handler = new Handler();

  // 数据引擎参数
  DataEngine dataEngine;
  // 数据缓存字段
  TreeSet<ReplayChatMsg> chatMsgs;
  TreeSet<ReplayQAMsg> qaMsgs;
  ArrayList<ReplayBroadCastMsg> broadCastMsgs;
  ArrayList<ReplayPageInfo> pages;

  @Override
  public void load(
      final String replayId,
      final String liveId,
      final String userId,
      final LoadCallback callback) {
    this.callback = callback;
    dataEngine = new DataEngine();
    dataEngine.localReplayPrepare(replayId);
    startLocalPlayback();
  }

  @Override
  public void fetchAtTime(long position, DataEngine.DataCallBack callback) {
    // Calls made before the content stage finishes are logged and dropped, and the given callback
    // is never invoked.
    if (state != STATE_COMPLETE) {
      ELog.e(TAG, "updatePlayTime state is not complete,current state is " + state);
      return;
    }

    if (dataEngine == null) {
      ELog.e(TAG, "updatePlayTime data engine is null");
      return;
    }
    dataEngine.dataEngineUpdatePlayTime(position, callback);
  }

  @Override
  public void release() {
    ELog.i(TAG, "ccr load v2 strategy release");
    // 重置状态
    state = STATE_IDLE;
    // 清理Handler消息
    handler.removeCallbacksAndMessages(null);
    // 释放数据引擎资源
    if (dataEngine != null) {
      dataEngine.releaseReplay();
    }
    // 清理回调引用
    callback = null;
    chatMsgs = null;
    qaMsgs = null;
    broadCastMsgs = null;
    pages = null;
  }

  private void startLocalPlayback() {
    state = STATE_LOADING;

    // 使用doFetchLocalMediaInfo方法
    dataEngine.doFetchLocalMediaInfo(
        new DataEngine.Callback<DataEngine.Response>() {
          @Override
          public void onResult(DataEngine.Response response) {
            // The engine's result is reposted so the LoadCallback calls below run on the handler's
            // thread.
            handler.post(
                new Runnable() {
                  @Override
                  public void run() {
                    if (callback == null) {
                      return;
                    }

                    if (dataEngine == null) {
                      return;
                    }

                    // This local shadows the callback parameter, so the engine's response object
                    // is ignored and login info is read from the engine instead.
                    CCReplayLoginInfo response = dataEngine.getReplayLoginResponse();
                    // Document info is built even without login info, with a null template in that
                    // case.
                    ReplayDocumentInfo replayDocumentInfo =
                        new ReplayDocumentInfo(
                            response != null ? response.getTemplateInfo() : null,
                            dataEngine.getRoomInfo());
                    // 设置视频播放
                    callback.onMediaInfo(dataEngine.fetchLocalReplayMedia(), replayDocumentInfo);

                    // 判断是否有打开的文档
                    if (response != null) {
                      TemplateInfo templateInfo = response.getTemplateInfo();
                      if (templateInfo != null && templateInfo.hasDoc()) {
                        callback.onNeedLoadDp(replayDocumentInfo);
                      }
                    }

                    // 加载本地聊天和互动元数据
                    loadLocalContent();
                  }
                });
          }
        });
  }

  private void loadLocalContent() {
    // 使用configureLocalContentData方法
    dataEngine.configureLocalContentData(
        new DataEngine.Callback<DataEngine.Response>() {
          @Override
          public void onResult(DataEngine.Response response) {
            ELog.d(TAG, "configureLocalContentData response：" + response.type);
            // The state becomes complete for every content response, failures included, before it
            // is handled.
            state = STATE_COMPLETE;
            handleMetaDataEvent(response);
          }
        });
  }

  /**
   * Type 65 goes to the page handler and type 6 to the all-metadata handler, each regardless of
   * success. Any other type reaches the callback only when it failed, and successful ones are
   * ignored.
   */
  private void handleMetaDataEvent(DataEngine.Response response) {

    if (response == null) {
      return;
    }

    // 65：翻页数据
    if (response.type == 65) {
      handlePagesEvent(response);

      return;
    }

    // 6：全部元数据
    if (response.type == 6) {
      handleAllMetaDataEvent(response);

      return;
    }

    // 失败情况处理一下
    if (!response.isSuccess) {
      ELog.e(TAG, "handleMetaDataEvent:type:" + response.type + ",msg:" + response.msg);
      handler.post(
          new Runnable() {
            @Override
            public void run() {
              if (callback == null) {
                return;
              }

              callback.onLoadException(
                  new DWLiveException(
                      ErrorCode.GET_META_DATA_FAILED,
                      "metadata request failed:" + response.type));
            }
          });
    }
  }

  /**
   * Rebuilds the chat, QA and broadcast caches from the engine and posts all three in one
   * runnable.
   */
  private void handleAllMetaDataEvent(DataEngine.Response response) {

    if (response == null) {
      return;
    }
    if (response.isSuccess) {

      if (chatMsgs != null) {
        chatMsgs = null;
      }

      if (qaMsgs != null) {
        qaMsgs = null;
      }

      if (broadCastMsgs != null) {
        broadCastMsgs = null;
      }

      // The sets are rebuilt from the engine on each success. The chat set orders messages with
      // ReplayChatMsg's comparator (the messages have no natural order) and merges entries that
      // compare equal.
      chatMsgs = new TreeSet<>(new ReplayChatMsg());
      chatMsgs.addAll(ReplayChatMsg.toReplayChatMsgList(dataEngine.fetchReplayChatMsgs()));
      // The collection constructor of TreeSet sorts by ReplayQAMsg's natural ordering and drops
      // entries that compare equal.
      qaMsgs = new TreeSet<>(ReplayQAMsg.toReplayQAMsgList(dataEngine.fetchReplayQaMsgs()));
      broadCastMsgs =
          ReplayBroadCastMsg.toReplayBroadCastMsgList(dataEngine.fetchReplayBroadCastMsgs());

      handler.post(
          new Runnable() {
            @Override
            public void run() {
              if (callback == null) {
                return;
              }

              if (dataEngine == null) {
                return;
              }
              callback.onChatData(chatMsgs);
              callback.onQaData(qaMsgs);
              callback.onBroadCastData(broadCastMsgs);
            }
          });
    } else {
      // A failed type-6 response is only logged, and no exception reaches the callback.
      ELog.e(TAG, "handleAllMetaDataEvent:" + response.type);
    }
  }

  private void handlePagesEvent(DataEngine.Response response) {
    if (callback != null && dataEngine != null) {
      // Runs whenever a callback and engine exist, without checking response.isSuccess. The list
      // is delivered only if the engine returns a non-null value.
      pages = dataEngine.fetchReplayPagesListForUser(null);
      handler.post(
          new Runnable() {
            @Override
            public void run() {
              if (callback == null) {
                return;
              }

              if (dataEngine == null) {
                return;
              }

              if (pages != null) {
                callback.onPageListData(pages);
              }
            }
          });
    }
  }
}

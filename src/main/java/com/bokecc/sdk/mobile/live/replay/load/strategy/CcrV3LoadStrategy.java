/*
 * Loads a local replay through DataEngine like the version-2 strategy, adding a token and storage
 * key and a local serving path for protected files. load() rejects an empty token, then prepares
 * the engine. The media-info stage checks whether the media path is a ".pcm" file whose first
 * bytes read "PCM". If so, it starts a DRMServer, publishes the token to DESUtil and replaces the
 * play URL with a loopback URL that carries the encoded file path. Content then loads and is
 * dispatched by response type exactly as in the version-2 strategy, and release() additionally
 * stops the server.
 */
package com.bokecc.sdk.mobile.live.replay.load.strategy;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sdk.mobile.drm.DESUtil;
import com.bokecc.sdk.mobile.drm.DRMServer;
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
import com.bokecc.sdk.mobile.util.DWSdkStorage;
import com.bokecc.sdk.mobile.util.DWStorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * CCR 3.0 加载策略实现 支持本地播放文件的标识判断，包括pcm视频的处理
 */
public class CcrV3LoadStrategy implements LoadStrategy {
  private static final String TAG = "CcrV3LoadStrategy";

  // 状态常量
  private static final int STATE_IDLE = 0;
  private static final int STATE_LOADING = 1;
  private static final int STATE_COMPLETE = 2;
  private static final int STATE_ERROR = 3;

  // Callback
  private LoadCallback callback;
  // 状态管理
  private volatile int state = STATE_IDLE;

  private final Handler handler = new Handler();

  // 数据引擎参数
  DataEngine dataEngine;
  // 数据缓存字段
  TreeSet<ReplayChatMsg> chatMsgs;
  TreeSet<ReplayQAMsg> qaMsgs;
  ArrayList<ReplayBroadCastMsg> broadCastMsgs;
  ArrayList<ReplayPageInfo> pages;

  /**
   * A path qualifies for the local server only if it ends with PCM_SUFFIX and its first
   * PCM_HEADER_LENGTH bytes spell PCM_HEADER.
   */
  private static final String PCM_HEADER = "PCM";
  private static final String PCM_SUFFIX = ".pcm";
  private static final int PCM_HEADER_LENGTH = 3;
  /**
   * Set by initDrmServer. localPort stays -1 until the server reports its port and is reset to -1
   * on release.
   */
  private DRMServer drmServer; // 本地服务器
  private int localPort = -1; // 本地服务器端口
  /**
   * Both are filled by load(). The token feeds DESUtil, and the key names the storage entry
   * written by initDrmServer.
   */
  private String token = ""; // 解密token
  private String storageKey = ""; // 缓存key

  @Override
  public void release() {
    // Besides the version-2 teardown, this stops the local server and resets port and token.
    // storageKey keeps its value.
    ELog.i(TAG, "ccr load v2 strategy release");
    // 重置状态
    state = STATE_IDLE;
    // 清理Handler消息
    handler.removeCallbacksAndMessages(null);
    // 释放本地服务器资源
    if (drmServer != null) {
      drmServer.stop();
      drmServer = null;
    }

    localPort = -1;
    token = "";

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

                    CCReplayLoginInfo response = dataEngine.getReplayLoginResponse();
                    // Unlike the version-2 strategy, the room info comes from the login response,
                    // so it is null whenever login info is missing.
                    ReplayDocumentInfo replayDocumentInfo =
                        new ReplayDocumentInfo(
                            response != null ? response.getTemplateInfo() : null,
                            response != null ? response.getRoomInfo() : null);
                    // 设置视频播放
                    // 对本地文件进行流程分发播放
                    String playUrl = dataEngine.fetchLocalReplayMedia();
                    if (isPcmVideo(playUrl)) {
                      // 初始化本地服务器
                      try {
                        // On IOException the error is passed to onLoadException, but the flow
                        // continues. The URL is still rewritten with the current localPort (-1 if
                        // no port was read), and onMediaInfo is still called.
                        initDrmServer();
                      } catch (IOException e) {
                        ELog.e(TAG, "startLoadMediaInfo initDrmServer exception:" + e.getMessage());
                        e.printStackTrace();
                        if (callback != null) {
                          callback.onLoadException(e);
                        }
                      }
                      playUrl =
                          "http://127.0.0.1:"
                              + localPort
                              + "/?"
                              + "url="
                              + encodeUrl(playUrl);
                    }
                    ELog.i(TAG, "playUrl:" + playUrl);
                    // As in the version-2 strategy, media is reported before any document or
                    // content callback.
                    callback.onMediaInfo(playUrl, replayDocumentInfo);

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
            // The state becomes complete for every content response, failed ones too, which
            // unlocks fetchAtTime.
            state = STATE_COMPLETE;
            handleMetaDataEvent(response);
          }
        });
  }

  /**
   * Type 65 goes to the page handler and type 6 to the all-metadata handler, each regardless of
   * success. Other types reach the callback only when they failed.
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
   * Replaces the chat, QA and broadcast caches with fresh data from the engine and posts them
   * together. A failed response is only logged.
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
      // The collection constructor of TreeSet orders by ReplayQAMsg's natural ordering and
      // collapses entries that compare equal.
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
      ELog.e(TAG, "handleAllMetaDataEvent:" + response.type);
    }
  }

  private void handlePagesEvent(DataEngine.Response response) {
    if (callback != null && dataEngine != null) {
      // Does not look at response.isSuccess. A null page list is never delivered.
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

  /**
   * Form-encodes the string, so "a b/c" becomes "a+b%2Fc". UTF-8 is a charset every Java platform
   * must support, so the empty-string fallback is not expected to be reached.
   */
  public static String encodeUrl(String url) {
    try {
      return URLEncoder.encode(url, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      Log.i(TAG, String.valueOf(e.getMessage()));
    }
    return "";
  }

  @Override
  public void load(
      final String replayId,
      final String token,
      final String storageKey,
      final LoadCallback callback) {
    this.callback = callback;
    // A null or empty token is reported through the callback, and the method returns before any
    // engine is created, leaving the state idle.
    if (TextUtils.isEmpty(token)) {
      callback.onLoadException(new DWLiveException(ErrorCode.PROCESS_FAIL, "key is invalid"));
      return;
    }
    this.token = token;
    this.storageKey = storageKey;
    // The token and key are stored before the engine starts, because the media stage may need them
    // for initDrmServer.
    dataEngine = new DataEngine();
    dataEngine.localReplayPrepare(replayId);
    startLocalPlayback();
  }

  @Override
  public void fetchAtTime(long milliseconds, DataEngine.DataCallBack dataCallBack) {
    // Requests made before any content response arrives are logged and dropped without calling
    // dataCallBack.
    if (state != STATE_COMPLETE) {
      ELog.e(TAG, "updatePlayTime state is not complete,current state is " + state);
      return;
    }

    if (dataEngine == null) {
      ELog.e(TAG, "updatePlayTime data engine is null");
      return;
    }
    dataEngine.dataEngineUpdatePlayTime(milliseconds, dataCallBack);
  }

  /**
   * Sets up the server in order: a retry count of 20, resetLocalPlay, then the port read, then the
   * token and storage entry. Server IOExceptions propagate to the caller, while an Error thrown
   * while storing the decrypted value is only printed.
   */
  private void initDrmServer() throws IOException {
    drmServer = new DRMServer();
    drmServer.setRequestRetryCount(20);
    drmServer.resetLocalPlay();
    localPort = drmServer.getPort();
    // DESUtil.token is static, so this sets the token for every DESUtil user in the process, not
    // just this strategy.
    DESUtil.token = token;
    DWSdkStorage mDWSdkStorage = DWStorageUtil.getDWSdkStorage();
    try {
      // Stores the result of DESUtil.getDecryptString(6) under storageKey, which depends on the
      // token assigned just above.
      mDWSdkStorage.put(storageKey, DESUtil.getDecryptString(6));
    } catch (Error e) {
      e.printStackTrace();
    }
  }

  /**
   * 判断是否是pcm视频 1.视频文件是否是pcm格式 2.文件头部是否是PCM三个字符
   */
  private boolean isPcmVideo(String url) {
    // The checks run from cheapest to costliest: empty path, then suffix, then file length, then
    // the header bytes.
    if (TextUtils.isEmpty(url)) {
      ELog.e(TAG, "isPCMVideo false 0");
      return false;
    }

    if (!url.endsWith(PCM_SUFFIX)) {
      ELog.e(TAG, "isPCMVideo false 1");
      return false;
    }
    FileInputStream inputStream = null;
    try {
      // The stream is opened before the length check, so a missing file throws, is caught below,
      // and yields false.
      inputStream = new FileInputStream(url);
      File video = new File(url);
      long fileLength = video.length();
      if (fileLength <= 0) {
        ELog.e(TAG, "isPCMVideo false 2");
        return false;
      }
      byte[] headerBytes = new byte[PCM_HEADER_LENGTH];
      // A short read leaves trailing zero bytes, so the decoded header cannot equal "PCM", and the
      // file is rejected.
      inputStream.read(headerBytes);
      String header = new String(headerBytes);
      if (!PCM_HEADER.equals(header)) {
        ELog.e(TAG, "isPCMVideo false 3");
        return false;
      }
      return true;
    } catch (Exception e) {
      ELog.e(TAG, "isPCMVideo false 4");
      ELog.e(TAG, "isPCMVideo,exception:" + e.getMessage());
      return false;
    } finally {
      // The stream is closed on every path, including the early returns inside the try.
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}

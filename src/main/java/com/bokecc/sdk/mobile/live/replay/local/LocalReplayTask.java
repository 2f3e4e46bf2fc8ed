/*
 * Loads a locally stored replay from one directory and hands every piece to subscribers as
 * ReplayEvent objects on CCEventBus. run posts the video path first, then picks one of two
 * layouts: separate JSON files when template.json exists (parseLocalData), otherwise a single
 * meta.json whose "datas" object holds everything (parseMetaJson and its parse helpers). Every
 * event goes out stamped with the startTime taken at construction. cancel() only sets a flag,
 * which run and parseMetaJson check between steps. The background tasks that parseLocalData
 * submits to ThreadPoolManager never check it.
 */
package com.bokecc.sdk.mobile.live.replay.local;

import com.bokecc.gson.JsonArray;
import com.bokecc.gson.JsonObject;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.eventbus.CCEventBus;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.JsonStream;
import com.bokecc.sdk.mobile.live.common.util.SortUtils;
import com.bokecc.sdk.mobile.live.common.util.ThreadPoolManager;
import com.bokecc.sdk.mobile.live.common.util.TypeCreator;
import com.bokecc.sdk.mobile.live.pojo.RecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawInterface;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLiveInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageChange;
import com.bokecc.doc.docsdk.bean.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as its own thread, so callers start it with start() and may call cancel() from another
 * thread while it runs.
 */
public class LocalReplayTask extends Thread {
    /**
     * Static hook passed to every PatchProxy.proxy call below. When the returned result reports
     * isSupported, the method skips its own body and returns the proxy's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "LocalTask";
    /**
     * Root directory of one replay. Every path below is built from it by appending "/name", so a
     * trailing slash here gives a double slash in each path.
     */
    private final String baseDir;
    private final String templateJsonPath;
    private final String roomJsonPath;
    private final String recordJsonPath;
    private final String answerJsonPath;
    private final String questionJsonPath;
    private final String drawJsonPath;
    private final String liveInfoJsonPath;
    private final String metaJsonPath;
    private final String pageChangeJsonPath;
    private final String broadcastJsonPath;
    private final String chatLogJsonPath;
    /**
     * Preferred video file. postVideoPath falls back to a file named "c" in the same directory
     * when this one is absent.
     */
    private final String videoPath;
    /**
     * Wall-clock milliseconds at construction. It is copied onto every event, including errors, so
     * a subscriber can match an event to the task whose getStartTime returns the same value. Two
     * tasks built in the same millisecond share it.
     */
    private final long startTime;
    /**
     * Written by cancel() on the caller's thread and read by this thread. The atomic flag makes
     * the write visible without locking.
     */
    private final AtomicBoolean cancelled;

    /**
     * Only computes paths and captures the start time. No file is touched until run.
     */
    public LocalReplayTask(String baseDir) {
        this.baseDir = baseDir;
        this.templateJsonPath = baseDir + "/template.json";
        this.roomJsonPath = baseDir + "/room.json";
        this.recordJsonPath = baseDir + "/record.json";
        this.answerJsonPath = baseDir + "/answer.json";
        this.questionJsonPath = baseDir + "/question.json";
        this.drawJsonPath = baseDir + "/draw.json";
        this.liveInfoJsonPath = baseDir + "/liveinfo.json";
        this.metaJsonPath = baseDir + "/meta.json";
        this.pageChangeJsonPath = baseDir + "/pageChange.json";
        this.broadcastJsonPath = baseDir + "/broadcast.json";
        this.chatLogJsonPath = baseDir + "/chatLog.json";
        this.videoPath = baseDir + "/c.mp4";
        this.startTime = System.currentTimeMillis();
        this.cancelled = new AtomicBoolean(false);
    }

    /**
     * Body of the thread. A file read failure or any Exception thrown on this thread ends it with
     * a type 1 event carrying the exception message, not a crash.
     */
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1460, new Class[0], Void.TYPE).isSupported) {
            // Runs before the first cancel check, so the type 3 video event is posted even when
            // cancel() was called before the thread started.
            this.postVideoPath();

            try {
                if (!this.cancelled.get()) {
                    File templateJsonFile = (new File(this.templateJsonPath)).getAbsoluteFile();
                    // The presence of template.json alone picks the multi-file layout. Otherwise
                    // the whole replay is expected in meta.json.
                    if (templateJsonFile.exists()) {
                        ELog.i("LocalTask", "parse 1");
                        this.parseLocalData();
                    } else {
                        // Stays null only if readFileText throws. parseMetaJson treats null as a
                        // read failure and posts an error instead of parsing.
                        String metaJsonText = null;
                        if (!this.cancelled.get()) {
                            try {
                                metaJsonText = this.readFileText(this.metaJsonPath);
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                                ELog.e("LocalTask", "readLocalMetas2:" + ioException.toString());
                                this.postError("文档解析失败");
                            }

                            // Checked again after the read, because a large meta.json can take
                            // long enough for cancel() to arrive in between.
                            if (!this.cancelled.get()) {
                                ELog.i("LocalTask", "parse 2");
                                this.parseMetaJson(metaJsonText);
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // Exceptions reach here only from this thread. Failures inside tasks submitted to
                // ThreadPoolManager are caught in those tasks and never produce this type 1 event.
                ReplayEvent event = new ReplayEvent();
                event.setType(1);
                event.setMessage(exception.getLocalizedMessage());
                this.postEvent(event);
            }

        }
    }

    /**
     * Reads the whole file as UTF-8 text. On an Exception during open or read it logs, posts a
     * type 2 error and returns the text gathered so far, possibly empty, instead of throwing.
     */
    private String readFileText(String filePath) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 1463, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            StringBuilder txtArr = new StringBuilder();
            File file = new File(filePath);
            FileInputStream in = null;
            InputStreamReader inReader = null;
            BufferedReader buf = null;
            // Stays true only while a throwable that is not an Exception escapes, so the streams are closed before it propagates
            boolean propagating = false;

            String readLine;
            try {
                propagating = true;
                in = new FileInputStream(file);
                inReader = new InputStreamReader(in, "UTF-8");
                // Buffer of 5,242,880 chars (5 × 1024 × 1024), so that large replay JSON is read
                // in few fills.
                buf = new BufferedReader(inReader, 5242880);

                // readLine drops line terminators, so lines are joined with nothing between them.
                // A file of "{" and "}" on two lines comes back as "{}".
                while((readLine = buf.readLine()) != null) {
                    txtArr.append(readLine);
                }

                propagating = false;
            } catch (Exception readException) {
                // The exception is consumed here, so callers receive partial text and must rely on
                // JSON parsing to reject it.
                readException.printStackTrace();
                ELog.e("LocalTask", "readLocalMetas2:" + readException.toString());
                this.postError("文档解析失败");
                propagating = false;
            } finally {
                if (propagating) {
                    if (null != in) {
                        try {
                            in.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                            ELog.e("LocalTask", "io stream close exception:in");
                        }
                    }

                    if (null != inReader) {
                        try {
                            inReader.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                            ELog.e("LocalTask", "io stream close exception:inReader");
                        }
                    }

                    if (null != buf) {
                        try {
                            buf.close();
                        } catch (Exception closeException) {
                            closeException.printStackTrace();
                            ELog.e("LocalTask", "io stream close exception:bufReader");
                        }
                    }

                }
            }

            // Normal close path after both success and a caught Exception. The streams close in
            // opening order, and each close has its own try, so one failure does not skip the
            // rest.
            if (null != in) {
                try {
                    in.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                    ELog.e("LocalTask", "io stream close exception:in");
                }
            }

            if (null != inReader) {
                try {
                    inReader.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                    ELog.e("LocalTask", "io stream close exception:inReader");
                }
            }

            if (null != buf) {
                try {
                    buf.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                    ELog.e("LocalTask", "io stream close exception:bufReader");
                }
            }

            // Holds every line read, joined without separators.
            return txtArr.toString();
        }
    }

    /**
     * Chooses the playable file: c.mp4 if present, else "c", else an empty path. It always posts
     * exactly one type 3 event with that absolute path.
     */
    private void postVideoPath() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1461, new Class[0], Void.TYPE).isSupported) {
            File vFile = new File(this.videoPath);
            String playPath;
            // exists() is checked at call time only. The file can still vanish before the player
            // opens the path.
            if (vFile.exists()) {
                playPath = vFile.getAbsolutePath();
            } else {
                File vFile1 = new File(this.baseDir + "/c");
                if (vFile1.exists()) {
                    playPath = vFile1.getAbsolutePath();
                } else {
                    playPath = "";
                }
            }

            // Posted before any JSON parsing starts, so subscribers get the video path even when
            // every later step fails.
            ReplayEvent event = new ReplayEvent();
            event.setType(3);
            event.setData(playPath);
            event.setTime(this.startTime);
            this.postEvent(event);
        }
    }

    /**
     * Multi-file layout. Template and room are parsed on this thread and posted as one type 4
     * event. Page changes with draw data, live info, broadcast and QA are each parsed in their own
     * ThreadPoolManager task, while chat is parsed inline, so the order of those later events is
     * not fixed by this code.
     */
    private void parseLocalData() throws FileNotFoundException, JSONException {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1462, new Class[0], Void.TYPE).isSupported) {
            // An anonymous TypeCreator subclass supplies mType, the Type passed to
            // JsonStream.jsonFileToObject to pick the target class.
            Type tType1 = (new TypeCreator<TemplateInfo>() {
            }).mType;
            TemplateInfo templateInfo = (TemplateInfo) JsonStream.jsonFileToObject(this.templateJsonPath, tType1);
            Type tType2 = (new TypeCreator<RoomInfo>() {
            }).mType;
            RoomInfo roomInfo = (RoomInfo) JsonStream.jsonFileToObject(this.roomJsonPath, tType2);
            // Record info comes from record.json when present. Otherwise title and description are
            // copied from the room's base record info. With neither source it stays null.
            File recordFile = (new File(this.recordJsonPath)).getAbsoluteFile();
            RecordInfo recordInfo = null;

            try {
                if (recordFile.exists()) {
                    JSONObject recordObject = new JSONObject(this.readFileText(this.recordJsonPath));
                    recordInfo = new RecordInfo(recordObject);
                } else if (roomInfo.getBaseRecordInfo() != null) {
                    recordInfo = new RecordInfo();
                    recordInfo.setTitle(roomInfo.getBaseRecordInfo().getTitle());
                    recordInfo.setDescription(roomInfo.getBaseRecordInfo().getDescription());
                }
            } catch (IOException ioException) {
                // On a read failure an empty RecordInfo is still created, so the room gets a
                // record object, filled only when base record info exists.
                ioException.printStackTrace();
                recordInfo = new RecordInfo();
                if (roomInfo.getBaseRecordInfo() != null) {
                    recordInfo.setTitle(roomInfo.getBaseRecordInfo().getTitle());
                    recordInfo.setDescription(roomInfo.getBaseRecordInfo().getDescription());
                }
            }

            // Attaches whichever record info was chosen, possibly null, to the room before the
            // type 4 event below carries the room as extra.
            if (roomInfo != null) {
                roomInfo.setReCordInfo(recordInfo);
            }

            // Type 4 pairs the template (data) with the room (extra). It is the only event in this
            // method posted on this thread before any task is submitted.
            ReplayEvent event = new ReplayEvent();
            event.setType(4);
            event.setData(templateInfo);
            event.setExtra(roomInfo);
            this.postEvent(event);
            // Page and draw data are loaded only when the template's pdfView is "1" and
            // pageChange.json exists. Otherwise no type 9 or 10 event comes from this path.
            if ("1".equals(templateInfo.getPdfView())) {
                boolean newPPT = false;
                File newPPTFile = new File(this.pageChangeJsonPath);
                if (newPPTFile.exists()) {
                    newPPT = true;
                }

                if (newPPT) {
                    // Background task. It parses page changes, posts them as type 9 with an empty
                    // draw list, then reads draw.json and posts type 10 with the strokes. A
                    // FileNotFoundException or JSONException ends it silently, with no error
                    // event.
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1474, new Class[0], Void.TYPE).isSupported) {
                                try {
                                    JsonStream.getFileReader(LocalReplayTask.this.pageChangeJsonPath);
                                    Type tType = (new TypeCreator<JsonArray>() {
                                    }).mType;
                                    JsonArray pageChangeJArray = (JsonArray) JsonStream.jsonFileToObject(LocalReplayTask.this.pageChangeJsonPath, tType);
                                    ArrayList<ReplayPageInfo> pageInfos = new ArrayList();
                                    ArrayList<ReplayDrawInterface> pageChanges = new ArrayList();
                                    if (pageChangeJArray != null) {
                                        for (int i = 0; i < pageChangeJArray.size(); ++i) {
                                            JsonObject pageChangeObject = pageChangeJArray.get(i).getAsJsonObject();
                                            if (pageChangeObject != null) {
                                                // Each Gson object is turned back into text and
                                                // reparsed as an org.json JSONObject, because
                                                // ReplayPageChange, ReplayPageInfo and the other
                                                // model constructors take org.json objects.
                                                JSONObject pageChangeJObject = new JSONObject(pageChangeObject.toString());
                                                // The same JSON entry feeds both lists, so before
                                                // sorting pageChanges[i] and pageInfos[i] come from
                                                // the same element. Each list is then sorted on its
                                                // own.
                                                ReplayPageChange pageChange = new ReplayPageChange(pageChangeJObject, false);
                                                pageChanges.add(pageChange);
                                                ReplayPageInfo pageInfo = new ReplayPageInfo(pageChangeJObject);
                                                pageInfos.add(pageInfo);
                                            }
                                        }
                                    }

                                    final Comparator pageComparator = new Comparator<ReplayPageInfo>() {
                                        public int compare(ReplayPageInfo o1, ReplayPageInfo o2) {
                                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 1475, new Class[]{ReplayPageInfo.class, ReplayPageInfo.class}, Integer.TYPE);
                                            if (proxyResult.isSupported) {
                                                return (Integer) proxyResult.result;
                                            } else {
                                                Integer it1 = o1.getTime();
                                                Integer it2 = o2.getTime();
                                                // Equal times compare as 0. The sort is stable, so
                                                // page infos that share a time keep their input
                                                // order and are all kept in the list.
                                                return it1.compareTo(it2);
                                            }
                                        }
                                    };
                                    // Ascending by time. For example, infos at times 30, 10, 20
                                    // end up as 10, 20, 30.
                                    Collections.sort(pageInfos, pageComparator);
                                    Comparator pageChangeComparator = new Comparator<ReplayDrawInterface>() {
                                        public int compare(ReplayDrawInterface o1, ReplayDrawInterface o2) {
                                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 1476, new Class[]{ReplayDrawInterface.class, ReplayDrawInterface.class}, Integer.TYPE);
                                            if (proxyResult.isSupported) {
                                                return (Integer) proxyResult.result;
                                            } else {
                                                Integer it1 = o1.getTime();
                                                Integer it2 = o2.getTime();
                                                // Same tie rule as the page-info comparator: entries
                                                // that share a time compare as 0 and keep input order.
                                                return it1.compareTo(it2);
                                            }
                                        }
                                    };
                                    Collections.sort(pageChanges, pageChangeComparator);
                                    // First post: page lists ready, draw list empty. This lets
                                    // pages show before the draw file is parsed.
                                    ReplayEvent event1 = new ReplayEvent();
                                    event1.setData(pageChanges);
                                    event1.setExtra(pageInfos);
                                    event1.setDrawData(new ArrayList());
                                    event1.setType(9);
                                    LocalReplayTask.this.postEvent(event1);
                                    Type cDrawTimeDataType = (new TypeCreator<JsonArray>() {
                                    }).mType;
                                    // draw.json is read only after the type 9 post. A missing file
                                    // throws FileNotFoundException, so type 10 is never posted.
                                    JsonArray drawJArray = (JsonArray) JsonStream.jsonFileToObject(LocalReplayTask.this.drawJsonPath, cDrawTimeDataType);
                                    LinkedList<ReplayDrawData> drawDatas = new LinkedList();
                                    if (drawJArray != null) {
                                        for (int j = 0; j < drawJArray.size(); ++j) {
                                            JsonObject drawObject = drawJArray.get(j).getAsJsonObject();
                                            if (drawObject != null) {
                                                JSONObject drawJObject = new JSONObject(drawObject.toString());
                                                ReplayDrawData drawData = new ReplayDrawData(drawJObject);
                                                drawDatas.add(drawData);
                                            }
                                        }
                                    }

                                    // The event object already posted as type 9 is changed in
                                    // place and posted again as type 10. The page lists are the
                                    // same instances, and only the draw list and type differ.
                                    event1.setData(pageChanges);
                                    event1.setExtra(pageInfos);
                                    event1.setDrawData(drawDatas);
                                    event1.setType(10);
                                    LocalReplayTask.this.postEvent(event1);
                                } catch (FileNotFoundException | JSONException exception) {
                                    // Only the stack trace is printed. Unlike the chat and QA
                                    // paths, no type 2 error is posted.
                                    exception.printStackTrace();
                                }

                            }
                        }
                    });
                }
            }

            // Live info is loaded only if liveinfo.json exists, and is posted as type 5 from its
            // own task. A missing file at read time is only printed.
            File liveinfoFile = new File(this.liveInfoJsonPath);
            if (liveinfoFile.exists()) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1477, new Class[0], Void.TYPE).isSupported) {
                            try {
                                Type replayLiveInfoType = (new TypeCreator<ReplayLiveInfo>() {
                                }).mType;
                                ReplayLiveInfo replayLiveInfo = (ReplayLiveInfo) JsonStream.jsonFileToObject(LocalReplayTask.this.liveInfoJsonPath, replayLiveInfoType);
                                ReplayEvent lEvent = new ReplayEvent();
                                lEvent.setType(5);
                                lEvent.setData(replayLiveInfo);
                                LocalReplayTask.this.postEvent(lEvent);
                            } catch (FileNotFoundException exception) {
                                exception.printStackTrace();
                            }

                        }
                    }
                });
            }

            // Broadcast messages come from broadcast.json as one list in file order. Unlike
            // parseBroadcastMsgs they are not sorted here. Any Exception is only printed.
            File broadcastJsonFile = new File(this.broadcastJsonPath);
            if (broadcastJsonFile.exists()) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1478, new Class[0], Void.TYPE).isSupported) {
                            try {
                                Type bcType = (new TypeCreator<ArrayList<ReplayBroadCastMsg>>() {
                                }).mType;
                                ArrayList<ReplayBroadCastMsg> bcMsgs = (ArrayList) JsonStream.jsonFileToObject(LocalReplayTask.this.broadcastJsonPath, bcType);
                                ReplayEvent bcEvent = new ReplayEvent();
                                bcEvent.setType(6);
                                bcEvent.setData(bcMsgs);
                                LocalReplayTask.this.postEvent(bcEvent);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                        }
                    }
                });
            }

            // Chat is parsed on this thread when chatView is "1". chatLog.json is read with the
            // same Gson-to-org.json round trip as page changes.
            if ("1".equals(templateInfo.getChatView())) {
                try {
                    Type jsonType = (new TypeCreator<JsonArray>() {
                    }).mType;
                    JsonArray jArray = (JsonArray) JsonStream.jsonFileToObject(this.chatLogJsonPath, jsonType);
                    // Ordered by the comparator that ReplayChatMsg supplies. A message the
                    // comparator rates equal to one already present is not added. With three
                    // messages, two of which compare equal, the set holds 2.
                    TreeSet<ReplayChatMsg> treeSet = new TreeSet(new ReplayChatMsg());
                    if (jArray != null) {
                        for (int i = 0; i < jArray.size(); ++i) {
                            JsonObject chatObject = jArray.get(i).getAsJsonObject();
                            if (chatObject != null) {
                                JSONObject jsonObject = new JSONObject(chatObject.toString());
                                ReplayChatMsg chatMsg = new ReplayChatMsg(jsonObject);
                                treeSet.add(chatMsg);
                            }
                        }
                    }

                    ReplayEvent chatEvent = new ReplayEvent();
                    chatEvent.setType(7);
                    chatEvent.setData(treeSet);
                    this.postEvent(chatEvent);
                } catch (JSONException jsonException) {
                    // Returning here also skips the QA step below, so a chatLog parse error means
                    // no type 8 event.
                    jsonException.printStackTrace();
                    this.postError("解析离线回放chatLog失败");
                    return;
                }
            }

            // QA is parsed in a background task when qaView is "1". Questions are read first, then
            // answers are attached to them, and the result is posted as type 8.
            if ("1".equals(templateInfo.getQaView())) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1479, new Class[0], Void.TYPE).isSupported) {
                            try {
                                Type jsonType = (new TypeCreator<JsonArray>() {
                                }).mType;
                                JsonArray qJArray = (JsonArray) JsonStream.jsonFileToObject(LocalReplayTask.this.questionJsonPath, jsonType);
                                // Keyed by question id. A later question with the same id replaces
                                // the earlier one, so two entries with id "q1" leave one.
                                HashMap rQuestions = new HashMap();
                                if (qJArray != null) {
                                    for (int qA = 0; qA < qJArray.size(); ++qA) {
                                        JsonObject questionObject = qJArray.get(qA).getAsJsonObject();
                                        if (questionObject != null) {
                                            JSONObject question = new JSONObject(questionObject.toString());
                                            ReplayQAMsg qaMsg = new ReplayQAMsg();
                                            qaMsg.setQuestionMsg(question);
                                            rQuestions.put(qaMsg.getQuestion().getId(), qaMsg);
                                        }
                                    }
                                }

                                Type aJsonType = (new TypeCreator<JsonArray>() {
                                }).mType;
                                JsonArray aJArray = (JsonArray) JsonStream.jsonFileToObject(LocalReplayTask.this.answerJsonPath, aJsonType);
                                if (aJArray != null) {
                                    for (int r = 0; r < aJArray.size(); ++r) {
                                        JsonObject answerObject = aJArray.get(r).getAsJsonObject();
                                        if (answerObject != null) {
                                            JSONObject answer = new JSONObject(answerObject.toString());
                                            // Answers with isPrivate equal to 1 are skipped.
                                            // getInt throws JSONException if the key is missing,
                                            // which ends the whole task with a QA error.
                                            if (answer.getInt("isPrivate") != 1) {
                                                String encryptId = answer.getString("encryptId");
                                                // An answer's encryptId is matched against question
                                                // ids. Answers with no matching question are
                                                // dropped. Several public answers to one question
                                                // each call setAnswerMsg in file order.
                                                if (rQuestions.get(encryptId) != null) {
                                                    ReplayQAMsg snd = (ReplayQAMsg) rQuestions.get(encryptId);
                                                    snd.setAnswerMsg(answer);
                                                }
                                            }
                                        }
                                    }
                                }

                                // The ReplayQAMsg comparator fixes the final order. As with chat,
                                // entries it rates equal collapse to one.
                                TreeSet<ReplayQAMsg> rtSet = new TreeSet(new ReplayQAMsg());
                                rtSet.addAll(rQuestions.values());
                                ReplayEvent qaEvent = new ReplayEvent();
                                qaEvent.setType(8);
                                qaEvent.setData(rtSet);
                                LocalReplayTask.this.postEvent(qaEvent);
                            } catch (JSONException | FileNotFoundException exception) {
                                exception.printStackTrace();
                                LocalReplayTask.this.postError("解析离线回放QA失败");
                            }

                        }
                    }
                });
            }

        }
    }

    /**
     * Only raises the flag and does not interrupt. Work already in a step, or in a
     * ThreadPoolManager task, runs on until the next cancel check, or to the end.
     */
    public void cancel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1459, new Class[0], Void.TYPE).isSupported) {
            this.cancelled.set(true);
        }
    }

    /**
     * Single-file layout. It parses meta.json text step by step, and on a failure in any required
     * part (the root object, "success", "datas", "template", "room", "meta") it posts a type 2
     * error and returns. Template and room go out as type 4, start and end times as type 5, then
     * broadcast, chat, QA and page/draw data as types 6 to 9. Everything runs on this thread in
     * that order.
     */
    private void parseMetaJson(String jsonString) {
        if (!PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 1464, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Null means readFileText threw. Empty or partial text goes on and fails in the
            // JSONObject constructor below.
            if (jsonString == null) {
                this.postError("离线回放配置文件读取失败");
            } else {
                JSONObject replayInfosJsonObject = null;

                try {
                    replayInfosJsonObject = new JSONObject(jsonString);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    this.postError("获取对象replayInfosJsonObject失败");
                    return;
                }

                try {
                    // The value is ignored. Only a missing or non-boolean "success" stops parsing.
                    replayInfosJsonObject.getBoolean("success");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    this.postError("获取历史信息失败");
                    return;
                }

                JSONObject datasObject = null;

                try {
                    datasObject = replayInfosJsonObject.getJSONObject("datas");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    this.postError("解析离线回放datas失败");
                    return;
                }

                TemplateInfo templateInfo = null;

                // The template is required. Its flags (chatView, qaView, pdfView) decide which
                // optional sections below are parsed.
                try {
                    JSONObject templateObject = datasObject.getJSONObject("template");
                    templateInfo = new TemplateInfo(templateObject, true);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    this.postError("解析离线回放template失败");
                    return;
                }

                RoomInfo roomInfo = null;

                try {
                    JSONObject roomObject = datasObject.getJSONObject("room");
                    roomInfo = new RoomInfo(roomObject);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    this.postError("解析离线回放room失败");
                    return;
                }

                RecordInfo recordInfo = null;

                // The record is optional. Any failure, including a missing "record" key, leaves
                // recordInfo null and falls through to the fallback below.
                try {
                    JSONObject recordObject = datasObject.getJSONObject("record");
                    recordInfo = new RecordInfo(recordObject);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // The fallback copies title and description from the room's base record info, with
                // a null field becoming "". With no base record info the RecordInfo stays empty
                // but is still attached.
                if (recordInfo == null) {
                    recordInfo = new RecordInfo();
                    if (roomInfo.getBaseRecordInfo() != null) {
                        if (roomInfo.getBaseRecordInfo().getDescription() != null) {
                            recordInfo.setDescription(roomInfo.getBaseRecordInfo().getDescription());
                        } else {
                            recordInfo.setDescription("");
                        }

                        if (roomInfo.getBaseRecordInfo().getTitle() != null) {
                            recordInfo.setTitle(roomInfo.getBaseRecordInfo().getTitle());
                        } else {
                            recordInfo.setTitle("");
                        }
                    }
                }

                roomInfo.setReCordInfo(recordInfo);
                ReplayEvent event = new ReplayEvent();
                event.setType(4);
                event.setData(templateInfo);
                event.setExtra(roomInfo);
                this.postEvent(event);
                // First cancel check after type 4. A cancel here stops before the live-info event.
                if (!this.cancelled.get()) {
                    ReplayLiveInfo replayLiveInfo = new ReplayLiveInfo();
                    // Missing or unreadable times become "", so the type 5 event always carries
                    // non-null start and end strings.
                    if (datasObject.has("startTime")) {
                        try {
                            replayLiveInfo.setStartTime(datasObject.getString("startTime"));
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            replayLiveInfo.setStartTime("");
                        }
                    } else {
                        replayLiveInfo.setStartTime("");
                    }

                    if (datasObject.has("endTime")) {
                        try {
                            replayLiveInfo.setEndTime(datasObject.getString("endTime"));
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            replayLiveInfo.setEndTime("");
                        }
                    } else {
                        replayLiveInfo.setEndTime("");
                    }

                    ReplayEvent lEvent = new ReplayEvent();
                    lEvent.setType(5);
                    lEvent.setData(replayLiveInfo);
                    this.postEvent(lEvent);
                    // Second cancel check, between type 5 and the meta sections.
                    if (!this.cancelled.get()) {
                        JSONObject metaObject = null;

                        try {
                            // The meta object is required. Without it, no broadcast, chat, QA or
                            // page event is posted.
                            metaObject = datasObject.getJSONObject("meta");
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            this.postError("解析离线回放meta失败");
                            return;
                        }

                        // An optional section, parsed only when the key exists. A parse error
                        // posts its own error but does not stop chat, QA or pages.
                        if (metaObject.has("broadcast")) {
                            try {
                                ArrayList<ReplayBroadCastMsg> bArray = this.parseBroadcastMsgs(metaObject.getJSONArray("broadcast"));
                                // A cancel during broadcast parsing ends the whole method, so
                                // later sections are skipped too.
                                if (this.cancelled.get()) {
                                    return;
                                }

                                ReplayEvent bcEvent = new ReplayEvent();
                                bcEvent.setType(6);
                                bcEvent.setData(bArray);
                                this.postEvent(bcEvent);
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                this.postError("解析离线回放broadcast失败");
                            }
                        }

                        // Needs both chatView "1" and a "chatLog" key. The parsed set is dropped
                        // without posting if a cancel arrived while parsing.
                        if ("1".equals(templateInfo.getChatView()) && metaObject.has("chatLog")) {
                            try {
                                TreeSet<ReplayChatMsg> cTreeSet = this.parseChatMsgs(metaObject.getJSONArray("chatLog"));
                                if (this.cancelled.get()) {
                                    return;
                                }

                                ReplayEvent chatEvent = new ReplayEvent();
                                chatEvent.setType(7);
                                chatEvent.setData(cTreeSet);
                                this.postEvent(chatEvent);
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                this.postError("解析离线回放chatLog失败");
                            }
                        }

                        // A "question" key alone opens this branch, but "answer" is then also read
                        // as an array. If it is missing, getJSONArray throws and the whole QA step
                        // ends in an error with no type 8 event.
                        if ("1".equals(templateInfo.getQaView()) && metaObject.has("question")) {
                            try {
                                HashMap<String, ReplayQAMsg> rQuestions = this.parseQuestions(metaObject.getJSONArray("question"));
                                this.attachAnswers(metaObject.getJSONArray("answer"), rQuestions);
                                TreeSet<ReplayQAMsg> rtSet = this.sortQaMsgs(rQuestions);
                                ReplayEvent qaEvent = new ReplayEvent();
                                qaEvent.setType(8);
                                qaEvent.setData(rtSet);
                                this.postEvent(qaEvent);
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                this.postError("解析离线回放QA失败");
                            }
                        }

                        // Needs pdfView "1" and a "pageChange" key. The "draw" array is then also
                        // required inside this step.
                        if ("1".equals(templateInfo.getPdfView()) && metaObject.has("pageChange")) {
                            try {
                                ELog.i("LocalTask", "start parser pageChange...");
                                ArrayList<ReplayPageInfo> pageInfos = new ArrayList();
                                // Fills pageInfos as a side effect and returns the matching
                                // page-change list, both in array order.
                                ArrayList<ReplayDrawInterface> pageChanges = this.parsePageChanges(metaObject.getJSONArray("pageChange"), pageInfos);
                                final Comparator pageComparator = new Comparator<ReplayPageInfo>() {
                                    public int compare(ReplayPageInfo o1, ReplayPageInfo o2) {
                                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o1, o2}, this, LocalReplayTask.changeQuickRedirect, false, 1480, new Class[]{ReplayPageInfo.class, ReplayPageInfo.class}, Integer.TYPE);
                                        if (proxyResult.isSupported) {
                                            return (Integer) proxyResult.result;
                                        } else {
                                            Integer it1 = o1.getTime();
                                            Integer it2 = o2.getTime();
                                            // Equal times compare as 0, matching the
                                            // comparators in the file-based path, so entries that
                                            // share a time keep their input order.
                                            return it1.compareTo(it2);
                                        }
                                    }
                                };
                                // Only pageInfos are sorted here. pageChanges keep their JSON
                                // array order.
                                Collections.sort(pageInfos, pageComparator);
                                if (this.cancelled.get()) {
                                    return;
                                }

                                ELog.i("LocalTask", "start parser draw...");
                                // getJSONArray throws if "draw" is absent, which posts the
                                // page/draw error and sends no type 9 event.
                                LinkedList<ReplayDrawData> drawData = this.parseDrawData(metaObject.getJSONArray("draw"));
                                if (this.cancelled.get()) {
                                    return;
                                }

                                // One type 9 event carries page changes, page infos and the draw
                                // list together. This path has no separate type 10 event.
                                ReplayEvent event1 = new ReplayEvent();
                                event1.setData(pageChanges);
                                event1.setExtra(pageInfos);
                                event1.setDrawData(drawData);
                                event1.setType(9);
                                this.postEvent(event1);
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                this.postError("解析离线回放翻页画笔数据失败");
                            }

                            // Logged after the try, so it appears whether the page step succeeded
                            // or failed.
                            ELog.i("LocalTask", "start resort data...");
                        }

                    }
                }
            }
        }
    }

    /**
     * Builds the chat set from a JSON array. Each element must be an object, or getJSONObject
     * throws. Messages the ReplayChatMsg comparator rates equal to an earlier one are not added.
     */
    private TreeSet<ReplayChatMsg> parseChatMsgs(JSONArray chatLogArray) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chatLogArray}, this, changeQuickRedirect, false, 1467, new Class[]{JSONArray.class}, TreeSet.class);
        if (proxyResult.isSupported) {
            return (TreeSet)proxyResult.result;
        } else {
            TreeSet treeSet = new TreeSet(new ReplayChatMsg());

            for(int i = 0; i < chatLogArray.length(); ++i) {
                JSONObject jsonObject = chatLogArray.getJSONObject(i);
                ReplayChatMsg chatMsg = new ReplayChatMsg(jsonObject);
                treeSet.add(chatMsg);
            }

            return treeSet;
        }
    }

    /**
     * Builds a map from question id to message after sorting the array by its "time" key with
     * SortUtils. When two questions share an id, the one later in the sorted array replaces the
     * earlier.
     */
    private HashMap<String, ReplayQAMsg> parseQuestions(JSONArray questionArray) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{questionArray}, this, changeQuickRedirect, false, 1468, new Class[]{JSONArray.class}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap)proxyResult.result;
        } else {
            HashMap<String, ReplayQAMsg> rQuestions = new HashMap();
            // The sorted result is wrapped in a new JSONArray, so the caller's array is only read.
            JSONArray sortJsonArray = new JSONArray(SortUtils.jsonArraySort(questionArray, "time", false));

            for(int i = 0; i < sortJsonArray.length(); ++i) {
                ReplayQAMsg rq = new ReplayQAMsg();
                JSONObject jsonObject = sortJsonArray.getJSONObject(i);
                rq.setQuestionMsg(jsonObject);
                // The key comes from the parsed question, so it must be set by setQuestionMsg
                // before getQuestion().getId() is called.
                rQuestions.put(rq.getQuestion().getId(), rq);
            }

            return rQuestions;
        }
    }

    /**
     * Parses every element into a ReplayBroadCastMsg, then orders them by time.
     */
    private ArrayList<ReplayBroadCastMsg> parseBroadcastMsgs(JSONArray broadcastArray) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{broadcastArray}, this, changeQuickRedirect, false, 1466, new Class[]{JSONArray.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList)proxyResult.result;
        } else {
            ArrayList bArray = new ArrayList();

            for(int i = 0; i < broadcastArray.length(); ++i) {
                JSONObject jsonObject = broadcastArray.getJSONObject(i);
                ReplayBroadCastMsg bMsgs = new ReplayBroadCastMsg(jsonObject);
                bArray.add(bMsgs);
            }

            // Lists of zero or one element are returned as parsed, with no sort. Longer lists are
            // sorted ascending by getTime(), compared as Integers, and ties keep input order
            // because Collections.sort is stable.
            if (bArray.size() > 1) {
                Comparator<ReplayBroadCastMsg> bcComparator = new Comparator<ReplayBroadCastMsg>() {
                    public int compare(ReplayBroadCastMsg msg1, ReplayBroadCastMsg msg2) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg1, msg2}, this, LocalReplayTask.changeQuickRedirect, false, 1481, new Class[]{ReplayBroadCastMsg.class, ReplayBroadCastMsg.class}, Integer.TYPE);
                        return proxyResult.isSupported ? (Integer) proxyResult.result : Integer.valueOf(msg1.getTime()).compareTo(Integer.valueOf(msg2.getTime()));
                    }
                };
                Collections.sort(bArray, bcComparator);
            }

            return bArray;
        }
    }

    /**
     * Mutates the question messages in the given map in place. It sorts answers by "time" first,
     * so when one question has several public answers, setAnswerMsg is called for them in that
     * time order.
     */
    private void attachAnswers(JSONArray answerArray, HashMap<String, ReplayQAMsg> rQuestions) throws JSONException {
        if (!PatchProxy.proxy(new Object[]{answerArray, rQuestions}, this, changeQuickRedirect, false, 1469, new Class[]{JSONArray.class, HashMap.class}, Void.TYPE).isSupported) {
            JSONArray sortJsonArray = new JSONArray(SortUtils.jsonArraySort(answerArray, "time", false));

            for(int i = 0; i < sortJsonArray.length(); ++i) {
                // Private answers (isPrivate 1) are skipped. A missing isPrivate or encryptId
                // throws JSONException and stops attaching at that element.
                if (sortJsonArray.getJSONObject(i).getInt("isPrivate") != 1) {
                    String encryptId = sortJsonArray.getJSONObject(i).getString("encryptId");
                    if (rQuestions.get(encryptId) != null) {
                        ReplayQAMsg snd = (ReplayQAMsg) rQuestions.get(encryptId);
                        snd.setAnswerMsg(sortJsonArray.getJSONObject(i));
                    }
                }
            }

        }
    }

    /**
     * Copies the map values into a set ordered by the ReplayQAMsg comparator. The map is
     * unchanged. Values the comparator rates equal keep only the first added.
     */
    private TreeSet<ReplayQAMsg> sortQaMsgs(HashMap<String, ReplayQAMsg> rQuestions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rQuestions}, this, changeQuickRedirect, false, 1470, new Class[]{HashMap.class}, TreeSet.class);
        if (proxyResult.isSupported) {
            return (TreeSet)proxyResult.result;
        } else {
            TreeSet<ReplayQAMsg> rtSet = new TreeSet(new ReplayQAMsg());
            rtSet.addAll(rQuestions.values());
            return rtSet;
        }
    }

    /**
     * Turns each pageChange object into both a ReplayPageChange (returned) and a ReplayPageInfo
     * (appended to the caller's list). pageInfos must be non-null, and a list that is not empty
     * keeps its old entries ahead of the new ones.
     */
    private ArrayList<ReplayDrawInterface> parsePageChanges(JSONArray pageChangeJArray, ArrayList<ReplayPageInfo> pageInfos) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pageChangeJArray, pageInfos}, this, changeQuickRedirect, false, 1471, new Class[]{JSONArray.class, ArrayList.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList)proxyResult.result;
        } else {
            ArrayList<ReplayDrawInterface> pageChanges = new ArrayList();

            for(int i = 0; i < pageChangeJArray.length(); ++i) {
                JSONObject jsonObject = pageChangeJArray.getJSONObject(i);
                ReplayPageChange pageChange = new ReplayPageChange(jsonObject, false);
                pageChanges.add(pageChange);
                ReplayPageInfo pageInfo = new ReplayPageInfo(jsonObject);
                pageInfos.add(pageInfo);
            }

            return pageChanges;
        }
    }

    /**
     * Logs the message and posts a type 2 event stamped with startTime. It posts to CCEventBus
     * directly instead of through postEvent, and sets the time itself.
     */
    private void postError(String errorMsg) {
        if (!PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 1472, new Class[]{String.class}, Void.TYPE).isSupported) {
            ELog.e("LocalTask", errorMsg);
            ReplayEvent event = new ReplayEvent();
            event.setType(2);
            event.setTime(this.startTime);
            event.setMessage(errorMsg);
            CCEventBus.getDefault().post(event);
        }
    }

    /**
     * Converts each draw object into a ReplayDrawData in array order, with no sorting or
     * de-duplication. A non-object element throws JSONException.
     */
    private LinkedList<ReplayDrawData> parseDrawData(JSONArray drawJArray) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{drawJArray}, this, changeQuickRedirect, false, 1465, new Class[]{JSONArray.class}, LinkedList.class);
        if (proxyResult.isSupported) {
            return (LinkedList)proxyResult.result;
        } else {
            LinkedList<ReplayDrawData> drawDatas = new LinkedList();

            for(int i = 0; i < drawJArray.length(); ++i) {
                JSONObject jsonObject = drawJArray.getJSONObject(i);
                ReplayDrawData drawData = new ReplayDrawData(jsonObject);
                drawDatas.add(drawData);
            }

            return drawDatas;
        }
    }

    /**
     * Every non-error event passes here. It overwrites any time set earlier with startTime, so the
     * type 3 event's own setTime call has no lasting effect beyond this.
     */
    private void postEvent(ReplayEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1473, new Class[]{ReplayEvent.class}, Void.TYPE).isSupported) {
            event.setTime(this.startTime);
            CCEventBus.getDefault().post(event);
        }
    }

    /**
     * The same value stamped on every event this task posts, usable to tell its events apart from
     * those of another task.
     */
    public long getStartTime() {
        return this.startTime;
    }
}

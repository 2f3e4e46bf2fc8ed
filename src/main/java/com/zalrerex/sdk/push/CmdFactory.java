/*
 * Builds the JSON command strings the push module sends, each a flat object with short keys: t for
 * the type from CmdType, x for the user, p for the page, st for the time and c for a
 * command-specific payload. Page commands share one pipe-separated payload built by loadPager, of
 * the form path|page|opt code|matrix|color|step, reached through small wrappers for PPT,
 * whiteboard and preload pages. Every builder catches JSONException, prints it and returns
 * whatever fields were put before the failure.
 */
package com.zalrerex.sdk.push;

import android.text.TextUtils;

import com.zalrerex.utils.CommonUtil;
import com.zalrerex.whiteboard.config.WBConfig;
import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.drawable.CText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdFactory {
    private static int cmdNum;
    private static int preLoadColor = 0x5B3C;

    /**
     * Session start command; unlike most builders, st is the number 0, and the role goes under
     * bid.
     */
    public static String getStartCmd(String userID, int role, String courseId) {
        JSONObject startCmd = new JSONObject();
        try {
            startCmd.put("st", 0);
            startCmd.put("x", userID);
            startCmd.put("bid", role);
            startCmd.put("t", "start");
            startCmd.put("course_id", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return startCmd.toString();
    }

    /**
     * Start and stop share one shape, and t picks which one is sent. The frame rate goes under ppt
     * only on start. c is upstream|streamName|0|width|height, for example up|cam1|0|1280|720.
     */
    public static String getStartOrStopPushCameraStreamCmd(String uid, float st, String upstream, String pullAddress, String streamName, boolean isStart, int width, int height, int fr) {
        JSONObject streamCmd = new JSONObject();
        try {
            streamCmd.put("st", st);
            streamCmd.put("x", uid);
            if (isStart) {
                streamCmd.put("t", CmdType.START_CAMERA_VIDEO);
                streamCmd.put("ppt", fr);
            } else {
                streamCmd.put("t", CmdType.STOP_CAMERA_VIDEO);
            }
            streamCmd.put("liveid", pullAddress);
            streamCmd.put("p", -1);
            streamCmd.put("c", upstream + "|" + streamName + "|" + "0" + "|" + width + "|" + height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return streamCmd.toString();
    }

    /**
     * c is always empty and p is -1; only t differs between open and close.
     */
    public static String getOpenOrCloseCameraCmd(String uid, float time, boolean isOpen) {
        JSONObject openOrCloseCameraCmd = new JSONObject();
        try {
            openOrCloseCameraCmd.put("x", uid);
            openOrCloseCameraCmd.put("st", time);
            openOrCloseCameraCmd.put("c", "");
            openOrCloseCameraCmd.put("p", -1);
            if (isOpen) {
                openOrCloseCameraCmd.put("t", CmdType.OPEN_CAMERA);
            } else {
                openOrCloseCameraCmd.put("t", CmdType.CLOSE_CAMERA);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return openOrCloseCameraCmd.toString();
    }

    /**
     * st is put as a string here, so 12.5f becomes "12.5", while getStartCmd puts a number.
     */
    public static String getStopCmd(String userID, int role, float currentTime) {
        JSONObject stopCmd = new JSONObject();
        try {
            stopCmd.put("st", currentTime + "");
            stopCmd.put("x", userID);
            stopCmd.put("bid", role);
            stopCmd.put("t", "stop");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stopCmd.toString();
    }

    /**
     * Sends a page-goto whose payload is a fresh whiteboard page with step 1 and no image path,
     * with hd set to f. The caller's optCode goes inside the payload: page 2 with
     * OPT_CODE_LOAD_PAGE gives a c that starts |2|0|1.0,0,0,1.0,0,0|.
     */
    public static String getAddWhiteBoardCmd(String uid, int pageNo, int drawColorValue, float currentTime, int optCode) {
        JSONObject addWhiteBoardCmd = new JSONObject();
        try {
            addWhiteBoardCmd.put("st", currentTime + "");
            addWhiteBoardCmd.put("x", uid);
            addWhiteBoardCmd.put("t", CmdType.SLIDER_GOTO_PAGE);
            addWhiteBoardCmd.put("hd", "f");
            addWhiteBoardCmd.put("p", pageNo);
            addWhiteBoardCmd.put("c", loadWhiteBoard(pageNo, 1, drawColorValue, optCode));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addWhiteBoardCmd.toString();
    }

    /**
     * A whiteboard page has no file path, scale 1.0 and no vertical offset.
     */
    public static String loadWhiteBoard(int pageNo, int ex, int drawColorValue, int optCode) {
        return loadPager(null, pageNo, ex, drawColorValue, optCode, 1.0f, 0);
    }

    /**
     * Each call takes the next shared brush id from WBConfig.DRAW_ID and increments it. With
     * DRAW_ID 7, url u, scale 0.5 and offset 10, 20, the payload is p7|u|1|1|0.5,0,0,0.5,10.0,20.0
     * and DRAW_ID becomes 8.
     */
    public static String getAddImageCmd(String uid, String url, int pageNo, float currentTime,float scaleRatio, float x, float y) {
        JSONObject addImageCmd = new JSONObject();
        try {
            addImageCmd.put("st", currentTime + "");
            addImageCmd.put("x", uid);//uid
            addImageCmd.put("t", CmdType.OPT_CODE_ADD_IMAGE);
            addImageCmd.put("p", pageNo);//pageNo
            // 图片命令：画笔ID|图片地址|1|1|图片形变矩阵
            addImageCmd.put("c", "p" + (WBConfig.DRAW_ID++) + "|" + url + "|1|1|" + scaleRatio + ",0,0," + scaleRatio + "," + x + "," + y);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addImageCmd.toString();
    }

    //获取画笔命令数据（webScreenCommand）
    public static String getOperateCmd(String uid, int pageNo, float currentTime, CDrawable cDrawable) {
        JSONObject operateCmd = new JSONObject();
        // Encoded before the try block, so a null cDrawable fails with NullPointerException and is
        // not caught.
        String dataCmd = CmdFactory.getCDrawableDataCmd(cDrawable);
        try {
            // Integer.parseInt throws NumberFormatException for a non-numeric uid, which this
            // catch does not handle, so it reaches the caller; x is a number here but a string in
            // the other builders.
            operateCmd.put("x", Integer.parseInt(uid));
            operateCmd.put("p", pageNo);
            operateCmd.put("c", dataCmd);
            operateCmd.put("st", currentTime + "");
            // Maps the drawable's local type to the wire draw code, for example 5 becomes
            // DRAW_TEXT 15.
            operateCmd.put("t", CmdType.getDrawType(cDrawable.getDrawType()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return operateCmd.toString();
    }

    //获取画笔数据（Canvas），在命令（webScreenCommand）中的C字段
    public static String getCDrawableDataCmd(CDrawable cDrawable) {
        // 5: 文字
        if (cDrawable.getDrawType() != 5) {
            return cDrawable.encode();
        } else {
            // Type 5 is encoded through a CText cast, which throws ClassCastException if a type-5
            // drawable is not a CText.
            return ((CText) cDrawable).encode();
        }
    }

    //翻页命令：路径为空或包含 origin 时按白板处理，否则按PPT处理
    public static String gotoPage(String curImgPath, int pageNo, int exNo, int drawColorValue, float scaleRatio, boolean hasData, String userID, float currentTime, float imageDy) {
        JSONObject gotoPage = new JSONObject();
        try {
            // An empty path, or one that contains origin, is handled as a whiteboard: the page
            // number is kept, and scale, offset, step and hasData are ignored.
            if (TextUtils.isEmpty(curImgPath) || curImgPath.contains("origin")) {  //白板逻辑处理  origin
                gotoPage.put("c", loadCurrentWhiteboardPager(pageNo, drawColorValue));
                gotoPage.put("hd", "t");//白板hd字段固定为t
            } else { //普通PPT
                // PPT pages and steps arrive zero-based and are sent one-based, and p uses the
                // adjusted number too: page 2 with step 0 gives p 3 and a payload with page 3 and
                // step 1.
                pageNo = pageNo + 1;
                gotoPage.put("c", loadCurrentPPTPager(curImgPath, pageNo, exNo + 1, drawColorValue, scaleRatio, imageDy));
                if (hasData) {
                    gotoPage.put("hd", "t");
                } else {
                    gotoPage.put("hd", "f");
                }
            }
            gotoPage.put("x", userID);
            gotoPage.put("p", pageNo);
            gotoPage.put("st", currentTime + "");
            gotoPage.put("t", CmdType.SLIDER_GOTO_PAGE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gotoPage.toString();
    }

    /**
     * Builds one preload command per animation step, from 1 to exTotal, so an exTotal of 0 or less
     * yields an empty list. With path a/b/3.png, page 2 and exTotal 2, both commands have p 3,
     * with payloads starting a/b/|3|8| and ending in steps 1 and 2.
     */
    public static List<String> preLoadPage(String currentImgPath, int pageNo, int exTotal, float currentTime) {
        List<String> cmdList = new ArrayList<>();
        JSONObject preCmd;
        if (!TextUtils.isEmpty(currentImgPath)) {
            // Only an image path shifts the page to one-based, matching the PPT branch of
            // gotoPage.
            pageNo += 1;
        }
        for (int currentEx = 1; currentEx <= exTotal; currentEx++) {
            try {
                preCmd = new JSONObject();
                // Preloads use color -1 and an empty x.
                String precache = preLoadPager(currentImgPath, pageNo, currentEx, -1, CmdType.OPT_CODE_PRELOAD_NEXT_PAGE);
                preCmd.put("x", "");
                preCmd.put("p", pageNo);
                preCmd.put("c", precache);
                preCmd.put("st", currentTime + "");
                preCmd.put("t", CmdType.SLIDER_PRELOAD_PAGE);
                cmdList.add(preCmd.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                // A failure stops the loop and returns the commands built so far.
                break;
            }

        }
        return cmdList;
    }

    //清除当前页
    public static String cleanPage(int pageNo, String uid, float currentTime) {
        // The clear command has an empty c, and pageNo is sent exactly as given;
        // CmdSender.cleanPage adjusts the number before calling this.
        JSONObject cleanPageCmd = new JSONObject();
        try {
            cleanPageCmd.put("t", CmdType.OPT_CODE__PAGE_CLEAN);//1
            cleanPageCmd.put("p", pageNo);
            cleanPageCmd.put("c", "");
            cleanPageCmd.put("st", currentTime + "");
            cleanPageCmd.put("x", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cleanPageCmd.toString();
    }

    private static String loadCurrentPPTPager(String filePath, int pageNo, int exNo, int drawColorValue, float scaleRatio, float imageDy) { //OPT_CODE_LOAD_PAGE
        return loadPager(filePath, pageNo, exNo, drawColorValue, CmdType.OPT_CODE_LOAD_PAGE, scaleRatio, imageDy);
    }

    /**
     * Whiteboard pages always use step 1, scale 1.0, no offset and OPT_CODE_LOAD_PAGE.
     */
    private static String loadCurrentWhiteboardPager(int pageNo, int drawColorValue) {
        return preLoadPager(null, pageNo, 1, drawColorValue, CmdType.OPT_CODE_LOAD_PAGE);
    }

    private static String preLoadPager(String filePath, int pageNo, int exNo, int drawColorValue, int optCode) {
        return loadPager(filePath, pageNo, exNo, drawColorValue, optCode, 1.0f, 0);
    }

    /**
     * The payload is path|page|opt code|scale,0,0,scale,0,dy|color|step. Without a path, the first
     * field is empty: page 3, opt 0 and step 1 give |3|0|1.0,0,0,1.0,0,0|color|1.
     */
    private static String loadPager(String filePath, int pageNo, int exNo, int drawColorValue, int optCode, float scaleRatio, float imageDy) {
        String pager = null;
        int webColor = CommonUtil.toWebColor(drawColorValue);
        if (TextUtils.isEmpty(filePath)) {
            pager = "|" + pageNo + "|" + optCode + "|" + scaleRatio + ",0,0," + scaleRatio + ",0,0" + "|" + webColor + "|" + exNo;
        } else {
            // Keeps only the directory up to and including the last slash, so a/b/3.png gives
            // a/b/. A name without a slash gives an empty prefix, because lastIndexOf returns -1.
            int filePathIndex = filePath.lastIndexOf("/") + 1;
            int length = filePath.length();
            if (filePathIndex > length) {
                filePathIndex = length;
            }
            String path = filePath.substring(0, filePathIndex);
            // The offset is scaled, negated and truncated toward zero: scale 0.5 with imageDy 101
            // gives -50.5, sent as -50.
            int dy = (int) (-scaleRatio * imageDy);
            pager = path + "|" + pageNo + "|" + optCode + "|" + scaleRatio + ",0,0," + scaleRatio + ",0," + dy + "|" + webColor + "|" + exNo;
        }
        return pager;
    }
}

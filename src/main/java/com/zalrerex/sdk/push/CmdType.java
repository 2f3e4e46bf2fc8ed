/*
 * Holds the numeric codes used in commands: values for the t field such as page goto, preload,
 * clean, add image and camera control; opt codes that go inside page payloads; and the draw codes
 * for brush strokes.
 */
package com.zalrerex.sdk.push;

public class CmdType {
    public static int OPT_CODE__PAGE_CLEAN = 1;
    public static int OPT_CODE_PRELOAD_CLEAR_DRAW = 3;
    public static int OPT_CODE_ADD_IMAGE = 11;
    public static int SLIDER_PRELOAD_PAGE = 1111;//预加载页
    public static int SLIDER_GOTO_PAGE = 51;//实时同步翻页
    public static int OPT_CODE_LOAD_PAGE = 0;
    public static int OPT_CODE_PRELOAD_NEXT_PAGE = 8;
    public static int OPEN_CAMERA = 101;//开启摄像头
    public static int CLOSE_CAMERA = 102;//关闭摄像头
    public static int START_CAMERA_VIDEO = 103;//启动摄像头视频流
    public static int STOP_CAMERA_VIDEO = 104;//停止摄像头视频流

    public static int DRAW_OPT = 25;
    public static int DRAW_TEXT = 15;//文字
    public static int DRAW_CIRCLE = 16;//圆
    public static int DRAW_RECT = 17;//矩形
    public static int DRAW_LINE = 18;//线
    public static int DRAW_ARRAW = 19;//箭头
    public static int DRAW_DOTTED_LINE = 21;//虚线

    /**
     * Maps a drawable's local type 0 to 6 to its wire draw code, for example 2 gives DRAW_RECT 17;
     * any other value falls through and returns 0.
     */
    public static int getDrawType(int curTypeValue) {
        int type = 0;
        switch (curTypeValue) {
            case 0: //基本画笔
                type = DRAW_OPT;
                break;
            case 1: //直线
                type = DRAW_LINE;
                break;
            case 2: //矩形
                type = DRAW_RECT;
                break;
            case 3: //圆形
                type = DRAW_CIRCLE;
                break;
            case 4: //箭头
                type = DRAW_ARRAW;
                break;
            case 5: //文字
                type = DRAW_TEXT;
                break;
            case 6: //虚线
                type = DRAW_DOTTED_LINE;
                break;
        }
        return type;
    }
}

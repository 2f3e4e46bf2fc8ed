/*
 * Holds the network endpoint table: a few absolute host addresses and many relative API paths that
 * request classes join onto a host, as UpdateRequest does with BASE_URL plus update. Many paths
 * are built from shared prefix constants, so editing a prefix moves every endpoint built on it.
 * Only BASE_URL can be reassigned; every other value is a final compile-time constant, and the
 * class has no methods.
 */
package com.bokecc.sskt.base.common.network;

/**
 * 接口.
 */
public final class NetConfig {
    /**
     * This is the only non-final field, so the relative paths can be aimed at another host at
     * runtime. Code that concatenates it when it runs, like the UpdateRequest constructor, sees
     * the current value. The final String constants are compile-time constants, so their values
     * are fixed into the classes that use them, and changing one means rebuilding those users.
     */
    public static String BASE_URL = "https://ccapi.csslcloud.net";
    /**
     * These absolute hosts are never joined with BASE_URL, so reassigning BASE_URL leaves them as
     * they are.
     */
    public static final String REPORT_URL = "https://logger-data.csslcloud.net";
    public static final String VIEW_URL = "https://view.csslcloud.net";
    public static final String DOM_EVENT_URL = "https://event.csslcloud.net";
    /**
     * This is a complete address rather than a path: DOM_EVENT_URL followed by
     * /api/documents/live/infos. It must not be prefixed with another host.
     */
    public static final String DOM_HISTORY = DOM_EVENT_URL + "/api/documents/live/infos";

    /**
     * This is the root of the prefix chain. LIVE_PREFIX, STREAM_PREFIX and ROOM_PREFIX all start
     * with it and keep its trailing slash, so the suffixes below are appended without a leading
     * slash.
     */
    private static final String API_PREFIX = "/api/";
    /**
     * For example, START_LIVE resolves to /api/live/start and SWITCH_STOP_LIVE to
     * /api/live/switch_stop.
     */
    private static final String LIVE_PREFIX = API_PREFIX + "live/";
    /**
     * MIX_STREAM resolves to /api/atlas/stream/mix and STREAM_ADD to /api/atlas/stream/added.
     */
    private static final String STREAM_PREFIX = API_PREFIX + "atlas/stream/";
    /**
     * JOIN resolves to /api/room/join, while ROOM_SETTING puts /own in front of this prefix,
     * giving /own/api/room/update.
     */
    private static final String ROOM_PREFIX = API_PREFIX + "room/";
    /* 服务器调度地址 */
    public static final String HAND_URL = "http://hand.csslcloud.net";
    public static final String Dean_URL = "http://dean.csslcloud.net";
    /**
     * DISPATCH is a relative path, /api/dispatch, and the host it is joined with is left to its
     * callers.
     */
    public static final String DISPATCH = API_PREFIX + "dispatch"; // 服务器调度
    /**
     * Paths written out in full, such as this one and the /cloudclass-core-api paths, do not use
     * the prefix constants, so changing API_PREFIX leaves them unchanged.
     */
    public static final String LOGIN_ROOM = "/api/v1/serve/room/login"; // 登录房间接口

    /* 房间  */
    public static final String JOIN = ROOM_PREFIX + "join"; // 进入房间

    public static final String GET_TOKEN = "/api/atlas/token/get"; // 获取token
    public static final String CREATE_TOKEN = "/api/atlas/token/create"; // 创建分发多个token
    public static final String GET_ROOM_TOKEN = "/api/v1/serve/room/token/create"; // 开始直播创建唯一token
    public static final String GET_AGO_TOKEN = "/api/v1/serve/room/ago/token"; // 再次直播使用原来token
    public static final String MIX_STREAM = STREAM_PREFIX + "mix"; // 合流
    public static final String ROOM_AUTH = "/api/room/auth"; // 房间密码
    public static final String START_LIVE = LIVE_PREFIX + "start"; // 开始直播
    public static final String SWITCH_START_LIVE = LIVE_PREFIX + "switch_start"; // 切换开始直播
    public static final String ROOM_MESSAGE = ROOM_PREFIX + "room_desc"; // 获取房间信息
    public static final String NEW_ROOM_MESSAGE = "/cloudclass-core-api/api/room/desc"; // 获取房间信息
    public static final String CALLBACK_ROOM_LOGIN = "/api/v1/serve/callback/login"; // 直播登录
    public static final String ROOM_SETTING = "/own" + ROOM_PREFIX + "update"; // 房间配置
    public static final String GET_DETECT = API_PREFIX + "detect"; // 检测
    /**
     * STAT is built from API_PREFIX directly, yet it lands in the same /api/live/ form as the
     * LIVE_PREFIX paths: /api/live/stat.
     */
    public static final String STAT = API_PREFIX + "live/stat"; // 统计信息
    public static final String CHAT_HISTORY = API_PREFIX + "view/info"; // 聊天、问答、提问历史记录
    public static final String PIC_TOKEN = "/api/oss/token"; //获取上传图片的配置信息
    public static final String BREAK = STREAM_PREFIX + "break"; // 直播异常中断
    public static final String SWITCH_STOP_LIVE = LIVE_PREFIX + "switch_stop"; // 切换结束直播
    public static final String STOP_LIVE = LIVE_PREFIX + "stop"; // 结束直播
    public static final String COURSEWARE_INFO = API_PREFIX + "interact/detail"; // 回放课件信息
    public static final String COURSEWARE_HISTORY = API_PREFIX + "interact/snapshot"; // 回放课件
    public static final String UPLOAD_IMAGE = "/api/v1/serve/doc/add"; // 上传图片
    public static final String PPT_REPORT = API_PREFIX + "ppt/report"; // ppt 上报
    public static final String LOGOUT = API_PREFIX + "user/logout"; //退出房间
    public static final String ONE_CLICK_CUP = "/cloudclass-core-api/api/user/interactive/oneClickCup"; //一键奖杯信息
    public static final String CALLBACK_ROOM_INFO = "/api/v1/serve/callback/info"; // 直播房间信息（PPT信息）
    public static final String ALL_QUESTION_LIST = "/cloudclass-core-api/api/interactive/qa"; // 全员提问
    public static final String INTERACTIVE_ANSWER_CARD = "/cloudclass-core-api/api/interactive/answer_card/reply";//答题结果上传
    public static final String INTERACTIVE_ROLL_CALL = "/cloudclass-core-api/api/interactive/roll_call/reply";//签到结果上传
    public static final String INTERACTIVE_RUSH_ANSWER = "/cloudclass-core-api/api/interactive/rush_answer/result";//抢答答题结果
    /**
     * This field has no public modifier. It and the other package-private paths (INSERT_MEDIA,
     * GROUP_INFOS, GROUP_SAVE, LIVE_REWARD, RTMP_PLAY) can only be read by classes in this network
     * package.
     */
    static final String SEND_MAKEUP_MSG = "/cloudclass-core-api/api/common/send_makeup_msg"; //补发消息
    static final String INSERT_MEDIA = "/api/v1/serve/insert_media"; //插片视频播放
    static final String GROUP_INFOS = "/cloudclass-core-api/api/room/group/infos"; //获取房间分组信息
    static final String GROUP_SAVE = "/cloudclass-core-api/api/room/group/save"; //保存房间分组
    public static final String STREAM_ADD = STREAM_PREFIX + "added"; // 媒体流添加
    public static final String STREAM_SUBCRIBE = STREAM_PREFIX + "subscribe"; // 媒体流订阅
    public static final String STREAM_REGION = STREAM_PREFIX + "replace"; // 媒体流区域修改
    public static final String STREAM_REMOVE = STREAM_PREFIX + "remove"; // 媒体流移除
    public static final String STREAM_UNSUBCRIBE = STREAM_PREFIX + "unsubscribe"; // 媒体流取消订阅
    public static final String CALLBACK_ROOM_PLAY = "/api/v1/serve/callback/play/mobilesdk"; //回放
    public static final String ROOM_PLAY_URL = "/cloudclass-core-api/api/room/play"; //服务器获取回放地址
    public static final String RECORD_START = "/api/record/start"; //课堂录制开始
    public static final String RECORD_PAUSE = "/api/record/pause"; //课堂录制暂停
    public static final String RECORD_RESUME = "/api/record/resume"; //课堂录制继续
    public static final String RECORD_END = "/api/record/end"; //课堂录制结束
    public static final String CALLBACK_ROOM_LOCAL_PLAY = "/api/record/search"; //根据recordId获取回放信息
    public static final String MEDIA_VIDEO_AUDIO = "/api/v1/serve/video/playurl"; //根据videoId获取媒体回放信息
    static final String LIVE_REWARD = "/backend/live/reward"; //打赏
    /**
     * This holds the same path string as MEDIA_VIDEO_AUDIO, so on a given host both names reach
     * the same endpoint.
     */
    public static final String ROOM_WARM_URL = "/api/v1/serve/video/playurl"; // 预热地址
    static final String RTMP_PLAY = "/api/v1/serve/rtmp/play"; // rtmp播放
    public static final String AUDIO_SWITCH = API_PREFIX + "user/audio/switch";
    public static final String UPDATE_CRASH_FILE = "/api/v1/serve/oss/token"; //获取上传异常文件的配置信息
    public static final String MQTT_INFO = "/api/basic/mqtt/token"; // mqtt 信息
    public static final String Report = "/api/basicinfo/"; // 基础信息上报
    public static final String Handup = "/cloudclass-core-api/api/user/interactive/raiseHand"; // 举手

    //观看人员列表接口
    public static final String AuditList = "/cloudclass-core-api/api/user/view/peoples";

    /*房间配置*/
    public static final String GET_ROOM_CONFIG = "/cloudclass-core-api/api/room/config";

    /*查看分组信息*/
    public static final String QUERY_ROOM_GROUP = "/cloudclass-core-api/api/group/user/info";

    /*结束房间分组*/
    public static final String EXIT_ROOM_GROUP = "/cloudclass-core-api/api/group/exit";

    /* 老师发起助教上台 */
    public static final String REQUEST_HELP = "/cloudclass-core-api/api/group/assist/invite";

    /* 老师结束助教上台 */
    public static final String CANCEL_HELP = "/cloudclass-core-api/api/group/assist/cancel";

    /*获取版本信息*/
    public static final String update = "/cloudclass-core-api/api/common/app_version/check";


    /*** 连麦 */
    public static final String BARLEY_REQUEST = API_PREFIX + "user/speak/request"; // 连麦 请求
    /**
     * The speak paths share API_PREFIX plus user/speak/, for example /api/user/speak/certain.
     * BARLEY_ASSIST_RESULT swaps in user/assist/ instead.
     */
    public static final String BARLEY_CERTAIN = API_PREFIX + "user/speak/certain"; // 连麦 确认开始
    public static final String BARLEY_RESULT = API_PREFIX + "user/speak/result"; // 连麦 结果上报
    public static final String BARLEY_OFF = API_PREFIX + "user/speak/down"; // 连麦 结束
    public static final String BARLEY_CANCEL = API_PREFIX + "user/speak/cancel"; //取消连麦
    public static final String BARLEY_ACCEPT = API_PREFIX + "user/speak/accept"; // 连麦 接受
    public static final String BARLEY_INVITE = API_PREFIX + "user/speak/invite"; // 连麦 邀请
    public static final String BARLEY_ASSIST_RESULT = API_PREFIX + "user/assist/result";//助教结果上报
    public static final String SPEAK_PATCH = API_PREFIX + "user/speak/patch"; // 连麦 重连
    public static final String SPEAK_DEVICE = API_PREFIX + "user/speak/device"; // 连麦 设备错误

    /**
     * TEACHER_ASSIST_PRE_UP_SPEAK sits under user/speak/, giving /api/user/speak/prespeak.
     * TEACHER_ASSIST_DOWN_SPEAK sits under user/assist/, giving /api/user/assist/down.
     */
    public static final String TEACHER_ASSIST_PRE_UP_SPEAK = API_PREFIX + "user/speak/prespeak"; // 助教 预上台
    public static final String TEACHER_ASSIST_DOWN_SPEAK = API_PREFIX + "user/assist/down"; // 助教 下台


    /**
     * Like the other /cloudclass-core-api paths, this is a full path that bypasses the prefix
     * constants.
     */
    public static final String ROOM_CONTEXT = "/cloudclass-core-api/api/room/room_context"; // 房间上下文

}

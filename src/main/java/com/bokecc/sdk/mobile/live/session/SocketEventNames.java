/*
 * Holds event name strings, each a public static final String. Most values are lower-case words
 * joined by underscores that echo the constant's name. The HD_ entries use hyphens, so a value
 * cannot be derived from its constant by a single rule. Related names are spread through the class
 * rather than grouped, so check the whole list before adding or renaming one.
 */
package com.bokecc.sdk.mobile.live.session;

public class SocketEventNames {
    /** 通知事件 */
    public static final String NOTIFICATION = "notification";
    /** 授权成功 */
    public static final String AUTHORIZED = "authorized";

    /** 踢人 */
    public static final String KICK_OUT = "kick_out";
    /** 房间设置 */
    public static final String ROOM_SETTING = "room_setting";
    /** 修改聊天昵称 */
    public static final String CHANGE_NICKNAME = "change_nickname";

    /** 接受连麦 */
    public static final String ACCEPT_SPEAK = "accept_speak";
    /** 连麦列表 */
    public static final String SPEAK_PEER_LIST = "speak_peer_list";
    /** 连麦信息 */
    public static final String SPEAK_MESSAGE = "speak_message";
    /** 断开连麦 */
    public static final String SPEAK_DISCONNECT = "speak_disconnect";
    /** 第三方断开连接 */
    public static final String SPEAK_DISCONNECT_THIRD_PARTY = "speak_disconnect_third_party";
    /** 互动设置 */
    public static final String CONFIGURATION = "configuration";

    /**
     * Counterpart of UNBAN_STREAM on the next line; the two values differ only by the un prefix.
     */
    public static final String BAN_STREAM = "ban_stream";
    public static final String UNBAN_STREAM = "unban_stream";
    /** 广播消息 */
    public static final String BROADCAST_MSG = "broadcast_msg";
    /**
     * A distinct value from BROADCAST_MSG above, despite the shared prefix.
     */
    public static final String BROADCAST_ACTION = "broadcast_action";

    /** 开始签到 */
    public static final String START_ROLLCALL = "start_rollcall";
    /** 签到应答 */
    public static final String ANSWER_ROLLCALL = "answer_rollcall";
    /** 开始抽奖 */
    public static final String START_LOTTERY = "start_lottery";
    /** 中奖 */
    public static final String WIN_LOTTERY = "win_lottery";
    /** 停止抽奖 */
    public static final String STOP_LOTTERY = "stop_lottery";
    /** 发布公告 */
    public static final String ANNOUNCEMENT = "announcement";
    /** 开始投票 */
    public static final String START_VOTE = "start_vote";
    /** 投票应答 */
    public static final String REPLY_VOTE = "reply_vote";
    /** 停止投票 */
    public static final String STOP_VOTE = "stop_vote";
    /** 投票结果 */
    public static final String VOTE_RESULT = "vote_result";
    /** 发放奖品 */
    public static final String PRIZE_SEND = "prize_send";

    /** 公共聊天信息 */
    public static final String CHAT_MESSAGE = "chat_message";
    /** 发布问卷 */
    public static final String QUESTIONNAIRE_PUBLISH = "questionnaire_publish";
    /** 自定义消息 */
    public static final String CUSTOM_MESSAGE = "custom_message";
    /** 停止发布问卷 */
    public static final String QUESTIONNAIRE_PUBLISH_STOP = "questionnaire_publish_stop";
    /** 聊天管理 */
    public static final String CHAT_LOG_MANAGE = "chat_log_manage";

    /** 发布外部问卷 */
    public static final String EXTERNAL_QUESTIONNAIRE_PUBLISH = "external_questionnaire_publish";
    /**
     * Not one of the BAN_ or UNBAN_ chat values; each of those is a separate string.
     */
    public static final String SILENCE_USER_CHAT_MESSAGE = "silence_user_chat_message";
    /** 发布问卷结果统计 */
    public static final String QUESTIONNAIRE_PUBLISH_STATIS = "questionnaire_publish_statis";
    /** 私聊 */
    public static final String PRIVATE_CHAT = "private_chat";
    /** 发布练习 */
    public static final String PRACTICE_PUBLISH = "practice_publish";
    /** 私聊(自己) */
    public static final String PRIVATE_CHAT_SELF = "private_chat_self";
    /** 停止练习 */
    public static final String PRACTICE_STOP = "practice_stop";
    /** 单点禁言 */
    public static final String BAN_CHAT = "ban_chat";
    /** 关闭练习 */
    public static final String PRACTICE_CLOSE = "practice_close";
    /** 单点取消禁言 */
    public static final String UNBAN_CHAT = "unban_chat";
    public static final String SWITCH_SOURCE = "switch_source";
    /** 清空某位用户聊天消息 */
    public static final String BAN_DELETE_CHAT = "ban_delete_chat";
    /** 签到:开始签到 */
    public static final String START_PUNCH = "start_punch";
    /** 消息置顶 */
    public static final String CHAT_TOP = "chat_top";

    /**
     * Pairs with START_PUNCH above, which is a separate family from START_ROLLCALL.
     */
    public static final String STOP_PUNCH = "stop_punch";
    /**
     * Pairs with CHAT_TOP just above.
     */
    public static final String CHAT_TOP_CANCEL = "chat_top_cancel";
    /**
     * Pairs with OUT_REMIND two lines down.
     */
    public static final String IN_REMIND = "in_remind";
    public static final String ROOM_USER_COUNT = "room_user_count";
    public static final String OUT_REMIND = "out_remind";
    public static final String ROOM_TEACHERS = "room_teachers";

    /**
     * Distinct from BAN_CHAT despite the shared prefix.
     */
    public static final String BAN_CHAT_BROADCAST = "ban_chat_broadcast";

    //画笔
    public static final String DRAW = "draw";
    /**
     * Starts a second lottery family, together with LOTTERY_CANCEL and LOTTERY_COMPLETE below.
     * These values put the noun first, unlike START_LOTTERY, WIN_LOTTERY and STOP_LOTTERY above.
     */
    public static final String LOTTERY_CREATE = "lottery_create";
    /**
     * 翻页
     */
    public static final String PAGE_CHANGE = "page_change";
    public static final String LOTTERY_CANCEL = "lottery_cancel";
    /**
     * 翻页动画
     */
    public static final String ANIMATION_CHANGE = "animation_change";
    /**
     * Third of the noun-first lottery values.
     */
    public static final String LOTTERY_COMPLETE = "lottery_complete";
    public static final String DOC_OPERATE_MESSAGE = "doc_operate_message";
    /**
     * Pairs with DOC_OPERATE_MESSAGE above and shares its doc_ prefix.
     */
    public static final String DOC_SEND_STATUS = "doc_send_status";

    /**
     * 发布题目
     */
    public static final String PUBLISH_QUESTION = "publish_question";
    /**
     * 语音设定
     */
    public static final String MULTIVOICE_SETTING = "multivoice_setting";
    /**
     * 问题
     */
    public static final String QUESTION = "question";
    /**
     * 语音更新
     */
    public static final String MULTIVOICE_UPDATE = "multivoice_update";
    /**
     * 回答
     */
    public static final String ANSWER = "answer";

    /**
     * Pairs with RED_PACKET_END two lines down.
     */
    public static final String RED_PACKET_START = "red_packet_start";
    /**
     * Uses hyphens, not underscores, as do HD_LIVE_STOP and both HD_REBROADCAST_ names, so the
     * literal must be written exactly as shown.
     */
    public static final String HD_LIVE_START = "hd-live-start";

    public static final String RED_PACKET_END = "red_packet_end";
    /**
     * 主播断流
     */
    public static final String END_STREAM = "end_stream";

    /**
     * Closes HD_LIVE_START and uses the same hyphen style.
     */
    public static final String HD_LIVE_STOP = "hd-live-stop";
    /**
     * The sender and receiver variants differ only in their last word.
     */
    public static final String HD_REBROADCAST_CHANGE_TO_SENDER = "hd-rebroadcast-change-to-sender";
    public static final String HD_REBROADCAST_CHANGE_TO_RECEIVER = "hd-rebroadcast-change-to-receiver";
    public static final String INFORMATION = "information";
}

/*
 * Maps a chat user's role to how it is displayed: text colors, color spans, a rounded badge, a
 * Chinese label, drawable resources, plus a helper that shortens a string. The lookups compare the
 * role, ignoring case, against a name or a numeric code (publisher or 1, teacher or 2, host, 3 or
 * presenter, student or 4, talker or 11) in that order. Any role that matches nothing, including
 * null, gets each method's default.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.bokecc.chatroom.R;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

/**
 * 角色信息对应的头像 颜色 标识 等
 */
public class RoleStyles {
    /**
     * Shared by all nine methods as the redirect passed to PatchProxy.proxy; unless that returns
     * an isSupported result, the role checks below decide the value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 角色对应文字颜色
     */
    public static int getRoleColor(String role) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{role}, null, RoleStyles.changeQuickRedirect, true, 642, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Publisher, student and the default all return the same color, so only teacher, host and
        // talker get a color of their own here.
        if ("publisher".equalsIgnoreCase(role) || "1".equalsIgnoreCase(role)) {// 讲师
            return Color.parseColor("#FF842F");
        } else if ("teacher".equalsIgnoreCase(role) || "2".equalsIgnoreCase(role)) {// 助教
            return Color.parseColor("#1EABFD");
        } else if ("host".equalsIgnoreCase(role) || "3".equalsIgnoreCase(role) || "presenter".equalsIgnoreCase(role)) {// 主持
            // Host, presenter and code 3 are treated as one role in every lookup in this class;
            // presenter has no numeric code of its own.
            return Color.parseColor("#1BBD79");
        } else if ("student".equalsIgnoreCase(role) || "4".equalsIgnoreCase(role)) {// 学生
            return Color.parseColor("#FF842F");
        } else if ("talker".equalsIgnoreCase(role) || "11".equalsIgnoreCase(role)) {// 嘉宾
            return Color.parseColor("#7D56FA");
        }
        return Color.parseColor("#FF842F");
    }

    /**
     * 角色对应文字颜色
     */
    public static ForegroundColorSpan getRoleNameSpan(String role) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{role}, null, RoleStyles.changeQuickRedirect, true, 636, new Class[]{String.class}, ForegroundColorSpan.class);
        if (result.isSupported) {
            return (ForegroundColorSpan) result.result;
        }
        // A new span is returned on each call, so each one can be attached to its own text.
        // Publisher, teacher and host share one green; student and unmatched roles share one grey.
        if ("publisher".equalsIgnoreCase(role) || "1".equalsIgnoreCase(role)) {// 讲师
            return new ForegroundColorSpan(Color.parseColor("#12ad1a"));
        } else if ("teacher".equalsIgnoreCase(role) || "2".equalsIgnoreCase(role)) {// 助教
            return new ForegroundColorSpan(Color.parseColor("#12ad1a"));
        } else if ("host".equalsIgnoreCase(role) || "3".equalsIgnoreCase(role) || "presenter".equalsIgnoreCase(role)) {// 主持
            return new ForegroundColorSpan(Color.parseColor("#12ad1a"));
        } else if ("student".equalsIgnoreCase(role) || "4".equalsIgnoreCase(role)) {// 学生
            return new ForegroundColorSpan(Color.parseColor("#79808b"));
        } else if ("talker".equalsIgnoreCase(role) || "11".equalsIgnoreCase(role)) {// 嘉宾
            return new ForegroundColorSpan(Color.parseColor("#7D56FA"));
        }
        return new ForegroundColorSpan(Color.parseColor("#79808b"));
    }

    /**
     * 角色对应文字图标颜色
     */
    public static ForegroundColorSpan getRoleTintSpan(String role) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{role}, null, RoleStyles.changeQuickRedirect, true, 637, new Class[]{String.class}, ForegroundColorSpan.class);
        if (result.isSupported) {
            return (ForegroundColorSpan) result.result;
        }
        // Tint for a role's icon text; student and unmatched roles share one light color, while
        // publisher, teacher, host and talker each get a different color.
        if ("publisher".equalsIgnoreCase(role) || "1".equalsIgnoreCase(role)) {// 讲师
            return new ForegroundColorSpan(Color.parseColor("#FF842F"));
        } else if ("teacher".equalsIgnoreCase(role) || "2".equalsIgnoreCase(role)) {// 助教
            return new ForegroundColorSpan(Color.parseColor("#0AC7FF"));
        } else if ("host".equalsIgnoreCase(role) || "3".equalsIgnoreCase(role) || "presenter".equalsIgnoreCase(role)) {// 主持
            return new ForegroundColorSpan(Color.parseColor("#1BBD79"));
        } else if ("student".equalsIgnoreCase(role) || "4".equalsIgnoreCase(role)) {// 学生
            return new ForegroundColorSpan(Color.parseColor("#FFDD99"));
        } else if ("talker".equalsIgnoreCase(role) || "11".equalsIgnoreCase(role)) {// 嘉宾
            return new ForegroundColorSpan(Color.parseColor("#7D56FA"));
        }
        return new ForegroundColorSpan(Color.parseColor("#FFDD99"));
    }

    /**
     * 角色对应标签背景颜色（圆角）
     */
    public static RoundBackgroundSpan getRoleBadgeSpan(String role) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{role}, null, RoleStyles.changeQuickRedirect, true, 638, new Class[]{String.class}, RoundBackgroundSpan.class);
        if (result.isSupported) {
            return (RoundBackgroundSpan) result.result;
        }
        // Every badge uses a corner radius of 30, which RoundBackgroundSpan also adds to the
        // measured text width as padding. Eight-digit colors carry alpha in their first two
        // digits, so the publisher, teacher and host badges are partly transparent, while student,
        // talker and the default are opaque.
        if ("publisher".equalsIgnoreCase(role) || "1".equalsIgnoreCase(role)) {// 讲师
            return new RoundBackgroundSpan(Color.parseColor("#CCFF842F"), 30);
        } else if ("teacher".equalsIgnoreCase(role) || "2".equalsIgnoreCase(role)) {// 助教
            return new RoundBackgroundSpan(Color.parseColor("#CC0088FE"), 30);
        } else if ("host".equalsIgnoreCase(role) || "3".equalsIgnoreCase(role) || "presenter".equalsIgnoreCase(role)) {// 主持
            return new RoundBackgroundSpan(Color.parseColor("#CC1BBD79"), 30);
        } else if ("student".equalsIgnoreCase(role) || "4".equalsIgnoreCase(role)) {// 学生
            return new RoundBackgroundSpan(Color.parseColor("#FFDD99"), 30);
        } else if ("talker".equalsIgnoreCase(role)) {// 嘉宾
            return new RoundBackgroundSpan(Color.parseColor("#7D56FA"), 30);
        }
        return new RoundBackgroundSpan(Color.parseColor("#FFDD99"), 30);
    }

    /**
     * 角色对应文字标签
     */
    public static String getRoleLabel(String role) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{role}, null, RoleStyles.changeQuickRedirect, true, 640, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Student and unmatched roles return an empty string rather than null.
        if ("publisher".equalsIgnoreCase(role) || "1".equalsIgnoreCase(role)) {// 讲师
            return "讲师";
        } else if ("teacher".equalsIgnoreCase(role) || "2".equalsIgnoreCase(role)) {// 助教
            return "助教";
        } else if ("host".equalsIgnoreCase(role) || "3".equalsIgnoreCase(role) || "presenter".equalsIgnoreCase(role)) {// 主持
            return "主持";
        } else if ("student".equalsIgnoreCase(role) || "4".equalsIgnoreCase(role)) {// 学生
            return "";
        } else if ("talker".equalsIgnoreCase(role) || "11".equalsIgnoreCase(role)) {// 嘉宾
            return "嘉宾";
        }
        return "";
    }

    /**
     * 角色对应背景
     */
    public static int getRoleTopBackgroundRes(String role) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{role}, null, RoleStyles.changeQuickRedirect, true, 639, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Student and unmatched roles return 0, which is never a valid Android resource id, so
        // callers need to check for it before loading a drawable.
        if ("publisher".equalsIgnoreCase(role) || "1".equalsIgnoreCase(role)) {// 讲师
            return R.drawable.cc_chat_shape_vertical_chat_top_role_publisher;
        } else if ("teacher".equalsIgnoreCase(role) || "2".equalsIgnoreCase(role)) {// 助教
            return R.drawable.cc_chat_shape_vertical_chat_top_role_teacher;
        } else if ("host".equalsIgnoreCase(role) || "3".equalsIgnoreCase(role) || "presenter".equalsIgnoreCase(role)) {// 主持
            return R.drawable.cc_chat_shape_vertical_chat_top_role_host;
        } else if ("student".equalsIgnoreCase(role) || "4".equalsIgnoreCase(role)) {// 学生
            return 0;
        } else if ("talker".equalsIgnoreCase(role) || "11".equalsIgnoreCase(role)) {// 嘉宾
            return R.drawable.cc_chat_shape_vertical_chat_top_role_talker;
        }
        return 0;
    }

    /**
     * 角色对应头像
     */
    public static int getRoleAvatarRes(String role) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{role}, null, RoleStyles.changeQuickRedirect, true, 634, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Always returns a drawable id: unmatched roles fall back to the student avatar.
        if ("publisher".equalsIgnoreCase(role) || "1".equalsIgnoreCase(role)) {// 讲师
            return R.drawable.cc_chat_head_view_publisher;
        } else if ("teacher".equalsIgnoreCase(role) || "2".equalsIgnoreCase(role)) {// 助教
            return R.drawable.cc_chat_head_view_teacher;
        } else if ("host".equalsIgnoreCase(role) || "3".equalsIgnoreCase(role) || "presenter".equalsIgnoreCase(role)) {// 主持
            return R.drawable.cc_chat_head_view_host;
        } else if ("student".equalsIgnoreCase(role) || "4".equalsIgnoreCase(role)) {// 学生
            return R.drawable.cc_chat_head_view_student;
        } else if ("talker".equalsIgnoreCase(role) || "11".equalsIgnoreCase(role)) {// 嘉宾
            return R.drawable.cc_chat_head_view_talker;
        }
        return R.drawable.cc_chat_head_view_student;
    }

    /**
     * 角色对应logo
     */
    public static int getRoleLogoRes(String role) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{role}, null, RoleStyles.changeQuickRedirect, true, 635, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Only publisher, teacher and host have a logo; every other role, including student and
        // talker, gets -1, a different marker from the 0 that getRoleTopBackgroundRes uses.
        if ("publisher".equalsIgnoreCase(role) || "1".equalsIgnoreCase(role)) {// 讲师
            return R.drawable.cc_chat_head_view_publisher_logo;
        } else if ("teacher".equalsIgnoreCase(role) || "2".equalsIgnoreCase(role)) {// 助教
            return R.drawable.cc_chat_head_view_teacher_logo;
        } else if ("host".equalsIgnoreCase(role) || "3".equalsIgnoreCase(role) || "presenter".equalsIgnoreCase(role)) {// 主持
            return R.drawable.cc_chat_head_view_host_logo;
        }
        return -1;
    }

    /**
     * 长度达到10个字符时截取前10个并追加省略号
     */
    public static String abbreviate(String role) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{role}, null, RoleStyles.changeQuickRedirect, true, 641, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null and empty input both return an empty string, so the length check below never sees
        // null.
        if (TextUtils.isEmpty(role)) {
            return "";
        }

        // Length counts Java chars. A 12-char string keeps its first 10 and gains three dots, 13
        // chars in all; a string of exactly 10 keeps all its chars and still gets the dots; 9 or
        // fewer come back unchanged.
        return role.length() >= 10 ? role.substring(0, 10) + "..." : role;
    }

}

/*
 * Builds and sends commodity_action report events for the commerce module through
 * CCLiveLogManager. init4 records the host app version, sets up the log manager with the business
 * id and hands the Application to ApplicationData. Each logCommodityActionType method starts from
 * buildCommonParams, adds room, app, user and commodity fields with a fixed action type, and posts
 * the map to the commodity URL. The only state shared between calls is appVersion, so init4 should
 * run before logging or reports carry the default version.
 */
package com.bokecc.commerce.report;

import android.app.Application;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.common.log.CCLiveLogManager;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;

public class ReportUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "ReportUtils";

    /**
     * Default value used by buildCommonParams until init4 replaces it.
     */
    private static String appVersion = "1.0.0";

    private final static String BUSINESS_ID = "2001";
    private final static String EVENT_VERSION = "2.5";
    private final static String COMMODITY_URL = "/event/common/v1/commodity";

    private final static boolean ENABLED = true;

    private static HashMap<String, Object> extraParams = new HashMap<>();

    public interface EventName {
        String EVENT_COMMODITY_ACTION = "commodity_action";
    }

    public interface ResultCode {
        int CODE_OK = 200;
        int CODE_BAD_REQUEST = 400;
    }

    public interface FlagValue {
        int FLAG_OFF = 0;
        int FLAG_ON = 1;
    }

    private final static int LOG_TYPE = 10000;
    public static void init4(Application app, String appVer) {
        if (PatchProxy.proxy(new Object[]{app, appVer}, null, changeQuickRedirect, true, 11, new Class[]{Application.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored here for later report maps and also passed to the log manager together with the
        // business id, so both carry the same version.
        appVersion = appVer;
        CCLiveLogManager.getInstance().init(BUSINESS_ID, appVer);
        ApplicationData.getInstance().init(app, false);
    }

    /**
     * Used by CommerceManagerImpl.getGoodsLink for link type 0.
     */
    public static void logCommodityActionType4(String roomId, String appId, String userId, String userName, String commodityId) {
        if (PatchProxy.proxy(new Object[]{roomId, appId, userId, userName, commodityId}, null, changeQuickRedirect, true, 16, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("appid", appId);
        commonParams.put("userid", userId);
        commonParams.put("event", EventName.EVENT_COMMODITY_ACTION);
        // Every commodity report is sent with code 200 and et 0; across the four methods only
        // action_type and commodity_id differ.
        commonParams.put("code", ResultCode.CODE_OK);
        commonParams.put("roomid", roomId);
        commonParams.put("et", 0);
        commonParams.put("commodity_id", commodityId);
        commonParams.put("action_type", 4);
        commonParams.put("username", userName);
        // LOG_TYPE and COMMODITY_URL are the same for all four action types, so the receiver tells
        // the events apart only by action_type.
        CCLiveLogManager.getInstance().log(commonParams, LOG_TYPE, COMMODITY_URL);
    }

    // 商品推送
    public static void logCommodityActionType1(String roomId, String appId, String userId, String userName, String commodityId) {
        if (PatchProxy.proxy(new Object[]{roomId, appId, userId, userName, commodityId}, null, changeQuickRedirect, true, 13, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("appid", appId);
        commonParams.put("userid", userId);
        commonParams.put("event", EventName.EVENT_COMMODITY_ACTION);
        commonParams.put("code", ResultCode.CODE_OK);
        commonParams.put("roomid", roomId);
        commonParams.put("et", 0);
        commonParams.put("commodity_id", commodityId);
        commonParams.put("action_type", 1);
        commonParams.put("username", userName);
        CCLiveLogManager.getInstance().log(commonParams, LOG_TYPE, COMMODITY_URL);
    }

    // 获取商品列表
    public static void logCommodityActionType3(String roomId, String appId, String userId, String userName, String commodityId) {
        if (PatchProxy.proxy(new Object[]{roomId, appId, userId, userName, commodityId}, null, changeQuickRedirect, true, 15, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("appid", appId);
        commonParams.put("userid", userId);
        commonParams.put("event", EventName.EVENT_COMMODITY_ACTION);
        commonParams.put("code", ResultCode.CODE_OK);
        commonParams.put("roomid", roomId);
        commonParams.put("et", 0);
        commonParams.put("commodity_id", commodityId);
        commonParams.put("action_type", 3);
        commonParams.put("username", userName);
        CCLiveLogManager.getInstance().log(commonParams, LOG_TYPE, COMMODITY_URL);
    }

    // 各事件共用的参数
    private static HashMap<String, Object> buildCommonParams() {
        PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12, new Class[0], HashMap.class);
        if (patchRedirect.isSupported) {
            return (HashMap) patchRedirect.result;
        }
        HashMap<String, Object> commonParams = new HashMap<>();
        commonParams.put("appVer", appVersion);
        commonParams.put("business", BUSINESS_ID);
        commonParams.put("event_ver", EVENT_VERSION);
        return commonParams;
    }

    /**
     * Used by CommerceManagerImpl.getGoodsLink for link type 1.
     */
    public static void logCommodityActionType2(String roomId, String appId, String userId, String userName, String commodityId) {
        if (PatchProxy.proxy(new Object[]{roomId, appId, userId, userName, commodityId}, null, changeQuickRedirect, true, 14, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("appid", appId);
        commonParams.put("userid", userId);
        commonParams.put("event", EventName.EVENT_COMMODITY_ACTION);
        commonParams.put("code", ResultCode.CODE_OK);
        commonParams.put("roomid", roomId);
        commonParams.put("et", 0);
        commonParams.put("commodity_id", commodityId);
        commonParams.put("action_type", 2);
        commonParams.put("username", userName);
        CCLiveLogManager.getInstance().log(commonParams, LOG_TYPE, COMMODITY_URL);
    }
}

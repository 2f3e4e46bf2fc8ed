/*
 * Builds the URLs the document view loads. The document page URL is picked from a bundled asset
 * page, a downloaded local copy, a configured online address or a default, then gets query
 * parameters for the scene. There are also format strings for the live and replay watermark
 * services. A static sourceIndex, flipped by changeNextDocSource and cleared by resetSourceIndex,
 * makes the next getDocDpUrl call use the bundled asset page. The class also holds a fixed list of
 * network error code strings.
 */
package com.bokecc.doc.docsdk.report;

import android.text.TextUtils;

import com.bokecc.doc.docsdk.DocConstants;
import com.bokecc.doc.docsdk.DocSDK;
import com.bokecc.sdk.mobile.live.doc.SceneType;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class DocErrorMessages {
    private static final String TAG = "DocUtils";
    // 网络请求错误数据
    private static String[] networkErrors = {"net::ERR_TIMED_OUT","net::ERR_ACCESS_DENIED",
            "net::ERR_CONNECTION_ABORTED","net::ERR_CONNECTION_TIMED_OUT","net::ERR_SSL_PROTOCOL_ERROR"};
    // 包含0和1
    private static int sourceIndex ;

    public static String getDocDpUrl(SceneType sceneType, String accountId, String roomId,String recordId,String roomWatermark,String openWaterMark,String token,String enableM) {
        // The token is logged as is only when it is empty, and otherwise as ***.
        DocLogger.info(TAG,"[getDocDpUrl]" + "  [" + "sceneType=" + sceneType + ", accountId=" + accountId + ", roomId=" + roomId + ", recordId=" + recordId + ", roomWatermark=" + roomWatermark + ", openWaterMark=" + openWaterMark + ", token=" + (TextUtils.isEmpty(token) ? token : "***") + ", documentDisplayMode=" + enableM + ", sourceIndex=" + sourceIndex + "]");
        String docDpUrl = DocConstants.DEFAULT_DP_URL;
        // When sourceIndex is 1, the bundled asset page is used whatever the SDK settings say.
        if(sourceIndex == 1){
            docDpUrl = "file:///android_asset/dpsdk/dp.html?displayMode=";
        }else if (DocSDK.mApplicationContext != null) {
            // The downloaded copy in the files directory is used when it exists and useLocal is
            // not 2, otherwise the asset page. The online address is used only when local use is
            // off and the address is non-empty. With no application context, the default stays.
            if(DocSDK.isUseLocalDp.get()) {
                AtomicInteger useLocal = DocSDK.useLocal;
                // useLocal不为2时尝试使用本地文件
                if (useLocal == null || useLocal.get() != 2) {
                    // 获取本地文件路径
                    String localdp = DocSDK.mApplicationContext.getFilesDir().getAbsolutePath() + File.separator + "dpsdk_2" + File.separator + "dp/dp/dp.html";
                    if (FileUtils.isFileExists(localdp)) {
                        docDpUrl = "file://" + localdp + "?displayMode=";
                    } else {
                        docDpUrl = "file:///android_asset/dpsdk/dp.html?displayMode=";
                    }
                } else {
                    docDpUrl = "file:///android_asset/dpsdk/dp.html?displayMode=";
                }
            } else if (!DocSDK.isUseLocalDp.get() && !TextUtils.isEmpty(DocSDK.dpOnlineUrl)) {
                // 使用在线地址
                docDpUrl = DocSDK.dpOnlineUrl;
            }
        }

        // 增加roomType等参数，以区分直播和回放
        if (sceneType == SceneType.LIVE) {
            //直播场景，增加记录日志type=1、roomId、acountId、roomWatermark、openWaterMark
            docDpUrl +=  enableM + "&t=" + System.currentTimeMillis() + "&token=" + token + "&type=1"+"&roomId="+roomId+"&acountId="+accountId+"&openWaterMark="+openWaterMark+"&roomWatermark="+roomWatermark+"&roomType=live&business=2001&terminal=android&report=1&logger=0";
        } else if (sceneType == SceneType.REPLAY) {
            //回放场景，增加记录日志type=2、roomId、acountId、recordId、roomWatermark、openWaterMark
            docDpUrl +=  enableM + "&t=" + System.currentTimeMillis() + "&openWaterMark="+openWaterMark+"&roomWatermark="+roomWatermark+"&token=" + token + "&type=2"+"&roomId="+roomId+"&acountId="+accountId+"&recordId="+recordId+"&roomType=replay&business=2001&terminal=android&report=1&logger=0";
        }else if (sceneType == SceneType.LOCAL_REPLAY) {
            //本地回放场景
            docDpUrl = "file:///android_asset/local_dp/dp.html?displayMode="+ enableM + "&t=" + System.currentTimeMillis() + "&roomType=local&terminal=android";
        }

        // By here, LIVE and REPLAY have appended the display mode, a timestamp, the token and the
        // ids. LOCAL_REPLAY has swapped the base for the bundled local page, which carries no
        // token, and any other scene type keeps the bare base URL.
        DocLogger.info(TAG,"getDocDpUrl:"+ docDpUrl.replace("&token=" + token, "&token=***"));
        return docDpUrl;
    }

    public static String getLiveWatermarkUrl(int sign, String token, String userId, String wbId, int timeSec, String roomId) {
        // Arguments fill, in order, roomId, userId as accountId, token as hdToken, sign, wbId as
        // docId and timeSec as pageNo; the default locale sets the digits of the %d fields.
        return String.format(Locale.getDefault(), "https://live-watermark.docservice.example/watermark/sign/mark?roomId=%s&accountId=%s&hdToken=%s&sign=%d&docId=%s&pageNo=%d", roomId,
                userId, token, sign, wbId, timeSec);
    }

    public static String getReplayWatermarkUrl(int sign, String token, String userId, String wbId, int timeSec, String roomId) {
        // Same argument order as the live version, against the replay host.
        return String.format(Locale.getDefault(), "https://replay-watermark.docservice.example/watermark/sign/mark?roomId=%s&accountId=%s&hdToken=%s&sign=%d&docId=%s&pageNo=%d", roomId,
                userId, token, sign, wbId, timeSec);
    }

    public static void resetSourceIndex() {
        // Clears the switch made by changeNextDocSource, so normal source selection applies again.
        sourceIndex = 0;
    }

    public static String[] getNetworkErrors() {
        // Returns the static array itself, not a copy.
        return networkErrors;
    }

    /**
     * 在0-1之中间切换
     */
    public static void changeNextDocSource() {
        DocLogger.info(TAG,"[changeNextDocSource]" + "  [" + "dp切换线路" + "]");
        // Steps through 0, then 1, then 0 again, and the modulo keeps the value in 0 to 1.
        sourceIndex++;
        // 计算求余
        sourceIndex = sourceIndex % 2;
    }
}

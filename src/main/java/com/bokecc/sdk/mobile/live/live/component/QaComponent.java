/*
 * Sends a viewer's question through the live session, optionally with up to six local images
 * uploaded first. sendQuestionMsg runs checks in a fixed order: network, template, text length,
 * image count, debounce and live state. The first check that fails is reported through the
 * callback's onError with a QaSendErrorBean; with no images the question is then sent at once.
 * With images it asks the server for per-file upload info, handleQaImgUpload matches that info to
 * the local paths by index and passes the files to OssUploader, whose completion callback leads to
 * handleQaImgUploadSuccess sending the question with the collected URLs. The question, paths,
 * callback, error bean, URL list and latch live in fields between these asynchronous steps, so
 * each new accepted request overwrites them, and release cancels the stored uploader and info
 * request.
 */
package com.bokecc.sdk.mobile.live.live.component;

import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.BaseLiveCallback;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.IComponent;
import com.bokecc.sdk.mobile.live.request.QaImageUploadRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.QaImageInfoResultBean;
import com.bokecc.sdk.mobile.live.common.network.model.QaUploadFileInfoBean;
import com.bokecc.sdk.mobile.live.common.util.DebouncingUtils;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.pojo.CCOssUploadInfo;
import com.bokecc.sdk.mobile.live.pojo.QaSendErrorBean;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.util.OssUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

/**
 * 质询 组件
 */
public class QaComponent implements IComponent {
    /**
     * Passed to every PatchProxy.proxy call in this class; when the proxy reports isSupported, the
     * method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 正文最大长度
     */
    public static final int MAX_CONTENT_LENGTH = 1000;

    /**
     * 图片上传最大值
     */
    public static final int MAX_IMAGE_COUNT = 6;

    /**
     * 防抖时间（毫秒）
     */
    public static final int DEBOUNCE_INTERVAL = 1000;

    /**
     * Session, listener, template info and viewer are only handed on to session.sendQuestion in
     * sendQuestionWithUrls; with a null session that method sends nothing.
     */
    private LiveSession session;
    private DWLiveListener listener;
    private TemplateInfo templateInfo;
    private Viewer viewer;

    // 保存请求参数或实例
    private String question;
    /**
     * The index of each path in this list is the order value that server file infos and upload
     * errors refer back to.
     */
    private List<String> imgPathList;
    private BaseLiveCallback<String, QaSendErrorBean> callback;
    private QaImageUploadRequest uploadRequest;
    private OssUploader ossUploader;
    /**
     * The same list object is attached to errorBean in handleQaImgUpload, so errors added later,
     * including those from upload failure callbacks, appear in the bean given to onError.
     */
    private List<QaSendErrorBean.QaSendImgError> imgErrorList;
    private QaSendErrorBean errorBean;
    /**
     * Filled in path order with the URL of each file the server reported without an error, then
     * sent with the question once uploads complete.
     */
    private List<String> uploadedUrls;
    /**
     * Counted down once per finished file, success or failure; reportUploadFailure only reports
     * when it has reached zero.
     */
    private CountDownLatch uploadLatch;

    public QaComponent(LiveSession session, DWLiveListener listener, TemplateInfo templateInfo, Viewer viewer) {
        this.session = session;
        this.listener = listener;
        this.templateInfo = templateInfo;
        this.viewer = viewer;
    }

    @Override
    public void release() {
        // Cancels the uploader and the info request and drops both, so a later send starts with
        // neither.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1313, new Class[0], Void.TYPE).isSupported)
            return;
        ELog.logi("QaComponent", "release", new String[]{"tag_new_log", "tag_user_call"}, "4-1" + "//" + "?");
        if (ossUploader != null) {
            ossUploader.cancel();
            ossUploader = null;
        }
        if (uploadRequest != null) {
            uploadRequest.cancleRequest();
            uploadRequest = null;
        }
    }

    /**
     * Called from the uploader's onUploadsComplete, this sends the stored question with
     * uploadedUrls and reports success; any exception thrown while sending is reported as -2007
     * with the message json parse failed.
     */
    private void handleQaImgUploadSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1311, new Class[0], Void.TYPE).isSupported)
            return;
        ELog.logi("QaComponent", "handleQaImgUploadSuccess", new String[]{"tag_new_log", "tag_user_call"}, "1-4" + "//" + "?");
        try{
            sendQuestionWithUrls(question, uploadedUrls);
            if (callback != null) {
                callback.onSuccess("send success");
            }
        }catch (Exception e){
            ELog.loge("QaComponent", "handleQaImgUploadSuccess", new String[]{"tag_new_log", "tag_user_call"}, "2-11" + "//" + "?");
            if (callback != null && errorBean != null) {
                errorBean.setErrorCode(-2007);
                errorBean.setErrorMsg("json parse failed");
                callback.onError(errorBean);
            }
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins: for example, with network and
     * template fine, an empty question gives -2001 before the image count is looked at, and a
     * 1001-character question with seven images still gives -2001, not -2008.
     */
    public void sendQuestionMsg(AtomicBoolean isOnLive, String userId, String roomId, String sessionId,
                                String question, List<String> imgPathList, BaseLiveCallback<String, QaSendErrorBean> callback) {
        if (PatchProxy.proxy(new Object[]{isOnLive, userId, roomId, sessionId,
                question, imgPathList, callback}, this, changeQuickRedirect, false, 1308, new Class[]{AtomicBoolean.class, String.class, String.class, String.class,
                String.class, List.class, BaseLiveCallback.class}, Void.TYPE).isSupported)
            return;
        ELog.logi("QaComponent", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "1-1" + "//" + "?question=" + question +
                "&imgPathList=[" + (imgPathList == null ? "null" : imgPathList.toString()) + "]&callback");
        // 确保callback非空
        if (callback == null) {
            ELog.loge("QaComponent", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "2-1" + "//" + "?question&imgPathList&callback" + " callback is null");
            return;
        }
        // A new bean is made for every call with a non-null callback, replacing the one that
        // earlier asynchronous steps of a previous request would write into.
        errorBean = new QaSendErrorBean();
        boolean isNetWorkAvailable = NetworkUtils.isNetworkAvailable();
        if (!isNetWorkAvailable) {
            ELog.loge("QaComponent", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "2-13" + "//" + "?question&imgPathList" + " network unavailable");
            errorBean.setErrorMsg("network is not available");
            errorBean.setErrorCode(-2010);
            callback.onError(errorBean);
            return;
        }
        // 检查是否已开启功能
        if (templateInfo == null || !templateInfo.hasQa()) {
            ELog.loge("QaComponent", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "4-1" + "//" + "?question&imgPathList&templateInfo==null?:" + (templateInfo == null));
            errorBean.setErrorMsg("template invalid");
            errorBean.setErrorCode(-2009);
            callback.onError(errorBean);
            return;
        }
        // 检查参数
        if (TextUtils.isEmpty(question) || question.length() > 1000) {
            ELog.loge("QaComponent", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "2-2" + "//" + "?question&imgPathList&callback" + " content invalid");
            errorBean.setErrorMsg("content invalid");
            errorBean.setErrorCode(-2001);
            callback.onError(errorBean);
            return;
        }
        // A null list means no images; exactly six (MAX_IMAGE_COUNT) is still accepted.
        if (imgPathList != null && imgPathList.size() > 6) {
            ELog.loge("QaComponent", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "2-2" + "//" + "?question&imgPathList&callback" + " img number > 6");
            errorBean.setErrorMsg("img number > 6");
            errorBean.setErrorCode(-2008);
            callback.onError(errorBean);
            return;
        }
        // Keyed by the method name with an interval of 1000 ms, matching DEBOUNCE_INTERVAL; a
        // false result is reported as too busy, -2002.
        boolean isValid = DebouncingUtils.isValid("sendQuestionMsg", 1000L);
        if (!isValid) {
            ELog.loge("QaComponent", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "2-3" + "//" + "?question&imgPathList&callback" + " to busy");
            errorBean.setErrorMsg("too busy");
            errorBean.setErrorCode(-2002);
            callback.onError(errorBean);
            return;
        }
        // 当前是否在直播
        if (isOnLive == null || !isOnLive.get()) {
            ELog.loge("QaComponent", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "2-4" + "//" + "?question&imgPathList&callback" + " is not living");
            errorBean.setErrorMsg("is not on living");
            errorBean.setErrorCode(-2003);
            callback.onError(errorBean);
            return;
        }
        // Stored only after every check has passed, so a rejected call keeps the state of a
        // previous request.
        this.question = question;
        this.imgPathList = imgPathList;
        this.callback = callback;
        // 上传本地图片
        if (imgPathList != null && imgPathList.size() > 0) {
            // Paths whose file does not exist are left out, but each kept entry's order is its
            // index in the path list, so paths [a, missing, c] produce infos with orders 0 and 2.
            List<QaUploadFileInfoBean> fileInfoBeanList = new ArrayList();
            for (int i = 0; i < imgPathList.size(); i++) {
                String imgPath = imgPathList.get(i);
                File file = new File(imgPath);
                if (file.exists()) {
                    QaUploadFileInfoBean fileInfoBean = new QaUploadFileInfoBean();
                    fileInfoBean.setName(file.getName());
                    fileInfoBean.setOrder(i);
                    fileInfoBean.setSize(file.length());
                    // The type is the text after the last dot; a name with no dot gives
                    // lastIndexOf -1, so the whole name becomes the type.
                    fileInfoBean.setType(file.getName().substring(file.getName().lastIndexOf(".") + 1));
                    fileInfoBeanList.add(fileInfoBean);
                }
            }
            // Any earlier info request still held is cancelled before the field is replaced by the
            // new one.
            if (uploadRequest != null) {
                uploadRequest.cancleRequest();
            }
            uploadRequest = new QaImageUploadRequest(userId, roomId, sessionId, "qa", fileInfoBeanList, new RequestCallback<QaImageInfoResultBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(QaImageInfoResultBean o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1314, new Class[]{QaImageInfoResultBean.class}, Void.TYPE).isSupported)
                        return;
                    handleQaImgUpload(o);
                }

                @Override
                public void onFailure(int i, String s) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), s}, this, changeQuickRedirect, false, 1315, new Class[]{int.class, String.class}, Void.TYPE).isSupported)
                        return;
                    ELog.loge("QaComponent", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "2-5" + "/" + "CCQaImageUploadInfoRequest" + "/" + "onFailure?errorCode=" + i + "&errorMsg=" + s);
                    // This failure uses a fresh bean with -2004 rather than errorBean, so it
                    // carries no image error list.
                    callback.onError(new QaSendErrorBean(-2004, "request info failed, please retry"));
                }
            });
        } else {
            ELog.logi("QaComponent", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "3-1" + "//" + "?isOnLive&userId&roomId&sessionId&question&imgPathList&callback" + " no file upload");
            // 无图片需要上传，直接发送提问
            if (uploadRequest != null) {
                uploadRequest.cancleRequest();
                uploadRequest = null;
            }
            try{
                // A null URL list sends the question without images; success is reported only if
                // sending returns without throwing.
                sendQuestionWithUrls(question, null);
                callback.onSuccess("发布成功");
            }catch (Exception e){
                ELog.loge("QaComponent", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "2-12" + "//" + "?");
                if (callback != null && errorBean != null) {
                    errorBean.setErrorCode(-2007);
                    errorBean.setErrorMsg("json parse failed");
                    callback.onError(errorBean);
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs when the upload info request succeeds. It first matches server file infos to local
     * paths, stopping with -1002 if any image has no info or a server error. It then checks the
     * upload credentials and file existence, builds one CCOssUploadInfo per matched path and
     * starts the upload.
     */
    private void handleQaImgUpload(QaImageInfoResultBean response){
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1309, new Class[]{QaImageInfoResultBean.class}, Void.TYPE).isSupported)
            return;

        ELog.logi("QaComponent", "handleQaImgUpload", new String[]{"tag_new_log", "tag_user_call"}, "1-2" + "//" + "?question&imgPathList&callback");

        if (response == null) {
            ELog.loge("QaComponent", "handleQaImgUpload", new String[]{"tag_new_log", "tag_user_call"}, "2-6" + "//" + "?response&question&imgPathList&callback" + " response is null");
            errorBean.setErrorCode(-2004);
            errorBean.setErrorMsg("request infoList failed, please retry");  // 请求infoList失败，请重试
            callback.onError(errorBean);
            return;
        }

        // 先判断文件信息是否有异常
        imgErrorList = new ArrayList<>();
        errorBean.setImgErrorList((ArrayList<QaSendErrorBean.QaSendImgError>) imgErrorList);
        List<QaUploadFileInfoBean> fileInfoList = response.getFileInfos();
        if (fileInfoList == null) {
            ELog.loge("QaComponent", "handleQaImgUpload", new String[]{"tag_new_log", "tag_user_call"}, "2-7" + "//" + "?response&question&imgPathList&callback" + " response is null");
            if (callback != null && errorBean != null) {
                errorBean.setErrorCode(-2004);
                errorBean.setErrorMsg("request infoList failed, please retry");
                callback.onError(errorBean);
            }
            return;
        }

        Map<Integer, QaUploadFileInfoBean> fileInfoMap = new HashMap<>();
        uploadedUrls = new ArrayList<>();
        // For each path index, all returned infos are scanned for that order; if several match,
        // the last one is kept. An index with no match gets an error whose order is set to -1, not
        // the index.
        for (int i = 0; i < imgPathList.size(); i++) {
            QaUploadFileInfoBean fileInfoBean = null;
            for (int j = 0; j < fileInfoList.size(); j++) {
                if (fileInfoList.get(j) != null && fileInfoList.get(j).getOrder() == i) {
                    fileInfoBean = fileInfoList.get(j);
                    fileInfoMap.put(i, fileInfoBean);
                }
            }
            if (fileInfoBean == null) {
                QaSendErrorBean.QaSendImgError imgError = new QaSendErrorBean.QaSendImgError();
                imgError.setOrder(-1);
                imgError.setErrorCode(-1002);
                imgError.setErrorMsg("file invalid");
                imgErrorList.add(imgError);
            } else {
                // A per-file error from the server is copied with its own code and message under
                // the path's index.
                if (fileInfoBean.getError() != null) {
                    QaSendErrorBean.QaSendImgError imgError = new QaSendErrorBean.QaSendImgError();
                    imgError.setOrder(i);
                    imgError.setErrorCode(fileInfoBean.getError().getCode());
                    imgError.setErrorMsg(fileInfoBean.getError().getMessage());
                    imgErrorList.add(imgError);
                } else {
                    // Only infos without errors contribute URLs, in path index order.
                    uploadedUrls.add(fileInfoBean.getUrl()); // 保留非错误URL
                }
            }
        }

        // All info errors are collected before reporting: with paths 0 to 2 and a server error on
        // 1 only, the bean carries one image error with order 1 and code -1002 is reported, and no
        // upload starts.
        if (imgErrorList.size() > 0 && callback != null && errorBean != null) {
            ELog.loge("QaComponent", "handleQaImgUpload", new String[]{"tag_new_log", "tag_user_call"}, "2-8" + "//" + "?response&question&imgPathList&callback" + " has error file info");
            errorBean.setErrorCode(-1002);
            errorBean.setErrorMsg("file invalid");
            callback.onError(errorBean);
            return;
        }

        String accesssKeyId = response.getAccessKeyId();
        String host = response.getHost();
        // Without an access key id and host no upload can be built, so the request fails with
        // -1002.
        if (TextUtils.isEmpty(accesssKeyId) || TextUtils.isEmpty(host)) {
            ELog.loge("QaComponent", "handleQaImgUpload", new String[]{"tag_new_log", "tag_user_call"}, "2-8" + "//" + "?response&question&imgPathList&callback" + " oss params invalid");
            errorBean.setErrorCode(-1002);
            errorBean.setErrorMsg("file upload invalid");
            callback.onError(errorBean);
            return;
        }
        List<CCOssUploadInfo> ossUploadInfos = new ArrayList<>();
        // Files missing during the first pass already had no info and stopped the flow above, so
        // this check catches only files removed since the info request; each gets order i and code
        // -1001.
        for (int i = 0; i < imgPathList.size(); i++) {
            String imgPath = imgPathList.get(i);
            File file = new File(imgPath);
            if (!file.exists()) {
                ELog.loge("QaComponent", "handleQaImgUpload", new String[]{"tag_new_log", "tag_user_call"}, "2-9" + "//" + "?response&question&imgPathList&callback" + " file not exists");
                QaSendErrorBean.QaSendImgError imgError = new QaSendErrorBean.QaSendImgError();
                imgError.setOrder(i);
                imgError.setErrorMsg("file not exists");
                imgError.setErrorCode(-1001);
                imgErrorList.add(imgError);
                continue;
            }
            QaUploadFileInfoBean fileInfoBean = fileInfoMap.get(i);
            // Only paths that have a matched info are queued for upload.
            if (fileInfoBean != null) {
                CCOssUploadInfo uploadInfo = new CCOssUploadInfo();
                uploadInfo.setFilePath(imgPath);
                uploadInfo.setOrder(i);
                uploadInfo.setUploadFileName(fileInfoBean.getName());
                uploadInfo.setAccessid(response.getAccessKeyId());
                uploadInfo.setHost(response.getHost());
                uploadInfo.setPolicy(response.getPolicy());
                uploadInfo.setSignature(response.getSignature());
                uploadInfo.setExpire(response.getExpiration());
                uploadInfo.setDir(response.getDir());
                uploadInfo.setUploadPath(fileInfoBean.getUploadPath());
                ossUploadInfos.add(uploadInfo);
            }
        }

        if (imgErrorList.size() > 0 && callback != null && errorBean != null) {
            errorBean.setErrorCode(-1002);
            errorBean.setErrorMsg("file invalid");
            callback.onError(errorBean);
            return;
        }

        // A previous uploader still held is cancelled before being replaced.
        if (ossUploader != null) {
            ossUploader.cancel();
        }
        // The count equals the number of queued uploads, for example 3 for three matched files,
        // and it is set before upload starts so callbacks always see this request's latch.
        uploadLatch = new CountDownLatch(ossUploadInfos.size());
        ossUploader = new OssUploader();
        ossUploader.upload(ossUploadInfos, new OssUploader.UploadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFileUploadSuccess(CCOssUploadInfo ccOssUploadInfo) {
                if (PatchProxy.proxy(new Object[]{ccOssUploadInfo}, this, changeQuickRedirect, false, 1316, new Class[]{CCOssUploadInfo.class}, Void.TYPE).isSupported)
                    return;
                ELog.logi("QaComponent", "onFileUploadSuccess", new String[]{"tag_new_log", "tag_user_call"}, "1-3" + "//" + "?ccOssUploadInfo=" + ccOssUploadInfo.toString());
                uploadLatch.countDown();
            }

            @Override
            public void onFileUploadFailed(CCOssUploadInfo ccOssUploadInfo, int errno, String errmsg) {
                if (PatchProxy.proxy(new Object[]{ccOssUploadInfo, Integer.valueOf(errno), errmsg}, this, changeQuickRedirect, false, 1318, new Class[]{CCOssUploadInfo.class, int.class, String.class}, Void.TYPE).isSupported)
                    return;
                ELog.loge("QaComponent", "onFileUploadFailed", new String[]{"tag_new_log", "tag_user_call"}, "2-10" + "//" + "?ccOssUploadInfo=" + ccOssUploadInfo.toString() + "&errorCode=" + errno + "&errorMsg=" + errmsg);
                // The latch goes down before the error is recorded; reportUploadFailure then
                // reports only if this failing file is the last one to finish, for example the
                // third of three.
                uploadLatch.countDown();
                QaSendErrorBean.QaSendImgError imgError = new QaSendErrorBean.QaSendImgError();
                imgError.setOrder(ccOssUploadInfo.getOrder());
                imgError.setErrorMsg(errmsg);
                imgError.setErrorCode(errno);
                imgErrorList.add(imgError);
                reportUploadFailure();
            }

            @Override
            public void onUploadsComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1317, new Class[0], Void.TYPE).isSupported) return;
                // Completion of the upload batch is what sends the question with the URLs
                // collected in handleQaImgUpload.
                handleQaImgUploadSuccess();
            }
        });
    }

    /**
     * Reports -2006 with the shared errorBean, including every collected image error, but only
     * once all queued uploads have counted down.
     */
    private void reportUploadFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1310, new Class[0], Void.TYPE).isSupported)
            return;
        if (uploadLatch != null && uploadLatch.getCount() == 0 && callback != null && errorBean != null) {
            errorBean.setErrorCode(-2006);
            errorBean.setErrorMsg("file upload failed");
            callback.onError(errorBean);
        }
    }
    
    /**
     * Public entry that sends directly with already uploaded URLs; a null list means text only.
     * JSONException is declared and left to callers, which here map it to -2007.
     */
    public void sendQuestionWithUrls(String question, List<String> imgUrlList) throws JSONException {
        if (PatchProxy.proxy(new Object[]{question, imgUrlList}, this, changeQuickRedirect, false, 1312, new Class[]{String.class, List.class}, Void.TYPE).isSupported)
            return;
        ELog.logi("QaComponent", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "1-5" + "//" + "?question=" + question +
                "&imgUrlList=[" + (imgUrlList == null ? "null" : imgUrlList.toString()) + "]");
        if (session != null) {
            session.sendQuestion(listener, templateInfo, viewer, question, imgUrlList);
        }
    }

}

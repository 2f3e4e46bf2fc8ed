/*
 * Callbacks through which a download reports, each carrying the url of the download it concerns.
 */
package com.bokecc.download;

/**
 * 下载过程的回调：进度、状态变化、取消和异常
 */
public interface HdDownloadListener {

	void handleProcess(long downloadedBytes, long totalBytes, String url);

	void handleStatus(String url, int status);

	void handleCancel(String url);

	void handleException(HdHuodeException exception, int status, String url);
}

package com.zalrerex.sdk.http;

import android.text.TextUtils;

import com.zalrerex.utils.Limiter;
import com.zalrerex.utils.StringUtil;
import com.zalrerex.utils.UrlUtil;

import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

public class LoadResErrorStatistical {
	private static String resFailUrl = "https://log.vendor-api.example/stats/res.html";
	/**
	 * Allows at most 30 reports per 60,000 ms window. Reports beyond that are dropped, not queued.
	 */
	private static Limiter limiter = new Limiter((long) 1000 * 60, 30);
	public static final String ERRORCODE = "404";
	public static final String TIMEOUT = "timeout";

	/**
	 *
	 * @param url 资源地址
	 * @param errorMsg 错误信息，解析出来是否是timeout错误
	 * @param cid 接口cid
	 * @param type 直播或回放
	 * @param pid 接口pid
	 * @param rid 接口rid
	 * @param xid 接口xid
	 */
	public static void sendResourceFailInfo(String url, String errorMsg, String cid, String type, String pid, String rid, String xid, List<List<String>> backupHosts){
		if(TextUtils.isEmpty(url)) return;

		// A null or empty message is classified as "404".
		errorMsg = TextUtils.isEmpty(errorMsg) ? "" : errorMsg;
		// Any message containing "timeout" is reported as a timeout. Everything else is reported
		// as "404".
		String errorcode = errorMsg.contains(TIMEOUT) ? TIMEOUT :ERRORCODE;

		String resType = UrlUtil.parseSuffix(url);
		sendResourceFailInfo(url, resType, errorcode, cid, type, pid, rid, xid, backupHosts, "");
	}

	/**
	 *
	 * @param url 资源地址
	 * @param resType 资源类型，png等
	 * @param errorcode 错误类型 404 或timeout
	 * @param cid 接口cid
	 * @param type 直播或回放
	 * @param pid 接口pid
	 * @param rid 接口rid
	 * @param xid 接口xid
	 * @param host 接口host
	 */
	public static void sendResourceFailInfo(String url, String resType, String errorcode, String cid, String type, String pid, String rid, String xid, List<List<String>> backupHosts, String host){
		// The limiter is checked before building the URL, so dropped reports cost nothing.
		if(!limiter.canAction()){
			return;
		}
		// The right side is evaluated before url is reassigned, so the fallback host comes from
		// the original resource URL, not the stats URL.
		url = resFailUrl + "?cid=" + cid + "&type=" + type + "&pid=" + pid + "&roomid=" + rid + "&xid=" + xid + "&url=" + URLEncoder.encode(url)
			+ "&restype=" + resType + "&performPlayError=" + errorcode + "&host=" + (TextUtils.isEmpty(host) ? StringUtil.getHost(url) : host)
			+ "&t=" + new Date().getTime() / 1000;
		UrlRequestUtil.doRequest(url, backupHosts, null);
	}
}

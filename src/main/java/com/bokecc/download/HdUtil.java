/*
 * Download helpers: a stack trace turned into a string, and a User-Agent built from the VM and the
 * device.
 */
package com.bokecc.download;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 下载用到的工具方法
 */
public class HdUtil {

	private static String userAgent;

	/**
	 * 异常的完整堆栈信息
	 */
	public static String getDetailMessage(Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * 形如 "<vm name>/<vm version> (Linux; Android <release>; <manufacturer> Build/<id>)"
	 */
	public static String getUserAgent() {
		// Built on the first call and kept in the static field, so later calls return the same
		// string without reading the properties again.
		if (userAgent == null) {
			userAgent = System.getProperty("java.vm.name") + "/" + System.getProperty("java.vm.version")
					+ " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " Build/" + Build.ID + ")";
		}
		return userAgent;
	}
}

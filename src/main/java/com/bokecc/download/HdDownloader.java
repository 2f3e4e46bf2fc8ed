/*
 * Downloads one URL into a local file over HTTP or HTTPS, resuming from the file's current length
 * with a Range request. start and resume spawn a worker thread that runs performDownload; pause,
 * cancel and setToWaitStatus each spawn a short thread that sets stopped, raises retryCount to the
 * limit and drops the connection, so the worker's loop and error handling wind down. Failures go
 * through handleError, which schedules a retry on the shared Timer after period milliseconds until
 * retryCount passes reconnectLimit, then moves to PAUSE and reports to the listener. Listener
 * callbacks run on whichever thread raised them.
 */
package com.bokecc.download;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class HdDownloader {

	private String url;
	private File file;
	/**
	 * Holds one of WAIT, DOWNLOAD, PAUSE or FINISH, and is written by the worker, control and
	 * timer threads.
	 */
	private int status;// 文件当前的状态
	/**
	 * Seeded from the file's length in the constructor, this is also the Range start offset and
	 * the file seek position.
	 */
	private long downloadedBytes;// 已下载的长度
	private long totalBytes;// 文件总长度
	private final int bufferSize = 30 * 1024;// 缓冲区大小
	private int timeout = 10 * 1000;// 连接超时时间设置
	private HdDownloadListener listener;
	private Thread downloadThread;
	public static final int WAIT = 100;
	public static final int DOWNLOAD = 200;
	public static final int PAUSE = 300;
	public static final int FINISH = 400;
	private HttpURLConnection connection;
	private int reconnectLimit = 10;// 重连次数限制
	/**
	 * Counts failures since the last resetState; pause, cancel and setToWaitStatus set it to
	 * reconnectLimit so no further retry is scheduled.
	 */
	private int retryCount = 0;// 当前重试次数
	/**
	 * Checked by the read loop and handleError; once true, the loop ends after its current chunk
	 * and errors are neither retried nor reported.
	 */
	private boolean stopped = false;
	private Timer timer = new Timer();
	/**
	 * Holds the one pending retry on the shared timer so that it can be cancelled.
	 */
	private TimerTask retryTask;

	/**
	 * Starts in WAIT; a partial file already on disk makes the first request resume from its
	 * length.
	 */
	public HdDownloader(String url, String filePath) {
		this.url = url;
		status = HdDownloader.WAIT;
		file = new File(filePath);
		loadDownloadedLength();
	}

	/**
	 * File.length returns 0 for a missing file, so downloadedBytes is 0 in that case.
	 */
	private void loadDownloadedLength() {
		long fileLength = file.length();
		if (fileLength >= 0) {
			downloadedBytes = fileLength;
		}
	}

	public void setDownloadListener(HdDownloadListener listener) {
		this.listener = listener;
	}

	public int getStatus() {
		return this.status;
	}

	/**
	 * Acts only from PAUSE or WAIT, and creates a worker only when none is alive, so repeated
	 * calls do not start a second worker thread.
	 */
	public void start() {
		stopped = false;

		if (status != PAUSE && status != WAIT)
			return;

		// Drops a retry that has not fired yet, so it does not run alongside the new worker.
		cancelRetry();

		if (downloadThread == null || !downloadThread.isAlive()) {
			downloadThread = new Thread(new Runnable() {
				@Override
				public void run() {
					resetState();
					runDownload();
				}
			});
			downloadThread.start();
		}
	}

	/**
	 * Used by the worker from start and by timer retries; it maps each failure type to a
	 * DOWNLOAD_INIT_* code and hands it to handleError, which may schedule the next retry.
	 */
	private void runDownload() {
		try {
			// Skips the attempt when a pause or cancel arrived before a retry fired.
			if (!stopped) {
				performDownload();
			}
		} catch (HdHuodeException e) {
			Log.e("HdDownloader", "" + e.getMessage());
			handleError(e.getDetailMessage(), e.getMessage(),  e.getErrorCode());
		} catch (IOException e) {
			Log.e("HdDownloader", "" + e);
			handleError(HdUtil.getDetailMessage(e), e.getMessage(), HdErrorCode.DOWNLOAD_INIT_IOEXCEPTION);
		} catch (JSONException e) {
			Log.e("HdDownloader", "" + e);
			handleError(HdUtil.getDetailMessage(e), e.getMessage(), HdErrorCode.DOWNLOAD_INIT_JSONEXCEPTION);
		} catch (NullPointerException e) {
			Log.e("HdDownloader", "" + e);
			handleError(HdUtil.getDetailMessage(e), e.getMessage(), HdErrorCode.DOWNLOAD_INIT_NULLPOINTEREXCEPTION);
		} catch (Exception e) {
			Log.e("HdDownloader", "" + e);
			handleError(HdUtil.getDetailMessage(e), e.getMessage(), HdErrorCode.DOWNLOAD_INIT_EXCEPTION);
		} finally {
			disconnect();
		}
	}

	/**
	 * Sets PAUSE on a separate thread; the worker sees PAUSE and stopped and leaves its loop after
	 * the current chunk, and later errors are not retried.
	 */
	public void pause() {

		cancelRetry();

		new Thread(new Runnable() {

			@Override
			public void run() {
				status = PAUSE;
				stopped = true;
				retryCount = reconnectLimit;
				disconnect();
				notifyStatus();
			}
		}).start();
	}

	/**
	 * Only swallows NullPointerException and ArrayIndexOutOfBoundsException thrown by disconnect
	 * itself.
	 */
	private void disconnect() {
		if (connection != null) {
			try {
				connection.disconnect();
			} catch (NullPointerException npe) {
			} catch (ArrayIndexOutOfBoundsException aioobe) {
			}
		}
	}

	/**
	 * Works like start, but uses its own worker body, whose errors carry DOWNLOAD_RESUME_* codes.
	 */
	public void resume() {
		stopped = false;

		if (status != PAUSE && status != WAIT)
			return;

		cancelRetry();

		// clearUrl() nulls the url (see reset()); this path sends the call
		// through start() instead.
		if (url == null) {
			status = HdDownloader.WAIT;
			start();
			return;
		}

		if (downloadThread != null && downloadThread.isAlive())
			return;

		downloadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					resetState();
					performDownload();
				} catch (HdHuodeException e) {
					Log.e("HdDownloader", "" + e.getMessage());
					handleError(e.getDetailMessage(), e.getMessage(), e.getErrorCode());
				} catch (IOException e) {
					Log.e("HdDownloader", "" + e);
					handleError(HdUtil.getDetailMessage(e), e.getMessage(), HdErrorCode.DOWNLOAD_RESUME_IOEXCEPTION);
				} catch (JSONException e) {
					Log.e("HdDownloader", "" + e);
					handleError(HdUtil.getDetailMessage(e), e.getMessage(), HdErrorCode.DOWNLOAD_RESUME_JSONEXCEPTION);
				} catch (NullPointerException e) {
					Log.e("HdDownloader", "" + e);
					handleError(HdUtil.getDetailMessage(e), e.getMessage(), HdErrorCode.DOWNLOAD_RESUME_NULLPOINTEREXCEPTION);
				} catch (Exception e) {
					Log.e("HdDownloader", "" + e);
					handleError(HdUtil.getDetailMessage(e), e.getMessage(), HdErrorCode.DOWNLOAD_RESUME_EXCEPTION);
				} finally {
					disconnect();
				}
			}
		});
		downloadThread.start();
	}

	/**
	 * Runs at the start of each new worker, giving it the full reconnectLimit again; timer retries
	 * do not call it, so their failures accumulate.
	 */
	private void resetState() {
		stopped = false;
		retryCount = 0;
	}

	/**
	 * Stops further retries and, unless the download already finished, drops the connection and
	 * calls handleCancel; status is left unchanged.
	 */
	public void cancel() {

		cancelRetry();

		new Thread(new Runnable() {

			@Override
			public void run() {
				stopped = true;
				retryCount = reconnectLimit;

				if (status == FINISH) {
					return;
				}

				disconnect();

				if (listener == null)
					return;

				listener.handleCancel(url);
			}
		}).start();

	}

	// 传输数据的方法
	private void performDownload() throws HdHuodeException, IOException,
			JSONException {
		InputStream is = null;
		RandomAccessFile fos = null;
		try {
			// A finished download only reports FINISH again and opens no connection.
			if (status == FINISH) {
				notifyStatus();
				return;
			}
			status = DOWNLOAD;// 下载状态
			notifyStatus();

			if (this.file == null) {
				throw new HdHuodeException(HdErrorCode.DOWNLOAD_FILE_IS_NULL, "downloader has end <= 0 or file == null", "file is null.");
			}

			if (status != DOWNLOAD)
				return;

			URL url_ = new URL(url);
			// HdSSLClient returns an HttpsURLConnection when the URL string starts with https.
			connection = HdSSLClient.getUrlConnection(url, url_);
			connection.setReadTimeout(timeout);
			connection.setConnectTimeout(timeout);
			connection.setRequestProperty("user-agent", HdUtil.getUserAgent());
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			connection.setRequestProperty("Accept-Language", "zh-CN");
			connection.setRequestProperty("Referer", "https://union.example/flash/player.swf");
			
			// For example, 1000 bytes on disk sends Range: bytes=1000- so the server returns only
			// the rest.
			if (downloadedBytes > 0) {
				connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
			}
			connection.setRequestMethod("GET");
			connection.connect();

			int responseCode = connection.getResponseCode();

			// 416: 请求的范围已超出文件长度，视为下载完成
			if (responseCode == 416) {
				status = FINISH;
				notifyStatus();
				return;
			}

			if (responseCode >= 400) {
				throw new HdHuodeException(HdErrorCode.DOWNLOAD_RESPONSECODE_ERROR, "http responseCode is" + responseCode, "http connection fail!");
			}

			// A plain 200 carries the whole file from byte 0, so the write starts over.
			if (downloadedBytes > 0 && responseCode == HttpURLConnection.HTTP_OK) {
				downloadedBytes = 0;
			}

			// Content-Length counts only this response's bytes, so the total adds what is already
			// on disk: 1000 on disk plus a 206 of 4000 gives 5000. A missing header makes
			// parseLong throw.
			String length = connection.getHeaderField("Content-Length");
			totalBytes = downloadedBytes + Long.parseLong(length);
			// Mode rwd writes file content to the device on each write; the seek places the next
			// write right after the bytes already kept.
			fos = new RandomAccessFile(this.file, "rwd");
			fos.seek(downloadedBytes);
			is = connection.getInputStream();
			byte buffer[] = new byte[bufferSize];
			// Each pass fills up to bufferSize bytes, using several reads if needed, before one
			// write, so progress is reported per 30 KB chunk or less at stream end.
			while (status == DOWNLOAD && !stopped) {

				int numread = 0, numreaded = 0;
				while (numread < bufferSize
						&& (numreaded = is.read(buffer, numread, bufferSize
								- numread)) != -1) {
					numread = numread + numreaded;
				}
				fos.write(buffer, 0, numread);
				downloadedBytes = downloadedBytes + numread;
				// Reaching totalBytes sets FINISH, which ends the outer loop; the positive checks
				// keep a zero-length response from counting as done.
				if (downloadedBytes >= totalBytes && downloadedBytes > 0
						&& totalBytes > 0) {
					status = FINISH;
					notifyStatus();
					downloadedBytes = totalBytes;
				}
				if (listener != null) {
					listener.handleProcess(downloadedBytes, totalBytes, url);
				}
				// End of stream while still in DOWNLOAD means fewer bytes arrived than expected;
				// the IOException goes to handleError, and a retry resumes from downloadedBytes.
				if (numreaded == -1 && status == DOWNLOAD) {
					throw new IOException("stream ended before full length");
				}
			}
		} catch (IOException e) {
			throw e;
		} finally {
			// Closes the file and the stream and drops the connection on every exit path; an
			// IOException from close is only logged.
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				disconnect();
			} catch (IOException e) {
				Log.e("HdDownloader", "" + e);
			}
		}
	}

	/**
	 * Delay in milliseconds before a scheduled retry; a change applies to retries scheduled
	 * afterwards.
	 */
	long period = 3 * 1000;

	/**
	 * Cancels any pending retry first so at most one is queued; the retry runs runDownload on the
	 * Timer's thread, not on a new worker.
	 */
	private void scheduleRetry() {
		cancelRetry();
		retryTask = new TimerTask() {
			@Override
			public void run() {
				runDownload();
			}
		};
		timer.schedule(retryTask, period);
	}
	
	public void setDownloadRetryPeriod(long period) {
		this.period = period;
	}

	private void cancelRetry() {
		if (retryTask != null) {
			retryTask.cancel();
		}
	}

	/**
	 * Drops errors once stopped is set; otherwise it retries while under the limit and still in
	 * DOWNLOAD or WAIT. With the default limit of 10, the eleventh failure in a row sets PAUSE and
	 * reports the exception, then the status.
	 */
	private void handleError(String xml, String desc, HdErrorCode hdErrorCode) {

		if (stopped)
			return;

		retryCount++;

		if (retryCount <= reconnectLimit
				&& (status == HdDownloader.DOWNLOAD || status == HdDownloader.WAIT)) {
			scheduleRetry();
			return;
		}

		status = HdDownloader.PAUSE;

		if (listener == null)
			return;

		// The message is desc followed by the error code's name.
		HdHuodeException e = new HdHuodeException(hdErrorCode, xml, desc + hdErrorCode.name());
		listener.handleException(e, status, url);
		notifyStatus();
	}

	private void notifyStatus() {

		if (listener == null)
			return;

		listener.handleStatus(url, status);
	}

	/**
	 * Clears progress and the url and returns to WAIT at once; the file is left on disk, but the
	 * next write starts at byte 0 with no Range header.
	 */
	public void reset() {
		downloadedBytes = 0;
		totalBytes = 0;
		clearUrl();
		status = HdDownloader.WAIT;
	}

	//已经退出或者暂停：设定状态为未开始-WAIT
	public void setToWaitStatus(){

		cancelRetry();

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Uses the same stop steps as pause, but the status ends as WAIT, so start or
				// resume can begin again.
				stopped = true;
				retryCount = reconnectLimit;
				if (connection != null) {
					connection.disconnect();
				}
				status = WAIT;
				notifyStatus();
			}
		}).start();
	}
	
	private void clearUrl() {
		this.url = null;
	}
	
	boolean https = true;
	
	public void setHttps(boolean https) {
		this.https = https;
	}

	/**
	 * Values outside 5 to 30 seconds are ignored; the timeout applies to both connect and read on
	 * the next request.
	 */
	public void setTimeOut(int timeout) {
		if (timeout >= 5 * 1000 && timeout <= 30 * 1000)
			this.timeout = timeout;
	}

	/**
	 * Accepts 0 to 100; with 0 the first failure goes straight to PAUSE.
	 */
	public void setReconnectLimit(int reconnectLimit) {
		if (reconnectLimit >= 0 && reconnectLimit <= 100)
			this.reconnectLimit = reconnectLimit;
	}
}

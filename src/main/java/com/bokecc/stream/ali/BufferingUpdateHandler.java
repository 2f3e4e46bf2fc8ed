/*
 * Listens for Android MediaPlayer buffering updates for a CCMediaPlayer. It only logs the reported
 * percentage and never changes the owner's status.
 */
package com.bokecc.stream.ali;

import android.media.MediaPlayer;

import com.bokecc.common.utils.Tools;

/**
 * 用于捕捉缓冲进度更新的事件
 */
class BufferingUpdateHandler implements MediaPlayer.OnBufferingUpdateListener {
	
	// 维持一个对于CCMediaPlayer实例的引用；
	final CCMediaPlayer owner;
	
	BufferingUpdateHandler(CCMediaPlayer owner) {
		this.owner = owner;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The percent value is only written to the log.
		Tools.log("CCMediaPlayer", "OnBufferingUpdateListener?onBufferingUpdate&percent="
				+ percent);
	}
}

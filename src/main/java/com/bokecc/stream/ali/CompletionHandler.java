/*
 * Handles Android MediaPlayer completion for a CCMediaPlayer: it logs the event and moves the
 * owner to COMPLETED, notifying its status listener.
 */
package com.bokecc.stream.ali;

import android.media.MediaPlayer;

import com.bokecc.common.utils.Tools;

/**
 * 用于捕捉播放完成事件
 */
class CompletionHandler implements MediaPlayer.OnCompletionListener {
	
	// 维持一个对于CCMediaPlayer实例的引用；
	final CCMediaPlayer owner;
	
	CompletionHandler(CCMediaPlayer owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		Tools.log("CCMediaPlayer", "OnCompletionListener?onCompletion");
		// Uses changeStatus rather than setting playState directly, so the listener hears about
		// the completion.
		owner.changeStatus(CCBasePlayer.CCPlayerStatus.COMPLETED);
	}
}

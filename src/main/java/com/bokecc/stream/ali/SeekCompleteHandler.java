/*
 * Handles Android MediaPlayer seek completion for a CCMediaPlayer: it logs the event and moves the
 * owner to SEEKED, notifying its status listener.
 */
package com.bokecc.stream.ali;

import android.media.MediaPlayer;

import com.bokecc.common.utils.Tools;

/**
 * 用于捕捉拖动完成的事件
 */
class SeekCompleteHandler implements
		MediaPlayer.OnSeekCompleteListener {
	
	// 维持一个对于CCMediaPlayer实例的引用；
	final CCMediaPlayer owner;
	
	SeekCompleteHandler(CCMediaPlayer owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Tools.log("CCMediaPlayer", "OnSeekCompleteListener?onSeekComplete");
		// This follows the SEEKING state that seekTo records, and it is the only place in these
		// files where SEEKED is set.
		owner.changeStatus(CCBasePlayer.CCPlayerStatus.SEEKED);
	}
}

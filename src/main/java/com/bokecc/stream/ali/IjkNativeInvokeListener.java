/*
 * Receives native invoke callbacks from the ijk media player for a CCIjkPlayer and answers true to
 * each one without inspecting it.
 */
package com.bokecc.stream.ali;

import android.os.Bundle;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

class IjkNativeInvokeListener implements IjkMediaPlayer.OnNativeInvokeListener {
    final CCIjkPlayer ijkPlayer;

    IjkNativeInvokeListener(CCIjkPlayer listener) {
        ijkPlayer = listener;
    }

    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        return true;
    }
}

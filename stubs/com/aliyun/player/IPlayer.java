// Stand-in for the Aliyun player's interface (a native player, not served): the listeners and scale modes the code uses.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;

public interface IPlayer {
    enum ScaleMode { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_TO_FILL }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingEnd();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    /** The stand-in reports no info, subtitles, tracks, state codes or snapshots. */
    interface OnInfoListener {
    }

    interface OnSubtitleDisplayListener {
    }

    interface OnTrackChangedListener {
    }

    interface OnStateChangedListener {
    }

    interface OnSnapShotListener {
    }
}

// Stand-in for the ijkplayer example's render view contract (widget code never published): the view a player draws into.
package tv.danmaku.ijk.media.widget.media;

import android.view.View;

public interface IRenderView {
    int AR_ASPECT_FIT_PARENT = 0;

    View getView();

    void setVideoSize(int videoWidth, int videoHeight);

    void setAspectRatio(int aspectRatio);
}

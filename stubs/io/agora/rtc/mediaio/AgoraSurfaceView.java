// Stand-in for the Agora RTC SDK's render view (not served): a plain SurfaceView; the live SDK only creates one to
// see that the Agora engine is there.
package io.agora.rtc.mediaio;

import android.content.Context;
import android.view.SurfaceView;

public class AgoraSurfaceView extends SurfaceView {
    public AgoraSurfaceView(Context context) {
        super(context);
    }
}

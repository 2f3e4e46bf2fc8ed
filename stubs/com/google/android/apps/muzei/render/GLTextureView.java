// Stand-in for the MD360 VR renderer's GL texture view (a device library, not served): a plain TextureView.
package com.google.android.apps.muzei.render;

import android.content.Context;
import android.view.TextureView;

public class GLTextureView extends TextureView {
    public GLTextureView(Context context) {
        super(context);
    }
}

// Stand-in for the GLTextureView of the MD360 VR player library (not served): the texture view the VR renderer draws on.
package com.google.android.apps.muzei.render;

import android.content.Context;
import android.view.TextureView;

public class GLTextureView extends TextureView {
    public GLTextureView(Context context) {
        super(context);
    }
}

// Stand-in for appcompat 1.0's DrawableWrapper, which the material 1.0.0 FloatingActionButton (its shadow) extends;
// the appcompat the build uses has it as DrawableWrapperCompat, which this hands on to.
package androidx.appcompat.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableWrapper extends DrawableWrapperCompat {

    public DrawableWrapper(Drawable drawable) {
        super(drawable);
    }
}

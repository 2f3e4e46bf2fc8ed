// Stand-in for Android-PickerView's OnOptionsSelectListener (repackaged library, not in the build's repository).
package com.bokecc.widget.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

// Stand-in for Android-PickerView's OnTimeSelectListener (repackaged library, not in the build's repository).
package com.bokecc.widget.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}

// Stand-in for Android-PickerView's OnTimeSelectChangeListener (repackaged library, not in the build's repository).
package com.bokecc.widget.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}

// Stand-in for Android-PickerView's OptionsPickerView (repackaged library, not in the build's repository): up to
// three linked wheels (e.g. province, city, area) in a dialog; confirming reports the three indexes.
package com.bokecc.widget.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bokecc.widget.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, String title, final OnOptionsSelectListener listener) {
        // This stub shows a plain Dialog of NumberPicker wheels with a title and one confirm
        // button. The library draws its own WheelView wheels with cancel and confirm buttons, and
        // by default shows them in a bottom popup rather than a dialog.
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            row.addView(wheels[i]);
        }
        root.addView(row);
        final Button confirm = new Button(context);
        confirm.setText("确定");
        root.addView(confirm);
        dialog.setContentView(root);
        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(1);
            }
        });
        wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(2);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), confirm);
                }
            }
        });
    }

    /**
     * Each label here is String.valueOf of its item. The library shows getPickerViewText() for
     * items that implement its IPickerViewData, so such items read differently in this stub.
     */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        fill(0);
    }

    private void fill(int from) {
        for (int level = from; level < 3; level++) {
            List<?> items = level == 0 ? options1
                    : level == 1 ? (options2 != null && options2.size() > wheels[0].getValue() ? options2.get(wheels[0].getValue()) : null)
                    : (options3 != null && options3.size() > wheels[0].getValue()
                    && options3.get(wheels[0].getValue()).size() > wheels[1].getValue()
                    ? options3.get(wheels[0].getValue()).get(wheels[1].getValue()) : null);
            NumberPicker wheel = wheels[level];
            wheel.setDisplayedValues(null);
            int count = items == null ? 0 : items.size();
            wheel.setMinValue(0);
            wheel.setMaxValue(Math.max(0, count - 1));
            if (count > 0) {
                String[] labels = new String[count];
                for (int i = 0; i < count; i++) {
                    labels[i] = String.valueOf(items.get(i));
                }
                wheel.setDisplayedValues(labels);
            }
            wheel.setValue(0);
        }
    }

    public void show() {
        dialog.show();
    }
}

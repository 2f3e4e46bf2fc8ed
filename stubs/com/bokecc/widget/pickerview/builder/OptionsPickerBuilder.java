// Stand-in for Android-PickerView's OptionsPickerBuilder (repackaged library, not in the build's repository): the
// options the questionnaire sets.
package com.bokecc.widget.pickerview.builder;

import android.content.Context;

import com.bokecc.widget.pickerview.listener.OnOptionsSelectListener;
import com.bokecc.widget.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title = "";

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * These three setters ignore their argument here, while the library applies each one to its
     * wheels.
     */
    public OptionsPickerBuilder setDividerColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, title, listener);
    }
}

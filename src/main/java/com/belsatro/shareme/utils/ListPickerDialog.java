/*
 * Wraps a single-column picker: setData builds the picker for a list of strings, show displays it,
 * and each pick reports the chosen index and string to the listener.
 */
package com.belsatro.shareme.utils;

import android.content.Context;
import android.graphics.Color;

import java.util.List;

public class ListPickerDialog {

    private com.bigkoo.pickerview.view.OptionsPickerView picker;
    private OnItemPickedListener listener;
    private Context mContext;

    public ListPickerDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Must run before show, which uses the picker built here. Calling it again replaces the
     * picker, and the first item is preselected.
     */
    public void setData(String title, final List<String> list) {
        picker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(mContext, (options1, option2, option3, v) -> {
            // The listener is read when an item is picked, so it can be set after setData; if none
            // is set, the pick is ignored.
            if (listener != null) {
                listener.onItemPicked(options1, list.get(options1));
            }
        })
                .setTitleText(title)       //标题
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setSelectOptions(0)               //默认选中项
                .build();

        picker.setPicker(list);

    }

    public void show() {
        picker.show();
    }

    public void setOnItemPickedListener(OnItemPickedListener listener) {
        this.listener = listener;
    }

    public interface OnItemPickedListener {
        void onItemPicked(int position, String item);
    }
}

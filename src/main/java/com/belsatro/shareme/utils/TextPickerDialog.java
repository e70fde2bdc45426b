/*
 * Shows a single-column picker over a list of strings. It preselects the entry equal to a
 * TextView's current text and writes the chosen entry back into that view.
 */
package com.belsatro.shareme.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.List;

public class TextPickerDialog {

    private OnOptionSelectedListener listener;
    private Context mContext;

    public TextPickerDialog(Context context) {
        this.mContext = context;
    }

    public void showPicker(final List<String> list, final TextView view,String title) {
        int selectedIndex = 0;
        // The first matching entry is preselected; empty view text or no match leaves index 0.
        if (!TextUtils.isEmpty(view.getText().toString()) && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(view.getText().toString())) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // A new picker is built and shown on every call, so the list and the preselection are read
        // afresh each time.
        com.bigkoo.pickerview.view.OptionsPickerView picker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(mContext, (options1, option2, option3, v) -> {
            // The listener receives the index before the view's text changes; if no listener is
            // set, the text is still updated.
            if (listener != null) {
                listener.onOptionSelected(options1);
            }
            view.setText(list.get(options1));
        })
                .setTitleText(title)       //标题
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setSelectOptions(selectedIndex)               //默认选中项
                .build();

        picker.setPicker(list);
        picker.show();
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(int position);
    }
}

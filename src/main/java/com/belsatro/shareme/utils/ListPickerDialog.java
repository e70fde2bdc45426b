package com.belsatro.shareme.utils;

import android.content.Context;
import android.graphics.Color;

import java.util.List;

public class ListPickerDialog {

    private com.a.a.f.b_2 picker;
    private OnItemPickedListener listener;
    private Context mContext;

    public ListPickerDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Must run before show(), because picker is only created here. The listener is read at
     * selection time, so it can be set later.
     */
    public void setData(String title, final List<String> list) {
        picker = new com.a.a.b.a_2(mContext, (options1, option2, option3, v) -> {
            if (listener != null) {
                listener.onItemPicked(options1, list.get(options1));
            }
        })
                .aI(title)       //标题
                .hU(Color.BLACK)
                .hV(Color.BLACK)
                .hT(20)
                .hX(0)               //默认选中项
                .AM();

        picker.w(list);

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

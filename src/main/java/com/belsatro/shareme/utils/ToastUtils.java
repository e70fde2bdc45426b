package com.belsatro.shareme.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Toast offers two lengths only: up to 2000 ms is short, anything longer is long.
     */
    public void showToast(Context context, String msg, int durationMs) {
        Toast.makeText(context, msg, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}

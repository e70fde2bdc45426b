// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview.configure.PickerOptions): builder settings.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public String textContentTitle = "";
    public int textSizeContent = 18;
    public int dividerColor = 0xFFd5d5d5;
    public int textColorCenter = 0xFF2a2a2a;
    public int option1;
    public int option2;
    public int option3;
}

/*
 * Tells whether an EditText's text can scroll vertically from its current position.
 */
package com.belsatro.shareme.utils;

import android.widget.EditText;

public class EditTextUtils {

    /**
     * Whether the EditText content can be scrolled vertically.
     */
    public static boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // Text height minus the visible area: for example, 300 - (200 - 10 - 10) = 120, so scrollY
        // 0 passes because 0 < 119.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0)
            return false;
        return scrollY > 0 || scrollY < scrollRange - 1;
    }
}

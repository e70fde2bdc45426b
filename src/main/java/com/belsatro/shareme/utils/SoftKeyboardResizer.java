/*
 * Watches the global layout of the activity's content child. While the soft keyboard covers more
 * than a quarter of the screen, it sets that child's height to the visible window area; otherwise
 * it restores the first measured height.
 */
package com.belsatro.shareme.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes the activity content when the soft keyboard is shown or hidden.
 */
public class SoftKeyboardResizer {
    private boolean firstLayout = true;
    private View contentView;
    private int originalHeight;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;
    private int bottomInset;

    /**
     * The instance stays reachable through the layout listener it registers, so the caller need
     * not keep it.
     */
    public static void assistActivity(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private SoftKeyboardResizer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The height seen on the first layout pass is the one restored when the keyboard
                // hides.
                if (firstLayout) {
                    originalHeight = contentView.getHeight();
                    firstLayout = false;
                }
                possiblyResizeContent();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void possiblyResizeContent() {
        int usableHeight = computeUsableHeight();
        // Acting only on a change also keeps the requestLayout below from looping back through
        // this listener.
        if (usableHeight != lastVisibleHeight) {
            int totalHeight = contentView.getRootView().getHeight() - 50;
            int keyboardHeight = totalHeight - usableHeight;
            // Example: a root height of 1970 gives total 1920; usable 1000 means keyboard 920,
            // which is above 480, so the content becomes 1000 plus bottomInset.
            if (keyboardHeight > totalHeight / 4) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentParams.height = totalHeight - keyboardHeight + bottomInset;
                } else {
                    contentParams.height = totalHeight - keyboardHeight;
                }
            } else {
                contentParams.height = originalHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = usableHeight;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}

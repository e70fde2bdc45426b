/*
 * Shows a full-width popup with a password field and two buttons, and hands the typed text to a
 * listener. show2 dims the window, shows the popup above center and opens the keyboard. The right
 * button reports the text and closes the popup; the left one only closes it.
 */
package com.belsatro.shareme.pop;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;

public class InputPsdPop extends BasePop {
    @Bind(R.id.pop_title)
    TextView popTitle;
    @Bind(R.id.pop_et_content)
    EditText popEtContent;
    private OnPasswordInputListener listener;

    public InputPsdPop(Context context) {
        super(context);
        // Resize mode makes the window shrink for the keyboard instead of being covered by it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void show2() {
        super.show2();
        // A y offset of -222 moves the popup up from the screen center by that many pixels.
        showAtLocation(new View(mContext), Gravity.CENTER, 0, -222);
        showSoftInput(mContext);
    }

    /**
     * Posting with zero delay runs the toggle on the current thread's looper after the present
     * work, once the popup has been shown. Because toggleSoftInput toggles, it hides the keyboard
     * if the keyboard is already up.
     */
    private static void showSoftInput(Context context) {  //弹出软键盘
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }, 0);
    }

    @OnClick({R.id.pop_left,R.id.pop_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pop_left:
                dismiss();
                break;
            case R.id.pop_right:
                // With no listener set, the right button only closes the popup, and the typed text
                // is discarded.
                if (listener != null) {
                    listener.onPasswordEntered(popEtContent.getText().toString());
                }
                dismiss();
                break;
        }
    }

    public void setListener(OnPasswordInputListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_input_psd;
    }

    @Override
    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getAnimationStyleRes() {
        return R.style.AnimationGradualChange;
    }

    @Override
    protected boolean isLayoutInScreen() {
        return false;
    }

    public interface OnPasswordInputListener {
        void onPasswordEntered(String password);
    }
}

/*
 * Makes the JzvdStd player also drive two outside views, a control layout and a tip text, as it
 * moves between UI states. Each changeUiTo override first lets the superclass update its own
 * widgets, then sets the visibility of both views. setControlViews has to run before the player
 * changes state, because every override uses both fields without a null check.
 */
package com.belsatro.shareme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

public class PlayVideoView extends JzvdStd {
    private TextView tipText;
    private LinearLayout controlLayout;

    public PlayVideoView(Context context) {
        super(context);
    }

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        controlLayout.setVisibility(VISIBLE);
        // The tip text is hidden only here and in the playing-clear state; every other state shows
        // it.
        tipText.setVisibility(GONE);
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        controlLayout.setVisibility(VISIBLE);
        tipText.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        // This is the only state that hides the control layout, so it disappears only while a
        // video plays with its own controls cleared.
        controlLayout.setVisibility(GONE);
        tipText.setVisibility(GONE);
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        controlLayout.setVisibility(VISIBLE);
        tipText.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        // Unlike playing-clear, both outside views stay visible, so a paused video keeps them
        // after the player hides its own widgets.
        controlLayout.setVisibility(VISIBLE);
        tipText.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        controlLayout.setVisibility(VISIBLE);
        tipText.setVisibility(VISIBLE);
    }

    public void setControlViews(LinearLayout controlLayout, TextView tipText){
        // Only references are stored; the views' visibility changes on the next changeUiTo call,
        // not here.
        this.controlLayout = controlLayout;
        this.tipText = tipText;
    }
}

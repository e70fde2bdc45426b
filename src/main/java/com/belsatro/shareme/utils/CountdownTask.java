/*
 * Runs a countdown on a text view. startCountdown keeps at most one live task in a static slot,
 * cancelling the previous task and resetting its view, and the constructor disables the view and
 * shows the starting count. The caller must then execute the returned task, passing the tick
 * length in milliseconds. The background loop publishes each remaining count, and onProgressUpdate
 * writes it to the view; at zero it re-enables the view with the finish text. Finishing or
 * cancelling clears the static slot only if it still holds this task.
 */
package com.belsatro.shareme.utils;

import android.os.AsyncTask;
import android.widget.Button;
import android.widget.TextView;

public class CountdownTask extends AsyncTask<Integer, Integer, Integer> {
    /**
     * The most recently started task, read and replaced only under the class lock in
     * startCountdown and clearInstance.
     */
    private static CountdownTask instance;
    private android.widget.TextView textView;
    private int remainingSeconds;
    /**
     * Passed to setText(int), so it must be a string resource id, not literal text.
     */
    private int finishTextRes; // 用于确切控制倒计时结束时的文本

    /**
     * Returns the task without executing it. Example: startCountdown(v, 60, res) and then
     * execute(1000) shows 剩（60S) at once, then counts 59 down to 0, one step per 1000 ms sleep.
     */
    public static synchronized CountdownTask startCountdown(TextView textView, int initialSeconds, int finishTextRes) {
        if (instance == null) {
            instance = new CountdownTask(textView, initialSeconds, finishTextRes);
        } else {
            instance.cancel(true);  // 取消当前倒计时
            instance.textView.setText("获取验证码");  // 重置按钮文本
            instance.textView.setEnabled(true); // 启用按钮
            instance = new CountdownTask(textView, initialSeconds, finishTextRes);
        }
        return instance;
    }

    public CountdownTask(TextView textView, int seconds, int finishTextRes) {
        this.textView = textView;
        this.remainingSeconds = seconds;
        this.finishTextRes = finishTextRes;
        textView.setEnabled(false); // 开始时禁用按钮
        textView.setText("剩（" + seconds + "S)");
    }

    @Override
    protected Integer doInBackground(Integer... invocationTime) {
        // Kept outside the retry loop so that an interrupted sleep resumes from the count already
        // reached instead of restarting.
        int seconds = remainingSeconds;
        // 被中断后继续倒计时，直到计完或任务被取消
        while (true) {
            try {
                // cancel(true) sets the cancelled flag before interrupting the thread, so after
                // the catch this check ends the loop.
                while (seconds > 0 && !isCancelled()) {
                    Thread.sleep(invocationTime[0]);
                    seconds--;
                    publishProgress(seconds);
                }
                return null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        clearInstance();
    }

    @Override
    protected void onCancelled(Integer result) {
        super.onCancelled(result);
        clearInstance();
    }

    private void clearInstance() {
        synchronized (CountdownTask.class) {
            // A superseded task's onCancelled can run after a newer task was stored; this check
            // keeps it from clearing the newer task.
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (textView instanceof android.widget.TextView) {
            // Zero is the last value published, so this branch is the finish step.
            if (values[0] == 0) {
                textView.setEnabled(true); // 启用按钮
                textView.setAlpha(1.0f);
                textView.setText(finishTextRes); // 使用配置的文本
            } else {
                textView.setText("剩（" + values[0] + "S)");
            }
        } else if (values[0] == 0) {
            textView.setEnabled(true); // 启用按钮
            textView.setAlpha(1.0f);
            ((Button) textView).setText(finishTextRes); // 使用配置的文本
        } else {
            ((Button) textView).setText("剩（" + values[0] + "S)");
        }
        super.onProgressUpdate(values);
    }
}

/*
 * Turns change notifications for one download into handler messages whose what value is the
 * percent done. Each onChange re-queries that download and sends the percentage after 100 ms. Once
 * the status is successful it sends 100 and ignores later changes.
 */
package com.belsatro.shareme.down;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public class DownloadProgressObserver extends ContentObserver {

    private Handler  mHandler;
    private Context  mContext;
    private Cursor   cursor;
    private int      progress;
    /**
     * Cleared on success so later callbacks return at once; package-private, so code in this
     * package can also clear it.
     */
    boolean observing = true;
    private DownloadManager         downloadManager;
    private DownloadManager.Query   query;

    @SuppressLint("NewApi")
    public DownloadProgressObserver(Handler handler, Context mContext, long downLoadID) {
        super(handler);
        this.mHandler = handler;
        this.mContext = mContext;

        downloadManager = (DownloadManager) this.mContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        query = new DownloadManager.Query().setFilterById(downLoadID);

    }

    @Override
    @SuppressLint("NewApi")
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (!observing) {
            return;
        }
        cursor = downloadManager.query(query);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }

        final int byteSoFar = cursor.getInt(cursor.
                getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        final int byteSum = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

        //进度条设置 handler
        if (byteSoFar >= 0 && byteSum > 0) {
            // Multiplying by 100L first keeps the product in long range: 5,242,880 of 10,485,760
            // bytes gives 524,288,000 / 10,485,760 = 50. The byteSum > 0 check skips totals not
            // yet known.
            progress = (int) ((byteSoFar * 100L) / byteSum);
            mHandler.sendEmptyMessageDelayed(progress, 100);
        }

        int status = cursor.
                getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            //下载成功
            observing = false;
            mHandler.sendEmptyMessageDelayed(100, 100);
        }
        cursor.close();
    }
}

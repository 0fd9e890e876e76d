/*
 * Downloads a file with FileDownloader while showing a dialog built in code, holding a percentage
 * label and a horizontal progress bar. The task's listener updates both views on progress. It
 * dismisses the dialog on completion, pause or error, and shows a toast on completion and on
 * error. The dialog's negative button pauses the task. Each call creates its own task and dialog.
 */
package com.jaltevia.tool.utils.update;

import android.app.Activity;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaltevia.tool.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * 下载文件：进度对话框 + 文件
 */
public class AppUpdateUtils {

    /** 下载目录 */
    private static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JkxTool/download";

    public static AppUpdateUtils newInstance() {
        return new AppUpdateUtils();
    }

    /**
     * Downloads url into DOWNLOAD_PATH/fileName with a progress dialog; cancelling the dialog stops
     * the download. The saved path is toasted when done.
     */
    public void showDownLoadDialogT(Activity activity, String url, String fileName) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = SizeUtils.dp2px(20f);
        // 20 dp converted to pixels on the left, top and right, with no bottom padding.
        root.setPadding(padding, padding, padding, 0);
        TextView tvProgress = new TextView(activity);
        tvProgress.setText("0%");
        // Inflated against root, with attachToRoot false, so it gets layout params suited to a
        // LinearLayout and is added explicitly below.
        ProgressBar progressBar = (ProgressBar) activity.getLayoutInflater().inflate(R.layout.progress_horizontal, root, false);
        progressBar.setMax(100);
        root.addView(tvProgress);
        root.addView(progressBar);

        String path = DOWNLOAD_PATH + "/" + fileName;
        BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(path);
        // Back presses and outside taps cannot close the dialog, so the negative button and the
        // listener callbacks are the ways it goes away.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("正在下载 " + fileName)
                .setView(root)
                .setCancelable(false)
                .setNegativeButton("取消", (d, which) -> task.pause())
                .show();
        task.setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // A totalBytes of 0 or less means the size is not known yet, and the views are
                // left unchanged.
                if (totalBytes > 0) {
                    // Multiplying as long avoids int overflow once soFarBytes passes about 21 MB;
                    // 15,000,000 of 60,000,000 bytes gives 25.
                    int percent = (int) (soFarBytes * 100L / totalBytes);
                    progressBar.setProgress(percent);
                    tvProgress.setText(percent + "%");
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                dialog.dismiss();
                // The toast shows the file path the task actually wrote to.
                ToastUtils.showLong("下载完成，保存于" + task.getTargetFilePath());
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Reached after the cancel button pauses the task; the dialog closes without a
                // toast.
                dialog.dismiss();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                dialog.dismiss();
                ToastUtils.showShort("下载失败");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }
}

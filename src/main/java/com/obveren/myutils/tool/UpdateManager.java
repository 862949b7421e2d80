/*
 * Runs an app update in three steps: checkUpdateInfo asks the user, showDownloadDialog opens a
 * progress dialog and starts a worker thread, and downloadApk streams apkUrl into a file from
 * FileUtil. Progress and the final result are posted back to the main looper, where the dialog is
 * closed and either the system installer is opened or a failure toast shows. progressDialog is
 * created before the thread starts, so every posted runnable finds it set.
 */
package com.obveren.myutils.tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: 提示 → 下载安装包 (显示进度) → 调用系统安装
 */
public class UpdateManager {

    private Context mContext;
    private String apkUrl;
    private ProgressDialog progressDialog;
    /**
     * Bound to the main looper so the worker thread can update the dialog and start activities
     * through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context, String apkUrl) {
        this.mContext = context;
        this.apkUrl = apkUrl;
    }

    /**
     * 显示更新提示, 点击更新后开始下载
     */
    public void checkUpdateInfo() {
        DiaLogUtils.showDialog(mContext, "检测到新版本，是否立即下载更新？", new DiaLogUtils.OnOKClickLisenter() {
            @Override
            public void OnClick() {
                showDownloadDialog();
            }

            @Override
            public void dismiss() {

            }
        });
    }

    private void showDownloadDialog() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // Not cancelable, so the dialog stays until the download's final runnable dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadApk();
            }
        }).start();
    }

    // 子线程下载
    private void downloadApk() {
        final File apkFile = FileUtil.getFile(Config.getProjectName() + ".apk");
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        boolean success = false;
        try {
            conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.connect();
            // -1 when the server sends no length; progress is then never posted and the bar stays
            // at 0.
            int length = conn.getContentLength();
            is = conn.getInputStream();
            fos = new FileOutputStream(apkFile);
            byte[] buf = new byte[8192];
            long count = 0;
            int read;
            while ((read = is.read(buf)) != -1) {
                fos.write(buf, 0, read);
                count += read;
                if (length > 0) {
                    // count is a long so count * 100 cannot overflow on large files, e.g.
                    // 2,500,000 of 10,000,000 bytes gives 25.
                    final int progress = (int) (count * 100 / length);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setProgress(progress);
                        }
                    });
                }
            }
            // Reached only after the whole stream was read and written; any exception leaves
            // success false.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Output is closed first; a close failure is only logged and does not change success.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Copied to a final local so the anonymous Runnable can read it.
        final boolean done = success;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dismissed before branching, so the dialog closes on both success and failure.
                progressDialog.dismiss();
                if (done) {
                    installApk(apkFile);
                } else {
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when mContext is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}

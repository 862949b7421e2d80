/*
 * Keeps at most one loading dialog in a static field: showLoading first dismisses whatever is
 * recorded, then shows a new dialog and records it, while dimissDialog can be called from any
 * thread and moves the dismissal onto the main looper when needed.
 */
package com.obveren.myutils.manager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.obveren.myutils.R;

/**
 * 全局的加载中对话框, 同一时间只有一个
 */
public class DialogManager {

    /**
     * Read and written only by dismissNow and showLoading, which both run on the main thread.
     */
    private static Dialog loadingDialog;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 显示加载中对话框 (返回键可关闭, 点外面不关闭), 在主线程调用
     */
    public static void showLoading(Activity activity) {
        dismissNow();
        // A finishing activity cannot host a new window, so nothing is shown; the previous dialog
        // has still been dismissed above.
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        loadingDialog = dialog;
    }

    /**
     * 关闭加载中对话框; 没有显示时什么都不做, 可在子线程调用
     */
    public static void dimissDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissNow();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    private static void dismissNow() {
        // The field is cleared before dismissing, so a failed dismiss leaves no stale reference
        // and a second call does nothing.
        Dialog dialog = loadingDialog;
        loadingDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 窗口已经不在了
            }
        }
    }
}

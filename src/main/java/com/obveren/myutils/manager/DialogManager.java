package com.obveren.myutils.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

    private static Dialog loadingDialog;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 显示加载中对话框 (返回键可关闭, 点外面不关闭)
     */
    public static void showLoading(final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissNow();
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_loading);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                try {
                    dialog.show();
                    loadingDialog = dialog;
                } catch (RuntimeException e) {
                    // 界面已销毁
                    loadingDialog = null;
                }
            }
        });
    }

    /**
     * 关闭加载中对话框; 没有显示时什么都不做, 可在子线程调用
     */
    public static void dimissDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    private static void dismissNow() {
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

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}

/*
 * Shows a share popup with five target rows, dimming the host activity while open and restoring
 * full opacity on dismiss. A click builds one web-link share from the url, bitmap and text given
 * to the constructor. It hands that share to an Umeng ShareAction for the tapped row's SHARE_MEDIA
 * platform and closes the popup. Outcomes come back through umShareListener, which toasts the
 * platform with success, failure or cancel text.
 */
package com.obveren.suyihua.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obveren.suyihua.R;

public class SharPopWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private Activity activity;
    private View mView;
    private String url;
    private String contentTitle;
    private String content;
    private Bitmap img;
    private LinearLayout weixin, pengyouquan, qq, qqzone, sina;

    /**
     * img becomes the link's thumbnail, and contentTitle and content its description; nothing is
     * checked here. The row views are bound and wired before the window itself is configured.
     */
    public SharPopWindow(Context context, final Activity activity, String url, String contentTitle, String content, Bitmap img) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.contentTitle = contentTitle;
        this.content = content;
        this.img = img;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popwindow_third_share, null);
        weixin = (LinearLayout) mView.findViewById(R.id.ll_weixin);
        pengyouquan = (LinearLayout) mView.findViewById(R.id.ll_pengyouquan);
        qq = (LinearLayout) mView.findViewById(R.id.ll_qq);
        qqzone = (LinearLayout) mView.findViewById(R.id.ll_qqzone);
        sina = (LinearLayout) mView.findViewById(R.id.ll_sina);
        weixin.setOnClickListener(this);
        pengyouquan.setOnClickListener(this);
        qq.setOnClickListener(this);
        qqzone.setOnClickListener(this);
        sina.setOnClickListener(this);
        //设置contentView
        setContentView(mView);
        //设置宽度和高度
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //让popup可以获取焦点
        setFocusable(true);
        //设置背景
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        //设置背景变暗
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Same dimming as the repayment popup: 0.3 alpha on the activity window until the dismiss
        // listener below sets it back to 1.
        params.alpha = 0.3f;
        activity.getWindow().setAttributes(params);
        //设置动画
        setAnimationStyle(R.style.livePopStyle);
        //pop消失回复透明度
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }
    /**
     * Set by a field initializer, so it exists before the constructor body runs. It reads context
     * only when a callback fires, by which time the constructor has stored it.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Builds the toast from the platform value's string form plus the outcome text;
            // onError and onCancel below do the same with their own text.
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable may be null, so its message is logged only when one is present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    public void onClick(View v) {
        // The web media is built before the switch on every click, so all rows share the same
        // link, a fixed title and the bitmap as thumbnail. The description is title and content on
        // two lines; for example, "Sale" and "Ends soon" give "Sale\nEnds soon".
        UMImage thumb = new UMImage(activity, img);
        String desc = contentTitle + "\n" + content;
        UMWeb web = new UMWeb(url);
        web.setTitle("速易花");//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(desc);//描述
        // Each branch differs only in the SHARE_MEDIA platform, and share() is started before
        // dismiss(). A click from any other view id shares nothing and leaves the popup open.
        switch (v.getId()) {
            case R.id.ll_weixin:
                //网络链接
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
                dismiss();
                break;
            case R.id.ll_pengyouquan:
                //网络连接
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();
                dismiss();
                break;
            case R.id.ll_qq:
                //网络连接
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(umShareListener).share();
                dismiss();
                break;
            case R.id.ll_qqzone:
                //网络连接
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(umShareListener).share();
                dismiss();
                break;
            case R.id.ll_sina:
                //网络连接
                new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).withMedia(web).setCallback(umShareListener).share();
                dismiss();
                break;
        }
    }
}

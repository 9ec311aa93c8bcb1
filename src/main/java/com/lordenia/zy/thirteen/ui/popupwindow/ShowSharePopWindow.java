/*
 * Offers a bottom sheet that shares a link to five platforms through the Umeng ShareAction API,
 * with a sixth button that copies the link to the clipboard. The strings given to the full
 * constructor are stored in fields. Each platform button's handler passes them to shareUrl with
 * its own SHARE_MEDIA constant and then dismisses the sheet. The one-argument constructor leaves
 * all of them null. Building the popup dims the host activity to half alpha at once; the dismiss
 * listener restores full alpha. Progress and outcome toasts come from the single shareListener
 * instance.
 */
package com.lordenia.zy.thirteen.ui.popupwindow;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.utils.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShowSharePopWindow extends PopupWindow {

    private Activity context;
    private View mView;
    /**
     * These hold the link, the share title, the description text and the image string that UMImage
     * loads. Every click handler reads them at click time.
     */
    private String url,title,txt,img;

    /**
     * Leaves all four share fields null. shareUrl substitutes defaults only for a null image or
     * description, and only on the web-card branch.
     */
    public ShowSharePopWindow(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    public ShowSharePopWindow(Activity context, String url, String title, String txt, String img) {
        super(context);
        this.context = context;
        this.url=url;
        this.title=title;
        this.txt=txt;
        this.img=img;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.item_show_share, null);

        ImageView ivwx = (ImageView) mView.findViewById(R.id.iv_wx);
        ImageView ivwxf = (ImageView) mView.findViewById(R.id.iv_wx_f);
        ImageView ivqq = (ImageView) mView.findViewById(R.id.iv_qq);
        ImageView ivqqf = (ImageView) mView.findViewById(R.id.iv_qq_f);
        ImageView ivwb = (ImageView) mView.findViewById(R.id.iv_wb);
        ImageView copy = (ImageView) mView.findViewById(R.id.iv_copy);
        TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setAnimationStyle(R.style.S_SheetDialog_Animation);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        backgroundAlpha(context, 0.5f);
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        // Every platform button follows this pattern: start the share, then dismiss at once. The
        // result therefore reaches shareListener after the sheet is already gone.
        ivwx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareUrl(SHARE_MEDIA.WEIXIN, url, title, txt, img);
                dismiss();
            }
        });
        ivwxf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, url, title, txt, img);
                dismiss();
            }
        });
        ivqq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareUrl(SHARE_MEDIA.QQ, url, title, txt, img);
                dismiss();
            }
        });
        ivqqf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareUrl(SHARE_MEDIA.QZONE, url, title, txt, img);
                dismiss();
            }
        });

        ivwb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareUrl(SHARE_MEDIA.SINA, url, title, txt, img);
                dismiss();
            }
        });
        // Copies only the link, not the title or text. It then toasts a "copied, you can send it
        // to friends" message and closes the sheet.
        copy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(url);
                Toast.makeText(context, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
                dismiss();
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * SINA receives a text post with an attached image. Its text is txt with url appended and no
     * separator, so "Look: " plus a link gives one string. Every other platform receives a web
     * card, with title, thumbnail and description, that opens url.
     */
    private void shareUrl(SHARE_MEDIA type, String url,String title,String txt,String img) {
        if (type == SHARE_MEDIA.SINA) {
            UMImage image = new UMImage(context, img);
            image.compressStyle = UMImage.CompressStyle.SCALE;
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            // The attached image for this branch is compressed as PNG.
            image.compressFormat = Bitmap.CompressFormat.PNG;
            new ShareAction(context).withText(txt+url).withMedia(image).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();
        } else {
            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            // The literal string "null" or a null img marks a missing image and swaps in the
            // bundled app icon as the thumbnail.
            if(img == null || img.equals("null")){
                web.setThumb(new UMImage(context, R.mipmap.icon));  //缩略图
            }else{
                web.setThumb(new UMImage(context, img));
            }
            // An empty or null description is replaced with a default teaser text.
            web.setDescription(txt == null || txt.equals("")?"快来围观...":txt);//描述
            // The target is whichever constant the button passed: WEIXIN, WEIXIN_CIRCLE, QQ or
            // QZONE.
            new ShareAction(context).withMedia(web).setPlatform(type).setCallback(shareListener).share();
        }
    }

    /**
     * Both branches of shareUrl use this one listener. onStart shows a progress indicator through
     * Utils. Each of the three end callbacks hides it and toasts the outcome: success, a failure
     * that suggests the app may not be installed, or cancellation.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Utils.showProgress(context);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context,"成功了",Toast.LENGTH_LONG).show();
            Utils.dismissProgress();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Utils.dismissProgress();
            Toast.makeText(context,"分享失败,可能您没有安装这个应用",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Utils.dismissProgress();
            Toast.makeText(context,"取消了",Toast.LENGTH_LONG).show();
        }
    };
}

/*
 * Builds one profile card from a FanpaiBean.DataBean. getView inflates item_imagecard, makes the
 * card square, loads the avatar with Picasso, and fills in the name, the sex icon, the age and the
 * area. The last view built is kept in bView for backView, and a ViewHolder holding the left and
 * right images is set as the view's tag so later code can reach them.
 */
package com.lordenia.zy.thirteen.fragment.fanPai;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.FanpaiBean;
import com.lordenia.zy.thirteen.utils.Utils;

public class ImageCardItem extends BaseCardItem{
    private static final String TAG = "ImageCardItem";
    private FanpaiBean.DataBean bean;
    private Context context;
    View bView;


    public View backView() {
        return bView;
    }

    public FanpaiBean.DataBean getBean() {
        return bean;
    }

    public ImageCardItem(Context context, FanpaiBean.DataBean bean) {
        super(context);
        this.bean = bean;
        this.context = context;
    }


    @Override
    public View getView(View view, ViewGroup viewGroup) {
        // A new view is inflated on every call and the convertView and parent arguments are
        // ignored, so views are never reused.
        View  cardview = View.inflate(mContext, R.layout.item_imagecard, null);

        ImageView image = cardview.findViewById(R.id.image);
        TextView name = cardview.findViewById(R.id.name);
        TextView content = cardview.findViewById(R.id.content);
        ImageView right = cardview.findViewById(R.id.right);
        ImageView left = cardview.findViewById(R.id.left);
        RelativeLayout lr_all=cardview.findViewById(R.id.lr_all);
        ViewHolder vh = new ViewHolder();
        ViewGroup.LayoutParams lp = lr_all.getLayoutParams();
        // Width and height both get the first value from Utils.getScreenDispaly minus twice the
        // x20 dimension, which makes the card square; for example 1080 minus 2×20 gives 1040 by
        // 1040.
        int dimen = mContext.getResources().getDimensionPixelSize(R.dimen.x20)*2;
        lp.width = Utils.getScreenDispaly(1,mContext)[0]-dimen;
        lp.height = Utils.getScreenDispaly(1,mContext)[0]-dimen;
        lr_all.setLayoutParams(lp);
        vh.left = left;
        vh.right = right;
        cardview.setTag(vh);
        Picasso.with(mContext).load(bean.getAvatar())
                .placeholder(R.mipmap.img_def)
                .into(image);
        Drawable draw = null;
        // Only the exact string "0" selects the man icon; every other value selects the woman
        // icon.
        if (bean.getSex().equals("0")){
            draw= context.getResources().getDrawable(R.mipmap.post_man);

        }else {
            draw= context.getResources().getDrawable(R.mipmap.post_woman);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        name.setCompoundDrawables(null,null,draw,null);
        name.setText(bean.getNickname());
        // An empty age leaves only the area; otherwise an age of 25 shows as "25 | " followed by
        // the area.
        if (Utils.getAge(bean.getBirthdate()).equals("")){
            content.setText(bean.getArea_one());
        }else {
            content.setText(Utils.getAge(bean.getBirthdate())+" | "+bean.getArea_one());
        }
        // backView returns null until getView has run, and after that the view from the most
        // recent call.
        bView = cardview;

        return cardview;
    }

    public static class ViewHolder {

        ImageView left;

        ImageView right;
    }
}

/*
 * Fills a list with OwnBean.DataBean entries, one row per item, showing an avatar, photo count,
 * title, UID, area, an optional introduction and a square photo area. getView sets a click on the
 * ivTuijian icon that checks the stored sex and groupid preferences and then opens
 * ShowTuijianPopWindow with the item's coin amount. The pop-up's pay action runs payListener,
 * which dismisses the pop-up and calls pay(). pay posts the chosen item's zid; a "200" code opens
 * PaySuccessActivity with the amount, and any other code shows the server message in showDialog.
 * currentMoney and currentLikrId carry the chosen item from the click to pay() and to the success
 * screen.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.PaySuccessActivity;
import com.lordenia.zy.thirteen.bean.OwnBean;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowTuijianPopWindow;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 女生约会适配器
 */

public class VOwnAdapter extends BaseAdapter {
    /**
     * Backing list, stored as passed in; a null list makes getCount report zero rows.
     */
    private List<OwnBean.DataBean> talkBeens;
    private Activity mContext;
    private LayoutInflater mInfalter;
    /**
     * Listener supplied by the caller and handed to each ShowTuijianPopWindow together with
     * payListener.
     */
    private View.OnClickListener listener;
    private ShowTuijianPopWindow tuijianPopWindow;
    /**
     * Reassigned on every getView call. The ivTuijian click reads it only when the click happens,
     * so the pop-up receives whichever instance the latest getView set.
     */
    private View.OnClickListener payListener;
    /**
     * Coin amount of the item last chosen through ivTuijian, as a string. The pop-up receives it,
     * and later PaySuccessActivity receives it as the "money" extra.
     */
    private String currentMoney;
    /**
     * zid of the item last chosen through ivTuijian, sent by pay() as the "zid" form field.
     */
    private String currentLikrId;

    public VOwnAdapter(Activity activity, List<OwnBean.DataBean>  infos, View.OnClickListener listener) {
        this.mContext = activity;
        this.mInfalter = LayoutInflater.from(activity);
        this.talkBeens = infos;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return talkBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids shift whenever the list contents change.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated, and its holder stored in the tag, only when no view is passed in;
        // otherwise the holder is read back from the recycled view's tag.
        if (view == null) {
            view = mInfalter.inflate(R.layout.item_list_vdate, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Glide.with(mContext).load(talkBeens.get(position).getAvatar())
                .placeholder(R.mipmap.img_def)
                .error(R.mipmap.img_error)
                .into(holder.imgHeader);
        // The photo count is shown as plain digits; for example, four photos show "4".
        holder.tvImgCount.setText(talkBeens.get(position).getPhotos().size()+"");
        holder.tvTitle.setText(talkBeens.get(position).getAddress()+"妹子");
        holder.tvNum.setText("UID:"+talkBeens.get(position).getZid());
        holder.tvArea.setText("工作生活在："+talkBeens.get(position).getAddress());
        // An empty introduce hides tvJieshao. The else branch sets VISIBLE again because a
        // recycled row may still be hidden from an earlier item.
        if(talkBeens.get(position).getIntroduce().equals("")){
            holder.tvJieshao.setVisibility(View.GONE);
        }else{
            holder.tvJieshao.setVisibility(View.VISIBLE);
            holder.tvJieshao.setText(talkBeens.get(position).getIntroduce());
        }
        // A new listener is made on each bind and captures this position, so a recycled row acts
        // on the item it currently shows.
        holder.ivTuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: a stored sex of "1" is refused, a missing groupid logs the
                // user out, and a groupid below 4 is refused. For example, "3" is refused and "4"
                // opens the pop-up. The stored groupid must parse as an integer at that step.
                if(PreferencesUtils.getString(mContext.getApplicationContext(),"sex").equals("1")){
                    Utils.ToastMessage(mContext,"尚未开放");
                }else{
                    if(StringUtils.isEmpty(PreferencesUtils.getString(mContext.getApplicationContext(),"groupid"))){
                        Utils.ToastMessage(mContext,"未获取您的等级权限，请重新登录");
                        Utils.logout(mContext);
                    }else{
                        if(Integer.parseInt(PreferencesUtils.getString(mContext.getApplicationContext(),"groupid"))<4){
                            Utils.ToastMessage(mContext,"您的等级不足，专属女生仅限至尊及以上会员报名");
                        }else{
                            // currentMoney must be set before the pop-up is built because the
                            // pop-up receives it as its amount. currentLikrId is set right after
                            // showing, still before any pay click on that pop-up.
                            currentMoney = talkBeens.get(position).getCoin()+"";
                            tuijianPopWindow = new ShowTuijianPopWindow(mContext,currentMoney,listener,payListener);
                            tuijianPopWindow.showPopupWindow(view);
                            currentLikrId = talkBeens.get(position).getZid()+"";
                        }
                    }
                }
            }
        });
        // An is_limited value of 1 selects seek_full and any other value selects qiutuijian. The
        // image is set on every bind so a recycled row never keeps the previous item's image.
        if(talkBeens.get(position).getIs_limited()==1){
            holder.ivTuijian.setImageResource(R.mipmap.seek_full);
        }else{
            holder.ivTuijian.setImageResource(R.mipmap.qiutuijian);
        }
        // tuijianPopWindow here is the pop-up opened by the latest permitted ivTuijian click; it
        // is dismissed before the request starts.
        payListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tuijianPopWindow.dismiss();
                pay();
            }
        };
        //照片长宽1：1
        ViewGroup.LayoutParams lp = holder.rl_photo.getLayoutParams();
        // Width and height both take the first element returned by Utils.getScreenDispaly(1,
        // mContext). For example, a value of 1080 gives a 1080 by 1080 rl_photo.
        lp.width = Utils.getScreenDispaly(1, mContext)[0];
        lp.height = Utils.getScreenDispaly(1, mContext)[0];
        holder.rl_photo.setLayoutParams(lp);
        return view;
    }
    //直接付款
    private void pay(){
        // The stored user_id goes through Utils.encryptByPublicKey and is passed to
        // HttpClient.post as hKey. An exception from that call is ignored, and the request is
        // still sent.
        String mUserId = PreferencesUtils.getString(mContext.getApplicationContext(),"user_id");
        String hKey="";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e1) {
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("zid", currentLikrId);
            Utils.printLog("map:" + map);
            // The only form field is zid, taken from currentLikrId when pay() runs.
            HttpClient.post(mContext, true, "http://app.example/v12/app-special-dating-sign-ups", map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled request is recognised only by the exception's string form; any
                    // other IOException shows the network message.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(mContext, "取消了");
                    } else {
                        Utils.ToastMessage(mContext, "请检查网络");
                    }
                    Utils.printLog("request:" + request + ",e:" + e);

                }

                @Override
                public void onSuccess(String response) {
                    Utils.printLog("content:" + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // The code is compared as a string: "200" opens PaySuccessActivity with
                        // currentMoney as "money", and any other value shows the response's
                        // message. A body that is not JSON, or lacks these keys, lands in the
                        // JSONException branch and only prints the stack trace.
                        if (object.getString("code").equals("200")) {
                            mContext.startActivity(new Intent(mContext, PaySuccessActivity.class).putExtra("money",currentMoney));
                        } else {
                            showDialog(object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showDialog(String content) {
        // show() is called before setContentView, so the dialog_location layout replaces the
        // content the dialog installs when it is shown.
        AlertDialog alertDialog= new AlertDialog.Builder(mContext,R.style.AlertDialog).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
        Window window=alertDialog.getWindow();
        window.setContentView(R.layout.dialog_location);
        TextView msgDia=(TextView)window.findViewById(R.id.no_location);
        TextView yssDia=(TextView)window.findViewById(R.id.location);
        TextView noDia=(TextView)window.findViewById(R.id.cancel);
        // The message goes into the no_location view, and both other views only cancel the dialog.
        msgDia.setText(content);
        noDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        yssDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }
    /**
     * Holds one row's views, filled through the generated ViewBinder; the fields are
     * package-private so that binder can assign them.
     */
    static class ViewHolder {
        @Bind(R.id.img_header)
        ImageView imgHeader;
        @Bind(R.id.iv_tuijian)
        ImageView ivTuijian;
        @Bind(R.id.tv_img_count)
        TextView tvImgCount;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.tv_area)
        TextView tvArea;
        @Bind(R.id.tv_jieshao)
        TextView tvJieshao;
        @Bind(R.id.rl_photo)
        RelativeLayout rl_photo;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

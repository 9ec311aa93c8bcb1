/*
 * Lists dating profiles as rows with avatar, photo count, area, ID and introduction, and lets the
 * user ask for a recommendation on one. Tapping a row's recommendation icon checks the stored sex
 * and groupid preferences, then shows a toast, an upgrade dialog or a popup with the profile's
 * worth. The popup's pay button calls pay, which posts the chosen profile number and routes the
 * server's code either to a success screen or to showDialog. currentMoney and currentLikrId carry
 * the chosen profile from that tap to pay, so pay only acts on the row whose popup was opened
 * last.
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
import com.lordenia.zy.thirteen.activity.ChongActivity;
import com.lordenia.zy.thirteen.activity.LevelActivity;
import com.lordenia.zy.thirteen.activity.PaySuccessActivity;
import com.lordenia.zy.thirteen.bean.VDateBean;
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

public class VDateAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInfalter;
    /**
     * A null list yields zero rows through getCount.
     */
    private List<VDateBean.DataBean.ItemsBean> talkBeens;
    /**
     * Handed unchanged to each recommendation popup alongside payListener.
     */
    private View.OnClickListener listener;
    /**
     * Reassigned on every getView call; the tap handler reads the field when the icon is tapped,
     * and by then getView has already set it.
     */
    private View.OnClickListener payListener;
    /**
     * Only the latest popup is kept, and payListener dismisses that one before paying.
     */
    private ShowTuijianPopWindow tuijianPopWindow;
    /**
     * The worth of the profile whose popup was opened last, as text; it is sent to
     * PaySuccessActivity as the "money" extra.
     */
    private String currentMoney;
    /**
     * The platform number of that same profile; pay posts it as signup_number.
     */
    private String currentLikrId;
    /**
     * Shown when groupid is "0"; its dialog uses type 1, whose confirm button opens LevelActivity.
     */
    private String remind="高端和至尊会员才可求推荐哦，是否升级";

    public VDateAdapter(Activity context, List<VDateBean.DataBean.ItemsBean> infos, View.OnClickListener listener) {
        mContext = context;
        mInfalter = LayoutInflater.from(context);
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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder kept in the tag, so every field below must be set on each
        // call, or data from an earlier row would remain.
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_list_vdate, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(talkBeens.get(position).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_error).into(holder.imgHeader);
        // The count is joined to "" so setText receives a string; an int argument would be taken
        // as a resource id.
        holder.tvImgCount.setText(""+talkBeens.get(position).getPhotos().size());
        holder.tvTitle.setText(talkBeens.get(position).getArea_one()+"妹子");
        holder.tvNum.setText("UID:"+talkBeens.get(position).getThirteen_platform_number());
        // Area parts are appended without separators, and only when non-empty: parts "A", "", "C"
        // give "AC".
        String s_area = talkBeens.get(position).getArea_one();
        if (!StringUtils.isEmpty(talkBeens.get(position).getArea_two())) {
            s_area = s_area + talkBeens.get(position).getArea_two();
        }
        if (!StringUtils.isEmpty(talkBeens.get(position).getArea_three())) {
            s_area = s_area + talkBeens.get(position).getArea_three();
        }
        holder.tvArea.setText("工作生活在："+s_area);
        // Both branches set the visibility explicitly, so a recycled row that was hidden shows the
        // text again when this profile has an introduction.
        if(talkBeens.get(position).getIntroduction().equals("")){
            holder.tvJieshao.setVisibility(View.GONE);
        }else{
            holder.tvJieshao.setVisibility(View.VISIBLE);
            holder.tvJieshao.setText(talkBeens.get(position).getIntroduction());
        }
        // position is captured at bind time, and a recycled view gets a new listener on each bind.
        // A stored sex of "1" only shows a toast; otherwise groupid "0" opens the upgrade dialog,
        // and any other groupid opens the popup for this row.
        holder.ivTuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferencesUtils.getString(mContext.getApplicationContext(), "sex").equals("1")) {
                    Utils.ToastMessage(mContext,"尚未开放");
                }else{
                    if (PreferencesUtils.getString(mContext.getApplicationContext(), "groupid").equals("0")) {
                        showDialog(remind,1);
                    }else {
                        currentMoney= talkBeens.get(position).getWorth()+"";
                        tuijianPopWindow = new ShowTuijianPopWindow(mContext,currentMoney,listener, payListener);
                        tuijianPopWindow.showPopupWindow(view);
                        currentLikrId=talkBeens.get(position).getThirteen_platform_number();
                    }

                }

            }
        });
        payListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tuijianPopWindow.dismiss();
                pay();
            }
        };
        // Width and height both take element 0 of the array returned by Utils.getScreenDispaly, so
        // the photo area is square.
        ViewGroup.LayoutParams lp=holder.rl_photo.getLayoutParams();
        lp.width= Utils.getScreenDispaly(1,mContext)[0];
        lp.height=Utils.getScreenDispaly(1,mContext)[0];
        holder.rl_photo.setLayoutParams(lp);
        return convertView;
    }

    /**
     * Encrypts the stored user_id into the request key, posts currentLikrId as signup_number, and
     * handles the reply in the callbacks.
     */
    private void pay() {
        String mUserId = PreferencesUtils.getString(mContext.getApplicationContext(), "user_id");
        String hKey = "";
        try {
            // If encryption throws, hKey keeps its initial value and the request is still sent.
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {

        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("signup_number", currentLikrId);
            Utils.printLog("map:" + map);
            HttpClient.post(mContext, true, "https://api.example/v12/dating-signups", map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is told apart from other failures by the exception's text,
                    // and each case gets its own toast.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(mContext, "取消了");
                    } else {
                        Utils.ToastMessage(mContext, "请检查网络");
                    }
                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("content:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // A reply missing "code" or "message" throws JSONException, which is only
                        // printed, so the user sees nothing.
                        String code = object.getString("code");
                        String message = object.getString("message");
                        // Routing by code: 200 opens the success screen with currentMoney; 203
                        // uses dialog type 2; 202, 206 and 207 use type 1; 201 uses type 0. Any
                        // other code has no visible effect.
                        if (code.equals("200")) {
                            mContext.startActivity(new Intent
                                    (mContext, PaySuccessActivity.class).putExtra("money",currentMoney));
                        } else if (code.equals("203")) {
                            showDialog(message, 2);
                        } else if (code.equals("202")) {
                            showDialog(message, 1);
                        } else if (code.equals("206")) {
                            showDialog(message, 1);
                        } else if (code.equals("207")) {
                            showDialog(message, 1);
                        } else if (code.equals("201")) {
                            showDialog(message, 0);//普通提示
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


    /**
     * The custom layout is set on the window after show(), because AlertDialog installs its own
     * content when first shown and would otherwise cover it.
     */
    private void showDialog(String content,final int type){
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.AlertDialog).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_location);
        // In dialog_location, no_location holds the message, location is the confirm button and
        // cancel only closes the dialog.
        TextView msgDia = (TextView) window.findViewById(R.id.no_location);
        TextView yssDia = (TextView) window.findViewById(R.id.location);
        TextView noDia = (TextView) window.findViewById(R.id.cancel);
        msgDia.setText(content);
        noDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.cancel();

            }
        });
        yssDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.cancel();
                // Type 1 opens LevelActivity and type 2 opens ChongActivity; any other type, such
                // as the 0 used for code 201, just closes the dialog.
                if(type==1){
                    mContext.startActivity(new Intent(mContext, LevelActivity.class));
                }else if(type==2){
                    mContext.startActivity(new Intent(mContext, ChongActivity.class));
                }

            }
        });
    }

    /**
     * Its fields are package-private so that VDateAdapter$ViewHolder$$ViewBinder can assign them
     * when the constructor calls ButterKnife.bind.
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

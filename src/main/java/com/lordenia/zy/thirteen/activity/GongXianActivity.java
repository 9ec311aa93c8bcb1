/*
 * Shows the gift contribution ranking for one target. The target id comes from the launching
 * intent, and one GET request fetches the ranking. The reply fills either the top-entry header and
 * a list, or the no-data view. The base activity asks setRes for the layout, then calls initView,
 * which binds the views and reads the id, and then initData, which sends the request. The callback
 * writes into the bound views, so the request must only go out after binding.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.GongXianAdapter;
import com.lordenia.zy.thirteen.bean.GongXianBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;

import okhttp3.Request;

public class GongXianActivity extends BaseFragmentActivity {
    @Bind(R.id.gongxian_head)
    ImageView gongxianHead;
    @Bind(R.id.gongxian_name)
    TextView gongxianName;
    @Bind(R.id.gongxian_sex)
    ImageView gongxianSex;
    @Bind(R.id.gongxian_dimon)
    TextView gongxianDimon;
    @Bind(R.id.gongxian_list)
    ListView gongxianList;
    @Bind(R.id.gong_no_data)
    RelativeLayout gongNoData;

    /**
     * Id of the user whose ranking is shown. It goes straight into the request path, and initView
     * replaces this default with the intent extra "targetId".
     */
    private String targetId = "0";

    @Override
    public void setRes() {
        res = R.layout.activity_gongxian;
    }

    @Override
    public void initView() {
        // Binding must come before anything reads the annotated view fields, including the request
        // callback.
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        title.setText("贡献榜");
        targetId = getIntent().getStringExtra("targetId");
    }

    @Override
    public void initData() {
        geGongXianUser();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Reads the stored user id and runs it through Utils.encryptByPublicKey to get the key passed
     * to HttpClient. Then it requests the ranking for targetId with rank_type 400.
     */
    private void geGongXianUser() {
        String mUserId = PreferencesUtils.getString(getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e1) {
        }
        try {
            HttpClient.get(GongXianActivity.this, true, "http://api.sample-host.example/v13/gifts-ranking-lists/" + targetId + "?rank_type=400",
                    null, hKey, new HttpResponseHandler() {

                        @Override
                        public void onFailure(Request request, IOException e) {
                            // A cancelled call is recognised only by its exact exception text.
                            // Every other failure gets the retry message.
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                Utils.ToastMessage(GongXianActivity.this, "取消了");
                            } else {
                                Utils.ToastMessage(GongXianActivity.this, "网络不稳，请重试");
                            }
                            Utils.printLog("zyrequest:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(String content) {
                            Log.e("33", "gongxian:" + content);
                            Utils.printLog("myContent:" + content);
                            // Entry 0 of the data list is shown as the top contributor in the
                            // header views, and the whole bean is then handed to the adapter.
                            final GongXianBean bean = new Gson().fromJson(content, GongXianBean.class);
                            if (bean.getData().size() > 0) {
                                Picasso.with(GongXianActivity.this).
                                        load(bean.getData().get(0).getAvatar())
                                        .placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(gongxianHead);
                                gongxianName.setText(bean.getData().get(0).getNickname());

                                // Any sex value other than "0" loads the female2 image. For "0"
                                // the view keeps what its layout sets.
                                if (!(bean.getData().get(0).getSex()).equals("0")) {
                                    Picasso.with(GongXianActivity.this).load(R.mipmap.female2)
                                            .placeholder(R.mipmap.img_def)
                                            .error(R.mipmap.img_def).into(gongxianSex);
                                }
                                gongxianDimon.setText(bean.getData().get(0).getDiamonds());

                                // The list is shown only when there is more than the header entry.
                                // For example, 1 entry gives the header alone, while 3 entries
                                // give the header plus the list.
                                if (bean.getData().size() > 1) {
                                    gongxianList.setVisibility(View.VISIBLE);
                                    GongXianAdapter gxa = new GongXianAdapter(GongXianActivity.this, bean);
                                    gongxianList.setAdapter(gxa);
                                }
                            } else {
                                // An empty data list leaves the header unfilled and shows the
                                // no-data view instead.
                                gongNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}

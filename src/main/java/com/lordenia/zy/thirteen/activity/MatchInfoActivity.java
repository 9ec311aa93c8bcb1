/*
 * Runs the pairing sign-up screen as a small state machine held in matchFlag. initData queries the
 * server, and the reply code picks a state; that state sets the main button's image and is saved
 * to preferences under "matchFlag". In state 1 or 4, tapping the button runs a second query. That
 * query either sends the user to fill in their profile or calls putMatch, which signs up, moves
 * the state to 3 and opens MatchActivity. onResume reloads the saved state, and all three requests
 * build their key from user_id and handle failure the same way.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchInfoActivity extends BaseFragmentActivity {
    @Bind(R.id.img_match_in)
    ImageView imgMatchIn;
    @Bind(R.id.img_back1)
    ImageView img_back1;

    /**
     * onViewClicked dispatches on this value: 0 gives a wait toast, 1 and 4 start the eligibility
     * check, and any other value opens MatchActivity.
     */
    private int matchFlag = 0;//0 获取中，1可报名，2已报名可以查结果,3，报名中,4重新报名
    @Override
    public void setRes() {
        res = R.layout.fragment_match;
    }

    @Override
    public void initView() {
        // img_back1 is null until this call fills it, so binding has to come before the listener
        // below is attached.
        ButterKnife.bind(this);
        // titleLayout belongs to the base class; this screen hides it and uses its own back image
        // instead.
        titleLayout.setVisibility(View.GONE);
        img_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        getMatchInfo();
    }

    @OnClick({R.id.tv_history, R.id.img_question, R.id.img_match_in})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_history:
                startActivity(new Intent(activity,MatchHistoryActivity.class));
                break;
            case R.id.img_question:
                startActivity(new Intent(activity,RemindActivity.class).putExtra("flag",3));
                break;
            case R.id.img_match_in:
                // Example: a query reply of 211 sets 4, so a tap runs getMatchInfoCom just as in
                // state 1, while states 2 and 3 both reach the else branch.
                if(matchFlag==0){
                    showToastMsg("正在获取匹配信息，请稍后");
                }else if(matchFlag==1){//未报名，点击报名
                    getMatchInfoCom();
                }else if(matchFlag==4){//未报名，点击报名
                    getMatchInfoCom();
                }else {
                    startActivity(new Intent(activity,MatchActivity.class));
                }
                break;
        }
    }

    //验证报名时间和是否填写资料
    private void getMatchInfo(){
        String user_id=PreferencesUtils.getString(activity.getApplicationContext(),"user_id");
        // If encryption throws, the exception is dropped and the request below still goes out with
        // this initial key.
        String skey="";
        try {
            skey= Utils.encryptByPublicKey(user_id);
        } catch (Exception e) {
        }
        try {
            HttpClient.get(activity,false,"https://app.matchsite.example/v13/app-cp-queries", null, skey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Cancellation is recognised only by this exact toString text; any other
                    // IOException gets the generic network toast.
                    if(e.toString().equals("java.io.IOException: Canceled")){
                        Utils.ToastMessage(activity,"取消了");
                    }else {
                        Utils.ToastMessage(activity,"网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:"+request+",e:"+e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:"+content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // getString throws JSONException when "code" is missing, which skips
                        // setBtn and the save and leaves matchFlag unchanged.
                        if(object.getString("code").equals("201")||object.getString("code").equals("202")){//可以报名
                            matchFlag=1;
                        }else if(object.getString("code").equals("200")||object.getString("code").equals("206")){//已报名可以查结果
                            matchFlag=2;
                        }else if(object.getString("code").equals("203")){//后台开始匹配
                            matchFlag=3;
                        }else if(object.getString("code").equals("211")){//重新报名
                            matchFlag=4;
                        }
                        else {
                            // An unknown code keeps the previous matchFlag, yet that value is
                            // still redrawn and saved just below.
                            showToastMsg(object.getString("message"));
                        }
                        // Reached only after a code was read, so a failed request leaves the
                        // button image and the stored flag as they were.
                        setBtn();
                        PreferencesUtils.putInt(activity,"matchFlag",matchFlag);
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
     * State 0, and any value outside 1 to 4, leaves the current image unchanged; states 1 and 4
     * share the join image.
     */
    private void setBtn(){
        if(matchFlag==1){
            imgMatchIn.setImageResource(R.mipmap.match_btn_in);
        }else if(matchFlag==2){
            imgMatchIn.setImageResource(R.mipmap.match_btn_result);
        }else if(matchFlag==3){
            imgMatchIn.setImageResource(R.mipmap.match_btn_ing);
        }
        else if(matchFlag==4){
            imgMatchIn.setImageResource(R.mipmap.match_btn_in);
        }
    }
    //验证是否可以报名
    private void getMatchInfoCom(){
        String user_id=PreferencesUtils.getString(activity.getApplicationContext(),"user_id");
        String skey="";
        try {
            skey= Utils.encryptByPublicKey(user_id);
        } catch (Exception e) {
        }
        try {
            HttpClient.get(activity,false,"https://app.matchsite.example/v13/app-cp-queries/2", null, skey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if(e.toString().equals("java.io.IOException: Canceled")){
                        Utils.ToastMessage(activity,"取消了");
                    }else {
                        Utils.ToastMessage(activity,"网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:"+request+",e:"+e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:"+content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // Only 200 goes on to the actual sign-up; for 211, 201 and 202 the profile
                        // screen opens and the server's message is shown.
                        if(object.getString("code").equals("200")){//可以报名
                            putMatch();
                        }else if(object.getString("code").equals("211")||object.getString("code").equals("201")||object.getString("code").equals("202")){//还没填写资料
                            startActivity(new Intent(activity,MineDataActivity.class));
                            showToastMsg(object.getString("message"));
                        }
                        else {
                            showToastMsg(object.getString("message"));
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

    //报名配对
    private void putMatch(){
        String user_id=PreferencesUtils.getString(activity.getApplicationContext(),"user_id");
        String skey="";
        try {
            skey= Utils.encryptByPublicKey(user_id);
        } catch (Exception e) {
        }
        try {
            // Of the three requests, only this one passes true as the second argument.
            HttpClient.get(activity,true,"https://app.matchsite.example/v13/app-cp-profiles/1", null, skey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if(e.toString().equals("java.io.IOException: Canceled")){
                        Utils.ToastMessage(activity,"取消了");
                    }else {
                        Utils.ToastMessage(activity,"网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:"+request+",e:"+e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:"+content);
                    try {
                        JSONObject object = new JSONObject(content);
                        if(object.getString("code").equals("200")){//报名成功
                            showToastMsg("报名成功");
                            // The new state 3 is written to preferences, so onResume restores it.
                            matchFlag=3;
                            PreferencesUtils.putInt(activity,"matchFlag",matchFlag);
                            // Sets the image directly rather than calling setBtn; the result
                            // matches what setBtn draws for state 3.
                            imgMatchIn.setImageResource(R.mipmap.match_btn_ing);
                            startActivity(new Intent(activity,MatchActivity.class));
                        }
                        else {
                            // On any other code matchFlag stays as it was, so the user can tap the
                            // button again to retry.
                            showToastMsg(object.getString("message"));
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

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to 0 when nothing was saved; setBtn then keeps the layout's own image, and taps
        // show the wait toast until a reply arrives.
        matchFlag=PreferencesUtils.getInt(activity,"matchFlag",0);
        setBtn();
    }
}

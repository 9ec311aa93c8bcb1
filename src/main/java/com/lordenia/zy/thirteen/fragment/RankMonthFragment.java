/*
 * Shows two monthly gift leaderboards on one screen: a spending list and a charm list. Both are
 * fetched from the server and drawn as a fixed top-three podium plus an optional list for the
 * rest. Loading is a strict chain: the first request fills rb1, and only its success starts the
 * second request, which fills rb2 and then renders. The shared static ConnectionIP.currIndex1
 * decides which bean is shown, both when rendering and when a podium avatar is tapped. A broadcast
 * receiver registered in initView re-renders from the beans already held, and onDestroyView
 * unregisters it.
 */
package com.lordenia.zy.thirteen.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.adapter.RankListAdapter;
import com.lordenia.zy.thirteen.bean.RankBean;
import com.lordenia.zy.thirteen.common.BaseFragment;
import com.lordenia.zy.thirteen.http.ConnectionIP;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.MyListView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;

import okhttp3.Request;

/**
 * 月排行
 */
@SuppressLint("ValidFragment")
public class RankMonthFragment extends BaseFragment {

    /**
     * Result of the first request, shown when ConnectionIP.currIndex1 is 0 with the diamonds-spent
     * caption. It stays null until that request succeeds.
     */
    private RankBean rb1;
    /**
     * Result of the second request, shown for any other currIndex1 value with the charm caption.
     * It is set only after rb1, because the second request starts from the first one's success
     * callback.
     */
    private RankBean rb2;
    /**
     * Avatar of podium slot 1 and the click target that opens that user's profile. Slots 2 and 3
     * follow the same pattern with list indices 1 and 2.
     */
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    /**
     * Sex icons of the three podium slots; they are set to GONE for slots with no entry.
     */
    private ImageView sex1;
    private ImageView sex2;
    private ImageView sex3;
    /**
     * Nickname labels of the podium slots.
     */
    private TextView tx1;
    private TextView tx2;
    private TextView tx3;
    /**
     * Amount of each podium slot: the bean's value as returned, or "0" for an empty slot.
     */
    private TextView dim1;
    private TextView dim2;
    private TextView dim3;
    /**
     * List for the entries after the top three when there are more than five entries in total.
     */
    private MyListView lv;
    /**
     * Used instead of lv when the total is four or five entries, i.e. one or two entries below the
     * podium.
     */
    private MyListView lv1;

    /**
     * Caption under each amount, rewritten on every render with the spending caption for rb1 or
     * the charm caption for rb2.
     */
    private TextView sign1;
    private TextView sign2;
    private TextView sign3;

    /**
     * Bound in onCreateView but not read anywhere else in this class.
     */
    private ScrollView sv;
    /**
     * Shown when nothing follows the podium (at most three entries) and hidden whenever a list is
     * shown.
     */
    private LinearLayout noWhite;
    /**
     * Shown only together with lv1, for four or five entries.
     */
    private LinearLayout noWhite1;

    /**
     * Never assigned in this class.
     */
    private ImageView iv_bg;

    /**
     * Non-null only between initView and onDestroyView; the null check there stops a second
     * unregister.
     */
    private MyBroadCastReceiver yBroadCastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view field before returning. initView and showmonth use these fields, so
        // they must run after this.
        View view = inflater.inflate(R.layout.item_rank_layout, container, false);

        iv1 = view.findViewById(R.id.iv_rank1);
        iv2 = view.findViewById(R.id.iv_rank2);
        iv3 = view.findViewById(R.id.iv_rank3);

        sex1 =  view.findViewById(R.id.iv_sex_rank1);
        sex2 =  view.findViewById(R.id.iv_sex_rank2);
        sex3 =  view.findViewById(R.id.iv_sex_rank3);

        tx1 =  view.findViewById(R.id.tx_name_rank1);
        tx2 =  view.findViewById(R.id.tx_name_rank2);
        tx3 =  view.findViewById(R.id.tx_name_rank3);

        dim1 =  view.findViewById(R.id.tx_dimon_rank1);
        dim2 =  view.findViewById(R.id.tx_dimon_rank2);
        dim3 =  view.findViewById(R.id.tx_dimon_rank3);

        sign1 = view.findViewById(R.id.rank_sign1);
        sign2 = view.findViewById(R.id.rank_sign2);
        sign3 = view.findViewById(R.id.rank_sign3);


        sv = view.findViewById(R.id.rank_scroller);

        noWhite =  view.findViewById(R.id.no_white);
        noWhite1 =  view.findViewById(R.id.no_white1);
        lv =  view.findViewById(R.id.rank_other);
        lv1 = view.findViewById(R.id.rank_other1);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initView, so no broadcast can call showmonth after the
        // views are gone. Clearing the field makes a later call skip this block.
        if (yBroadCastReceiver != null) {
            getActivity().unregisterReceiver(yBroadCastReceiver);
            yBroadCastReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void initView() {
        //注册广播监听更新界面
        yBroadCastReceiver = new MyBroadCastReceiver();
        // A broadcast with this action re-renders with the beans already held; no network request
        // is made.
        IntentFilter intentFilter = new IntentFilter("com.reload.month");
        getActivity().registerReceiver(yBroadCastReceiver, intentFilter);

        // Tapping a podium avatar opens the profile of the user in that slot of whichever list
        // currIndex1 selects.
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the bean by the same rule as showmonth, so the tapped slot matches what is
                // on screen.
                RankBean rb = ConnectionIP.currIndex1==0 ? rb1 : rb2;
                // If the chosen list is not loaded or has fewer entries than the slot needs, the
                // tap does nothing. For example, with two entries slot 1 needs size ≥ 1 and goes
                // ahead.
                if (rb == null || rb.getData() == null || rb.getData().size() < 1) {
                    return;
                }
                if(ConnectionIP.currIndex1==0) {
                    // The user id goes as a string under "username"; "uid" is always the constant
                    // "1" here.
                    Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                    intent.putExtra("username", "" + rb1.getData().get(0).getUser_id());
                    intent.putExtra("uid", "1");
                    getActivity().startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                    intent.putExtra("username", "" + rb2.getData().get(0).getUser_id());
                    intent.putExtra("uid", "1");
                    getActivity().startActivity(intent);
                }
            }
        });

        // Same as slot 1 but reads index 1, so it needs at least two entries.
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankBean rb = ConnectionIP.currIndex1==0 ? rb1 : rb2;
                // For example, a one-entry list gives size 1 < 2, so the tap is ignored while the
                // slot shows the placeholder.
                if (rb == null || rb.getData() == null || rb.getData().size() < 2) {
                    return;
                }
                if(ConnectionIP.currIndex1==0) {
                    Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                    intent.putExtra("username", "" + rb1.getData().get(1).getUser_id());
                    intent.putExtra("uid", "1");
                    getActivity().startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                    intent.putExtra("username", "" + rb2.getData().get(1).getUser_id());
                    intent.putExtra("uid", "1");
                    getActivity().startActivity(intent);
                }
            }
        });

        // Third slot reads index 2 and needs at least three entries.
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankBean rb = ConnectionIP.currIndex1==0 ? rb1 : rb2;
                if (rb == null || rb.getData() == null || rb.getData().size() < 3) {
                    return;
                }
                if(ConnectionIP.currIndex1==0) {
                    Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                    intent.putExtra("username", "" + rb1.getData().get(2).getUser_id());
                    intent.putExtra("uid", "1");
                    getActivity().startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                    intent.putExtra("username", "" + rb2.getData().get(2).getUser_id());
                    intent.putExtra("uid", "1");
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Only starts the first request; the second request and the render follow from the
        // callbacks.
        reData();
    }

    private void reData(){
        getRankRData();
    }

    /**
     * Fetches the spending ranking into rb1, copies the user's own rank and diamonds into
     * ConnectionIP statics, then starts getRankMData. If this request fails, rb2 is never
     * requested and nothing is rendered.
     */
    private void getRankRData() {
        // The stored user id is encrypted with the public key and passed as the key argument of
        // HttpClient.get.
        String uid = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String hKey = "";
        try {
            // If encryption throws, the exception is swallowed, hKey keeps its initial value and
            // the request is still sent.
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e1) {

        }
        try {
            HttpClient.get(getActivity(), false,   "http://app.example/v13/gifts-ranking-lists?rank_type=200", null, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is told apart from other failures by comparing the
                    // exception's full toString text, so it gets its own toast instead of the
                    // network-error one.
                    if(e.toString().equals("java.io.IOException: Canceled")){
                        Utils.ToastMessage(getActivity(),"取消了");
                    }else{
                        Utils.ToastMessage(getActivity(),"网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:"+request+",e:"+e);
                }

                @Override
                public void onSuccess(String content) {
                    Log.e("33", "任性月:" + content);
                  // The whole response body is mapped onto RankBean with Gson.
                  rb1=new Gson().fromJson(content,RankBean.class);
                    // The user's own rank and amount are published through ConnectionIP statics
                    // and overwritten on each successful load.
                    ConnectionIP.myRMonthRank=rb1.getOtherData().getSelf_rank();
                    ConnectionIP.myRMonthDimon=rb1.getOtherData().getSelf_diamonds();
                    // Called only from here, so rb1 is always set before rb2 is requested.
                    getRankMData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getRankRData for the charm ranking: fills rb2, publishes the user's own rank
     * and amount, then renders.
     */
    private void getRankMData() {
        String uid = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e1) {

        }
        try {
            HttpClient.get(getActivity(), false,   "http://app.example/v13/gifts-ranking-lists?rank_type=210", null, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if(e.toString().equals("java.io.IOException: Canceled")){
                        Utils.ToastMessage(getActivity(),"取消了");
                    }else{
                        Utils.ToastMessage(getActivity(),"网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:"+request+",e:"+e);
                }

                @Override
                public void onSuccess(String content) {
                    Log.e("33", "魅力月:" + content);
                    rb2=new Gson().fromJson(content,RankBean.class);
                    ConnectionIP.myMMonthRank=rb2.getOtherData().getSelf_rank();
                    ConnectionIP.myMMonthDimon=rb2.getOtherData().getSelf_diamonds();
                    // Rendering waits until both beans are loaded, because the list adapter gets
                    // rb1 and rb2 together.
                    showmonth();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the podium and the follow-on list from rb1 when currIndex1 is 0 and from rb2
     * otherwise; the two halves differ only in bean and caption. The size of the list picks the
     * branch: more than two, exactly two, exactly one or none. An empty slot gets the placeholder
     * image, "暂无", a sex icon set to GONE and an amount of "0".
     */
    private void showmonth() {
        if(ConnectionIP.currIndex1==0) {
                // Three or more entries fill all three podium slots from indices 0 to 2.
                if(rb1.getData().size()>2){
                    Picasso.with(getActivity()).load(rb1.getData().get(0).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv1);
                    Picasso.with(getActivity()).load(rb1.getData().get(1).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv2);
                    Picasso.with(getActivity()).load(rb1.getData().get(2).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv3);

                    // A sex value of "0" gives the male icon; any other value gives the female
                    // icon.
                    if(rb1.getData().get(0).getSex().equals("0")){
                        Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex1);
                    }else{
                        Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex1);
                    }

                    if(rb1.getData().get(1).getSex().equals("0")){
                        Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex2);
                    }else{
                        Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex2);
                    }

                    if(rb1.getData().get(2).getSex().equals("0")){
                        Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex3);
                    }else{
                        Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex3);
                    }

                    tx1.setText(rb1.getData().get(0).getNickname());
                    tx2.setText(rb1.getData().get(1).getNickname());
                    tx3.setText(rb1.getData().get(2).getNickname());
                    dim1.setText(rb1.getData().get(0).getDiamonds());
                    dim2.setText(rb1.getData().get(1).getDiamonds());
                    dim3.setText(rb1.getData().get(2).getDiamonds());
                    // Caption for the spending list.
                    sign1.setText("消费钻石");
                    sign2.setText("消费钻石");
                    sign3.setText("消费钻石");
                    // Decides where the remaining entries go. With 4 or 5 entries lv1 and noWhite1
                    // are shown; with 6 or more lv is shown and both fillers are hidden; with
                    // exactly 3 both lists are hidden and noWhite is shown.
                    if (rb1.getData().size() > 3) {
                        if(rb1.getData().size()<=5){
                            lv.setVisibility(View.GONE);
                            lv1.setVisibility(View.VISIBLE);
                            noWhite.setVisibility(View.GONE);
                            noWhite1.setVisibility(View.VISIBLE);
                            // The adapter is cleared before a new one is built with both beans;
                            // which bean it draws from is decided inside RankListAdapter.
                            lv1.setAdapter(null);
                            RankListAdapter rla = new RankListAdapter(getActivity(), rb1, rb2);
                            lv1.setAdapter(rla);
                        }else{
                            lv1.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                            noWhite.setVisibility(View.GONE);
                            noWhite1.setVisibility(View.GONE);
                            lv.setAdapter(null);
                            RankListAdapter rla = new RankListAdapter(getActivity(), rb1, rb2);
                            lv.setAdapter(rla);
                        }

                    } else {
                        // Exactly three entries: nothing follows the podium, so both lists are
                        // hidden and noWhite fills the space.
                        lv.setAdapter(null);
                        lv.setVisibility(View.GONE);
                        lv1.setVisibility(View.GONE);
                        noWhite1.setVisibility(View.GONE);
                        noWhite.setVisibility(View.VISIBLE);
                    }
                }else if(rb1.getData().size()>1){
                        // Two entries: slots 1 and 2 are filled and slot 3 gets the empty-slot
                        // treatment.
                        Picasso.with(getActivity()).load(rb1.getData().get(0).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv1);
                        if(rb1.getData().get(0).getSex().equals("0")){
                            Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex1);
                        }else{
                            Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex1);
                        }
                        tx1.setText(rb1.getData().get(0).getNickname());
                        dim1.setText(rb1.getData().get(0).getDiamonds());
                        sign1.setText("消费钻石");
                        Picasso.with(getActivity()).load(rb1.getData().get(1).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv2);

                        if(rb1.getData().get(1).getSex().equals("0")){
                            Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex2);
                        }else{
                            Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex2);
                        }

                        tx2.setText(rb1.getData().get(1).getNickname());

                        dim2.setText(rb1.getData().get(1).getDiamonds());
                        sign2.setText("消费钻石");

                        // Empty slot: placeholder image, sex icon hidden, "暂无" and a zero amount.
                        Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv3);
                        sex3.setVisibility(View.GONE);
                        tx3.setText("暂无");
                        dim3.setText("0");
                        sign3.setText("消费钻石");
                        lv.setAdapter(null);
                        lv.setVisibility(View.GONE);
                        noWhite.setVisibility(View.VISIBLE);

                }else if(rb1.getData().size()>0){
                    // One entry: only slot 1 is filled; slots 2 and 3 show the placeholder.
                    Picasso.with(getActivity()).load(rb1.getData().get(0).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv1);
                    if(rb1.getData().get(0).getSex().equals("0")){
                        Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex1);
                    }else{
                        Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex1);
                    }
                    tx1.setText(rb1.getData().get(0).getNickname());
                    dim1.setText(rb1.getData().get(0).getDiamonds());
                    sign1.setText("消费钻石");
                    Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv2);
                    sex2.setVisibility(View.GONE);
                    tx2.setText("暂无");
                    dim2.setText("0");
                    sign2.setText("消费钻石");

                    Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv3);
                    sex3.setVisibility(View.GONE);
                    tx3.setText("暂无");
                    dim3.setText("0");
                    sign3.setText("消费钻石");
                    lv.setAdapter(null);
                    lv.setVisibility(View.GONE);
                    noWhite.setVisibility(View.VISIBLE);
                }else{
                    // No entries: all three slots show the placeholder.
                    Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv1);
                    sex1.setVisibility(View.GONE);
                    tx1.setText("暂无");
                    dim1.setText("0");
                    sign1.setText("消费钻石");

                    Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv2);
                    sex2.setVisibility(View.GONE);
                    tx2.setText("暂无");
                    dim2.setText("0");
                    sign2.setText("消费钻石");

                    Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv3);
                    sex3.setVisibility(View.GONE);
                    tx3.setText("暂无");
                    dim3.setText("0");
                    sign3.setText("消费钻石");
                    lv.setAdapter(null);
                    lv.setVisibility(View.GONE);
                    noWhite.setVisibility(View.VISIBLE);
                }
            }else{
                // Charm list (currIndex1 not 0): the same four size branches as above, reading rb2
                // and using the charm caption.
                if(rb2.getData().size()>2){
                   Picasso.with(getActivity()).load(rb2.getData().get(0).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv1);
                    Picasso.with(getActivity()).load(rb2.getData().get(1).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv2);
                    Picasso.with(getActivity()).load(rb2.getData().get(2).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv3);

                    if(rb2.getData().get(0).getSex().equals("0")){
                        Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex1);
                    }else{
                        Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex1);
                    }

                    if(rb2.getData().get(1).getSex().equals("0")){
                        Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex2);
                    }else{
                        Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex2);
                    }

                    if(rb2.getData().get(2).getSex().equals("0")){
                        Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex3);
                    }else{
                        Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex3);
                    }

                    tx1.setText(rb2.getData().get(0).getNickname());
                    tx2.setText(rb2.getData().get(1).getNickname());
                    tx3.setText(rb2.getData().get(2).getNickname());
                    dim1.setText(rb2.getData().get(0).getDiamonds());
                    dim2.setText(rb2.getData().get(1).getDiamonds());
                    dim3.setText(rb2.getData().get(2).getDiamonds());
                    // Caption for the charm list.
                    sign1.setText("获得魅力");
                    sign2.setText("获得魅力");
                    sign3.setText("获得魅力");
                    Log.e("33", "ggg1");
                    // Same limits as for rb1: 4 or 5 entries use lv1, 6 or more use lv, and
                    // exactly 3 show noWhite.
                    if (rb2.getData().size() > 3) {
                        if(rb2.getData().size()<=5){
                            lv.setVisibility(View.GONE);
                            lv1.setVisibility(View.VISIBLE);
                            noWhite.setVisibility(View.GONE);
                            noWhite1.setVisibility(View.VISIBLE);
                            lv1.setAdapter(null);
                            RankListAdapter rla = new RankListAdapter(getActivity(), rb1, rb2);
                            lv1.setAdapter(rla);
                        }else{
                            lv1.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                            noWhite.setVisibility(View.GONE);
                            noWhite1.setVisibility(View.GONE);
                            lv.setAdapter(null);
                            RankListAdapter rla = new RankListAdapter(getActivity(), rb1, rb2);
                            lv.setAdapter(rla);
                        }

                    } else {
                        lv.setAdapter(null);
                        lv.setVisibility(View.GONE);
                        lv1.setVisibility(View.GONE);
                        noWhite1.setVisibility(View.GONE);
                        noWhite.setVisibility(View.VISIBLE);
                    }
                }else if(rb2.getData().size()>1){
                    // Two charm entries: slots 1 and 2 are filled and slot 3 shows the
                    // placeholder.
                    Picasso.with(getActivity()).load(rb2.getData().get(0).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv1);
                    if(rb2.getData().get(0).getSex().equals("0")){
                        Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex1);
                    }else{
                        Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex1);
                    }
                    tx1.setText(rb2.getData().get(0).getNickname());
                    dim1.setText(rb2.getData().get(0).getDiamonds());
                    sign1.setText("获得魅力");
                    Picasso.with(getActivity()).load(rb2.getData().get(1).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv2);
                    if(rb2.getData().get(1).getSex().equals("0")){
                        Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex2);
                    }else{
                        Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex2);
                    }
                    tx2.setText(rb2.getData().get(1).getNickname());
                    dim2.setText(rb2.getData().get(1).getDiamonds());
                    sign2.setText("获得魅力");

                    Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv3);
                    sex3.setVisibility(View.GONE);
                    tx3.setText("暂无");
                    dim3.setText("0");
                    sign3.setText("获得魅力");
                    lv.setAdapter(null);
                    lv.setVisibility(View.GONE);
                    noWhite.setVisibility(View.VISIBLE);

                }else if(rb2.getData().size()>0){
                    // One charm entry: only slot 1 is filled.
                    Picasso.with(getActivity()).load(rb2.getData().get(0).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv1);
                    if(rb2.getData().get(0).getSex().equals("0")){
                        Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex1);
                    }else{
                        Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex1);
                    }
                    tx1.setText(rb2.getData().get(0).getNickname());
                    dim1.setText(rb2.getData().get(0).getDiamonds());
                    sign1.setText("获得魅力");
                    Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv2);
                    sex2.setVisibility(View.GONE);
                    tx2.setText("暂无");
                    dim2.setText("0");
                    sign2.setText("获得魅力");

                    Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv3);
                    sex3.setVisibility(View.GONE);
                    tx3.setText("暂无");
                    dim3.setText("0");
                    sign3.setText("获得魅力");
                    lv.setAdapter(null);
                    lv.setVisibility(View.GONE);
                    noWhite.setVisibility(View.VISIBLE);
                }else{
                    // No charm entries: every slot shows the placeholder.
                    Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv1);
                    sex1.setVisibility(View.GONE);
                    tx1.setText("暂无");
                    dim1.setText("0");
                    sign1.setText("获得魅力");

                    Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv2);
                    sex2.setVisibility(View.GONE);
                    tx2.setText("暂无");
                    dim2.setText("0");
                    sign2.setText("获得魅力");

                    Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv3);
                    sex3.setVisibility(View.GONE);
                    tx3.setText("暂无");
                    dim3.setText("0");
                    sign3.setText("获得魅力");
                    lv.setAdapter(null);
                    lv.setVisibility(View.GONE);
                    noWhite.setVisibility(View.VISIBLE);
                }
            }

    }

    /**
     * Handles the reload broadcast that initView registers.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
           // Re-renders from the stored beans, so the screen follows a change of currIndex1
           // without fetching again. This needs both beans to be loaded already.
           showmonth();
        }
    }
}

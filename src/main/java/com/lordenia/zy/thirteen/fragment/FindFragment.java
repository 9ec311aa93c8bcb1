package com.lordenia.zy.thirteen.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.FindMineActivity;
import com.lordenia.zy.thirteen.activity.SendTrendsActivity;
import com.lordenia.zy.thirteen.activity.TagThreadActivity;
import com.lordenia.zy.thirteen.activity.TipActivity;
import com.lordenia.zy.thirteen.activity.TrendsDetail;
import com.lordenia.zy.thirteen.adapter.FindGridHeaderAdapter;
import com.lordenia.zy.thirteen.adapter.FindViewPagerAdapter;
import com.lordenia.zy.thirteen.adapter.NoteListAdapterAdd;
import com.lordenia.zy.thirteen.adapter.RandViewPagerAdapter;
import com.lordenia.zy.thirteen.bean.FindHeaderBean;
import com.lordenia.zy.thirteen.bean.NoteBean;
import com.lordenia.zy.thirteen.bean.RankBean;
import com.lordenia.zy.thirteen.common.BaseFragment;
import com.lordenia.zy.thirteen.component.paiComponent;
import com.lordenia.zy.thirteen.event.BackTopEvent;
import com.lordenia.zy.thirteen.event.UpDataCountEvent;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshBase;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;
import com.lordenia.zy.thirteen.ui.viewpager.UltraViewPager;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed list with a filter bar (all / boy / girl), a paged pull-to-refresh list, and a list header
 * holding a banner pager, a grid, a row of tag shortcuts and a ranking pager.
 */
public class FindFragment extends BaseFragment {

    @Bind(R.id.lr_all)
    RelativeLayout lrAll;
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.img_left)
    ImageView imgLeft;
    @Bind(R.id.img_left2)
    ImageView imgLeft2;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.txt_right)
    TextView txtRight;
    @Bind(R.id.img_right)
    ImageView imgRight;
    @Bind(R.id.topTitle)
    RelativeLayout topTitle;
    @Bind(R.id.line_rl)
    View lineRl;
    @Bind(R.id.layout_header)
    LinearLayout layoutHeader;
    @Bind(R.id.rb_all)
    RadioButton rbAll;
    @Bind(R.id.rb_girl)
    RadioButton rbGirl;
    @Bind(R.id.rb_boy)
    RadioButton rbBoy;
    @Bind(R.id.rb_hot)
    RadioButton rbHot;
    @Bind(R.id.rb_focus)
    RadioButton rbFocus;
    @Bind(R.id.group)
    RadioGroup group;
    @Bind(R.id.pullScroll)
    PullToRefreshListView pullScroll;
    @Bind(R.id.tv_unread_num)
    TextView tv_unread_num;

    private View view;
    private NoteListAdapterAdd adapter;
    private List<NoteBean.DataBean> dataBeen;
    private UltraViewPager ultraViewPager,ultraViewPager2;
    private FindViewPagerAdapter vpAdapter;
    private RandViewPagerAdapter rbAdapter;
    /**
     * firstFlag and anFlag are not read anywhere in this class.
     */
    private int firstFlag = 0;
    private String sexFlag;
    private int tvSize = 0;
    private int anFlag = 0;
    /**
     * pageCount is 1-based and is sent as the "page" parameter. totalCount is the server's page
     * count, so loading more stops once pageCount would pass it.
     */
    private int pageCount = 1;
    private int totalCount = 1;
    /**
     * 0 means the header view was added to the list. 1 means the header request failed or has not
     * finished yet, so the list has no header row. The item-click offset depends on
     * this value.
     */
    private int heardFlag = 1;//头部数据加载失败时为1（列表未添加头部）

    //头部布局
    private View vHeader;
    private FindHeaderBean headerBean;
    private List<FindHeaderBean.DataBean.BannerBean> bannerBean;
    private List<FindHeaderBean.DataBean.TdstarBean> tdstarBeen;
    private ArrayList<RankBean> rblist;
    private GridView grid_header;
    private LinearLayout lr_say;
    private FindGridHeaderAdapter gridHeaderAdapter;
    //排行榜
    private RankBean rankBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it; the fragment container attaches it.
        view = inflater.inflate(R.layout.fragment_find, container, false);
        ButterKnife.bind(this, view);
        // The guard avoids registering twice, which EventBus rejects. It is paired with the
        // unregister in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view, so any network callback that arrives after this must
        // not touch them. getInfo checks pullScroll for null, and the list callbacks go through
        // Utils.listComplete.
        ButterKnife.unbind(this);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.img_left, R.id.img_right, R.id.txt_right})
    public void onViewClicked(View view) {
        // txt_right is bound to this handler too, but it has no case, so clicking it does nothing.
        switch (view.getId()) {
            case R.id.img_left:
                getActivity().startActivity(new Intent(getActivity(), FindMineActivity.class));
                break;
            case R.id.img_right:
                getActivity().startActivity(new Intent(getActivity(), SendTrendsActivity.class));
                break;
        }
    }

    @Override
    public void initView() {

        // sexFlag is read here but not used later in this class.
        sexFlag = PreferencesUtils.getString(getActivity().getApplicationContext(), "sex");
        rbAll.setChecked(true);
        rbAll.setTextSize(16);
        rbBoy.setTextSize(14);
        rbGirl.setTextSize(14);
        imgRight.setImageResource(R.mipmap.camera);
        imgLeft.setImageResource(R.mipmap.message_find);

        // The header requests start here, before initData attaches the adapter and loads the first
        // page. Their callbacks therefore run after initView has returned.
        setListHeader();

        pullScroll.withLoadMoreView();
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh reloads page 1 with the last filter used by getInfo, so the current
                // tab stays applied.
                pageCount = 1;
                getInfo(currentType,currentValue);
            }
        });

        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The page is incremented before the request. If that passes totalCount it is
                // clamped back and no request is made. Example: with totalCount 3 and pageCount 3,
                // the next call gives 4, which is reset to 3. A failed load decrements the page
                // again in onFailure.
                pageCount++;
                if (pageCount > totalCount) {
                    pageCount = totalCount;
                } else {
                    getInfo(currentType,currentValue);
                }
            }
        });

        pullScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Row positions include the list's own leading row, plus the header row when one
                // was added. Without the header, position 1 maps to dataBeen[0]. With it, position
                // 2 maps to dataBeen[0]. While the header request is still pending heardFlag is
                // 1, so the -1 offset is used.
                if (heardFlag == 1) {
                    getActivity().startActivity(new Intent(getActivity(), TrendsDetail.class).putExtra("wid", ""+dataBeen.get(position - 1).getWid()));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), TrendsDetail.class).putExtra("wid", ""+dataBeen.get(position - 2).getWid()));
                }
            }
        });

        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loads in both Picasso and Glide are paused only while flinging, and
                // resumed for any other scroll state. The Picasso pause and resume use the
                // activity as the tag, which matches the tag set on the header images.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(getActivity()).pauseTag(getActivity());
                    Glide.with(getActivity()).pauseRequests();
                } else {
                    Picasso.with(getActivity()).resumeTag(getActivity());
                    Glide.with(getActivity()).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_all:
                            rbAll.setTextSize(16);
                            rbBoy.setTextSize(14);
                            rbGirl.setTextSize(14);
                            // Switching tabs restarts at page 1 and empties the list before the
                            // new request. onSuccess also clears on page 1, so stale rows from the
                            // old filter are never shown.
                            pageCount = 1;
                            dataBeen.clear();
                            adapter.notifyDataSetChanged();
                            getInfo("","");
                            pullScroll.smootTop();
                        break;
                    case R.id.rb_boy:
                            rbAll.setTextSize(14);
                            rbBoy.setTextSize(16);
                            rbGirl.setTextSize(14);
                            pageCount = 1;
                            dataBeen.clear();
                            adapter.notifyDataSetChanged();
                            // The filter is sent as sex=0 for boys and sex=1 for girls.
                            getInfo("sex","0");
                            pullScroll.smootTop();
                        break;
                    case R.id.rb_girl:
                            rbAll.setTextSize(14);
                            rbBoy.setTextSize(14);
                            rbGirl.setTextSize(16);
                            pageCount = 1;
                            dataBeen.clear();
                            adapter.notifyDataSetChanged();
                            getInfo("sex","1");
                            pullScroll.smootTop();
                        break;
                }
            }
        });

    }

    @Override
    public void initData() {
        // The adapter keeps this list instance, so later code must change it in place with clear,
        // add, set or remove, never reassign it.
        dataBeen = new ArrayList<>();
        adapter = new NoteListAdapterAdd(getActivity(), dataBeen, 1);
        pullScroll.setAdapter(adapter);

        getInfo("","");
        getMsgCount();
        // tvSize is stored in pixels from getTextSize, not the 16sp passed to setTextSize. It is
        // not read elsewhere in this class.
        tvSize = (int) rbAll.getTextSize();

        // The guide is shown until it has been dismissed once, which stores first_fa = "1".
        if (!PreferencesUtils.getString(getActivity(),"first_fa","").equals("1")){
            // The guide is posted so that imgRight has been laid out before the guide measures it
            // as its target.
            imgRight.post(new Runnable() {
                @Override
                public void run() {
                    showFaGuideView();
                }
            });
        }
    }
    /**
     * currentType and currentValue hold the last filter passed to getInfo, so refresh and
     * load-more can reuse it.
     */
    private String currentType;
    private String currentValue;
    /**
     * An empty type means no filter parameter is sent. Otherwise type=value is added to the query.
     */
    private void getInfo(String type,String value) {
        // pullScroll is null after onDestroyView has unbound the views.
        if (pullScroll == null) {
            Utils.ToastMessage(getActivity(), "获取信息失败了，请稍后再试试吧");
            return;
        }

        pullScroll.setLoadMoreViewTextLoading();

        try {

            Map<String, String> map = new HashMap<>();
            map.put("user_id", PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id"));
            map.put("page", "" + pageCount);
            if (!type.equals("")){
                map.put(type,value);
            }
            currentType = type;
            currentValue = value;
            Utils.printLog("myContent:" + map);

            HttpClient.get(getActivity(), false, "http://app.sample-site.example/v11/form-threads", map, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // The page is rolled back so the next load-more asks for the same page again.
                    // It never drops below 1.
                    if (pageCount > 1)
                        pageCount--;
                    // The request is treated as cancelled only by comparing this exact exception
                    // text.
                    if (e.toString().equals("java.io.IOException: Canceled"))
                        Utils.ToastMessage(getActivity(), "取消了");
                    else
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                    if (Utils.listComplete(getActivity(), pullScroll)) {
                        pullScroll.setLoadMoreViewTextError();
                    }
                }

                @Override
                public void onSuccess(String content) {
                    // Utils.listComplete gates every list update in this callback, including the
                    // page-1 clear.
                    if (Utils.listComplete(getActivity(), pullScroll)) {

                        // Page 1 replaces the list and later pages append to it. This covers both
                        // refresh and tab changes.
                        if (pageCount == 1) {
                            dataBeen.clear();
                            adapter.notifyDataSetChanged();
                        }

                        Utils.printLog("myContent:" + content);

                        JSONObject object = null;
                        try {
                            object = new JSONObject(content);
                            String code = object.get("code").toString();
                            if ("200".equals(code)) {
                                NoteBean bean = new Gson().fromJson(content, NoteBean.class);
                                // totalCount is updated on every successful page, so the load-more
                                // limit follows the server.
                                totalCount = bean.get_meta().getPageCount();
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    dataBeen.add(bean.getData().get(i));
                                }
                                pullScroll.updateLoadMoreViewText(dataBeen);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A non-200 code is handled like a failure: the page is rolled
                                // back and the server message is shown.
                                if (pageCount > 1)
                                    pageCount--;
                                Utils.ToastMessage(getActivity(), object.get("message").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            // This check has an empty body, so a synchronous exception from the request call only
            // prints the stack trace.
            if (!Utils.listComplete(getActivity(), pullScroll)) {
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpDataCountEvent event) {
        getMsgCount();
    }

    /**
     * Fetches the unread count used for the badge. The method runs again on each UpDataCountEvent.
     */
    private void getMsgCount(){
        try{

            HttpClient.get(getActivity(), false, "http://app.sample-site.example/v12/msg-counts", null, Utils.encryptByPublicKey(PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id")), new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {

                    if (e.toString().equals("java.io.IOException: Canceled"))
                        Utils.ToastMessage(getActivity(), "取消了");
                    else
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("content:"+content);
                    if (tv_unread_num == null)
                        return;
                    try {
                        JSONObject object = new JSONObject(content);

                        // A count above 0 shows both the icon and the number, otherwise both are hidden.
                        if (object.getJSONObject("data").getInt("unread_thread_count")>0){
                            imgLeft2.setVisibility(View.VISIBLE);
                            tv_unread_num.setVisibility(View.VISIBLE);
                            tv_unread_num.setText(object.getJSONObject("data").getInt("unread_thread_count")+"");
                        }else {
                            imgLeft2.setVisibility(View.GONE);
                            tv_unread_num.setVisibility(View.GONE);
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

    //设置轮播图
    private void setListHeader() {
        // The header view is inflated with no parent. It is only added to the list on a successful
        // header response, by addHView at the end of getFindHeader.
        vHeader = LayoutInflater.from(getActivity()).inflate(R.layout.item_find_header, null);
        ultraViewPager = (UltraViewPager) vHeader.findViewById(R.id.viewPager);
        ultraViewPager2 =(UltraViewPager) vHeader.findViewById(R.id.viewRankPager);
        grid_header=(GridView) vHeader.findViewById(R.id.grid_header);
        lr_say=(LinearLayout) vHeader.findViewById(R.id.lr_say);
        // Both pagers start hidden and are shown only when their data arrives.
        ultraViewPager.setVisibility(View.GONE);
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        ultraViewPager2.setVisibility(View.GONE);
        ultraViewPager2.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

        bannerBean = new ArrayList<>();
        tdstarBeen=new ArrayList<>();
        rblist=new ArrayList<>();
        gridHeaderAdapter=new FindGridHeaderAdapter(getActivity(),tdstarBeen);
        grid_header.setAdapter(gridHeaderAdapter);
        // The header request and the ranking chain run independently. Either may finish first.
        getFindHeader();
        getRankRData();
    }

    private void getFindHeader(){
        try {
            HttpClient.get(getActivity(), false, "http://app.sample-site.example/v13/thread-insert-subs?type=1", null, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {

                    // On failure or a non-200 code the header is never added, so heardFlag = 1
                    // switches the click offset to -1.
                    heardFlag = 1;
                    if (e.toString().equals("java.io.IOException: Canceled"))
                        Utils.ToastMessage(getActivity(), "取消了");
                    else
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.getString("code").equals("200")) {
                            headerBean = new Gson().fromJson(content, FindHeaderBean.class);
                            int i;
                            for (i = 0; i < headerBean.getData().getBanner().size(); i++) {
                                bannerBean.add(headerBean.getData().getBanner().get(i));
                            }

                            // With a single banner there is no indicator, auto scroll or looping.
                            // With two or more, the pager auto-scrolls every 5000 ms and loops.
                            if (bannerBean.size() > 1) {
                                // The indicator is created only once. Later responses reuse it and
                                // only rebuild and restyle it.
                                if (ultraViewPager.getIndicator() == null) {
                                    ultraViewPager.initIndicator();
                                    ultraViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL);
                                }
                                ultraViewPager.getIndicator().build();
                                ultraViewPager.getIndicator().setFocusResId(0).setNormalResId(0);
                                ultraViewPager.getIndicator().setIndicatorPadding(20);
                                // The dot radius is 3dp converted to pixels, for example about 9px
                                // at density 3.0.
                                ultraViewPager.getIndicator().setFocusColor(Color.WHITE).setNormalColor(Color.GRAY).setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
                                ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                                ultraViewPager.getIndicator().setMargin(0, 0, 0, 10);
                                ultraViewPager.setAutoScroll(5000);
                                ultraViewPager.setInfiniteLoop(true);
                            } else {
                                ultraViewPager.setInfiniteLoop(false);
                            }
                            vpAdapter = new FindViewPagerAdapter(getActivity(), bannerBean);
                            ultraViewPager.setAdapter(vpAdapter);
                            ultraViewPager.setVisibility(View.VISIBLE);

                            for (i=0;i<headerBean.getData().getTdstar().size();i++){
                                tdstarBeen.add(headerBean.getData().getTdstar().get(i));
                            }
                            gridHeaderAdapter.notifyDataSetChanged();

                            ViewGroup.LayoutParams lp=lr_say.getLayoutParams();
                            // Each tag cell is 2/5 of the screen width returned by
                            // Utils.getScreenDispaly. For example, a 1080px width gives 432px. The
                            // same LayoutParams object is shared by every cell, including the
                            // trailing "more" cell.
                            lp.width=Utils.getScreenDispaly(1,getActivity())[0]*2/5;
                            for (int j=0;j<headerBean.getData().getTag().size();j++) {
                                LinearLayout lr= (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.find_say_img, null);
                                ImageView img_say=(ImageView) lr.findViewById(R.id.img_say);
                                TextView tv_say=(TextView) lr.findViewById(R.id.tv_say);
                                Picasso.with(getActivity()).load(headerBean.getData().getTag().get(j).getImg()).placeholder(R.mipmap.img_error).error(R.mipmap.img_error).tag(getActivity()).into(img_say);
                                lr.setLayoutParams(lp);
                                // j is copied to a final variable so the click listener can use
                                // it. Each listener looks up its tag by that index when clicked.
                                final int index = j;
                                tv_say.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(new Intent(getActivity(),TagThreadActivity.class).putExtra("tag",headerBean.getData().getTag().get(index).getTag_name()));
                                    }
                                });
                                lr_say.addView(lr);
                            }
                            // This last cell is always appended after the tags as a "more" entry
                            // that opens TipActivity, even when the tag list is empty.
                            LinearLayout lr= (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.find_say_img, null);
                            TextView tv_say=(TextView) lr.findViewById(R.id.tv_say);
                            Drawable right = getResources().getDrawable(R.mipmap.right_);
                            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                            tv_say.setCompoundDrawables(null,null,right,null);
                            tv_say.setTextColor(getResources().getColor(R.color.text_color_gray));
                            tv_say.setText("查看更多");
                            tv_say.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(getActivity(),TipActivity.class));
                                }
                            });
                            lr.setLayoutParams(lp);
                            lr_say.addView(lr);
                            // The header row is added only here, after its contents are filled.
                            pullScroll.addHView(vHeader);
                            heardFlag = 0;
                        } else {
                            heardFlag = 1;
                            Utils.ToastMessage(getActivity(), object.getString("message"));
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
     * First ranking request, rank_type=110. Only when it returns data does the second request
     * (rank_type=100) run, so rblist always holds this result first.
     */
    private void getRankRData(){
        String uid = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String hKey =  "";
        try {
            // If encryption throws, hKey stays "" and the request is still sent with it.
            hKey = Utils.encryptByPublicKey(uid);
        }catch (Exception e){

        }
        try {
            HttpClient.get(getActivity(), false, "http://app.sample-site.example/v13/gifts-ranking-lists?rank_type=110", null, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {

                    if (e.toString().equals("java.io.IOException: Canceled"))
                        Utils.ToastMessage(getActivity(), "取消了");
                    else
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Log.e("33","魅力周:"+content);
                    // The body is parsed without checking the "code" field. A malformed
                    // body would fail in fromJson here.
                    rankBean=new Gson().fromJson(content,RankBean.class);
                    if (rankBean != null && rankBean.getData() != null && rankBean.getData().size()>0) {
                        rblist.add(rankBean);
                        getRankMData();
                    }else{
                        // An empty first ranking leaves the ranking pager hidden and skips the
                        // second request.
                        ultraViewPager2.setVisibility(View.GONE);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getRankMData(){
        String uid = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");
        String hKey =  "";
        try {
            hKey = Utils.encryptByPublicKey(uid);
        }catch (Exception e){

        }
        try {
            HttpClient.get(getActivity(), false, "http://app.sample-site.example/v13/gifts-ranking-lists?rank_type=100", null, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {

                    if (e.toString().equals("java.io.IOException: Canceled"))
                        Utils.ToastMessage(getActivity(), "取消了");
                    else
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Log.e("33","任性周:"+content);
                    Utils.printLog("content:"+content);
                    rankBean=new Gson().fromJson(content,RankBean.class);

                    // The second ranking is added even if its data is empty. The pager then
                    // auto-scrolls every 4000 ms and loops over the entries in rblist.
                    rblist.add(rankBean);

                    ultraViewPager2.setAutoScroll(4000);
                    ultraViewPager2.setInfiniteLoop(true);
                    rbAdapter = new RandViewPagerAdapter(getActivity(), rblist);
                    ultraViewPager2.setAdapter(rbAdapter);
                    ultraViewPager2.setVisibility(View.VISIBLE);

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackTopEvent event) {
        pullScroll.smootTop();
    }

    /**
     * Receives a changed item and finds the first row with the same wid. A user_id of -1 means the
     * item is removed; any other value replaces the row. Items not currently in the list are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNoteThread(NoteBean.DataBean event) {
        int pos = -1;

        for (int i = 0; i < dataBeen.size(); i++) {
            if (event.getWid() == dataBeen.get(i).getWid()) {
                pos = i;
                break;
            }
        }

        if (pos != -1) {
            if (event.getUser_id() == -1)
                dataBeen.remove(pos);
            else
                dataBeen.set(pos, event);
            adapter.notifyDataSetChanged();
        }
    }

    private void showFaGuideView(){
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(imgRight)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // The guide is marked as seen only when it is dismissed, so closing the app while
                // it is showing brings it back next time.
                PreferencesUtils.putString(getActivity(),"first_fa","1");
            }
        });
        builder.addComponent(new paiComponent());
        Guide guide = builder.createGuide();
        // The target location check is turned off.
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }

}

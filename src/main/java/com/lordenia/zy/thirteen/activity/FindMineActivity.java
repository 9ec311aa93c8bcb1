/*
 * Loads a paged list of items for the stored user id into a pull-to-refresh list; pull-down
 * reloads page 1 and reaching the last row requests the next page, up to the page count the server
 * reports. getInfo sends user_id, type "0" and the page number, and its handler replaces or
 * extends dataBeen, which the adapter shares. Tapping the history text opens HistoryActivity, and
 * closing the screen posts an UpDataCountEvent on the default EventBus for any subscriber. Image
 * loading is paused while the list is flung.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.AboutMeAdapter;
import com.lordenia.zy.thirteen.bean.AboutMeBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.event.UpDataCountEvent;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshBase;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我相关的
 */
public class FindMineActivity extends BaseFragmentActivity {
    /**
     * Filled by the generated binder during ButterKnife.bind in initView; null before that and
     * after unbind.
     */
    @Bind(R.id.tv_history)
    TextView tvHistory;
    @Bind(R.id.pullScroll)
    PullToRefreshListView pullScroll;
    private AboutMeAdapter adapter;
    /**
     * Rows of all loaded pages; the adapter holds this same list, so it is only cleared and
     * appended in place.
     */
    private List<AboutMeBean.DataBean> dataBeen;
    /**
     * 1-based page to request next; reset on refresh, advanced at the last row, stepped back after
     * a network failure.
     */
    private int pageCount=1;
    /**
     * Page count from the response's _meta; starts at 1 so no second page is requested before the
     * first reply.
     */
    private int totalCount=1;

    @Override
    public void setRes() {
        res=R.layout.activity_find_mine;
    }

    @Override
    public void initView() {
        // Must run first: pullScroll is used right below and stays null until the binder sets it.
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.mipmap.gray_back);
        title.setText("我相关的");
        pullScroll.withLoadMoreView();
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pageCount=1;
                getInfo();
            }
        });
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // With totalCount 2 and pageCount 2, the bump gives 3, which is clamped back to 2
                // and sends nothing.
                pageCount++;
                if (pageCount>totalCount) {
                    pageCount=totalCount;
                }else {
                    getInfo();
                }
            }
        });
        //加速滑动优化
        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pausing during a fling keeps both image libraries from loading images for rows
                // that only flash past; other states resume them.
                if (scrollState== SCROLL_STATE_FLING) {
                    Picasso.with(activity).pauseTag(activity);
                    Glide.with(activity).pauseRequests();
                }else {
                    Picasso.with(activity).resumeTag(activity);
                    Glide.with(activity).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void initData() {
        // Created before the adapter and the first request, because the response handler writes
        // into this list.
        dataBeen=new ArrayList<>();
        adapter=new AboutMeAdapter(activity,dataBeen,0);
        pullScroll.setAdapter(adapter);
        getInfo();
    }


    @OnClick(R.id.tv_history)
    public void onViewClicked() {
        startActivity(new Intent(activity,HistoryActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UpDataCountEvent upDataCountEvent=new UpDataCountEvent();
        // Posted on every close of this screen, after the base class has done its own teardown.
        EventBus.getDefault().post(upDataCountEvent);
    }

    /**
     * Requests page pageCount of the list for the stored user id; if the list view is missing it
     * only shows a toast.
     */
    private void getInfo() {
        if (null==pullScroll){
            Utils.ToastMessage(activity,"获取信息失败了，请稍后再试试吧");
            return;
        }
        pullScroll.setLoadMoreViewTextLoading();
        String uid = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        try {
            Map<String,String> map=new HashMap<>();
            map.put("user_id",uid);
            map.put("type","0");
            map.put("page",pageCount+"");
            HttpClient.get(activity, false, "http://app.example/v11/form-thread-push-msgs", map, "",
                    new HttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            Utils.printLog("content:" + content);
                            if (Utils.listComplete(activity,pullScroll)){
                                // Page 1 drops old rows before the body is parsed, so they are
                                // gone even if the reply is an error.
                                if (pageCount==1){
                                    dataBeen.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                JSONObject object;
                                try {
                                    object = new JSONObject(content);
                                    // A reply with no code field goes to the else branch, where a
                                    // missing message field throws JSONException, caught and
                                    // printed below.
                                    if (object.has("code") && object.getString("code").equals("200")) {
                                        AboutMeBean aboutMeBean=new Gson().fromJson(content,AboutMeBean.class);
                                        totalCount=aboutMeBean.get_meta().getPageCount();
                                        for (int i=0;i<aboutMeBean.getData().size();i++){
                                            dataBeen.add(aboutMeBean.getData().get(i));
                                        }
                                        pullScroll.updateLoadMoreViewText(dataBeen);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Utils.ToastMessage(activity,object.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Request request, IOException e) {
                            // A network failure steps the page back so the next scroll to the end
                            // retries the same page; a server error in onSuccess leaves pageCount
                            // as it is.
                            if (pageCount>1){
                                pageCount--;
                            }
                            // Cancellation is recognised only by the exception's string form.
                            if (e.toString().equals("java.io.IOException: Canceled")){
                                Utils.ToastMessage(activity, "取消了");
                            }else {
                                Utils.ToastMessage(activity, "网络不稳，请重试");
                            }
                            Utils.printLog("zyrequest:" + request+",e:"+e);
                            if (Utils.listComplete(activity,pullScroll)){
                                pullScroll.setLoadMoreViewTextError();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (!Utils.listComplete(activity,pullScroll)){
            }
        }
    }
}

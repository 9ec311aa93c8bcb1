/*
 * Shows a paged, pull-to-refresh list of threads for the tag passed in the "tag" extra, and lets
 * the user post a comment from a bottom bar. getInfo fetches one page at a time into dataBeen, the
 * list the adapter renders, and pageCount, totalCount and the failure paths together decide which
 * page comes next. sendComment posts a comment and attaches the server's reply to a row in place.
 * onEventNoteThread replaces or removes a row when an EventBus event names the same thread. The
 * listeners use dataBeen and adapter, which initData creates, so they must not fire before it
 * runs.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.NoteListAdapterAdd;
import com.lordenia.zy.thirteen.bean.NoteBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshBase;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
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

public class TagThreadActivity extends BaseFragmentActivity {

    /**
     * mTag comes from the "tag" extra and serves as both the title and the tag request parameter;
     * wid is sent as thread_id when posting a comment.
     */
    private String mTag, wid;

    @Bind(R.id.pullScroll)
    PullToRefreshListView pullScroll;
    private NoteListAdapterAdd adapter;
    /**
     * This is the same list instance the adapter renders, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<NoteBean.DataBean> dataBeen;
    /**
     * pageCount is the page last requested and starts at 1. totalCount is the server's page total;
     * it also starts at 1, so load-more sends nothing before the first reply. pos is the row a new
     * comment is attached to.
     */
    private int pageCount = 1, totalCount = 1, pos;

    @Bind(R.id.edt_comment)
    EditText edtComment;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.send_comment)
    LinearLayout lrSendComment;

    @Override
    public void setRes() {
        res = R.layout.activity_tag_thread;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // EventBus refuses to register the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Panning instead of resizing keeps the list layout fixed while the keyboard shifts the
        // window, so the comment field stays in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.mipmap.gray_back);
        mTag = getIntent().getStringExtra("tag");
        title.setText(mTag);

        pullScroll = (PullToRefreshListView) findViewById(R.id.pullScroll);
        img_right.setImageResource(R.mipmap.camera);
        // The camera button opens the post screen with the current tag under the "mTag" extra.
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SendTrendsActivity.class).putExtra("mTag", mTag));
            }
        });
        registerListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Pairs with the registration in initView so no events reach the activity after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerListener() {
        pullScroll.withLoadMoreView();
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh only resets the page; the old rows are cleared when page 1's reply
                // arrives.
                pageCount = 1;
                getInfo();
            }
        });
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Advances one page but never past totalCount: with totalCount 3 and pageCount 3,
                // the count becomes 4, is set back to 3, and no request is sent.
                pageCount++;
                if (pageCount > totalCount) {
                    pageCount = totalCount;
                } else {
                    getInfo();
                }
            }
        });
        pullScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one ahead of the data index, so position 1 opens
                // dataBeen[0]; the wid is passed as a string.
                startActivity(new Intent(activity, TrendsDetail.class).putExtra("wid", ""+dataBeen.get(position - 1).getWid()));
            }
        });
        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading in Picasso (requests tagged with this activity) and in Glide
                // pauses only while the list flings, and resumes on any other scroll state.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(activity).pauseTag(activity);
                    Glide.with(activity).pauseRequests();
                } else {
                    Picasso.with(activity).resumeTag(activity);
                    Glide.with(activity).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Runs after every layout pass of the root view, including when the keyboard opens or
        // closes, to switch the comment bar.
        pullScroll.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When Utils.isSoftShowing is false the bar is shown; otherwise the bar is hidden,
                // the field's text is cleared and its hint is reset.
                if (!Utils.isSoftShowing(activity)) {
                    lrSendComment.setVisibility(View.VISIBLE);
                } else {
                    lrSendComment.setVisibility(View.GONE);
                    edtComment.setText("");
                    edtComment.setHint("评论");
                }
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so whitespace-only text counts as empty and produces
                // only a toast.
                String comment = edtComment.getText().toString().trim();
                if (StringUtils.isEmpty(comment)) {
                    showToastMsg("内容不能为空");
                } else {
                    sendComment(comment);
                    // The keyboard is hidden as soon as the request is started, without waiting
                    // for its reply.
                    hideSoftKeyboard();
                }
            }
        });
    }

    @Override
    public void initData() {
        dataBeen = new ArrayList<>();
        adapter = new NoteListAdapterAdd(activity, dataBeen);
        pullScroll.setAdapter(adapter);
        getInfo();
    }

    /**
     * 获取信息
     */
    private void getInfo() {
        // pullScroll is null before binding and again after onDestroy unbinds it; in that case a
        // toast is shown and no request is sent.
        if (pullScroll == null) {
            Utils.ToastMessage(activity, "获取信息失败了，请稍后再试试吧");
            return;
        }

        pullScroll.setLoadMoreViewTextLoading();
        try {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", PreferencesUtils.getString(activity.getApplicationContext(), "user_id"));
            map.put("page", pageCount + "");
            map.put("tag", mTag);
            HttpClient.get(activity, false, "http://app.example/v11/form-threads", map, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Steps back from the page that failed so the next load-more asks for it
                    // again: if pageCount 3 fails it becomes 2, and the next scroll to the end
                    // requests 3. Page 1 is never lowered.
                    if (pageCount > 1) {
                        pageCount--;
                    }
                    // A canceled call is told apart only by the exact text of the exception's
                    // toString.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(activity, "取消了");
                    } else {
                        Utils.ToastMessage(activity, "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                    if (Utils.listComplete(activity, pullScroll)) {
                        pullScroll.setLoadMoreViewTextError();
                    }
                }

                @Override
                public void onSuccess(String content) {
                    if (Utils.listComplete(activity, pullScroll)) {
                        if (pageCount == 1) {
                            // Cleared only after a response arrives, so the old rows stay visible
                            // during a refresh and also stay if the request fails.
                            dataBeen.clear();
                            adapter.notifyDataSetChanged();
                        }
                        Utils.printLog("content:" + content);
                        try {
                            JSONObject json = new JSONObject(content);
                            // Calling get(...).toString() lets both a numeric 200 and the string
                            // "200" match.
                            String code = json.get("code").toString();
                            if ("200".equals(code)) {
                                NoteBean noteBean = new Gson().fromJson(content, NoteBean.class);
                                // The page total is refreshed from each successful reply's _meta
                                // and bounds the load-more check.
                                totalCount = noteBean.get_meta().getPageCount();
                                for (int i = 0; i < noteBean.getData().size(); i++) {
                                    dataBeen.add(noteBean.getData().get(i));
                                }
                                pullScroll.updateLoadMoreViewText(dataBeen);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A non-200 reply rolls the page back the same way a network
                                // failure does and shows the server's message.
                                if (pageCount > 1) {
                                    pageCount--;
                                }
                                Utils.ToastMessage(activity,  json.get("message").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (Utils.listComplete(activity, pullScroll)) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 发表评论
     */
    private void sendComment(String content) {
        try {
            Map<String, String> map = new HashMap<>();
            // thread_id is taken from wid, and first_id from the user id kept in preferences.
            map.put("thread_id", wid);
            map.put("comment", content);
            map.put("first_id", PreferencesUtils.getString(activity.getApplicationContext(), "user_id"));
            Utils.printLog("map:"+map);
            HttpClient.post(activity, true, "http://app.example/v11/form-thread-comments", map, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Failure only shows a toast and logs; no row is changed.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(activity, "取消了");
                    } else {
                        Utils.ToastMessage(activity, "网络不稳，请重试");
                    }
                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("content:"+content);
                    try {
                        JSONObject json = new JSONObject(content);
                        // Unlike getInfo, success is judged by the reply containing a comment key
                        // rather than by a code field.
                        if (json.has("comment")) {
                            lrSendComment.setVisibility(View.GONE);
                            NoteBean.DataBean.CommentItemsArrayBean bean = new NoteBean.DataBean.CommentItemsArrayBean();

                            bean.setComment(json.getString("comment"));
                            bean.setCreated_at(json.getInt("created_at"));
                            bean.setFirst_id(json.getString("first_id"));
                            bean.setFirstName(json.getString("firstName"));
                            bean.setFirstUrl(json.getString("firstUrl"));
                            // secondName is read only for a non-empty second_id, while second_id
                            // itself is always stored, empty or not.
                            String sId = json.getString("second_id");
                            if (!StringUtils.isEmpty(sId)) {
                                bean.setSecondName(json.getString("secondName"));
                            }
                            bean.setSecond_id(sId);
                            bean.setComment_id(json.getInt("comment_id"));
                            // The new comment is shown in row pos only while that row holds fewer
                            // than 5 comments; with 5 already there, the post succeeds but the row
                            // is unchanged.
                            if (dataBeen.get(pos).getCommentItemsArray().size() < 5) {
                                dataBeen.get(pos).getCommentItemsArray().add(bean);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            showToastMsg("发送失败，请重试");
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNoteThread(NoteBean.DataBean event) {

        // Searches for the first row whose wid equals the event's, using a local index that is
        // separate from the pos field.
        int pos = -1;
        for (int i = 0; i < dataBeen.size(); i++) {
            if (event.getWid() == dataBeen.get(i).getWid()) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            // An event with user_id -1 removes the row; any other event replaces the row with the
            // event object.
            if(event.getUser_id()==-1){
                dataBeen.remove(pos);
            }else {
                dataBeen.set(pos, event);
            }
            // Events for threads not in the list are ignored, with no redraw.
            adapter.notifyDataSetChanged();
        }
    }

}

/*
 * Shows one posted thread with its author, text, images, likes and comments, and lets the user
 * like it, comment or reply, delete their own comments, share it, and delete or report it.
 * onCreate binds the views, and initView reads the thread id wid and softFlag from the Intent.
 * initData then registers the handlers and calls getInfo, which fetches the thread, parses it into
 * TrendDetailBean and fills the views, lists and adapters. When there are more than comCount
 * comments, the extra ones wait in commentArryBean2 and a pull-up moves them into the visible list
 * a page at a time. A successful like, comment or comment deletion sets doSome, and leaving
 * through getInfoBack then refetches the thread and posts it on EventBus before finishing.
 */
package com.lordenia.zy.thirteen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.adapter.ThreadComment2Adapter;
import com.lordenia.zy.thirteen.adapter.ThreadGridHeaderAdapter;
import com.lordenia.zy.thirteen.adapter.ThreadGridImgsAdapter;
import com.lordenia.zy.thirteen.bean.TrendDetailBean;
import com.lordenia.zy.thirteen.common.AppManager;
import com.lordenia.zy.thirteen.event.UpDataCountEvent;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.MyGridView;
import com.lordenia.zy.thirteen.ui.MyListView;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.ui.photoviews.MNImageBrowser;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowSharePopWindow;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshBase;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshScrollView;
import com.lordenia.zy.thirteen.ui.sheetdialog.SheetDialog;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener2 so that pulling the scroll view from the end can load further
 * pages of comments.
 */
public class TrendsDetail extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2{

    /**
     * These fields are filled by ButterKnife.bind in onCreate. They are package-visible because
     * the binder assigns them directly.
     */
    @Bind(R.id.trends_detail_lay)
    LinearLayout trendsDetailLay;
    @Bind(R.id.img_header)
    CircleImageView imgHeader;
    @Bind(R.id.tv_name_sex)
    TextView tvNameSex;
    @Bind(R.id.tv_level)
    ImageView tvLevel;
    @Bind(R.id.tv_istop)
    ImageView tvIstop;
    @Bind(R.id.img_location)
    ImageView imgLocation;
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.tv_send_time)
    TextView tvSendTime;
    @Bind(R.id.img_attention)
    ImageView imgAttention;
    @Bind(R.id.tv_trends_all)
    TextView tvTrendsAll;
    @Bind(R.id.img_trends_1)
    ImageView imgTrends1;
    @Bind(R.id.grid_trends)
    MyGridView gridTrends;
    @Bind(R.id.tv_tag)
    TextView tvTag;
    @Bind(R.id.img_del_jubao)
    ImageView imgDelJubao;
    @Bind(R.id.img_unlike)
    ImageView imgUnlike;
    @Bind(R.id.img_like)
    ImageView imgLike;
    @Bind(R.id.tv_pinglun)
    TextView tvPinglun;
    @Bind(R.id.lr_pinglun)
    LinearLayout lrPinglun;
    @Bind(R.id.grid_header)
    GridView gridHeader;
    @Bind(R.id.tv_agree)
    TextView tvAgree;
    @Bind(R.id.lr_agrees)
    RelativeLayout lrAgrees;
    @Bind(R.id.lv_comments)
    MyListView lvComments;
    @Bind(R.id.lr_all)
    LinearLayout lrAll;
    @Bind(R.id.tv_send_com)
    TextView tvSendCom;
    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.lr_top)
    LinearLayout lrTop;
    @Bind(R.id.lr_no_data)
    RelativeLayout lrNoData;
    @Bind(R.id.nodata_sign)
    ImageView nodataSign;
    @Bind(R.id.tv_nodata)
    TextView tvNodata;
    @Bind(R.id.rl_content)
    RelativeLayout rl_main;
    @Bind(R.id.scroll)
    PullToRefreshScrollView scroll;
    @Bind(R.id.lr_txt)
    LinearLayout lrTxt;
    @Bind(R.id.iv_renzheng)
    ImageView iv_renzheng;
    @Bind(R.id.tv_l_more)
    TextView tv_l_more;

    /**
     * Set to this in initView. The anonymous listeners and HTTP callbacks use it as their Context.
     */
    private Activity activity;
    private TextView title;
    private ImageView back;
    /**
     * The logged-in user's id, read from preferences. It goes into request parameters, is the
     * input for the encrypted request key, and is compared with comment and thread authors to
     * decide which menu items appear.
     */
    private String mUserId="";
    /**
     * The thread author's id, set only after getInfo succeeds. While it is still empty, the
     * more-menu offers Report instead of Delete.
     */
    private String currentUserId = "";
    /**
     * When 1, the comment box gets focus and the keyboard opens as soon as the screen starts.
     */
    private int softFlag = 0;
    /**
     * Starts at 0. It becomes 1 after a like, a posted comment or a deleted comment succeeds, and
     * getInfoBack refetches and broadcasts the thread only when it is 1.
     */
    private int doSome = 0;
    /**
     * The thread id from the Intent extra "wid". It is used in the fetch, delete and comment URLs
     * and in the report screen extra.
     */
    private String wid;
    /**
     * Empty means the next send is a plain comment. Otherwise it holds the first_id of the comment
     * being replied to, and sendComment sends it as second_id.
     */
    private String currentCommentId = "";
    /**
     * Stays null until getInfo receives code 200. Click handlers that need the thread check for
     * null first and do nothing or show a toast.
     */
    private TrendDetailBean data;
    /**
     * The comments currently shown. It is the list behind commentAdapter, so list positions from
     * lvComments index into it.
     */
    private List<TrendDetailBean.DataBean.CommentItemsArrayBean> commentArryBean;
    private ThreadComment2Adapter commentAdapter;
    private ThreadGridHeaderAdapter gridHeaderAdapter;
    private ThreadGridImgsAdapter gridImgsAdapter;
    /**
     * The thread's images, copied from the response in getInfo. Their paths also drive the
     * single-image view, the image grid and the share picture.
     */
    private List<TrendDetailBean.DataBean.ImgItemsArrayBean> imgItemsArrayBeen;
    /**
     * The liker avatars shown in gridHeader. getInfo loads at most five, and agreeClick may add
     * the user's own avatar.
     */
    private List<TrendDetailBean.DataBean.LikeItemsArrayBean> likeItemsArrayBeen;
    /**
     * The full comment list. It is filled only when the thread has more than comCount comments,
     * and onPullUpToRefresh pages from it into commentArryBean.
     */
    private List<TrendDetailBean.DataBean.CommentItemsArrayBean> commentArryBean2;

    /**
     * Order matters here. The content view must exist before ButterKnife binds it, and initView
     * must run before initData because initData relies on activity, softFlag and mUserId being
     * set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trends_detail);
        //将Activity添加到Activity管理堆栈中
        AppManager.getAppManager().addActivity(this);
        // Runs after setContentView so every @Bind id can be found in the inflated layout. Any
        // missing id would fail here.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Sets up the shared title bar and reads the screen's inputs. Pulling is disabled at first and
     * is enabled only when getInfo finds more comments than comCount.
     */
    private void initView() {
        activity = this;
        title = (TextView) findViewById(R.id.top_title);
        back = (ImageView) findViewById(R.id.img_back);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.mipmap.gray_back);
        title.setText("动态详情");
        // wid and softFlag come from the Intent. softFlag defaults to 0, meaning the keyboard is
        // not opened automatically.
        wid = getIntent().getStringExtra("wid");
        softFlag = getIntent().getIntExtra("softFlag",0);
        mUserId = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        scroll.setMode(PullToRefreshBase.Mode.DISABLED);
        scroll.setOnRefreshListener(this);
        // This finish-only listener is replaced when registerClick sets a new listener on back,
        // which goes through getInfoBack instead.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The lists are created before getInfo because its callback appends to them. registerClick
     * also runs first, so the handlers are in place before the data arrives.
     */
    private void initData() {
        commentArryBean = new ArrayList<>();
        commentArryBean2 = new ArrayList<>();
        imgItemsArrayBeen = new ArrayList<>();
        likeItemsArrayBeen = new ArrayList<>();
        registerClick();
        getInfo();
        // With softFlag 1, the comment box is put into plain-comment mode (empty text, comment
        // hint, no reply target) and the keyboard is shown without waiting for the fetch.
        if(softFlag==1){
            editText.requestFocus();
            editText.setText("");
            editText.setHint("评论");
            currentCommentId = "";
            Utils.showSoftInput(activity);
        }
    }

    private void showToastMsg(String s) {
        Toast.makeText(this,s,Toast.LENGTH_SHORT).show();
    }

    /**
     * Registers every touch and click handler. Several of them read data and simply return or show
     * a toast while the thread has not loaded yet.
     */
    private void registerClick() {
        // Touching the top area hides the keyboard and drops any reply target. It returns false so
        // the touch still reaches the views underneath.
        lrTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftInput(activity, editText);
                editText.clearFocus();
                editText.setHint("评论");
                editText.setText("");
                currentCommentId = "";
                return false;
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInfoBack();
            }
        });
        // Tapping a comment written by the current user (first_id equals mUserId) offers a delete
        // sheet. Tapping anyone else's comment switches the box between reply mode and
        // plain-comment mode.
        lvComments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if(mUserId.equals(commentArryBean.get(position).getFirst_id())) {
                    editText.clearFocus();
                    editText.setHint("评论");
                    editText.setText("");
                    // position is captured as final so the delete action removes the comment that
                    // was tapped when the sheet was opened.
                    SheetDialog ssd = new SheetDialog(activity).builder();
                    ssd.addSheetItem("删除", SheetDialog.SheetItemColor.Red,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    //删除评论功能
                                    deleteComment(commentArryBean.get(position).getComment_id(), position);
                                }
                            }).show();
                }else {
                    // The reply state is set once from the keyboard state before showSoftInput,
                    // then set again from the keyboard state after it. The second check therefore
                    // decides what remains.
                    if (Utils.isSoftShowing(activity)) {
                        editText.clearFocus();
                        editText.setText("");
                        editText.setHint("评论");
                        currentCommentId = "";
                    } else {
                        editText.requestFocus();
                        // In reply mode the hint shows the replied-to author's name, and
                        // currentCommentId keeps that author's first_id for sendComment.
                        editText.setHint("回复 "+commentArryBean.get(position).getFirstName());
                        currentCommentId = commentArryBean.get(position).getFirst_id();
                    }
                    Utils.showSoftInput(activity);
                    if (!Utils.isSoftShowing(activity)) {
                        editText.clearFocus();
                        editText.setText("");
                        editText.setHint("评论");
                        currentCommentId = "";
                    } else {
                        editText.requestFocus();
                        editText.setHint("回复 " + commentArryBean.get(position).getFirstName());
                        currentCommentId = commentArryBean.get(position).getFirst_id();
                    }
                }
            }
        });
        imgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile opens only after the thread has loaded. The author's id is passed as
                // the "username" extra, together with a fixed "uid" of "1".
                if (data == null || StringUtils.isEmpty(data.getData().getUser_id() + ""))
                    showToastMsg("信息获取失败，请稍后再试");
                else {
                    Log.e("33","uyyyyyyy:"+String.valueOf(data.getData().getUser_id()));
                    Intent intent = new Intent(activity, UserProfileActivity.class);
                    intent.putExtra("username", String.valueOf(data.getData().getUser_id()));
                    intent.putExtra("uid", "1");
                    activity.startActivity(intent);
                }
            }
        });
        // imgUnlike is the icon visible while the thread is not yet liked. Both icons are handed
        // to agreeClick so a successful request can swap them.
        imgUnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞
                if (data == null) return;
                agreeClick(data.getData().getWid()+"", imgUnlike, imgLike);
            }
        });
        // Opens the list of likers for this thread. It needs data for the thread id, so it does
        // nothing before the load finishes.
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) return;
                activity.startActivity(new Intent(activity, AgreesActivity.class).putExtra("wid",""+data.getData().getWid()));
            }
        });
        // Opens the keyboard for a new top-level comment and clears any reply target left from a
        // comment tap.
        lrPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showSoftInput(activity);
                editText.requestFocus();
                editText.setText("");
                editText.setHint("评论");
                currentCommentId = "";
            }
        });
        // Blank input after trimming is rejected. The reply target is cleared right after the
        // request is started, without waiting for the response.
        tvSendCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                if(StringUtils.isEmpty(content)){
                    showToastMsg("评论内容不能为空");
                }else {
                    sendComment(content,currentCommentId);
                    currentCommentId = "";
                }
            }
        });
        // The more-menu. The author gets Share and Delete, and everyone else gets Share and
        // Report. The share picture is the first image path when the thread has images, or the
        // literal text "null" when it has none.
        imgDelJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    showToastMsg("信息获取失败，请稍后再试");
                    return;
                }
                // The sheet is built first, the items are added according to ownership, and the
                // sheet is shown once at the end.
                SheetDialog ssd = new SheetDialog(activity).builder();
                if(mUserId.equals(currentUserId)){
                    // imgItemsArrayBeen is checked at build time, but the share action reads it
                    // again when tapped, so element 0 must still be present then.
                    if (imgItemsArrayBeen.size()>0){
                        ssd.addSheetItem("分享", SheetDialog.SheetItemColor.Blue,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        ShowSharePopWindow showSharePopWindow = new ShowSharePopWindow(TrendsDetail.this,
                                                "http://share.example/apphtml/suggestion/form-thread-share-link?id="+data.getData().getWid(),
                                                data.getData().getNickname()+"在十三平台上发布了一条动态",
                                                data.getData().getContent(),
                                                imgItemsArrayBeen.get(0).getImg_path());
                                        showSharePopWindow.showPopupWindow(trendsDetailLay);
                                    }
                                });
                    }else {
                        ssd.addSheetItem("分享", SheetDialog.SheetItemColor.Blue,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        ShowSharePopWindow showSharePopWindow = new ShowSharePopWindow(TrendsDetail.this,
                                                "http://share.example/apphtml/suggestion/form-thread-share-link?id="+data.getData().getWid(),
                                                data.getData().getNickname()+"在十三平台上发布了一条动态",
                                                data.getData().getContent(),"null");
                                        showSharePopWindow.showPopupWindow(trendsDetailLay);
                                    }
                                });
                    }
                    ssd.addSheetItem("删除", SheetDialog.SheetItemColor.Blue,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    //删除功能
                                    delThread();
                                }
                            });
                }else {
                    if (imgItemsArrayBeen.size()>0){
                        ssd.addSheetItem("分享", SheetDialog.SheetItemColor.Blue,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        ShowSharePopWindow showSharePopWindow = new ShowSharePopWindow(TrendsDetail.this,
                                                "http://share.example/apphtml/suggestion/form-thread-share-link?id="+data.getData().getWid(),
                                                data.getData().getNickname()+"在十三平台上发布了一条动态",
                                                data.getData().getContent(),
                                                imgItemsArrayBeen.get(0).getImg_path());
                                        showSharePopWindow.showPopupWindow(trendsDetailLay);
                                    }
                                });
                    }else {
                        ssd.addSheetItem("分享", SheetDialog.SheetItemColor.Blue,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        ShowSharePopWindow showSharePopWindow = new ShowSharePopWindow(TrendsDetail.this,
                                                "http://share.example/apphtml/suggestion/form-thread-share-link?id="+data.getData().getWid(),
                                                data.getData().getNickname()+"在十三平台上发布了一条动态",
                                                data.getData().getContent(),"null");
                                        showSharePopWindow.showPopupWindow(trendsDetailLay);
                                    }
                                });
                    }
                    ssd.addSheetItem("举报", SheetDialog.SheetItemColor.Red,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    //跳转到举报页面
                                    startActivity(new Intent(activity,JubaoActivity.class).putExtra("wid",wid));
                                }
                            });
                }
                ssd.show();
            }
        });
            // Touching the thread text hides the keyboard. It returns false so scrolling and long
            // press still work.
            tvTrendsAll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftInput(activity, v);
                return false;
            }
        });
        // A long press copies the thread text with Utils.copyToSys. It returns false, so the long
        // press is not marked as consumed.
        tvTrendsAll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyToSys(activity,tvTrendsAll);
                return false;
            }
        });
    }

    /**
     * Fetches the thread with type=1 and the viewer's user_id. The result is chosen by the
     * response's code: "200" fills the screen, "201" shows the deleted placeholder, and any other
     * code only makes lrAll visible. A network failure switches to the no-data layout.
     */
    private void getInfo(){
            try {
                HttpClient.get(activity, true,"http://api.example/v11/form-threads/"
                                + wid+"?type=1&user_id="+mUserId,
                        null,"",new HttpResponseHandler() {
                            @Override
                            public void onFailure(final Request request,final IOException e) {
                                // A cancelled call is told apart from other failures by comparing
                                // the exception's text with the IOException cancel message.
                                if (e.toString().equals("java.io.IOException: Canceled")) {
                                    showToastMsg("取消了");
                                } else {
                                    showToastMsg("请检查网络");
                                }
                                lrNoData.setVisibility(View.VISIBLE);
                                rl_main.setVisibility(View.GONE);
                                Utils.printLog("zyrequest:"+request+",e:"+e);
                            }

                            @Override
                            public void onSuccess(String content) {
                                Log.e("33","da:"+content);
                                Utils.printLog("content:"+content);
                                lrAll.setVisibility(View.VISIBLE);
                                try {
                                    JSONObject object = new JSONObject(content);
                                    // The code is read as a string. A response without "code"
                                    // throws JSONException, which the catch below only prints.
                                    if (object.getString("code").equals("200")) {
                                        data = new Gson().fromJson(content, TrendDetailBean.class);
                                        // Storing the author id here is what lets the more-menu
                                        // treat the viewer as the owner.
                                        currentUserId = data.getData().getUser_id()+"";
                                        //设置头像
                                        Picasso.with(activity)
                                                .load(data.getData().getAvatar())
                                                .placeholder(R.mipmap.default_header)
                                                .error(R.mipmap.default_header)
                                                .tag(activity)
                                                .into(imgHeader);
                                        //设置性别和名称
                                        Drawable sexD = null;
                                        // Sex "0" picks the male icon and "1" the female icon. Any
                                        // other value leaves sexD null, so no icon is drawn. The
                                        // setBounds calls are needed because setCompoundDrawables
                                        // draws nothing for a drawable without bounds.
                                        String sex = String.valueOf(data.getData().getSex());
                                        if (sex.equals("0")) {
                                            sexD = activity.getResources().getDrawable(R.mipmap.post_man);
                                            sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
                                        } else if (sex.equals("1")) {
                                            sexD = activity.getResources().getDrawable(R.mipmap.post_woman);
                                            sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
                                        }
                                        tvNameSex.setCompoundDrawables(null, null, sexD, null);
                                        tvNameSex.setText(data.getData().getNickname());
                                        //设置等级
                                        if (data.getData().getGroupid().equals("0")) {
                                            tvLevel.setVisibility(View.GONE);
                                        } else if (data.getData().getGroupid().equals("2")) {
                                            tvLevel.setImageResource(R.mipmap.pt);
                                        } else if (data.getData().getGroupid().equals("3")) {
                                            tvLevel.setImageResource(R.mipmap.gd);
                                        } else if (data.getData().getGroupid().equals("4")) {
                                            tvLevel.setImageResource(R.mipmap.zz);
                                        } else {
                                            tvLevel.setVisibility(View.GONE);
                                        }
                                        //设置是否置顶
                                        if (data.getData().getIs_top()==1)
                                            tvIstop.setVisibility(View.VISIBLE);
                                        else
                                            tvIstop.setVisibility(View.GONE);
                                        //设置认证标识
                                        if (data.getData().getIs_renzheng() == 1 && data.getData().getSex().equals("1"))
                                            iv_renzheng.setVisibility(View.VISIBLE);
                                        else
                                            iv_renzheng.setVisibility(View.GONE);
                                        //设置地点
                                        if (StringUtils.isEmpty(data.getData().getAddress())) {
                                            imgLocation.setVisibility(View.GONE);
                                            tvLocation.setVisibility(View.GONE);
                                        } else {
                                            imgLocation.setVisibility(View.VISIBLE);
                                            tvLocation.setVisibility(View.VISIBLE);
                                            tvLocation.setText(data.getData().getAddress());
                                        }
                                        //设置发送时间
                                        tvSendTime.setText(Utils.getTimeRange(String
                                                .valueOf(data.getData().getCreated_at())));
                                        //设置内容
                                        if (StringUtils.isEmpty(data.getData().getContent())) {
                                            lrTxt.setVisibility(View.GONE);
                                        } else {
                                            tvTrendsAll.setText(data.getData().getContent());
                                        }
                                        // list holds the image paths in the same order as
                                        // imgItemsArrayBeen. It feeds both the grid adapter and
                                        // the image browser.
                                        final List<String> list = new ArrayList<String>();
                                        if (data.getData().getImgItemsArray().size() > 0) {
                                            for (int i = 0; i < data.getData().getImgItemsArray().size(); i++) {
                                                imgItemsArrayBeen.add(data.getData().getImgItemsArray().get(i));
                                                list.add(imgItemsArrayBeen.get(i).getImg_path());
                                            }
                                        }
                                        // The layout is chosen by image count. One image uses the
                                        // single ImageView, two use a 2-column grid, three or more
                                        // use a 3-column grid, and none hides both. For example, 5
                                        // images give a 3-column grid with rows of 3 and 2.
                                        int size = imgItemsArrayBeen.size();
                                        if (size == 1) {
                                            gridTrends.setVisibility(View.GONE);
                                            imgTrends1.setVisibility(View.VISIBLE);
                                            Picasso.with(activity)
                                                    .load(list.get(0))
                                                    .placeholder(R.mipmap.img_error)
                                                    .error(R.mipmap.img_error)
                                                    .tag(activity)
                                                    .into(imgTrends1);
                                            imgTrends1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    //查看图片
                                                    MNImageBrowser.showImageBrowser(activity, imgTrends1, 0, 1, (ArrayList) list);
                                                }
                                            });
                                        } else if (size == 2) {
                                            imgTrends1.setVisibility(View.GONE);
                                            gridTrends.setVisibility(View.VISIBLE);
                                            gridTrends.setNumColumns(2);
                                        } else if (size > 2) {
                                            imgTrends1.setVisibility(View.GONE);
                                            gridTrends.setVisibility(View.VISIBLE);
                                            gridTrends.setNumColumns(3);
                                        } else {
                                            imgTrends1.setVisibility(View.GONE);
                                            gridTrends.setVisibility(View.GONE);
                                        }
                                        // The grid adapter is set in every case, including when
                                        // the grid is hidden for zero or one image.
                                        gridImgsAdapter = new ThreadGridImgsAdapter(activity, imgItemsArrayBeen, R.layout.item_grid_trends, list);
                                        gridTrends.setAdapter(gridImgsAdapter);
                                        if (StringUtils.isEmpty(data.getData().getTag())) {
                                            tvTag.setVisibility(View.GONE);
                                        } else {
                                            tvTag.setText(data.getData().getTag());
                                            tvTag.setVisibility(View.VISIBLE);
                                        }
                                        // Any non-zero liked value shows the liked icon and hides
                                        // the unliked one, which is the icon that starts a like
                                        // request.
                                        if (data.getData().getLiked() != 0) {
                                            imgLike.setVisibility(View.VISIBLE);
                                            imgUnlike.setVisibility(View.GONE);
                                        } else {
                                            imgLike.setVisibility(View.GONE);
                                            imgUnlike.setVisibility(View.VISIBLE);
                                        }
                                        if (data.getData().getCommentItemsArray().size() == 0)
                                            tvPinglun.setText("评论");
                                        else {
                                            // The label shows the server's total comment count,
                                            // not the number currently visible.
                                            tvPinglun.setText(data.getData().getCommentItemsArray().size() + "");
                                            // Paging applies only above comCount. For example,
                                            // with 150 comments and comCount 60, all 150 go into
                                            // commentArryBean2, the first 60 into commentArryBean,
                                            // the load-more label is shown and pulling from the
                                            // end is enabled. With 60 or fewer, everything goes
                                            // straight into the visible list.
                                            if (data.getData().getCommentItemsArray().size() > comCount) {
                                                commentArryBean2.addAll(data.getData().getCommentItemsArray());
                                                for (int j = 0; j < comCount; j++) {
                                                    commentArryBean.add(data.getData().getCommentItemsArray().get(j));
                                                }
                                                tv_l_more.setVisibility(View.VISIBLE);
                                                scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                            }else {
                                                commentArryBean.addAll(data.getData().getCommentItemsArray());
                                            }
                                        }
                                        if (data.getData().getLikeCount() != 0) {
                                            lrAgrees.setVisibility(View.VISIBLE);
                                            tvAgree.setText(data.getData().getLikeCount() + " 人赞");
                                        } else {
                                            lrAgrees.setVisibility(View.GONE);
                                        }
                                        if (data.getData().getLikeItemsArray().size() > 0) {
                                            //最多显示5个点赞头像
                                            for (int i = 0; i < data.getData().getLikeItemsArray().size() && i != 5; i++) {
                                                likeItemsArrayBeen.add(data.getData().getLikeItemsArray().get(i));
                                            }
                                        }
                                        // The adapters are created only after their lists are
                                        // filled, and only on this success path. commentAdapter
                                        // and gridHeaderAdapter stay null until a code 200
                                        // response arrives.
                                        gridHeaderAdapter = new ThreadGridHeaderAdapter(activity, likeItemsArrayBeen);
                                        gridHeader.setAdapter(gridHeaderAdapter);
                                        commentAdapter = new ThreadComment2Adapter(activity, commentArryBean);
                                        lvComments.setAdapter(commentAdapter);
                                    }else if (object.getString("code").equals("201")){
                                        lrNoData.setVisibility(View.VISIBLE);
                                        Picasso.with(activity)
                                                .load(R.mipmap.kongbaiye2)
                                                .placeholder(R.mipmap.img_error)
                                                .error(R.mipmap.img_error)
                                                .tag(activity)
                                                .into(nodataSign);
                                        tvNodata.setVisibility(View.VISIBLE);
                                        rl_main.setVisibility(View.GONE);
                                        showToastMsg("该动态已被删除");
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
     * Posts a comment, or a reply when currentId is not empty. If encrypting the user id throws,
     * hKey stays empty and the request is still sent. On success the new comment is built from the
     * response and appended locally instead of reloading the thread.
     */
    private void sendComment(String content,String currentId){
        String hKey="";
        try {
            hKey= Utils.encryptByPublicKey(mUserId);
        } catch (Exception e1) {

        }
        try {
            Map<String,String> map = new HashMap<>();
            map.put("thread_id",wid);
            map.put("comment",content);
            map.put("first_id",mUserId);
            // sendComment is only called with non-empty content, so second_id is always sent, and
            // it is empty for a plain comment.
            if(!StringUtils.isEmpty(content)){
                map.put("second_id",currentId);
            }
            Utils.printLog("map:"+map);
            HttpClient.post(activity,true,"http://api.example/v11/form-thread-comments",map,hKey,new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            if (e.toString().equals("java.io.IOException: Canceled")){
                                showToastMsg("取消了");
                            }else {
                                showToastMsg("请检查网络");
                            }
                            Utils.printLog("request:"+request+",e:"+e);
                        }


                        @Override
                        public void onSuccess(final String content) {
                            Utils.printLog("content:"+content);
                            try {
                                JSONObject object = new JSONObject(content);
                                    // Success is recognised by a "comment" key in the response.
                                    // Any other reply, including error codes, only shows the retry
                                    // toast.
                                    if (object.has("comment")) {
                                        Utils.hideSoftInput(activity, editText);
                                        editText.setText("");
                                        editText.clearFocus();
                                        editText.setHint("评论");
                                        TrendDetailBean.DataBean.CommentItemsArrayBean bean = new TrendDetailBean.DataBean.CommentItemsArrayBean();
                                        bean.setComment(object.getString("comment"));
                                        bean.setCreated_at(object.getInt("created_at"));
                                        bean.setFirst_id(object.getString("first_id"));
                                        bean.setFirstName(object.getString("firstName"));
                                        bean.setFirstUrl(object.getString("firstUrl"));
                                        // secondName is read only when second_id is non-empty,
                                        // because a plain comment has no replied-to user.
                                        String sId = object.getString("second_id");
                                        if (!StringUtils.isEmpty(sId))
                                            bean.setSecondName(object.getString("secondName"));
                                        bean.setSecond_id(sId);
                                        bean.setComment_id(object.getInt("comment_id"));
                                        // The new comment goes onto the visible list only.
                                        // commentArryBean2 is not updated, so onPullUpToRefresh's
                                        // comparison of list sizes counts this extra item.
                                        commentArryBean.add(bean);
                                        commentAdapter.notifyDataSetChanged();
                                        // Once comments are loaded, the count label switches from
                                        // the server total to the local list size.
                                        if (commentArryBean.size() == 0)
                                            tvPinglun.setText("评论");
                                        else
                                            tvPinglun.setText(commentArryBean.size() + "");
                                        // After the list updates, the view is scrolled with
                                        // mfullScroll, and doSome marks the thread as changed for
                                        // getInfoBack.
                                        scroll.mfullScroll();
                                        doSome = 1;
                                    } else {
                                        showToastMsg("发送失败，请重试");
                                    }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                        });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The comment object is captured before the request, and the success path removes it by
     * identity. This keeps the removal correct even if paging has added items or shifted positions
     * in the meantime.
     */
    private void deleteComment(int commentId, final int pos){
        final TrendDetailBean.DataBean.CommentItemsArrayBean item = commentArryBean.get(pos);
        String hKey="";
        try {
            hKey= Utils.encryptByPublicKey(mUserId);
        } catch (Exception e1) {

        }
        try {
            Map<String,String> map = new HashMap<>();
            map.put("user_id",mUserId);
            Utils.printLog("map:"+map);
            HttpClient.delete(activity,true,"http://api.example/v11/form-thread-comments/"+commentId,map,hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            if (e.toString().equals("java.io.IOException: Canceled")){
                                showToastMsg("取消了");
                            }else {
                                showToastMsg("请检查网络");
                            }
                            Utils.printLog("request:"+request+",e:"+e);
                        }

                        @Override
                        public void onSuccess(String content) {
                            Utils.printLog("content:"+content);
                            //删除评论功能
                            try {
                                JSONObject object = new JSONObject(content);
                                // Only code "200" removes the comment. Any other code shows a
                                // retry toast and leaves the list unchanged.
                                if(object.getString("code").equals("200")) {
                                    commentArryBean.remove(item);
                                    commentAdapter.notifyDataSetChanged();
                                    if (commentArryBean.size() == 0)
                                        tvPinglun.setText("评论");
                                    else
                                        tvPinglun.setText(commentArryBean.size() + "");
                                    doSome = 1;
                                }else
                                    showToastMsg("删除失败，请重试");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Likes thread tId. img1 is the unliked icon and img2 the liked icon, and they are swapped
     * only on success. The response counts as success when it has no "code" key, and in that case
     * its "message" is not read.
     */
    private void agreeClick(String tId, final ImageView img1, final ImageView img2) {
        String hKey="";
        try {
            hKey= Utils.encryptByPublicKey(mUserId);
        } catch (Exception e1) {

        }
        try {
            Map<String,String> map = new HashMap<>();
            map.put("user_id",mUserId);
            map.put("thread_id",tId);
            Utils.printLog("map:"+map);
            HttpClient.post(activity,true, "http://api.example/v11/form-thread-thumbs-ups",
                    map,hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                Utils.ToastMessage(activity, "取消了");
                            } else {
                                Utils.ToastMessage(activity,"请检查网络");
                            }
                            Utils.printLog("request:"+request+",e:"+e);
                        }

                        @Override
                        public void onSuccess(String content) {
                            Utils.printLog("zyContent:"+content);
                            try {
                                JSONObject object = new JSONObject(content);
                                if (!object.has("code")) {
                                        img1.setVisibility(View.GONE);
                                        img2.setVisibility(View.VISIBLE);
                                        TrendDetailBean.DataBean.LikeItemsArrayBean itemsArrayBean = new TrendDetailBean.DataBean.LikeItemsArrayBean();
                                        itemsArrayBean.setAvatar(PreferencesUtils.getString(getApplicationContext(), "avatar"));
                                        lrAgrees.setVisibility(View.VISIBLE);
                                        // The label shows the loaded likeCount plus one. data
                                        // itself is not changed by this.
                                        tvAgree.setText((data.getData().getLikeCount() + 1) + " 人赞");
                                        // The user's avatar, taken from preferences, is appended
                                        // only when the loaded like list had fewer than 5 entries,
                                        // so a full row of five avatars stays as it is.
                                        if (data.getData().getLikeItemsArray().size()<5) {
                                            likeItemsArrayBeen.add(itemsArrayBean);
                                            gridHeaderAdapter.notifyDataSetChanged();
                                        }
                                        doSome = 1;
                                } else {
                                    Utils.ToastMessage(activity,object.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends a follows request for uid. Code "202" hides img and shows the message. For other codes
     * the message is shown only when the comparison with "200" fails.
     */
    private void focus(String uid, final ImageView img){
        String hKey="";
        try {
            hKey= Utils.encryptByPublicKey(mUserId);
        } catch (Exception e1) {

        }
        try {
            Map<String,String> map = new HashMap<>();
            map.put("user_id",uid);
            HttpClient.get(activity,true,"http://api.example/v12/follows",
                    map,hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            if (e.toString().equals("java.io.IOException: Canceled")){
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
                                if(object.get("code").toString().equals("202")){
                                    img.setVisibility(View.GONE);
                                    Utils.ToastMessage(activity,object.getString("message"));
                                }else if (!object.get("code").equals("200")){
                                    Utils.ToastMessage(activity,object.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes the whole thread, using the user id read fresh from preferences for the key. It is
     * reached only from the owner's menu, which checks data first, so data is not null here.
     */
    private void delThread(){
        String uid = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        String hKey="";
        try {
            hKey= Utils.encryptByPublicKey(uid);
        } catch (Exception e1) {

        }
        try {
            HttpClient.delete(activity,true,"http://api.example/v11/form-threads/"+wid,null,hKey,new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled")){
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
                        if(object.get("code").toString().equals("200")){
                            showToastMsg("删除成功");
                            // The author id is set to -1 on the bean, and the bean is posted on
                            // EventBus before the screen closes.
                            data.getData().setUser_id(-1);
                            EventBus.getDefault().post(data);
                            finish();
                        }else {
                            showToastMsg(object.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Leaves the screen. When nothing changed (doSome 0), it finishes at once. Otherwise it
     * refetches the thread without the loading flag, posts the parsed bean when the response has
     * no "code" key, and finishes on every path, including failure and exceptions.
     */
    private void getInfoBack(){
        if(doSome==0) {
            finish();
        }else {
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", mUserId);
                // Unlike getInfo, this request sends user_id as a parameter map and leaves out
                // type=1.
                HttpClient.get(activity, false, "http://api.example/v11/form-threads/" + wid, map, "", new HttpResponseHandler() {
                    @Override
                    public void onFailure(final Request request, final IOException e) {
                        finish();
                    }
                    @Override
                    public void onSuccess(final String content) {
                        try {
                            JSONObject object = new JSONObject(content);
                            if (!object.has("code")) {
                                data = new Gson().fromJson(content, TrendDetailBean.class);
                                EventBus.getDefault().post(data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                });
            } catch (Exception e) {
                finish();
                e.printStackTrace();
            }
        }
    }

    /**
     * System back goes through the same refetch-then-finish path as the title-bar back button.
     */
    @Override
    public void onBackPressed() {
        getInfoBack();
    }
    /**
     * The list fields are nulled on destroy, so any HTTP callback that arrives later and touches
     * them would get null. An UpDataCountEvent is posted every time, whether or not anything
     * changed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        imgItemsArrayBeen = null;
        likeItemsArrayBeen = null;
        commentArryBean = null;
        commentArryBean2 = null;
        UpDataCountEvent event = new UpDataCountEvent();
        EventBus.getDefault().post(event);
    }
    /**
     * The page counter. It starts at 1 because getInfo already showed page 0 (the first comCount
     * comments).
     */
    private int k = 1;
    /**
     * comCount is the page size of 60. comCount1 and comCount2 are the start and end indexes of
     * the slice appended on each pull.
     */
    private int comCount = 60,comCount1,comCount2;

    /**
     * Left empty because the scroll view is only ever set to PULL_FROM_END or DISABLED.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Appends the next comCount comments from commentArryBean2. For example, with 150 comments:
     * k=1 copies indexes 60 to 119, and k=2 copies 120 to 149 because the end index is clamped
     * from 180 to 150. The visible list then reaches 150, so the label reads all loaded and
     * pulling is disabled.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        comCount1 = comCount*k;
        comCount2 = comCount*(k+1);
        if(comCount2>commentArryBean2.size()){
            comCount2 = commentArryBean2.size();
        }
        for (int i = comCount1; i < comCount2; i++){
            commentArryBean.add(commentArryBean2.get(i));
        }
        commentAdapter.notifyDataSetChanged();
        if(commentArryBean.size()>=commentArryBean2.size()){
            tv_l_more.setText("已加载全部评论");
            scroll.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // onRefreshComplete must be called on every pull, or the scroll view stays in its
        // refreshing state. k is advanced afterwards so the next pull starts at the following
        // slice.
        scroll.onRefreshComplete();
        k++;
    }
}

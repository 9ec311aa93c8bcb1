/*
 * Shows one forum post with its images, likers and comments, and lets the signed-in user comment,
 * reply, like, delete or report it. onCreate binds the views, reads the post id from the launching
 * URI and the user id from preferences, and wires listeners. getInfo then fetches the post and
 * fills every view, along with the three lists behind the image grid, liker grid and comment list.
 * sendComment, deleteComment and agreeClick change those lists in place from their callbacks and
 * set doSome to 1. That flag makes leaving the screen refetch the post and post it on EventBus
 * before finishing. Comments beyond the first 60 are kept aside and appended page by page on
 * pull-up.
 */
package com.lordenia.zy.thirteen.activity.talk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.lordenia.zy.thirteen.activity.AgreesActivity;
import com.lordenia.zy.thirteen.activity.JubaoActivity;
import com.lordenia.zy.thirteen.activity.MainActivity;
import com.lordenia.zy.thirteen.adapter.ThreadComment2AdapterAdd;
import com.lordenia.zy.thirteen.adapter.ThreadGridHeaderAdapterAdd;
import com.lordenia.zy.thirteen.adapter.ThreadGridImgsAdapterAdd;
import com.lordenia.zy.thirteen.bean.NoteBean;
import com.lordenia.zy.thirteen.common.AppManager;
import com.lordenia.zy.thirteen.event.UpDataCountEvent;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.MyGridView;
import com.lordenia.zy.thirteen.ui.MyListView;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.ui.photoviews.MNImageBrowser;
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
 * Implements the pull-to-refresh listener only so that pull-up can page in more comments.
 */
public class UserInfoActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * These fields are filled by the generated binder when ButterKnife.bind runs in onCreate. That
     * is why they stay package-visible, and they are null before bind.
     */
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
    LinearLayout lrNoData;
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

    private Activity activity;
    private TextView title;
    private ImageView back;
    /**
     * Post id from the launching URI. It is sent as-is in request maps and the report extra, and
     * URI-encoded in request paths.
     */
    private String wid;
    /**
     * Signed-in user id read from preferences. It is compared with comment authors and the post
     * author to decide whether delete is offered.
     */
    private String mUserId = "";
    /**
     * The parsed post. It stays null until getInfo succeeds, so click handlers that read it check
     * for null first.
     */
    private NoteBean.DataBean data;
    private ThreadGridImgsAdapterAdd gridImgsAdapter;
    private ThreadGridHeaderAdapterAdd gridHeaderAdapter;
    private ThreadComment2AdapterAdd commentAdapter;
    private List<NoteBean.DataBean.ImgItemsArrayBean> imgItemsArrayBeen;
    private List<NoteBean.DataBean.LikeItemsArrayBean> likeItemsArrayBeen;
    /**
     * commentArryBean backs the comment adapter and holds what is shown. commentArryBean2 is
     * filled only when the server sent more than comCount comments, and it is the source for
     * paging.
     */
    private List<NoteBean.DataBean.CommentItemsArrayBean> commentArryBean, commentArryBean2;
    /**
     * Author id of the loaded post, as text. It is empty until the post loads.
     */
    private String currentUserId = "";
    /**
     * doSome becomes 1 after any successful comment, delete or like, and it decides whether
     * leaving refetches and broadcasts the post. softFlag opens the keyboard in initData only when
     * it equals 1.
     */
    private int softFlag = 0, doSome = 0;
    /**
     * User id the next comment replies to, or empty for a plain comment on the post. It is set
     * when a reply is started and reset after each send or cancel.
     */
    private String currentCommentId = "";
    /**
     * comCount is the page size of 60. k counts pages already shown and starts at 1 because
     * getInfo adds the first page itself. comCount1 and comCount2 are the index bounds of the next
     * page.
     */
    private int comCount = 60, comCount1, comCount2, k = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        AppManager.getAppManager().addActivity(this);
        // bind must run before initView and initData, because both call methods on the bound
        // fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Sets up the title bar and reads the two ids every request depends on. It configures the
     * bound scroll view, so it must follow bind.
     */
    private void initView() {
        activity = this;
        title = (TextView) findViewById(R.id.top_title);
        back = (ImageView) findViewById(R.id.img_back);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.mipmap.gray_back);
        title.setText("动态详情");
        Intent i_getvalue = getIntent();
        // The activity must be started with a data URI; getData would otherwise return null here.
        // A URI without an id query parameter leaves wid null.
        wid = i_getvalue.getData().getQueryParameter("id");
        mUserId = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        // Paging starts switched off. Only getInfo turns on pull-from-end, and only when the post
        // has more than 60 comments.
        scroll.setMode(PullToRefreshBase.Mode.DISABLED);
        scroll.setOnRefreshListener(this);
    }

    private void initData() {
        // The lists are created before the request starts, so the callback and the adapters always
        // receive non-null lists to fill.
        commentArryBean = new ArrayList<>();
        commentArryBean2 = new ArrayList<>();
        imgItemsArrayBeen = new ArrayList<>();
        likeItemsArrayBeen = new ArrayList<>();
        registerClick();
        // getInfo only starts the request; the views are filled later in its callback. The
        // softFlag block below therefore runs before any data has arrived.
        getInfo();
        if (softFlag == 1) {
            editText.requestFocus();
            editText.setText("");
            editText.setHint("评论");
            currentCommentId = "";
            Utils.showSoftInput(activity);
        }
    }

    //统一管理提示框
    private void showToastMsg(String msg) {
        // Every message in this class is shown as a short toast.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void registerClick() {
        // Touching the top area cancels any pending reply: it hides the keyboard, empties the box
        // and clears the reply target. Returning false lets the touch continue to the view's
        // normal handling.
        lrTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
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
            public void onClick(View view) {
                getInfoBack();
            }
        });
        // Tapping your own comment offers deletion. Tapping anyone else's comment toggles reply
        // mode for that comment's author.
        lvComments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Ownership is decided by comparing the comment's first_id with the signed-in id
                // as strings.
                if (mUserId.equals(commentArryBean.get(i).getFirst_id())) {
                    editText.clearFocus();
                    editText.setHint("评论");
                    editText.setText("");
                    SheetDialog ssd = new SheetDialog(activity).builder();
                    ssd.addSheetItem("删除", SheetDialog.SheetItemColor.Red,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Both the server comment id and the tapped position are
                                    // passed on. deleteComment captures the bean at that position
                                    // before its request goes out.
                                    deleteComment(commentArryBean.get(i).getComment_id(), i);
                                }
                            }).show();
                } else {
                    // If the keyboard is already up, the tap cancels the reply. Otherwise it
                    // starts a reply to the comment author and stores their id as the target of
                    // the next send.
                    if (Utils.isSoftShowing(activity)) {
                        editText.clearFocus();
                        editText.setText("");
                        editText.setHint("评论");
                        currentCommentId = "";
                    } else {
                        editText.requestFocus();
                        editText.setHint("回复 " + commentArryBean.get(i).getFirstName());
                        currentCommentId = commentArryBean.get(i).getFirst_id();
                    }
                    // After the keyboard is requested, its state is read again and the box is set
                    // to match: reply mode if the keyboard is showing, plain comment if it is not.
                    // When the two readings differ, this second check overrides the first branch.
                    Utils.showSoftInput(activity);
                    if (!Utils.isSoftShowing(activity)) {
                        editText.clearFocus();
                        editText.setText("");
                        editText.setHint("评论");
                        currentCommentId = "";
                    } else {
                        editText.requestFocus();
                        editText.setHint("回复 " + commentArryBean.get(i).getFirstName());
                        currentCommentId = commentArryBean.get(i).getFirst_id();
                    }
                }
            }
        });
        // Opens the author's profile, passing the author id as text under username. While the post
        // has not loaded, a toast is shown instead.
        imgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null || StringUtils.isEmpty(data.getUser_id() + "")) {
                    showToastMsg("信息获取失败，请稍后再试");
                } else {
                    Intent intent = new Intent(activity, UserProfileActivity.class);
                    intent.putExtra("username", String.valueOf(data.getUser_id()));
                    intent.putExtra("uid", "1");
                    activity.startActivity(intent);
                }
            }
        });
        imgUnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the unliked icon has a listener. agreeClick swaps it for the liked icon on
                // success, so this screen offers no way to unlike.
                if (data == null) return;
                agreeClick(data.getWid() + "", imgUnlike, imgLike);
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) return;
                activity.startActivity(new Intent(activity, AgreesActivity.class).
                        putExtra("wid", data.getWid() + ""));
            }
        });
        // Opens the keyboard for a plain comment on the post and drops any reply target.
        lrPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Utils.showSoftInput(activity);
                editText.requestFocus();
                editText.setText("");
                editText.setHint("评论");
                currentCommentId = "";
            }
        });
        tvSendCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed text is sent, so whitespace-only input is rejected. The reply target is
                // cleared as soon as the request starts, not when it completes.
                String content = editText.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    showToastMsg("评论内容不能为空");
                } else {
                    sendComment(content, currentCommentId);
                    currentCommentId = "";
                }
            }
        });
        imgDelJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SheetDialog ssd = new SheetDialog(activity).builder();
                // Delete is offered only when the signed-in id equals the loaded post's author id.
                // Otherwise the single item is report, which opens the report screen with the post
                // id.
                if (mUserId.equals(currentUserId)) { //只有是本人才能操作删除
                    ssd.addSheetItem("删除", SheetDialog.SheetItemColor.Red,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    delThread();
                                }
                            });
                } else {
                    ssd.addSheetItem("举报", SheetDialog.SheetItemColor.Red,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    startActivity(new Intent(activity, JubaoActivity.class).putExtra("wid", wid));
                                }
                            });
                }
                ssd.show();
            }
        });
        // Touching the post text hides the keyboard. Returning false keeps the touch flowing, so
        // the long-press below can still fire.
        tvTrendsAll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideSoftInput(activity, view);
                return false;
            }
        });
        tvTrendsAll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long-press copies the post text. Returning false reports the long-press as not
                // consumed.
                Utils.copyToSys(activity, tvTrendsAll);
                return false;
            }
        });
    }

    /**
     * Fetches the post, sending the signed-in user id, and fills the whole screen from the reply.
     * A body with no code key is read as the post; a code key switches to the empty state. Any
     * exception thrown while starting the request is only printed.
     */
    private void getInfo() {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", mUserId);
            HttpClient.get(activity, true, "http://app.forum.example/v11/form-threads/" + Uri.encode(wid),
                    map, "", new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // A cancelled call is told apart from other failures only by the
                            // exception's text. Either way, the content area is replaced by the
                            // no-data view.
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                showToastMsg("取消了");
                            } else {
                                showToastMsg("请检查网络");
                            }
                            lrNoData.setVisibility(View.VISIBLE);
                            rl_main.setVisibility(View.GONE);
                            Utils.printLog("zyrequest:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(String content) {
                            Utils.printLog("content:" + content);
                            // lrAll is made visible before parsing, so it shows even when the body
                            // turns out to be a deleted post or invalid JSON.
                            lrAll.setVisibility(View.VISIBLE);
                            try {
                                JSONObject object = new JSONObject(content);
                                if (!object.has("code")) {
                                    data = new Gson().fromJson(content, NoteBean.DataBean.class);
                                    currentUserId = data.getUser_id() + "";
                                    Picasso.with(activity).load(data.getAvatar()).placeholder(R.mipmap.default_header).
                                            error(R.mipmap.default_header).tag(activity).into(imgHeader);
                                    // Sex values 0 and 1 each pick an icon drawn to the right of
                                    // the name. setBounds is needed because setCompoundDrawables
                                    // draws with the drawable's own bounds. Any other value leaves
                                    // sexD null, which clears the icon.
                                    String sex = String.valueOf(data.getSex());
                                    Drawable sexD = null;
                                    if (sex.equals("0")) {
                                        sexD = activity.getResources().getDrawable(R.mipmap.post_man);
                                        sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
                                    } else if (sex.equals("1")) {
                                        sexD = activity.getResources().getDrawable(R.mipmap.post_woman);
                                        sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
                                    }
                                    tvNameSex.setCompoundDrawables(null, null, sexD, null);
                                    tvNameSex.setText(data.getNickname());
                                    // The group id chooses the level badge: 2, 3 and 4 each pick
                                    // an image, while 0 and every other value hide it.
                                    if (data.getGroupid().equals("0")) {
                                        tvLevel.setVisibility(View.GONE);
                                    } else if (data.getGroupid().equals("2")) {
                                        tvLevel.setImageResource(R.mipmap.pt);
                                    } else if (data.getGroupid().equals("3")) {
                                        tvLevel.setImageResource(R.mipmap.gd);
                                    } else if (data.getGroupid().equals("4")) {
                                        tvLevel.setImageResource(R.mipmap.zz);
                                    } else {
                                        tvLevel.setVisibility(View.GONE);
                                    }
                                    if (data.getIs_top() == 1) {
                                        tvIstop.setVisibility(View.VISIBLE);
                                    } else {
                                        tvIstop.setVisibility(View.GONE);
                                    }
                                    //认证图标
                                    if (data.getIs_renzheng() == 1 && data.getSex().equals("1")) {
                                        iv_renzheng.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_renzheng.setVisibility(View.GONE);
                                    }
                                    if (StringUtils.isEmpty(data.getAddress())) {
                                        imgLocation.setVisibility(View.GONE);
                                        tvLocation.setVisibility(View.GONE);
                                    } else {
                                        imgLocation.setVisibility(View.VISIBLE);
                                        tvLocation.setVisibility(View.VISIBLE);
                                        tvLocation.setText(data.getAddress());
                                    }
                                    tvSendTime.setText(Utils.getTimeRange(String.valueOf(data.getCreated_at())));
                                    // An empty body hides the whole text block. Non-empty text
                                    // goes into tvTrendsAll, which also carries the
                                    // copy-on-long-press listener.
                                    if (StringUtils.isEmpty(data.getContent())) {
                                        lrTxt.setVisibility(View.GONE);
                                    } else {
                                        tvTrendsAll.setText(data.getContent());
                                    }
                                    List<String> list = new ArrayList<String>();
                                    // Appends each image bean and collects its path alongside it.
                                    // imgItemsArrayBeen starts empty on this load, so index i
                                    // points at the same image in both lists.
                                    if (data.getImgItemsArray().size() > 0) {
                                        for (int i = 0; i < data.getImgItemsArray().size(); i++) {
                                            imgItemsArrayBeen.add(data.getImgItemsArray().get(i));
                                            list.add(imgItemsArrayBeen.get(i).getImg_path());
                                        }
                                    }
                                    int size = imgItemsArrayBeen.size();
                                    // Layout depends on the image count. One image uses the single
                                    // large view, which opens the browser at index 0 of 1. Two
                                    // images use a 2-column grid, three or more a 3-column grid,
                                    // and none hides both. The grid adapter is created in every
                                    // case.
                                    if (size == 1) {
                                        gridTrends.setVisibility(View.GONE);
                                        imgTrends1.setVisibility(View.VISIBLE);
                                        Picasso.with(activity).load(list.get(0)).placeholder(R.mipmap.img_error).
                                                error(R.mipmap.img_error).tag(activity).into(imgTrends1);
                                        imgTrends1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The listener captures list. It was built as an
                                                // ArrayList above, so the cast succeeds.
                                                MNImageBrowser.showImageBrowser(activity, imgTrends1, 0, 1, (ArrayList<String>) list);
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
                                    gridImgsAdapter = new ThreadGridImgsAdapterAdd(activity, imgItemsArrayBeen, R.layout.item_grid_trends, list);
                                    gridTrends.setAdapter(gridImgsAdapter);
                                    if (StringUtils.isEmpty(data.getTag())) {
                                        tvTag.setVisibility(View.GONE);
                                    } else {
                                        tvTag.setText(data.getTag());
                                        tvTag.setVisibility(View.VISIBLE);
                                    }
                                    // Any non-zero liked value shows the liked icon; zero shows
                                    // the clickable unliked icon.
                                    if (data.getLiked() != 0) {
                                        imgLike.setVisibility(View.VISIBLE);
                                        imgUnlike.setVisibility(View.GONE);
                                    } else {
                                        imgLike.setVisibility(View.GONE);
                                        imgUnlike.setVisibility(View.VISIBLE);
                                    }
                                    // With no comments the label shows the plain word. Otherwise
                                    // it shows the server's total count, even when only the first
                                    // page is listed.
                                    if (data.getCommentItemsArray().size() == 0) {
                                        tvPinglun.setText("评论");
                                    } else {
                                        tvPinglun.setText(data.getCommentItemsArray().size() + "");
                                        // Above comCount comments, the full list goes to
                                        // commentArryBean2, only the first 60 are shown, and
                                        // paging is switched on. Example: with 130 comments,
                                        // indices 0–59 show now, and pull-up later adds 60–119,
                                        // then 120–129.
                                        if (data.getCommentItemsArray().size() > comCount) {
                                            commentArryBean2.addAll(data.getCommentItemsArray());
                                            for (int i = 0; i < comCount; i++) {
                                                commentArryBean.add(data.getCommentItemsArray().get(i));
                                            }
                                            tv_l_more.setVisibility(View.VISIBLE);
                                            scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                        } else {
                                            commentArryBean.addAll(data.getCommentItemsArray());
                                        }
                                    }
                                    if (data.getLikeCount() != 0) {
                                        lrAgrees.setVisibility(View.VISIBLE);
                                        tvAgree.setText(data.getLikeCount() + " 人赞");
                                    } else {
                                        lrAgrees.setVisibility(View.GONE);
                                    }
                                    if (data.getLikeItemsArray().size() > 0) {
                                        // The loop also stops at i == 5, so at most five liker
                                        // avatars are kept. For example, 8 likers yields indices
                                        // 0–4.
                                        for (int i = 0; i < data.getLikeItemsArray().size() && i != 5; i++) {//最多显示5个
                                            likeItemsArrayBeen.add(data.getLikeItemsArray().get(i));
                                        }
                                    }
                                    // The adapters are created only on this success path, after
                                    // their lists are filled. sendComment, deleteComment and
                                    // agreeClick later call notifyDataSetChanged on them.
                                    gridHeaderAdapter = new ThreadGridHeaderAdapterAdd(activity, likeItemsArrayBeen);
                                    gridHeader.setAdapter(gridHeaderAdapter);
                                    commentAdapter = new ThreadComment2AdapterAdd(activity, commentArryBean);
                                    lvComments.setAdapter(commentAdapter);
                                } else {
                                    // A body carrying a code key is treated as a deleted post, and
                                    // only the no-data view is shown.
                                    lrNoData.setVisibility(View.VISIBLE);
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

    //发评论
    private void sendComment(String content, String currentId) {
        // Posts a comment or reply for this post. On success it appends the server's echo to the
        // shown list rather than refetching. The header key is the signed-in id encrypted by
        // Utils; if encryption throws, the request still goes out with an empty key.
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception ignored) {
        }
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("thread_id", wid);
            map.put("comment", content);//评论内容
            map.put("first_id", mUserId);//本人ID
            // The caller only passes non-empty content, so second_id is always present. An empty
            // value marks a plain comment on the post.
            if (!StringUtils.isEmpty(content)) {
                map.put("second_id", currentId);//所回复那人的ID
            }
            Utils.printLog("map:" + map);
            HttpClient.post(activity, true, "http://app.forum.example/v11/form-thread-comments",
                    map, hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                showToastMsg("取消了");
                            } else {
                                showToastMsg("请检查网络");
                            }
                            Utils.printLog("request:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(String content) {
                            Utils.printLog("content:" + content);
                            try {
                                JSONObject object = new JSONObject(content);
                                // A comment key in the reply means success, and the new bean is
                                // built field by field from that reply. secondName is read only
                                // for replies, that is, when second_id is non-empty.
                                if (object.has("comment")) {
                                    Utils.hideSoftInput(activity, editText);
                                    editText.setText("");
                                    editText.clearFocus();
                                    editText.setHint("评论");
                                    NoteBean.DataBean.CommentItemsArrayBean bean = new NoteBean.DataBean.CommentItemsArrayBean();
                                    bean.setComment(object.getString("comment"));
                                    bean.setCreated_at(object.getInt("created_at"));
                                    bean.setFirst_id(object.getString("first_id"));
                                    bean.setFirstName(object.getString("firstName"));
                                    bean.setFirstUrl(object.getString("firstUrl"));
                                    String sId = object.getString("second_id");
                                    if (!StringUtils.isEmpty(sId)) {// 如果为空，就是回复这条动态
                                        bean.setSecondName(object.getString("secondName"));
                                    }
                                    bean.setSecond_id(sId);
                                    bean.setComment_id(object.getInt("comment_id"));
                                    // The new comment is added only to the end of the shown list,
                                    // and the count label is then taken from that list's size.
                                    commentArryBean.add(bean);
                                    commentAdapter.notifyDataSetChanged();
                                    if (commentArryBean.size() == 0) {
                                        tvPinglun.setText("评论");
                                    } else {
                                        tvPinglun.setText(commentArryBean.size() + "");
                                    }
                                    scroll.mfullScroll();
                                    // Marks the screen as changed, so getInfoBack will refetch and
                                    // broadcast the post on exit.
                                    doSome = 1;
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

    //删评论
    private void deleteComment(int commentId, final int pos) {
        // Deletes one comment by its server id. The bean is captured by position before the
        // request and later removed by identity, so the row removed is the one that was tapped
        // even if positions shift while the call is pending.
        final NoteBean.DataBean.CommentItemsArrayBean item = commentArryBean.get(pos);
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception ignored) {
        }
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", mUserId);
            Utils.printLog("map:" + map);
            HttpClient.delete(activity, true, "http://app.forum.example/v11/form-thread-comments/" + commentId,
                    map, hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                showToastMsg("取消了");
                            } else {
                                showToastMsg("请检查网络");
                            }
                            Utils.printLog("request:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(String content) {
                            Utils.printLog("content:" + content);
                            try {
                                JSONObject object = new JSONObject(content);
                                // Success requires a code of "200". A body without a code key
                                // makes getString throw JSONException, which is only printed.
                                if (object.getString("code").equals("200")) {
                                    commentArryBean.remove(item);
                                    commentAdapter.notifyDataSetChanged();
                                    if (commentArryBean.size() == 0) {
                                        tvPinglun.setText("评论");
                                    } else {
                                        tvPinglun.setText(commentArryBean.size() + "");
                                    }
                                    doSome = 1;
                                } else {
                                    showToastMsg("删除失败，请重试");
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
     * Likes the post; imgHide and imgShow are the unliked and liked icons, swapped on success. The
     * count label is the loaded like count plus one, not a fresh value from the server.
     */
    private void agreeClick(String tId, final ImageView imgHide, final ImageView imgShow) {
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception ignored) {
        }
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", mUserId);
            map.put("thread_id", tId);
            Utils.printLog("map:" + map);
            HttpClient.post(activity, true, "http://app.forum.example/v11/form-thread-thumbs-ups",
                    map, hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                Utils.ToastMessage(activity, "取消了");
                            } else {
                                Utils.ToastMessage(activity, "请检查网络");
                            }
                            Utils.printLog("request:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(String content) {
                            Utils.printLog("zyContent:" + content);
                            try {
                                JSONObject object = new JSONObject(content);
                                // As in getInfo, a reply without a code key means success.
                                // Otherwise the server's message is shown.
                                if (!object.has("code")) {
                                    imgHide.setVisibility(View.GONE);
                                    imgShow.setVisibility(View.VISIBLE);
                                    NoteBean.DataBean.LikeItemsArrayBean itemsArrayBean = new NoteBean.DataBean.LikeItemsArrayBean();
                                    // The new liker entry carries only the current user's avatar,
                                    // read from preferences.
                                    itemsArrayBean.setAvatar(PreferencesUtils.getString(getApplicationContext(), "avatar"));
                                    lrAgrees.setVisibility(View.VISIBLE);
                                    tvAgree.setText((data.getLikeCount() + 1) + " 人赞");
                                    // The avatar is appended only when the server's original liker
                                    // list had fewer than five entries, which keeps the grid at
                                    // five or fewer.
                                    if (data.getLikeItemsArray().size() < 5) {//最多显示五个
                                        likeItemsArrayBeen.add(itemsArrayBean);
                                        gridHeaderAdapter.notifyDataSetChanged();
                                    }
                                    doSome = 1;
                                } else {
                                    Utils.ToastMessage(activity, object.getString("message"));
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

    //关注个人
    private void focus(String uid, final ImageView img) {
        // Sends a follow request for uid with GET. Code 202 hides the given image and shows the
        // server message. Code 200 does nothing more. Any other code shows the message.
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception ignored) {
        }
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", uid);
            HttpClient.get(activity, true, "http://app.forum.example/v12/follows",
                    map, hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                Utils.ToastMessage(activity, "取消了");
                            } else {
                                Utils.ToastMessage(activity, "网络不稳，请重试");
                            }
                            Utils.printLog("zyrequest:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(String content) {
                            Utils.printLog("myContent:" + content);
                            try {
                                JSONObject object = new JSONObject(content);
                                if (object.get("code").toString().equals("202")) {
                                    img.setVisibility(View.GONE);
                                    Utils.ToastMessage(activity, object.getString("message"));
                                } else if (!object.get("code").toString().equals("200")) {
                                    Utils.ToastMessage(activity, object.getString("message"));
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

    //删除帖子
    private void delThread() {
        // Deletes the whole post. The header key is built from the user id read again from
        // preferences, not from mUserId.
        final String uid = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception ignored) {
        }
        try {
            HttpClient.delete(activity, true, "http://app.forum.example/v11/form-threads/" + Uri.encode(wid),
                    null, hKey, new HttpResponseHandler() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            if (e.toString().equals("java.io.IOException: Canceled")) {
                                Utils.ToastMessage(activity, "取消了");
                            } else {
                                Utils.ToastMessage(activity, "网络不稳，请重试");
                            }
                            Utils.printLog("zyrequest:" + request + ",e:" + e);
                        }

                        @Override
                        public void onSuccess(String content) {
                            Utils.printLog("myContent:" + content);
                            try {
                                JSONObject object = new JSONObject(content);
                                // On code 200, the loaded post is posted on EventBus with its user
                                // id set to -1, and then the screen closes. Any other code shows
                                // the server's message.
                                if (object.get("code").toString().equals("200")) {
                                    showToastMsg("删除成功");
                                    data.setUser_id(-1);
                                    EventBus.getDefault().post(data);
                                    UserInfoActivity.this.finish();
                                } else {
                                    showToastMsg(object.get("message").toString());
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

    //返回刷新
    private void getInfoBack() {
        // Leaves the screen. With no changes, it starts MainActivity and finishes. After any
        // change, it refetches the post silently, posts the fresh bean on EventBus, and finishes
        // whether the fetch succeeds, fails or throws while starting.
        if (doSome == 0) {
            startActivity(new Intent(activity, MainActivity.class));
            finish();
        } else {
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", mUserId);
                HttpClient.get(activity, false, "http://app.forum.example/v11/form-threads/" + Uri.encode(wid),
                        map, "", new HttpResponseHandler() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                finish();
                            }

                            @Override
                            public void onSuccess(String content) {
                                try {
                                    JSONObject object = new JSONObject(content);
                                    // A body with a code key is not broadcast, but the screen
                                    // still closes.
                                    if (!object.has("code")) {
                                        data = new Gson().fromJson(content, NoteBean.DataBean.class);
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
     * Back goes through the same exit path as the top back icon. super is not called, so the
     * finish calls inside getInfoBack are what close the screen.
     */
    @Override
    public void onBackPressed() {
        getInfoBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are dropped after super.onDestroy. An UpDataCountEvent is posted every time
        // the screen is destroyed, whichever way it closed.
        imgItemsArrayBeen = null;
        likeItemsArrayBeen = null;
        commentArryBean = null;
        commentArryBean2 = null;
        UpDataCountEvent event = new UpDataCountEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * Required by the listener interface. The mode is only ever DISABLED or PULL_FROM_END, so
     * pull-down is never enabled.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    /**
     * Adds the next page, from index 60*k up to 60*(k+1), out of commentArryBean2, clamped to its
     * size. Example with 150 comments: k=1 adds 60–119 and k=2 adds 120–149. The shown list then
     * reaches 150, so the label changes and paging turns off. onRefreshComplete runs on every call
     * to end the pull.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {  //加载更多初始条数是0-60,多了条数是60-120
        comCount1 = comCount * k;
        comCount2 = comCount * (k + 1);
        if (comCount2 > commentArryBean2.size()) {
            comCount2 = commentArryBean2.size();
        }
        for (int i = comCount1; i < comCount2; i++) {
            commentArryBean.add(commentArryBean2.get(i));
        }
        commentAdapter.notifyDataSetChanged();
        if (commentArryBean.size() >= commentArryBean2.size()) {
            tv_l_more.setText("已加载全部评论");
            scroll.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        scroll.onRefreshComplete();
        k++;
    }
}

/*
 * Binds a list of NoteBean.DataBean posts into recycled rows of a feed, drawing each post's
 * author, text, images, tag, likes and comments into one inflated layout held in a ViewHolder.
 * Every getView call rebuilds the row's child adapters and click listeners from the current bean,
 * so the row always shows what the shared list holds. Like, delete and follow calls go through
 * HttpClient and, on success, change dataBeanList in place and call notifyDataSetChanged, which
 * sends control back through getView. That list is the caller's own object, so these changes are
 * also seen outside the adapter. The like animation depends on this round trip: agreeClick marks
 * the bean, and the next bind plays the animation.
 */
package com.lordenia.zy.thirteen.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.AgreesActivity;
import com.lordenia.zy.thirteen.activity.JubaoActivity;
import com.lordenia.zy.thirteen.activity.TagThreadActivity;
import com.lordenia.zy.thirteen.activity.TrendsDetail;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.bean.NoteBean;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.MyGridView;
import com.lordenia.zy.thirteen.ui.MyListView;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.ui.photoviews.MNImageBrowser;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowPhotoPopWindow;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowSharePopWindow;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:首页列表
 */

public class NoteListAdapterAdd extends BaseAdapter {


    private LayoutInflater mInfalter;
    /**
     * Holds the caller's list by reference, so setLiked, setLikeCount, add and remove done by the
     * network callbacks change the caller's data as well.
     */
    private List<NoteBean.DataBean> dataBeanList;

    /**
     * These list and adapter fields are replaced on every getView call, so each one only holds
     * whatever the most recently bound row left in it.
     */
    private List<NoteBean.DataBean.ImgItemsArrayBean> imgItemsArrayBeen;
    private ThreadGridImgsAdapterAdd gridImgsAdapter;
    private ThreadGridHeaderAdapterAdd gridHeaderAdapter;
    private ThreadCommentAdapterAdd commentAdapter;
    private List<NoteBean.DataBean.CommentItemsArrayBean> commentArryBean;
    private List<NoteBean.DataBean.LikeItemsArrayBean> likeItemsArrayBeen;
    /**
     * Written by the expand and collapse toggle and shared across all rows, not kept per post.
     */
    private int tvFlag=0;
    /**
     * Reloaded from preferences on each bind; agreeClick, focus and delThread read it for the
     * request body and for the encrypted key.
     */
    private String mUserId="";
    /**
     * Stays 0 unless the second constructor is used, and the tag click only opens
     * TagThreadActivity when it is nonzero.
     */
    private int tagFlag=0;

    /**
     * Empty unless the third constructor sets it; an empty value makes the avatar click open the
     * profile screen, and any other value shows the avatar in a popup.
     */
    private String from_note="";


    /**
     * Both animators are loaded again on every bind and aimed at the like image of the row being
     * bound.
     */
    private Animator anim1_match;

    private Animator anim2_match;

    /**
     * Kept as an Activity, not a plain Context, because the detail screen is opened with
     * startActivityForResult.
     */
    private   Activity mContext;
    /**
     * Default feed: tag clicks do nothing and avatar clicks open the user profile.
     */
    public NoteListAdapterAdd(Activity context, List<NoteBean.DataBean> infos){
        this.mContext=context;
        mInfalter = LayoutInflater.from(context);
        dataBeanList = infos;
    }

    /**
     * A nonzero tagFlag makes the tag text clickable and opens the thread list for that tag.
     */
    public NoteListAdapterAdd(Activity context, List<NoteBean.DataBean> infos,int tagFlag){
        this.mContext=context;
        mInfalter = LayoutInflater.from(context);
        dataBeanList = infos;
        this.tagFlag=tagFlag;
    }

    /**
     * A non-empty from_note makes avatar clicks show a photo popup instead of opening the profile.
     */
    public NoteListAdapterAdd(Activity context, List<NoteBean.DataBean> infos,String from_note) {
        this.mContext=context;
        mInfalter = LayoutInflater.from(context);
        dataBeanList = infos;
        this.from_note=from_note;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getItem or getView for a
        // position.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so after a delete every later row's id moves down by one.
        return position;
    }

    /**
     * Binds one post into a row. A recycled view keeps its old visibility and listeners, so every
     * branch below sets both states and not only the unusual one.
     */
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_list_trends, null);
            holder = new ViewHolder();


            holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.tvAgree= (TextView) convertView.findViewById(R.id.tv_agree);
            holder.tvLocation= (TextView) convertView.findViewById(R.id.tv_location);
            holder.tvSendTime= (TextView) convertView.findViewById(R.id.tv_send_time);
            holder.tvNameSex= (TextView) convertView.findViewById(R.id.tv_name_sex);
            holder.tvTrends3= (TextView) convertView.findViewById(R.id.tv_trends_3);
            holder.tvTrendsAll= (TextView) convertView.findViewById(R.id.tv_trends_all);
            holder.tvCtrltv= (TextView) convertView.findViewById(R.id.tv_ctrltv);
            holder.tvPinglun= (TextView) convertView.findViewById(R.id.tv_pinglun);
            holder.imgLocation= (ImageView) convertView.findViewById(R.id.img_location);
            holder.tvLevel= (ImageView) convertView.findViewById(R.id.tv_level);
            holder.tvIstop= (ImageView) convertView.findViewById(R.id.tv_istop);
            holder.imgAttention= (ImageView) convertView.findViewById(R.id.img_attention);
            holder.imgHeader= (CircleImageView) convertView.findViewById(R.id.img_header);
            holder.imgTrends1= (ImageView) convertView.findViewById(R.id.img_trends_1);
            holder.imgDelJubao= (ImageView) convertView.findViewById(R.id.img_del_jubao);
            holder.imgUnlike= (ImageView) convertView.findViewById(R.id.img_unlike);
            holder.imgLike= (ImageView) convertView.findViewById(R.id.img_like);
            holder.iv_renzheng= (ImageView) convertView.findViewById(R.id.iv_renzheng);
            holder.gridTrends= (MyGridView) convertView.findViewById(R.id.grid_trends);
            holder.gridHeader= (GridView) convertView.findViewById(R.id.grid_header);
            holder.lrPinglun= (LinearLayout) convertView.findViewById(R.id.lr_pinglun);
            holder.lrAgrees= (RelativeLayout) convertView.findViewById(R.id.lr_agrees);
            holder.lvComments= (MyListView) convertView.findViewById(R.id.lv_comments);
            holder.tv_sea_all= (TextView) convertView.findViewById(R.id.tv_sea_all);
            holder. lr_all= (LinearLayout) convertView.findViewById(R.id.lr_all);
            holder.line2=  convertView.findViewById(R.id.line2);
            // tx1 and tx2 look up the same ids as tvTrends3 and tvTrendsAll, so the detail-screen
            // listeners set on them later go on those same two text views.
            holder.tx1= (TextView) convertView.findViewById(R.id.tv_trends_3);
            holder.tx2= (TextView) convertView.findViewById(R.id.tv_trends_all);


            // Storing the holder on the view lets later recycled calls skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NoteBean.DataBean data = dataBeanList.get(pos);
        // Read on every bind so that a user change in preferences shows up in the owner check of
        // the more menu.
        mUserId= PreferencesUtils.getString(mContext.getApplicationContext(), "user_id");

        //头像
        Picasso.with(mContext)
                .load(data.getAvatar())
                .placeholder(R.mipmap.default_header)
                .error(R.mipmap.default_header)
                .tag(mContext)
                .into(holder.imgHeader);



        //性别
        String sex = String.valueOf(data.getSex());
        // Stays null for any sex value other than 0 or 1, and passing null clears an icon left
        // over from a recycled row.
        Drawable drawable =null;
        if (sex.equals("0")) {
            drawable= mContext.getResources().getDrawable(R.mipmap.post_man);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        } else if (sex.equals("1")) {
            drawable= mContext.getResources().getDrawable(R.mipmap.post_woman);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        }
        holder.tvNameSex.setCompoundDrawables(null,null,drawable,null);
        holder.tvNameSex.setText(data.getNickname());
        // Reset to visible first because a recycled row may still have the level badge hidden from
        // an earlier post.
        holder.tvLevel.setVisibility(View.VISIBLE);
        if (data.getGroupid().equals("0")){//游客身份
            holder.tvLevel.setVisibility(View.GONE);
        }else if (data.getGroupid().equals("2")) {//普通用户
            holder.tvLevel.setImageResource(R.mipmap.pt);
        } else if (data.getGroupid().equals("3")) { //高贵用户
            holder.tvLevel.setImageResource(R.mipmap.gd);
        } else if (data.getGroupid().equals("4")) { //至尊用户
            holder.tvLevel.setImageResource(R.mipmap.zz);
        } else {
            holder.tvLevel.setVisibility(View.GONE);
        }

        //是否置顶
        if(data.getIs_top()==1){
            holder.tvIstop.setVisibility(View.VISIBLE);
        }else{
            holder.tvIstop.setVisibility(View.GONE);
        }

        //是否认证
        if (data.getIs_renzheng()==1&&data.getSex().equals("1")){
            holder.iv_renzheng.setVisibility(View.VISIBLE);
        }else{
            holder.iv_renzheng.setVisibility(View.GONE);
        }

        // An empty address hides both the pin icon and the text, so a recycled row shows no stale
        // location.
        if(StringUtils.isEmpty(data.getAddress())){
            holder.imgLocation.setVisibility(View.GONE);
            holder.tvLocation.setVisibility(View.GONE);
        }else{
            holder.imgLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setText(data.getAddress());
        }

        holder.tvSendTime.setText(Utils.getTimeRange(String.valueOf(data.getCreated_at())));
        // Starts from the expanded state with both text views holding the same content; the posted
        // check below then switches long posts to the collapsed view.
        holder.tvCtrltv.setVisibility(View.GONE);
        holder.tvTrends3.setVisibility(View.GONE);
        holder.tvTrendsAll.setVisibility(View.VISIBLE);
        holder.tvTrendsAll.setText(data.getContent());
        holder.tvTrends3.setText(data.getContent());
        final ViewHolder lineHolder = holder;
        // Keeps the exact CharSequence instance that was bound, so the deferred check can tell
        // whether the row has been rebound since.
        final CharSequence boundText = holder.tvTrendsAll.getText();
        // getLineCount is only valid after layout, so the check runs on the view's message queue
        // after the current pass.
        holder.tvTrendsAll.post(new Runnable() {
            @Override
            public void run() {
                // If the row was recycled for another post before this ran, the text object is a
                // different instance and the stale check is dropped.
                if (lineHolder.tvTrendsAll.getText() != boundText) {
                    return;
                }
                // For example, a post that wraps to 5 lines hides the full text, shows the
                // collapsed view and the toggle label; a 3-line post keeps the full text and hides
                // the toggle.
                if (lineHolder.tvTrendsAll.getLineCount() > 3) {
                    lineHolder.tvTrendsAll.setVisibility(View.GONE);
                    lineHolder.tvCtrltv.setVisibility(View.VISIBLE);
                    lineHolder.tvTrends3.setVisibility(View.VISIBLE);
                    lineHolder.tvCtrltv.setText("全文");
                } else {
                    lineHolder.tvTrendsAll.setVisibility(View.VISIBLE);
                    lineHolder.tvCtrltv.setVisibility(View.GONE);
                }
            }
        });

        final ViewHolder finalHolder1 = holder;
        holder.tvCtrltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works out the current state from the full text view's visibility rather than a
                // stored flag, so each row toggles on its own.
                if(finalHolder1.tvTrendsAll.getVisibility()!=View.VISIBLE){
                    tvFlag=1;
                    finalHolder1.tvCtrltv.setText("收起");
                    finalHolder1.tvTrendsAll.setVisibility(View.VISIBLE);
                    finalHolder1.tvTrends3.setVisibility(View.GONE);
                }else{
                    tvFlag=0;
                    finalHolder1.tvCtrltv.setText("全文");
                    finalHolder1.tvTrendsAll.setVisibility(View.GONE);
                    finalHolder1.tvTrends3.setVisibility(View.VISIBLE);
                }
            }
        });

//图片
        final List<String> list=new ArrayList<>();
        imgItemsArrayBeen=new ArrayList<>();
        // No null check is made, so getImgItemsArray must return a list, even an empty one, for
        // every bean.
        if(data.getImgItemsArray().size()>0) {
            for (int i = 0;i< data.getImgItemsArray().size() ; i++) {
                imgItemsArrayBeen.add(data.getImgItemsArray().get(i));
                list.add(imgItemsArrayBeen.get(i).getImg_path());
            }
        }

        int size = imgItemsArrayBeen.size();

        // One image uses the large single view, two images use a 2-column grid, three or more a
        // 3-column grid, and zero hides both.
        if (size == 1) {
            holder.gridTrends.setVisibility(View.GONE);
            holder.imgTrends1.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(list.get(0))
                    .placeholder(R.mipmap.img_error)
                    .error(R.mipmap.img_error)
                    .tag(mContext)
                    .into(holder.imgTrends1);

            // Set only in the single-image case; in the other cases the old listener can remain on
            // a recycled view, but that view is GONE and so cannot be clicked.
            holder.imgTrends1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MNImageBrowser.showImageBrowser(mContext, finalHolder1.imgTrends1, 0, 1, (ArrayList<String>) list);
                }
            });
        }else if (size == 2) {
            holder.imgTrends1.setVisibility(View.GONE);
            holder.gridTrends.setVisibility(View.VISIBLE);
            holder.gridTrends.setNumColumns(2);
        } else if (size > 2) {
            holder.imgTrends1.setVisibility(View.GONE);
            holder.gridTrends.setVisibility(View.VISIBLE);
            holder.gridTrends.setNumColumns(3);
        } else {
            holder.imgTrends1.setVisibility(View.GONE);
            holder.gridTrends.setVisibility(View.GONE);
        }
        // The grid adapter is built and set even when the grid is hidden, so a recycled grid never
        // keeps another post's images.
        gridImgsAdapter  = new ThreadGridImgsAdapterAdd(mContext, imgItemsArrayBeen,R.layout.item_grid_trends,list);
        holder.gridTrends.setAdapter(gridImgsAdapter);

        //是否有话题
        if (StringUtils.isEmpty(data.getTag())) {
            holder.tvTag.setVisibility(View.GONE);
        } else {
            holder.tvTag.setText(data.getTag());
            holder.tvTag.setVisibility(View.VISIBLE);
        }

        //是否有点赞
        if(data.getLiked()!=0) {
            holder.imgLike.setVisibility(View.VISIBLE);
            holder.imgUnlike.setVisibility(View.GONE);
        }else{
            holder.imgLike.setVisibility(View.GONE);
            holder.imgUnlike.setVisibility(View.VISIBLE);
        }


        commentArryBean =new ArrayList<>();

        //是否有评论
        if(data.getCommentItemsArray().size()!=0) {
            holder.lvComments.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
            // The comment count replaces the plain label only when comments exist; otherwise the
            // label text goes back.
            holder.tvPinglun.setText(""+data.getCommentCount());
            for (int i = 0;i<data.getCommentItemsArray().size() ; i++) {
                commentArryBean.add(data.getCommentItemsArray().get(i));
                if(i==4){
                    break;
                }
            }
        }else{
            holder.line2.setVisibility(View.GONE);
            holder.lvComments.setVisibility(View.GONE);
            holder.tvPinglun.setText("评论");
        }

        //评论数量>5 显示查看全部评论
        if(data.getCommentCount()>5){
            holder.tv_sea_all.setVisibility(View.VISIBLE);
        }else{
            holder.tv_sea_all.setVisibility(View.GONE);
        }


        //是否有点赞
        if(data.getLikeCount()!=0) {
            holder.lrAgrees.setVisibility(View.VISIBLE);
            holder.tvAgree.setText(data.getLikeCount() + " 人赞");
        }else{
            holder.lrAgrees.setVisibility(View.GONE);
        }

        likeItemsArrayBeen=new ArrayList<>();

        // Same five-item cap as the comments: index 4 is the last one added.
        if(data.getLikeItemsArray().size()>0) {
            for (int i = 0;i< data.getLikeItemsArray().size() ; i++) {
                likeItemsArrayBeen.add(data.getLikeItemsArray().get(i));
                if(i==4){
                    break;
                }
            }
        }

        //点赞人头像
        gridHeaderAdapter = new ThreadGridHeaderAdapterAdd(mContext, likeItemsArrayBeen);
        holder.gridHeader.setAdapter(gridHeaderAdapter);


        //评论内容
        commentAdapter = new ThreadCommentAdapterAdd(mContext, commentArryBean);
        holder.lvComments.setAdapter(commentAdapter);



        // Reads the post's user_id as the profile username extra; uid is always passed as 1.
        holder.imgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(from_note.equals("")){
                    Intent intent = new Intent(mContext, UserProfileActivity.class);
                    intent.putExtra("username", String.valueOf(data.getUser_id()));
                    intent.putExtra("uid","1");
                    mContext.startActivity(intent);
                }else{
                    ShowPhotoPopWindow popWindow = new ShowPhotoPopWindow(mContext, data.getAvatar());
                    popWindow.showPopupWindow(finalHolder1.imgHeader);
                }

            }
        });

// 点赞
        holder.imgUnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeClick(""+data.getWid(),pos);

            }
        });


        holder.imgDelJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SheetDialog ssd = new SheetDialog(mContext).builder();
                // Compares the signed-in id with the post author's id as strings: the author gets
                // delete only, anyone else gets share and report.
                if (mUserId.equals(String.valueOf(data.getUser_id()))) {
                    ssd.addSheetItem("删除", SheetDialog.SheetItemColor.Blue,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    delThread("" + data.getWid(), pos);
                                }
                            });
                }else{
                    // The share thumbnail is the first image path, or the literal text null when
                    // the post has no images.
                    if(list.size()>0){
                        ssd.addSheetItem("分享", SheetDialog.SheetItemColor.Blue,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        ShowSharePopWindow showSharePopWindow = new ShowSharePopWindow(mContext,"http://share.example/apphtml/suggestion/form-thread-share-link?id="+data.getWid(),data.getNickname()+"在十三平台上发布了一条动态",data.getContent(),list.get(0)
                                              );
                                        showSharePopWindow.showPopupWindow(finalHolder1.lr_all);

                                    }
                                });
                    }else{
                        ssd.addSheetItem("分享", SheetDialog.SheetItemColor.Blue,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        ShowSharePopWindow showSharePopWindow = new ShowSharePopWindow(mContext,"http://share.example/apphtml/suggestion/form-thread-share-link?id="+data.getWid(),data.getNickname()+"在十三平台上发布了一条动态",data.getContent(),"null"
                                              );
                                        showSharePopWindow.showPopupWindow(finalHolder1.lr_all);

                                    }
                                });

                    }

                    ssd.addSheetItem("举报", SheetDialog.SheetItemColor.Red,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    mContext.startActivity(new Intent(mContext, JubaoActivity.class).putExtra("wid",""+data.getWid()));

                                }
                            });
                }
                ssd.show();

            }
        });


        holder.tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, AgreesActivity.class).putExtra("wid",""+data.getWid()));

            }
        });

        holder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only works when the second constructor set a nonzero tagFlag, and uses the tag
                // text currently shown in the row.
                if(tagFlag!=0){
                    mContext.startActivity(new Intent(mContext, TagThreadActivity.class).putExtra("tag",finalHolder1.tvTag.getText().toString()));
                }
            }
        });

//        动态详情  //1 表示软键盘
        holder. tx1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivityForResult(new Intent(mContext, TrendsDetail.class).putExtra("wid",""+data.getWid())
                        .putExtra("softFlag",0),1);
            }
        });

        holder. tx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivityForResult(new Intent(mContext, TrendsDetail.class).putExtra("wid",""+data.getWid())
                        .putExtra("softFlag",0),1);
            }
        });

        // The comment area opens the same detail screen but with softFlag 1.
        holder.lrPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivityForResult(new Intent(mContext, TrendsDetail.class).putExtra("wid",""+data.getWid())
                        .putExtra("softFlag",1),1);
            }
        });


        // Hides the keyboard on any touch in the row and returns false so the touch still reaches
        // child views.
        holder. lr_all.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftInput(mContext, v);
                return false;
            }
        });

//长按复制文字
        holder.tvTrends3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyToSys(mContext,finalHolder1.tvTrendsAll);
                // Returning false leaves the long press unconsumed, so the click listener on the
                // same view can still run when the finger lifts.
                return false;
            }
        });
        holder.tvTrendsAll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyToSys(mContext,finalHolder1.tvTrendsAll);
                return false;
            }
        });

         anim1_match = AnimatorInflater.loadAnimator(mContext,R.animator.action_anim2);
        anim1_match.setTarget(holder.imgLike);



         anim2_match = AnimatorInflater.loadAnimator(mContext,R.animator.action_anim);
        anim2_match.setTarget(holder.imgLike);

        // animFlag is set by agreeClick after a like succeeds; the first animator starts at once
        // and the second runs 1000 ms later on the current thread's Handler.
        if(!StringUtils.isEmpty(data.getAnimFlag())) {
            anim1_match.start();
            new Handler().postDelayed(new Runnable(){

                public void run() {
                    anim2_match.start();

                }

            }, 1000);
        }

        // Returns the same view it was given when it was recycled, now fully rebound for this
        // position.
        return convertView;
    }


    /**
     * 点赞
     *
     * @param tId
     */
    private void agreeClick(String tId, final int pos) {
        // If encryption throws, the key stays empty and the request is still sent.
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", mUserId);
            map.put("thread_id", tId);
            Log.e("33","用户id:"+mUserId);
            Log.e("33","帖子id:"+tId);
            Utils.printLog("map:" + map);
            HttpClient.post(mContext, true, "http://app.example/v11/form-thread-thumbs-ups", map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A canceled call is found by comparing the exception's text, and all other
                    // failures show the network message.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(mContext, "取消了");
                    } else {
                        Utils.ToastMessage(mContext, "请检查网络");
                    }
                    Utils.printLog("request:" + request + ",e:" + e);
                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Log.e("33","点赞信息:" + content);
                    Utils.printLog("zyContent:" + content);

                    try {
                        JSONObject object = new JSONObject(content);
                        // A response that has a code field counts as a refusal and only its
                        // message is shown; any other body counts as success.
                        if(object.has("code")){
                            Utils.ToastMessage(mContext, object.getString("message"));
                        }else{
                            // The new like entry carries only the current user's avatar from
                            // preferences, which is all the header grid needs.
                            NoteBean.DataBean.LikeItemsArrayBean itemsArrayBean=new NoteBean.DataBean.LikeItemsArrayBean();
                            itemsArrayBean.setAvatar( PreferencesUtils.getString(mContext.getApplicationContext(), "avatar"));
                            dataBeanList.get(pos).setLiked(1);
                            dataBeanList.get(pos).setLikeCount(dataBeanList.get(pos).getLikeCount()+1);
                            // Keeps the avatar list at five items at most, to match the cap in
                            // getView; the like count still goes up either way.
                            if(dataBeanList.get(pos).getLikeItemsArray().size()<5) {
                             dataBeanList.get(pos).getLikeItemsArray().add(itemsArrayBean);
                            }

                            // Sets the flag before notifying so that the rebind of this row sees
                            // it and starts the animations.
                            dataBeanList. get(pos).setAnimFlag("1");
                            NoteListAdapterAdd.this.notifyDataSetChanged();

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
     * 关注
     *
     * @param
     */
    private void focus(final String uid,final ImageView img) {
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", uid);
            HttpClient.get(mContext, true, "http://app.example/v12/follows", map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(mContext, "取消了");
                    } else {
                        Utils.ToastMessage(mContext, "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // Reads code through toString, so a number or a string value of 202 both
                        // match.
                        if(object.get("code").toString().equals("202")){
                            for (int i = 0; i <dataBeanList.size() ; i++) {
                                if(uid.equals("" + dataBeanList.get(i).getUser_id())){
                                    dataBeanList.get(i).setFollow(1);
                                }
                            }

                            NoteListAdapterAdd.this.notifyDataSetChanged();

                            Utils.ToastMessage(mContext, object.getString("message"));
                        }
                        else if(object.get("code").equals("200")){
                            //do nothing
                        }else{//操作失败
                            Utils.ToastMessage(mContext, object.getString("message"));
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
     * Caches one row's child views so recycled rows skip the lookups; tx1 and tx2 point to the
     * same views as tvTrends3 and tvTrendsAll.
     */
    static class ViewHolder {
        ImageView tvLevel;
        TextView tvTag,tvAgree,tvLocation,tvSendTime,tvNameSex,tvTrends3,tvTrendsAll,tvCtrltv,tvPinglun;
        MyGridView gridTrends;
        LinearLayout lrPinglun,lr_all;
        ImageView tvIstop;
        ImageView imgLocation,imgAttention,imgTrends1,imgDelJubao,imgUnlike,imgLike,iv_renzheng;
        CircleImageView imgHeader;
        GridView gridHeader;
        RelativeLayout lrAgrees;
        MyListView lvComments;
        TextView    tv_sea_all;
        View line2;
        TextView  tx1;
        TextView  tx2;

    }

    /**
     * 删除帖子
     *
     * @param wid
     */
    private void delThread(String wid,final int pos) {
        // Takes the bean before the async call and later removes it by object, so the right post
        // goes even if earlier rows move before the response comes back.
        final NoteBean.DataBean item = dataBeanList.get(pos);
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        try {
            // The DELETE sends no parameters; the post is named only by the id at the end of the
            // path and the caller by the encrypted key.
            HttpClient.delete(mContext, true, "http://app.example/v11/form-threads/"+wid, null, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(mContext, "取消了");
                    } else {
                        Utils.ToastMessage(mContext, "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // Any code other than 200 leaves the list as it is and shows the server's
                        // message.
                        if(object.get("code").toString().equals("200")){
                            dataBeanList.remove(item);
                            NoteListAdapterAdd.this.notifyDataSetChanged();
                        }else{//操作失败
                            Utils.ToastMessage(mContext,object.get("message").toString());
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

}

/*
 * Binds a list of posts (TrendDetailBean.DataBean) to recycled row views, and sends delete, follow
 * and like requests that change that list and refresh it. getView inflates or reuses a row and
 * fills its ViewHolder from the item at that position. It hands image, like-avatar and comment
 * sublists to nested adapters, and wires click handlers that open other activities or call the
 * request methods. The request methods send through HttpClient with a key derived from the current
 * user id, which getView reloads from preferences on each bind. On success they change
 * dataBeanList and call notifyDataSetChanged, so the list calls getView again. The optional
 * constructor arguments tagFlag and from_note change what tag and avatar taps do.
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
import com.lordenia.zy.thirteen.bean.TrendDetailBean;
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
 * The list passed in is kept by reference, not copied, and it is the same list that delThread,
 * focus and agreeClick change; every row reads from it by position.
 */
public class NoteListAdapter extends BaseAdapter {

    private List<TrendDetailBean.DataBean> dataBeanList;

    private LayoutInflater mInfalter;
    private Activity mContext;
    /**
     * This field, likeItemsArrayBeen, commentArryBean and the three nested adapters get fresh
     * objects on each getView call, so after a bind they refer to the last row bound, not to any
     * particular row.
     */
    private List<TrendDetailBean.DataBean.ImgItemsArrayBean> imgItemsArrayBeen;

    private ThreadGridHeaderAdapter gridHeaderAdapter;
    private ThreadGridImgsAdapter gridImgsAdapter;
    private List<TrendDetailBean.DataBean.LikeItemsArrayBean> likeItemsArrayBeen;
    private List<TrendDetailBean.DataBean.CommentItemsArrayBean> commentArryBean;
    private ThreadCommentAdapter commentAdapter;

    private int tvFlag = 0;//全文展开状态，0 收起，1 展开
    /**
     * Overwritten from preferences at the start of each getView; the request methods and the
     * author check in the menu read whatever value was loaded last.
     */
    private String mUserId = "";

    private int tagFlag = 0;//是否有点击事件0 没有，1有
    private String from_note = "";//是从什么地方进来

    /**
     * Both animators are reloaded and retargeted on every bind, so afterwards they point at the
     * like icon of the last row bound.
     */
    private Animator anim1_match, anim2_match;

    /**
     * Leaves tagFlag at 0 and from_note empty, so tag taps do nothing and avatar taps open the
     * poster's profile.
     */
    public NoteListAdapter(Activity mContext, List<TrendDetailBean.DataBean> dataBeens) {
        this.mContext = mContext;
        mInfalter = LayoutInflater.from(mContext);
        this.dataBeanList = dataBeens;

    }

    /**
     * A non-zero tagFlag lets a tap on a row's tag open TagThreadActivity for that tag.
     */
    public NoteListAdapter(Activity mContext, List<TrendDetailBean.DataBean> dataBeens, int tagFlag) {
        this.mContext = mContext;
        mInfalter = LayoutInflater.from(mContext);
        this.dataBeanList = dataBeens;
        this.tagFlag = tagFlag;

    }

    /**
     * Any non-empty from_note makes an avatar tap show the avatar in a popup instead of opening
     * the profile.
     */
    public NoteListAdapter(Activity mContext, List<TrendDetailBean.DataBean> dataBeens, String from_note) {
        this.mContext = mContext;
        mInfalter = LayoutInflater.from(mContext);
        this.dataBeanList = dataBeens;
        this.from_note = from_note;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not check for a null list.
        return dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int pos, View cvt, ViewGroup parent) {

        final ViewHolder holder;
        // A null cvt means no recycled view is available; the children are looked up once and
        // cached in the view's tag, and later binds of the same view only fetch the holder.
        if (cvt == null) {

            cvt = mInfalter.inflate(R.layout.item_list_trends, null);
            holder = new ViewHolder();
            holder.tvTag = (TextView) cvt.findViewById(R.id.tv_tag);
            holder.tvAgree = (TextView) cvt.findViewById(R.id.tv_agree);
            holder.tvLocation = (TextView) cvt.findViewById(R.id.tv_location);
            holder.tvSendTime = (TextView) cvt.findViewById(R.id.tv_send_time);
            holder.tvNameSex = (TextView) cvt.findViewById(R.id.tv_name_sex);
            holder.tvTrends3 = (TextView) cvt.findViewById(R.id.tv_trends_3);
            holder.tvTrendsAll = (TextView) cvt.findViewById(R.id.tv_trends_all);
            holder.tvCtrltv = (TextView) cvt.findViewById(R.id.tv_ctrltv);
            holder.tvPinglun = (TextView) cvt.findViewById(R.id.tv_pinglun);
            holder.imgLocation = (ImageView) cvt.findViewById(R.id.img_location);
            holder.tvLevel = (ImageView) cvt.findViewById(R.id.tv_level);
            holder.tvIstop = (ImageView) cvt.findViewById(R.id.tv_istop);
            holder.imgAttention = (ImageView) cvt.findViewById(R.id.img_attention);
            holder.imgHeader = (CircleImageView) cvt.findViewById(R.id.img_header);
            holder.imgTrends1 = (ImageView) cvt.findViewById(R.id.img_trends_1);
            holder.imgDelJubao = (ImageView) cvt.findViewById(R.id.img_del_jubao);
            holder.imgUnlike = (ImageView) cvt.findViewById(R.id.img_unlike);
            holder.imgLike = (ImageView) cvt.findViewById(R.id.img_like);
            holder.iv_renzheng = (ImageView) cvt.findViewById(R.id.iv_renzheng);
            holder.gridTrends = (MyGridView) cvt.findViewById(R.id.grid_trends);
            holder.gridHeader = (GridView) cvt.findViewById(R.id.grid_header);
            holder.lrPinglun = (LinearLayout) cvt.findViewById(R.id.lr_pinglun);
            holder.lrAgrees = (RelativeLayout) cvt.findViewById(R.id.lr_agrees);
            holder.lvComments = (MyListView) cvt.findViewById(R.id.lv_comments);
            holder.tv_sea_all = (TextView) cvt.findViewById(R.id.tv_sea_all);
            holder.lr_all = (LinearLayout) cvt.findViewById(R.id.lr_all);
            holder.line2 = cvt.findViewById(R.id.line2);
            // tx1 and tx2 are the same two TextViews as tvTrends3 and tvTrendsAll, found by the
            // same ids, so the detail-opening clicks set further down sit on the text copies
            // themselves.
            holder.tx1 = (TextView) cvt.findViewById(R.id.tv_trends_3);
            holder.tx2 = (TextView) cvt.findViewById(R.id.tv_trends_all);

            cvt.setTag(holder);
        } else {
            holder = (ViewHolder) cvt.getTag();
        }

        // pos and data are final so the listeners below capture them; each listener keeps the item
        // of this bind until the view is bound again.
        final TrendDetailBean.DataBean data = dataBeanList.get(pos);
        //获取用户id
        mUserId = PreferencesUtils.getString(mContext.getApplicationContext(), "user_id");
        //头像
        Picasso.with(mContext).load(data.getAvatar()).placeholder(R.mipmap.default_header).error(R.mipmap.default_header).tag(mContext).into(holder.imgHeader);
        //0:男，1:女
        String sex = String.valueOf(data.getSex());
        // sex "0" picks the male icon and "1" the female icon; any other value leaves drawable
        // null, which clears a right-hand icon a recycled row may still show.
        Drawable drawable = null;
        if (sex.equals("0")) {
            drawable = mContext.getResources().getDrawable(R.mipmap.post_man);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else if (sex.equals("1")) {
            drawable = mContext.getResources().getDrawable(R.mipmap.post_woman);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        holder.tvNameSex.setCompoundDrawables(null, null, drawable, null);
        holder.tvNameSex.setText(data.getNickname());
        // Reset to visible first because a recycled row may have hidden it; groupid "2", "3" and
        // "4" each pick an image, while "0" or any other value hides it again.
        holder.tvLevel.setVisibility(View.VISIBLE);

        if (data.getGroupid().equals("0")) {
            holder.tvLevel.setVisibility(View.GONE);
        } else if (data.getGroupid().equals("2")) {
            holder.tvLevel.setImageResource(R.mipmap.pt);
        } else if (data.getGroupid().equals("3")) {
            holder.tvLevel.setImageResource(R.mipmap.gd);
        } else if (data.getGroupid().equals("4")) {
            holder.tvLevel.setImageResource(R.mipmap.zz);
        } else {
            holder.tvLevel.setVisibility(View.GONE);
        }

        if (data.getIs_top() == 1) {
            holder.tvIstop.setVisibility(View.VISIBLE);
        } else {
            holder.tvIstop.setVisibility(View.GONE);
        }

        // The badge needs both is_renzheng 1 and sex "1"; for example is_renzheng 1 with sex "0"
        // hides it.
        if (data.getIs_renzheng() == 1 && data.getSex().equals("1")) {
            holder.iv_renzheng.setVisibility(View.VISIBLE);
        } else {
            holder.iv_renzheng.setVisibility(View.GONE);
        }

        // An empty address hides the pin icon and the text together, so neither shows alone.
        if (StringUtils.isEmpty(data.getAddress())) {
            holder.imgLocation.setVisibility(View.GONE);
            holder.tvLocation.setVisibility(View.GONE);
        } else {
            holder.imgLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setText(data.getAddress());
        }
        holder.tvSendTime.setText(Utils.getTimeRange(String.valueOf(data.getCreated_at())));
        holder.tvCtrltv.setVisibility(View.GONE);
        holder.tvTrends3.setVisibility(View.GONE);
        holder.tvTrendsAll.setVisibility(View.VISIBLE);
        holder.tvTrendsAll.setText(data.getContent());
        holder.tvTrends3.setText(data.getContent());
        // Every row first hides the toggle and the short copy, shows the full copy so its lines
        // can be counted after layout, and sets the same content on both copies, so a recycled
        // row never keeps the visibility left by an earlier item.
        final CharSequence boundText = holder.tvTrendsAll.getText();
        // The line count is only known after layout, so the check is posted to run later; with
        // more than 3 lines the full copy is hidden and tvTrends3 plus the toggle, labelled to
        // expand, are shown.
        holder.tvTrendsAll.post(new Runnable() {
            @Override
            public void run() {
                // A later bind of this recycled row calls setText again, which replaces the stored
                // text object, so a mismatch means the row now shows another item and this late
                // check must leave its visibility alone.
                if (holder.tvTrendsAll.getText() != boundText) {
                    return;
                }
                // Example: content laid out as 5 lines gives 5 > 3, so tvTrends3 and the toggle
                // appear; content of 3 lines keeps only the full copy.
                if (holder.tvTrendsAll.getLineCount() > 3) {
                    holder.tvTrendsAll.setVisibility(View.GONE);
                    holder.tvCtrltv.setVisibility(View.VISIBLE);
                    holder.tvTrends3.setVisibility(View.VISIBLE);
                    holder.tvCtrltv.setText("全文");
                } else {
                    holder.tvTrendsAll.setVisibility(View.VISIBLE);
                    holder.tvCtrltv.setVisibility(View.GONE);
                }
            }
        });

        holder.tvCtrltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle reads the state of its own row from the visibility of the full copy,
                // so a click on a different row does not affect it.
                if (holder.tvTrendsAll.getVisibility() != View.VISIBLE) {
                    // tvFlag is one field for the whole adapter and only records the last toggle
                    // on any row.
                    tvFlag = 1;
                    holder.tvCtrltv.setText("收起");
                    holder.tvTrendsAll.setVisibility(View.VISIBLE);
                    holder.tvTrends3.setVisibility(View.GONE);
                } else {
                    tvFlag = 0;
                    holder.tvCtrltv.setText("全文");
                    holder.tvTrendsAll.setVisibility(View.GONE);
                    holder.tvTrends3.setVisibility(View.VISIBLE);
                }
            }
        });

        // Holds only the image paths, in the same order as imgItemsArrayBeen, and is shared by the
        // single-image browser, the grid adapter and the share option.
        final List<String> list = new ArrayList<>();
        imgItemsArrayBeen = new ArrayList<>();
        //列表图片配置数据
        if (data.getImgItemsArray().size() > 0) {
            for (int i = 0; i < data.getImgItemsArray().size(); i++) {
                imgItemsArrayBeen.add(data.getImgItemsArray().get(i));
                list.add(imgItemsArrayBeen.get(i).getImg_path());
            }
        }

        // The image count picks the layout: 1 uses the single ImageView, 2 a two-column grid, 3 or
        // more a three-column grid, and 0 hides both.
        int size = imgItemsArrayBeen.size();
        if (size == 1) {
            holder.gridTrends.setVisibility(View.GONE);
            holder.imgTrends1.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(list.get(0))
                    .placeholder(R.mipmap.img_error)
                    .error(R.mipmap.img_error)
                    .tag(mContext)
                    .into(holder.imgTrends1);

            holder.imgTrends1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the browser at index 0 of a one-path list; the cast holds because list
                    // was created as an ArrayList.
                    MNImageBrowser.showImageBrowser(mContext, holder.imgTrends1, 0, 1, (ArrayList<String>) list);
                }
            });
        } else if (size == 2) {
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

        // The grid adapter is set even when the grid is hidden, which replaces any adapter left on
        // a recycled row by an earlier item.
        gridImgsAdapter = new ThreadGridImgsAdapter(mContext, imgItemsArrayBeen, R.layout.item_grid_trends, list);
        holder.gridTrends.setAdapter(gridImgsAdapter);

        if (StringUtils.isEmpty(data.getTag())) {
            holder.tvTag.setVisibility(View.GONE);
        } else {
            holder.tvTag.setText(data.getTag());
            holder.tvTag.setVisibility(View.VISIBLE);
        }

        //点赞状态显示
        if (data.getLiked() != 0) {
            holder.imgLike.setVisibility(View.VISIBLE);
            holder.imgUnlike.setVisibility(View.GONE);
        } else {
            holder.imgLike.setVisibility(View.GONE);
            holder.imgUnlike.setVisibility(View.VISIBLE);
        }

        // At most 5 comments are copied: the loop adds index i and then stops once i reaches 4, so
        // 8 comments give indices 0 to 4.
        commentArryBean = new ArrayList<>();
        //评论列表数据
        if (data.getCommentItemsArray().size() != 0) {

            holder.lvComments.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
            // The label shows getCommentCount, not the array size; with an empty array it shows
            // the word instead of a number.
            holder.tvPinglun.setText(data.getCommentCount() + "");
            for (int i = 0; i < data.getCommentItemsArray().size(); i++) {
                commentArryBean.add(data.getCommentItemsArray().get(i));
                if (i == 4) {
                    break;
                }
            }
        } else {
            holder.line2.setVisibility(View.GONE);
            holder.lvComments.setVisibility(View.GONE);
            holder.tvPinglun.setText("评论");
        }
        // The see-all link depends on the total count, so a post with 6 comments shows it although
        // only 5 are listed.
        if (data.getCommentCount() > 5) {
            holder.tv_sea_all.setVisibility(View.VISIBLE);
        } else {
            holder.tv_sea_all.setVisibility(View.GONE);
        }
        if (data.getLikeCount() != 0) {
            holder.lrAgrees.setVisibility(View.VISIBLE);
            holder.tvAgree.setText(data.getLikeCount() + " 人赞");
        } else {
            holder.lrAgrees.setVisibility(View.GONE);
        }

        // Like avatars are capped at 5 the same way as comments; agreeClick also appends to the
        // item's array only while it holds fewer than 5.
        likeItemsArrayBeen = new ArrayList<>();
        //列表头像数据
        if (data.getLikeItemsArray().size() > 0) {
            for (int i = 0; i < data.getLikeItemsArray().size(); i++) {
                likeItemsArrayBeen.add(data.getLikeItemsArray().get(i));
                if (i == 4) {
                    break;
                }
            }
        }

        gridHeaderAdapter = new ThreadGridHeaderAdapter(mContext, likeItemsArrayBeen);
        holder.gridHeader.setAdapter(gridHeaderAdapter);

        commentAdapter = new ThreadCommentAdapter(mContext, commentArryBean);
        holder.lvComments.setAdapter(commentAdapter);

        // With from_note empty the poster's profile opens, with the user id passed as the
        // "username" extra; otherwise the avatar is only shown in a popup anchored on the header.
        holder.imgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (from_note.equals("")) {
                    Intent intent = new Intent(mContext, UserProfileActivity.class);
                    intent.putExtra("username", String.valueOf(data.getUser_id()));
                    intent.putExtra("uid", "1");
                    mContext.startActivity(intent);
                } else {
                    ShowPhotoPopWindow photoPopWindow = new ShowPhotoPopWindow(mContext, data.getAvatar());
                    photoPopWindow.showPopupWindow(holder.imgHeader);
                }
            }
        });

        // Only the unliked icon sends a like, passing this bind's position; the liked icon gets no
        // handler here.
        holder.imgUnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreeClick(data.getWid() + "", pos);
            }
        });

        holder.imgDelJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sheet depends on whether the stored user id matches the post's author: the
                // author gets only delete, anyone else gets share and report.
                SheetDialog ssd = new SheetDialog(mContext).builder();
                if (mUserId.equals(String.valueOf(data.getUser_id()))) {
                    ssd.addSheetItem("删除", SheetDialog.SheetItemColor.Blue, new SheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            delThread(data.getWid()+"", pos);
                        }
                    });
                } else {
                    // Sharing passes the first image path as the picture when the post has one; a
                    // post without images passes the text "null" in that argument.
                    if (list.size() > 0) {
                        ssd.addSheetItem("分享", SheetDialog.SheetItemColor.Blue, new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ShowSharePopWindow showSharePopWindow = new ShowSharePopWindow(mContext,
                                        "http://share.example/apphtml/suggestion/form-thread-share-link?id=" + data.getWid(), data.getNickname() + "在十三平台上发布了一条动态",
                                        data.getContent(), list.get(0));
                                showSharePopWindow.showPopupWindow(holder.lr_all);
                            }
                        });
                    } else {
                        ssd.addSheetItem("分享", SheetDialog.SheetItemColor.Blue, new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ShowSharePopWindow showSharePopWindow = new ShowSharePopWindow(mContext,
                                        "http://share.example/apphtml/suggestion/form-thread-share-link?id=" + data.getWid(), data.getNickname() + "在十三平台上发布了一条动态",
                                        data.getContent(), "null");
                                showSharePopWindow.showPopupWindow(holder.lr_all);
                            }
                        });
                    }

                    ssd.addSheetItem("举报", SheetDialog.SheetItemColor.Red, new SheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            mContext.startActivity(new Intent(mContext, JubaoActivity.class).putExtra("wid", data.getWid() + ""));
                        }
                    });
                }
                ssd.show();
            }
        });

        holder.tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the like count opens AgreesActivity with this post's wid as the extra.
                mContext.startActivity(new Intent(mContext, AgreesActivity.class).putExtra("wid", data.getWid() + ""));

            }
        });

        holder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only adapters built with a non-zero tagFlag react; the tag text is read back
                // from the view, which was set from this item above.
                if (tagFlag != 0) {
                    mContext.startActivity(new Intent(mContext, TagThreadActivity.class).putExtra("tag", holder.tvTag.getText().toString()));
                }
            }
        });

        holder.tx1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both text copies and the comment area open TrendsDetail with request code 1;
                // softFlag is 0 from the text and 1 from the comment area.
                mContext.startActivityForResult(new Intent(mContext, TrendsDetail.class).putExtra("wid", data.getWid() + "").putExtra("softFlag", 0), 1);
            }
        });
        holder.tx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivityForResult(new Intent(mContext, TrendsDetail.class).putExtra("wid", data.getWid() + "").putExtra("softFlag", 0), 1);
            }
        });
        holder.lrPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivityForResult(new Intent(mContext, TrendsDetail.class).putExtra("wid", data.getWid() + "").putExtra("softFlag", 1), 1);
            }
        });

        holder.lr_all.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the keyboard on a touch that reaches the row and returns false, leaving
                // the event to the row's normal touch handling.
                Utils.hideSoftInput(mContext, view);
                return false;
            }
        });
        holder.tvTrends3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Both long-press handlers copy from tvTrendsAll, so the full text is copied even
                // while only tvTrends3 shows; returning false does not mark the long press as
                // consumed.
                Utils.copyToSys(mContext, holder.tvTrendsAll);
                return false;
            }
        });
        holder.tvTrendsAll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utils.copyToSys(mContext, holder.tvTrendsAll);
                return false;
            }
        });

        // The like animators target this row's liked icon; a non-empty animFlag, set by agreeClick
        // after a successful like, starts the first at once and the second 1000 ms later through a
        // Handler on the calling thread.
        anim1_match = AnimatorInflater.loadAnimator(mContext, R.animator.action_anim2);
        anim1_match.setTarget(holder.imgLike);
        anim2_match = AnimatorInflater.loadAnimator(mContext, R.animator.action_anim);
        anim2_match.setTarget(holder.imgLike);

        if (!StringUtils.isEmpty(data.getAnimFlag())) {
            anim1_match.start();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    anim2_match.start();
                }
            }, 1000);
        }

        return cvt;
    }

    /**
     * pos is the position at the time of the click. The row at that index is removed only when the
     * response code is "200", even if the list has changed meanwhile, and other codes show the
     * server message.
     */
    private void delThread(String wid, int pos) {
        // The item is captured before the request and remove(item) drops that object (by equals)
        // on success, so rows shifting during the request do not change which entry is removed.
        final TrendDetailBean.DataBean item = dataBeanList.get(pos);
        String hKey = "";
        // If encryption throws, hKey stays empty and the request is still sent.
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        try {
            HttpClient.delete(mContext, true, "https://api.example/v11/form-threads/" + wid, null, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A canceled request is told apart from other failures only by the exact text
                    // of the exception.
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
                        JSONObject jObject = new JSONObject(content);
                        // code is compared as text, so a numeric 200 and a string "200" both
                        // match.
                        if (jObject.get("code").toString().equals("200")) {
                            dataBeanList.remove(item);
                            notifyDataSetChanged();
                        } else {
                            Utils.ToastMessage(mContext, jObject.get("message").toString());
                        }

                    } catch (JSONException e) {
                        // A body that is not JSON, or lacks the key read, throws here and only
                        // prints the trace, leaving the list unchanged.
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void focus(String userId, ImageView imgAttention) {

        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        try {
            Map<String, String> params_1 = new HashMap<>();
            params_1.put("user_id", userId);
            // The follow goes out as a GET with user_id as its only parameter and the key derived
            // from mUserId.
            HttpClient.get(mContext, true, "https://api.example/v12/follows", params_1, hKey, new HttpResponseHandler() {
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
                        JSONObject jObject = new JSONObject(content);
                        // Code "202" marks every loaded post by that user as followed, so all of
                        // their rows update with one refresh; for example 3 posts by that user all
                        // get follow 1.
                        if (jObject.get("code").toString().equals("202")) {
                            //关注成功，更新该用户所有动态的关注状态
                            for (int i = 0; i < dataBeanList.size(); i++) {
                                // user_id is compared as text, so the numeric id is turned into a
                                // string first.
                                if (userId.equals(dataBeanList.get(i).getUser_id() + "")) {
                                    dataBeanList.get(i).setFollow(1);
                                }
                            }
                            notifyDataSetChanged();
                            Utils.ToastMessage(mContext, jObject.getString("message"));
                        } else if (!jObject.get("code").equals("200")) {
                            Utils.ToastMessage(mContext, jObject.getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Likes threadId for mUserId; pos is applied when the response arrives, to the item at that
     * index in dataBeanList at that moment.
     */
    private void agreeClick(String threadId, final int pos) {
        String hKey = "";
        try {
            // The key is derived the same way as in delThread, with an empty key if encryption
            // throws.
            hKey = Utils.encryptByPublicKey(mUserId);
        } catch (Exception e) {
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", mUserId);
            params.put("thread_id", threadId);
            Utils.printLog("map:" + params);
            HttpClient.post(mContext, true, "https://api.example/v11/form-thread-thumbs-ups", params, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(mContext, "取消了");
                    } else {
                        Utils.ToastMessage(mContext, "请检查网络");
                    }
                    Log.e("33", "请求失败信息:request:" + request + ",e:" + e);
                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Log.e("33", "点赞信息:" + content);
                    Utils.printLog("zyContent:" + content);
                    try {
                        JSONObject jObject = new JSONObject(content);
                        // Success here is a body without a code key; any body that has code is
                        // treated as an error and its message shown.
                        if (!jObject.has("code")) {
                            //点赞列表增加当前用户
                            TrendDetailBean.DataBean.LikeItemsArrayBean likeItemsArrayBean = new TrendDetailBean.DataBean.LikeItemsArrayBean();
                            String avatar = PreferencesUtils.getString(mContext.getApplicationContext(), "avatar");
                            likeItemsArrayBean.setAvatar(avatar);
                            //当前状态改变,点赞圈圈动画展示
                            dataBeanList.get(pos).setLiked(1);
                            dataBeanList.get(pos).setLikeCount(dataBeanList.get(pos).getLikeCount() + 1);
                            if (dataBeanList.get(pos).getLikeItemsArray().size() < 5) {
                                dataBeanList.get(pos).getLikeItemsArray().add(likeItemsArrayBean);
                            }

                            // The flag makes the next getView for this item play the like
                            // animation, and notifyDataSetChanged triggers that bind.
                            dataBeanList.get(pos).setAnimFlag("1");

                            notifyDataSetChanged();

                        } else {
                            Utils.ToastMessage(mContext, jObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Cached in each row view's tag, so getView reuses the children of a recycled row instead of
     * looking them up again.
     */
    static class ViewHolder {
        TextView tvTag;
        TextView tvAgree;
        TextView tvLocation;
        TextView tvSendTime;
        TextView tvNameSex;
        TextView tvTrends3;
        TextView tvTrendsAll;
        TextView tvCtrltv;
        TextView tvPinglun;
        ImageView imgLocation;
        ImageView tvLevel;
        ImageView tvIstop;
        ImageView imgAttention;
        CircleImageView imgHeader;
        ImageView imgTrends1;
        ImageView imgDelJubao;
        ImageView imgLike;
        ImageView imgUnlike;
        ImageView iv_renzheng;
        MyGridView gridTrends;
        GridView gridHeader;
        LinearLayout lrPinglun;
        MyListView lvComments;

        RelativeLayout lrAgrees;

        TextView tv_sea_all;//查看全部评论
        LinearLayout lr_all;

        TextView tx1, tx2;
        View line2;
    }
}

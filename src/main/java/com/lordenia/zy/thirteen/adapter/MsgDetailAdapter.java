/*
 * Feeds a list view of message entries, each drawn from one shared row layout in which one block
 * is made visible according to the entry's template id. getView recycles rows through the
 * ViewHolder and formats the entry's creation time. It then parses the entry's extra JSON for the
 * chosen block and wires taps to open a web page, the image browser or a user profile. Each branch
 * also calls doDel, which attaches a long-press sheet offering share or copy for some templates
 * and delete on every call. Delete calls delMsg, which sends an HTTP DELETE and removes the entry
 * from the backing list when the reply carries code 200. The data, jsonArray, url and tit fields
 * are scratch space shared by every row and click.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.WebViewActivity;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.bean.MsgDetailBean;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.photoviews.MNImageBrowser;
import com.lordenia.zy.thirteen.ui.sheetdialog.SheetDialog;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * item适配器
 */
public class MsgDetailAdapter extends BaseAdapter {
    /**
     * Used as a Context for inflation, image loading and toasts, and as an Activity to start
     * screens and host the share actions and sheet dialogs.
     */
    private Activity mContext;

    private LayoutInflater mInfalter;
    /**
     * Backing list, assigned by reference. Because delMsg removes entries from this same object,
     * the caller's list shrinks as well.
     */
    private List<MsgDetailBean.DataBean.ItemsBean> talkBeens;
    /**
     * Scratch fields shared by all rows and listeners. Each branch reassigns them before reading
     * them, and a click may overwrite values that were set while binding another row.
     */
    private JSONObject data;
    private JSONArray jsonArray;
    /**
     * Avatar image URL supplied by the caller, loaded as the header picture for text, image and
     * card rows.
     */
    private String iconStr;
    private String url;
    private String tit;

    public MsgDetailAdapter(Activity mContext, List<MsgDetailBean.DataBean.ItemsBean> talkBeens, String mIcon) {
        this.mContext = mContext;
        this.mInfalter = LayoutInflater.from(mContext);
        this.talkBeens = talkBeens;
        this.iconStr = mIcon;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return talkBeens == null ? 0 : talkBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return talkBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when delMsg removes an earlier entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // New rows are inflated without a parent and get a holder stored as their tag. Recycled
        // rows reuse that holder, so each branch below resets the visibility and content left over
        // from the previous entry.
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.item_msg_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // created_at is first turned into text so its emptiness can be checked, then parsed as
        // seconds. Multiplying by 1000 gives the milliseconds that Date expects; for example, 1
        // becomes 1000 ms after the epoch.
        if (!StringUtils.isEmpty(talkBeens.get(position).getCreated_at() + "")) {
            Long timeStart = Long.parseLong(talkBeens.get(position).getCreated_at() + "");
            SimpleDateFormat sdrt2 = new SimpleDateFormat("MM月dd日 HH:mm");
            String retStrFormatNowDate2 = sdrt2.format(new Date(timeStart * 1000));
            holder.tvTime.setText(retStrFormatNowDate2);
        }
        // The template id picks exactly one of eight container blocks to show. Each branch sets
        // all eight visibilities because the recycled row may have shown another template before.
        final int Tid = talkBeens.get(position).getTemplate_id();


        if (Tid == 10) {//模板消息
            holder.lrMsg.setVisibility(View.VISIBLE);
            holder.lrTv.setVisibility(View.GONE);
            holder.lrMsgPt2.setVisibility(View.GONE);
            holder.lrMsgPt1.setVisibility(View.GONE);
            holder.lrMsgCard.setVisibility(View.GONE);
            holder.lrConsume.setVisibility(View.GONE);
            holder.lrImg.setVisibility(View.GONE);
            holder.lrCoin.setVisibility(View.GONE);
            try {
                // For this template, extra is a JSON object with title, remark, first, url and kv,
                // where kv is itself a JSON array encoded as a string. A missing key ends parsing
                // at that point; views set before it keep their new values.
                data = new JSONObject(talkBeens.get(position).getExtra());
                jsonArray = new JSONArray(data.getString("kv"));

                holder.tvMsgTitle.setText(data.getString("title"));
                // Shows the date only in the template header, taken from the same seconds value as
                // the row time.
                Long timeStart1 = Long.parseLong(talkBeens.get(position).getCreated_at() + "");
                SimpleDateFormat sdrt1 = new SimpleDateFormat("MM月dd日");
                String retStrFormatNowDate1 = sdrt1.format(new Date(timeStart1 * 1000));
                holder.tvMsgMbTime.setText(retStrFormatNowDate1);
                holder.tvMsgDes.setText(data.getString("remark"));
                // The body starts with first and a blank line, followed by one key：value line per
                // kv entry. For example, first A and kv [{key k, value v}] give A, an empty line,
                // then k：v.
                String des = data.getString("first") + "\n" + "\n";
                if (!(jsonArray.length() == 0)) {
                    for (int n = 0; n < jsonArray.length(); n++) {
                        des = des + jsonArray.getJSONObject(n).getString("key") + "：" + jsonArray.getJSONObject(n).getString("value") + "\n";
                    }
                }
                holder.tvMsgCtx.setText(des);
                url = data.getString("url");

            } catch (JSONException e) {
            }
            // keep this row's link, the shared field is overwritten by later rows
            final String itemUrl = url;

            holder.lrMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("tag", "adver").putExtra("web", itemUrl));
                }
            });
            // A long press on this block opens a sheet with only the delete entry, because doDel
            // adds share items only for templates 11 and 21.
            doDel(holder.lrMsg, position, Tid);

        } else if (Tid == 11) {//文字动态响应
            holder.lrMsg.setVisibility(View.GONE);
            holder.lrTv.setVisibility(View.VISIBLE);
            holder.lrMsgPt2.setVisibility(View.GONE);
            holder.lrMsgPt1.setVisibility(View.GONE);
            holder.lrMsgCard.setVisibility(View.GONE);
            holder.lrConsume.setVisibility(View.GONE);
            holder.lrImg.setVisibility(View.GONE);
            holder.lrCoin.setVisibility(View.GONE);
            // Text rows show the caller's avatar rather than an image from extra.
            Picasso.with(mContext).load(iconStr).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgTvHeader);
            holder.tvTvCtx.setText(talkBeens.get(position).getMsg_description());
            // The long press is attached to the text view, not the container, so only presses on
            // the text open the sheet with send, copy and delete.
            doDel(holder.tvTvCtx, position, Tid);
        } else if (Tid == 15) {//Coins
            holder.lrMsg.setVisibility(View.GONE);
            holder.lrTv.setVisibility(View.GONE);
            holder.lrMsgPt2.setVisibility(View.GONE);
            holder.lrMsgPt1.setVisibility(View.GONE);
            holder.lrMsgCard.setVisibility(View.GONE);
            holder.lrConsume.setVisibility(View.GONE);
            holder.lrImg.setVisibility(View.GONE);
            holder.lrCoin.setVisibility(View.VISIBLE);
            try {
                data = new JSONObject(talkBeens.get(position).getExtra());
                Picasso.with(mContext).load(data.getString("img_url")).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgCoin);
                holder.tvCoinCount.setText("心" + data.getString("sum"));
                holder.tvCoinDes.setText(data.getString("des"));
                holder.tvCoinTitle.setText(data.getString("title"));
                url = data.getString("url");
            } catch (JSONException e) {
            }
            final String itemUrl = url;
            holder.lrCoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("tag", "adver").putExtra("web", itemUrl));
                }
            });
            doDel(holder.lrCoin, position, Tid);
        } else if (Tid == 16) {//消费支出
            holder.lrMsg.setVisibility(View.GONE);
            holder.lrTv.setVisibility(View.GONE);
            holder.lrMsgPt2.setVisibility(View.GONE);
            holder.lrMsgPt1.setVisibility(View.GONE);
            holder.lrMsgCard.setVisibility(View.GONE);
            holder.lrConsume.setVisibility(View.VISIBLE);
            holder.lrImg.setVisibility(View.GONE);
            holder.lrCoin.setVisibility(View.GONE);
            try {
                data = new JSONObject(talkBeens.get(position).getExtra());
                Picasso.with(mContext).load(data.getString("img_url")).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgConsume);
                holder.tvConsumeCount.setText("￥" + data.getString("sum"));
                holder.tvConsumeDes.setText(data.getString("des"));
                holder.tvConsumeTitle.setText(data.getString("title"));
                url = data.getString("url");
            } catch (JSONException e) {
            }
            final String itemUrl = url;
            holder.lrConsume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("tag", "adver").putExtra("web", itemUrl));
                }
            });
            doDel(holder.lrConsume, position, Tid);
        } else if (Tid == 21) {//图文
            holder.lrMsg.setVisibility(View.GONE);
            holder.lrTv.setVisibility(View.GONE);
            holder.lrMsgPt2.setVisibility(View.GONE);
            holder.lrMsgPt1.setVisibility(View.GONE);
            holder.lrMsgCard.setVisibility(View.GONE);
            holder.lrConsume.setVisibility(View.GONE);
            holder.lrImg.setVisibility(View.VISIBLE);
            holder.lrCoin.setVisibility(View.GONE);

            Picasso.with(mContext).load(iconStr).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgImgHeader);
            // Holds the single image URL for the browser. It stays empty if extra fails to parse,
            // and the click listener captures it per row.
            final ArrayList<String> list = new ArrayList<>();
            try {
                data = new JSONObject(talkBeens.get(position).getExtra());
                Picasso.with(mContext).load(data.getString("img_url")).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgImgImg);
                list.add(data.getString("img_url"));
            } catch (JSONException e) {
            }

            holder.lrImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MNImageBrowser.showImageBrowser(mContext, holder.imgImgImg, 0, 1, list);
                }
            });
            doDel(holder.lrImg, position, Tid);
        } else if (Tid == 31) {//pt1
            holder.lrMsg.setVisibility(View.GONE);
            holder.lrTv.setVisibility(View.GONE);
            holder.lrMsgPt2.setVisibility(View.GONE);
            holder.lrMsgPt1.setVisibility(View.VISIBLE);
            holder.lrMsgCard.setVisibility(View.GONE);
            holder.lrConsume.setVisibility(View.GONE);
            holder.lrImg.setVisibility(View.GONE);
            holder.lrCoin.setVisibility(View.GONE);

            // Stores the position as text in the container's content description, so the click
            // handler can read it back from the clicked view.
            holder.lrMsgPt1.setContentDescription(position + "");
            try {
                data = new JSONObject(talkBeens.get(position).getExtra());
                Picasso.with(mContext).load(data.getString("img_url")).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgPt1);
                holder.tvPt1Des.setText(data.getString("des"));
                holder.tvPt1Title.setText(data.getString("title"));
                url = data.getString("url");
            } catch (JSONException e) {
            }

            holder.lrMsgPt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Parses the stored position back and re-reads that entry's extra. It
                    // refreshes the block's image and texts, then sets the shared url and tit just
                    // before starting the web view, so the link and title come from the clicked
                    // entry.
                    int id1 = Integer.parseInt(v.getContentDescription().toString());
                    Log.e("33", "id:" + id1);
                    try {
                        data = new JSONObject(talkBeens.get(id1).getExtra());
                        Picasso.with(mContext).load(data.getString("img_url")).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgPt1);
                        holder.tvPt1Des.setText(data.getString("des"));
                        holder.tvPt1Title.setText(data.getString("title"));
                        url = data.getString("url");
                        tit = data.getString("title");
                    } catch (JSONException e) {
                    }
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("tag", "adver").putExtra("ename", tit).putExtra("web", url));
                }
            });
            doDel(holder.lrMsgPt1, position, Tid);
        } else if (Tid == 32) {//pt2
            holder.lrMsg.setVisibility(View.GONE);
            holder.lrTv.setVisibility(View.GONE);
            holder.lrMsgPt2.setVisibility(View.VISIBLE);
            holder.lrMsgPt1.setVisibility(View.GONE);
            holder.lrMsgCard.setVisibility(View.GONE);
            holder.lrConsume.setVisibility(View.GONE);
            holder.lrImg.setVisibility(View.GONE);
            holder.lrCoin.setVisibility(View.GONE);

            try {
                // For this template, extra is a JSON array of articles, each with title, img_url
                // and url. Entry 0 fills the header block; for example, three entries give one
                // header plus two inflated sub-rows.
                jsonArray = new JSONArray(talkBeens.get(position).getExtra());

                holder.tvPt2Des.setText(jsonArray.getJSONObject(0).getString("title"));
                Picasso.with(mContext).load(jsonArray.getJSONObject(0).getString("img_url")).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgPt2);
                url = jsonArray.getJSONObject(0).getString("url");
                final String firstUrl = url;

                holder.imgPt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("tag", "adver").putExtra("web", firstUrl));
                    }
                });

                // Clears sub-rows added when this recycled row last showed this template, so they
                // are not stacked twice.
                holder.lrPt2Ctx.removeAllViews();
                for (int i = 1; i < jsonArray.length(); i++) {
                    LinearLayout lr = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_msg_pt2, null);
                    ImageView img_say = (ImageView) lr.findViewById(R.id.img_item_pt2);
                    TextView tv_say = (TextView) lr.findViewById(R.id.tv_item_pt2);
                    tv_say.setText(jsonArray.getJSONObject(i).getString("title"));
                    Picasso.with(mContext).load(jsonArray.getJSONObject(i).getString("img_url"))
                            .error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(img_say);
                    // Read into a final local on each iteration, so each sub-row opens its own
                    // link.
                    final String uri1 = jsonArray.getJSONObject(i).getString("url");

                    lr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("tag", "adver").putExtra("web", uri1));
                        }
                    });
                    holder.lrPt2Ctx.addView(lr);
                }

            } catch (JSONException e) {
            }
            doDel(holder.lrMsgPt2, position, Tid);
        } else if (Tid == 35) {//个人名片
            holder.lrMsg.setVisibility(View.GONE);
            holder.lrTv.setVisibility(View.GONE);
            holder.lrMsgPt2.setVisibility(View.GONE);
            holder.lrMsgPt1.setVisibility(View.GONE);
            holder.lrMsgCard.setVisibility(View.VISIBLE);
            holder.lrConsume.setVisibility(View.GONE);
            holder.lrImg.setVisibility(View.GONE);
            holder.lrCoin.setVisibility(View.GONE);
            // Card rows load the caller's avatar into a separate header view and the card's own
            // image from extra.
            Picasso.with(mContext).load(iconStr).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgTqMpHeader);
            try {
                data = new JSONObject(talkBeens.get(position).getExtra());
                Picasso.with(mContext).load(data.getString("img_url")).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgCardHeader);
                holder.tvCardDes.setText(data.getString("des"));
                holder.tvCardTitle.setText(data.getString("title"));

                // Both values are final locals captured by the listener. An empty url sends the
                // tap to the user profile with user_id; otherwise the tap opens the web view with
                // url.
                final String iUrl = data.getString("url");
                final String iUid = data.getString("user_id");
                holder.lrMsgCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isEmpty(iUrl)) {
                            mContext.startActivity(new Intent(mContext, UserProfileActivity.class).putExtra("uid", "1").putExtra("username", iUid));
                        } else {
                            mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("tag", "adver").putExtra("web", iUrl));
                        }
                    }
                });
            } catch (JSONException e) {
            }

            doDel(holder.lrMsgCard, position, Tid);
        }

        return convertView;
    }


    /**
     * Field names and types match the binder that fills them from the row layout. Changing a type
     * here requires the view with that id in the layout to have a compatible type.
     */
    static
    class ViewHolder {//ButterKnife 预编译
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_msg_title)
        TextView tvMsgTitle;
        @Bind(R.id.tv_msg_ctx)
        TextView tvMsgCtx;
        @Bind(R.id.tv_msg_mb_time)
        TextView tvMsgMbTime;
        @Bind(R.id.tv_msg_des)
        TextView tvMsgDes;
        @Bind(R.id.lr_msg)
        LinearLayout lrMsg;
        @Bind(R.id.img_card_header)
        ImageView imgCardHeader;
        @Bind(R.id.tv_card_title)
        TextView tvCardTitle;
        @Bind(R.id.tv_card_des)
        TextView tvCardDes;
        @Bind(R.id.lr_msg_card)
        RelativeLayout lrMsgCard;
        @Bind(R.id.img_pt1)
        ImageView imgPt1;
        @Bind(R.id.tv_pt1_title)
        TextView tvPt1Title;
        @Bind(R.id.tv_pt1_des)
        TextView tvPt1Des;
        @Bind(R.id.lr_msg_pt1)
        LinearLayout lrMsgPt1;
        @Bind(R.id.img_pt2)
        ImageView imgPt2;
        @Bind(R.id.tv_pt2_des)
        TextView tvPt2Des;
        @Bind(R.id.lr_pt2_ctx)
        LinearLayout lrPt2Ctx;
        @Bind(R.id.lr_msg_pt2)
        LinearLayout lrMsgPt2;
        @Bind(R.id.img_consume)
        ImageView imgConsume;
        @Bind(R.id.tv_consume_title)
        TextView tvConsumeTitle;
        @Bind(R.id.tv_consume_des)
        TextView tvConsumeDes;
        @Bind(R.id.tv_consume_count)
        TextView tvConsumeCount;
        @Bind(R.id.lr_consume)
        LinearLayout lrConsume;
        @Bind(R.id.img_coin)
        ImageView imgCoin;
        @Bind(R.id.tv_coin_title)
        TextView tvCoinTitle;
        @Bind(R.id.tv_coin_count)
        TextView tvCoinCount;
        @Bind(R.id.tv_coin_des)
        TextView tvCoinDes;
        @Bind(R.id.lr_coin)
        LinearLayout lrCoin;
        @Bind(R.id.img_tv_header)
        ImageView imgTvHeader;
        @Bind(R.id.tv_tv_ctx)
        TextView tvTvCtx;
        @Bind(R.id.lr_tv)
        RelativeLayout lrTv;
        @Bind(R.id.img_img_header)
        ImageView imgImgHeader;
        @Bind(R.id.img_img_img)
        ImageView imgImgImg;
        @Bind(R.id.lr_img)
        RelativeLayout lrImg;
        @Bind(R.id.lr_tq_mp)
        LinearLayout lrTqMp;
        @Bind(R.id.img_tq_mp_header)
        ImageView imgTqMpHeader;

        /**
         * Binding happens once per inflated row; recycled rows reuse the holder through the view
         * tag.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //分享回调
    private UMShareListener shareListener = new UMShareListener() {
        // Starting a share shows nothing; only result, error and cancel show a toast. This
        // listener is attached only to the image share in doDel.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The error toast appends the throwable's message to the failure text.
            Toast.makeText(mContext, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Sets a long-press listener on view that builds a new sheet dialog on every press. Template
     * 11 adds send and copy for the message text, template 21 adds send for the image from extra,
     * and every call adds delete last. position and tid are captured at bind time, so the sheet
     * acts on the entry the row showed when getView ran.
     */
    private void doDel(View view, final int position, final int tid) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final SheetDialog ssd = new SheetDialog(mContext).builder();
                if (tid == 11) {
                    ssd.addSheetItem("发送", SheetDialog.SheetItemColor.Black,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Appending an empty string turns a null description into the
                                    // text null instead of failing.
                                    String tv01 = talkBeens.get(position).getMsg_description() + "";
                                    // Opens the share panel with text only, listing three
                                    // platforms. No callback is set, so no toast follows.
                                    ShareAction share1 = new ShareAction(mContext)
                                            .withText(tv01)
                                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
                                    share1.open();
                                }
                            }).addSheetItem("复制", SheetDialog.SheetItemColor.Black,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    String tv01 = talkBeens.get(position).getMsg_description() + "";
                                    copyTxt(tv01);
                                }
                            });
                }
                if (tid == 21) {
                    ssd.addSheetItem("发送", SheetDialog.SheetItemColor.Black,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    try {
                                        // Reparses extra on tap instead of reusing the row's
                                        // parse, since the shared data field may hold another
                                        // row's object by now.
                                        data = new JSONObject(talkBeens.get(position).getExtra());
                                        String imageUrl = data.getString("img_url");
                                        UMImage image = new UMImage(mContext, imageUrl);
                                        image.setThumb(image);     //压缩图
                                        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
                                        image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
                                        image.compressFormat = Bitmap.CompressFormat.PNG;

                                        ShareAction share1 = new ShareAction(mContext)
                                                .withMedia(image)
                                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                                .setCallback(shareListener);
                                        share1.open();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
                // The delete item comes last, and show displays the sheet only after all items
                // have been added.
                ssd.addSheetItem("删除", SheetDialog.SheetItemColor.Red,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Entries addressed to user id 10000 are refused with a toast and
                                // no request is sent. Other entries are deleted by their single
                                // message id.
                                if (talkBeens.get(position).getTo_user_id() == 10000) {
                                    Utils.ToastMessage(mContext, "消息很重要，不能删除");
                                } else {
                                    int sg01 = talkBeens.get(position).getSingle_msg_id();
                                    delMsg(sg01 + "", position);
                                }
                            }
                        })
                        .show();
                // Returning true consumes the long press, so the container's click listener does
                // not also fire.
                return true;
            }
        });
    }

    //复制至剪切板
    private void copyTxt(String str) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null and only the text is stored. The copy replaces the current
        // clipboard content, and a toast confirms it.
        ClipData clipData = ClipData.newPlainText(null, str);

        assert clipboard != null;
        clipboard.setPrimaryClip(clipData);//数据放入剪切板
        Utils.ToastMessage(mContext, "复制成功");
    }

    /**
     * @param mid 删除消息
     */
    private void delMsg(String mid, final int pos) {
        // Takes the item object now, so the reply removes that exact entry even if positions shift
        // while the request is in flight.
        final MsgDetailBean.DataBean.ItemsBean item = talkBeens.get(pos);
        // The stored user id is encrypted with the public key and sent as the request key. If
        // encryption throws, the initial value is sent instead.
        String uid = PreferencesUtils.getString(mContext.getApplicationContext(), "user_id");
        String hKey = "";
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e) {
        }

        // mid is appended as the last path segment of the endpoint.
        String url = "http://api.example/v13/msg-notify-service-entries/" + mid;
        try {
            HttpClient.delete(mContext, true, url, null, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is told apart from other failures by the exception's full
                    // text, which gives a cancel toast instead of the network-check toast.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(mContext, "取消了");
                    } else {
                        Utils.ToastMessage(mContext, "请检查网络");
                    }
                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // Only a code field equal to the string 200 removes the entry and
                        // refreshes the list; the server's message is shown as a toast in either
                        // case. A reply that is not JSON, or lacks these keys, only prints a stack
                        // trace.
                        if (object.getString("code").equals("200")) {
                            talkBeens.remove(item);
                            notifyDataSetChanged();//删除后 更新界面
                        }
                        Utils.ToastMessage(mContext, object.getString("message"));//显示返回信息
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

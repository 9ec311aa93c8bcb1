/*
 * Renders about-me entries: each row shows the sender's avatar, nickname, content, relative time
 * and a preview of the related post. Tapping a row opens the post's detail screen. When flag is 1,
 * a long press offers a delete sheet that asks the server to delete the message; on a 200 response
 * it removes the entry from the list and refreshes. The list passed in is kept by reference, so
 * the caller and the delete path work on the same list.
 */
package com.lordenia.zy.thirteen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.TrendsDetail;
import com.lordenia.zy.thirteen.bean.AboutMeBean;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.imageview.CircleImageView;
import com.lordenia.zy.thirteen.ui.sheetdialog.SheetDialog;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutMeAdapter extends BaseAdapter {
	private LayoutInflater mInfalter;
	private List<AboutMeBean.DataBean> talkBeens;
	private Activity mContext;
	/**
	 * Only 1 turns on long-press deletion; any other value leaves rows without a long-click
	 * listener.
	 */
	private int flag = 0;

	public AboutMeAdapter(Activity context, List<AboutMeBean.DataBean> infos, int flag) {
		this.mContext = context;
		this.mInfalter = LayoutInflater.from(context);
		talkBeens = infos;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return talkBeens == null ? 0 : talkBeens.size();
	}

	@Override
	public Object getItem(int i) {
		return talkBeens.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and then reused. The holder kept in the view's tag avoids finding
		// the views again.
		if (convertView == null) {
			convertView = mInfalter.inflate(R.layout.item_about_me, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AboutMeBean.DataBean bean = talkBeens.get(position);
		Picasso.with(mContext).load(bean.getAvatar()).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.imgHeader);
		holder.tvName.setText(bean.getNickname());
		// Empty content shows only a like icon to the right of the text. setCompoundDrawables
		// needs explicit bounds, so the icon is sized to its minimum width and height. Non-empty
		// content removes the icon, which matters when a recycled row had one.
		if (bean.getContent().equals("")) {
			Drawable dD = mContext.getResources().getDrawable(R.mipmap.post_like);
			dD.setBounds(0, 0, dD.getMinimumWidth(), dD.getMinimumHeight());
			holder.tvContent.setCompoundDrawables(null, null, dD, null);
			holder.tvContent.setText("");
		} else {
			holder.tvContent.setCompoundDrawables(null, null, null, null);
			holder.tvContent.setText(bean.getContent());
		}
		holder.tvTime.setText(Utils.getTimeRange(bean.getCreated_at() + ""));
		// With at least one image, the first image is shown as the preview; otherwise the post's
		// unread text is shown. Both branches set both views' visibility because rows are
		// recycled.
		if (bean.getImgItemsArray().size() > 0) {
			holder.tvTrend.setVisibility(View.GONE);
			holder.ivTrend.setVisibility(View.VISIBLE);
			Picasso.with(mContext).load(bean.getImgItemsArray().get(0).getImg_path()).error(R.mipmap.img_error).placeholder(R.mipmap.img_error).into(holder.ivTrend);
		} else {
			holder.ivTrend.setVisibility(View.GONE);
			holder.tvTrend.setVisibility(View.VISIBLE);
			holder.tvTrend.setText(bean.getUnreadContent());
		}
		holder.lrItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An entry with no images and empty unread text is treated as a deleted post, and
				// no detail screen opens.
				if (bean.getImgItemsArray().size() < 1 && bean.getUnreadContent().equals("")) {
					Utils.ToastMessage(mContext, "该动态已被删除");
				} else {
					mContext.startActivity(new Intent(mContext, TrendsDetail.class).putExtra("wid", bean.getWid() + ""));
				}
			}
		});
		if (flag == 1) {
			holder.lrItem.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					SheetDialog ssd = new SheetDialog(mContext).builder();
					ssd.addSheetItem("删除",
							SheetDialog.SheetItemColor.Red, new SheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// The entry's mid goes into the delete URL, and position picks
									// the entry to remove on success.
									delMsg(bean.getMid() + "", position);
								}
							}).show();
					return true;
				}
			});
		}

		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.img_header)
		CircleImageView imgHeader;
		@Bind(R.id.tv_name)
		TextView tvName;
		@Bind(R.id.tv_content)
		TextView tvContent;
		@Bind(R.id.tv_time)
		TextView tvTime;
		@Bind(R.id.tv_trend)
		TextView tvTrend;
		@Bind(R.id.iv_trend)
		ImageView ivTrend;
		@Bind(R.id.lr_item)
		LinearLayout lrItem;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	private void delMsg(String msgId, final int pos) {
		// The entry is captured before the request and removed by object on success, so a list
		// that shifts during the request does not lose the wrong row.
		final AboutMeBean.DataBean item = talkBeens.get(pos);
		String uid = PreferencesUtils.getString(mContext.getApplicationContext(), "user_id");
		String hKey = "";
		try {
			hKey = Utils.encryptByPublicKey(uid);
		} catch (Exception e1) {
		}
		try {
			HttpClient.delete(mContext, false, "http://api.example/v11/form-thread-push-msgs/"
							+ msgId + "?user_id=" + uid + "&type=11", null, hKey,
					new HttpResponseHandler() {
						@Override
						public void onFailure(Request request, IOException e) {
							if (e.toString().equals(
									"java.io.IOException: Canceled")) {
								Utils.ToastMessage(mContext,
										"取消了");
							} else {
								Utils.ToastMessage(mContext,
										"网络不稳，请重试");
							}
							Utils.printLog("zyrequest:" + request +
									",e:" + e);
						}

						@Override
						public void onSuccess(String content) {
							Utils.printLog("content:" + content);
							try {
								JSONObject object = new JSONObject(content);
								// has("code") is checked first because getString throws
								// JSONException when the key is missing.
								if (object.has("code") && object.getString("code").equals("200")) {
									talkBeens.remove(item);
									notifyDataSetChanged();
								} else {
									Utils.ToastMessage(mContext, object.getString("message"));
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
}

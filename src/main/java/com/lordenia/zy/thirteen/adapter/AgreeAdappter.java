/*
 * Fills a list of agree entries. Each row shows the nickname, the post count, a one-line profile
 * summary and an avatar loaded with Glide, which falls back to a default header image. Rows are
 * inflated once and afterwards reuse the view holder stored in the view's tag.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.AgreesBean;
import com.lordenia.zy.thirteen.utils.StringUtils;

import java.util.List;

public class AgreeAdappter extends BaseAdapter {
	private LayoutInflater mInfalter;
	private List<AgreesBean.ItemsBean> talkBeens;
	private Context mContext;

	public AgreeAdappter(Context context, List<AgreesBean.ItemsBean> infos) {
		this.mContext = context;
		this.mInfalter = LayoutInflater.from(context);
		talkBeens = infos;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInfalter.inflate(R.layout.
					item_list_agree, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.img_header = (ImageView) convertView.findViewById(R.id.img_header);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(talkBeens.get(position).getNickname());
		holder.tv_count.setText(talkBeens.get(position).getThread_count() + "条动态");
		// Empty fields are left out, and each part carries its own separator. For example, address
		// A, age 25, height 170 and weight 60 give "A 25岁 170cm/60kg", and without the height the
		// summary is "A 25岁 60kg".
		StringBuffer sb = new StringBuffer();
		String address = StringUtils.isEmpty(talkBeens.get(position).getAddress()) ? "" :
				talkBeens.get(position).getAddress() + " ";
		String age = StringUtils.isEmpty(talkBeens.get(position).getAge()) ? "" :
				talkBeens.get(position).getAge() + "岁 ";
		String height = StringUtils.isEmpty(talkBeens.get(position).getHeight()) ? "" :
				talkBeens.get(position).getHeight() + "cm/";
		String weight = StringUtils.isEmpty(talkBeens.get(position).getWeight()) ? "" :
				talkBeens.get(position).getWeight() + "kg";
		sb.append(address).append(age).append(height).append(weight);
		holder.tv_content.setText(sb.toString());

		Glide.with(mContext).load(talkBeens.get(position).
				getAvatar()).error(R.mipmap.default_header).into(holder.img_header);
		return convertView;
	}

	/**
	 * Caches a row's views, found by id once when the row is inflated.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_count;
		TextView tv_content;
		ImageView img_header;

	}
}

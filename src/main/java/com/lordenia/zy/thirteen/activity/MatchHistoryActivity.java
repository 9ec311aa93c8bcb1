/*
 * Shows the current user's match records in a pull-to-refresh list that loads from the server page
 * by page. initData creates the shared dataBeen list and adapter, then fetches page 1.
 * Pull-to-refresh resets pageCount to 1 and reaching the last row advances it, and both paths
 * fetch through getInfo. Each successful response replaces the rows on page 1 or appends them on
 * later pages, and updates totalCount from the response metadata, which caps later page requests.
 * A returned result with request code 103 marks one record as commented in place.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.adapter.MatchHistoryAdappter;
import com.lordenia.zy.thirteen.bean.MatchHistoryBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MatchHistoryActivity extends BaseFragmentActivity {
	private PullToRefreshListView pullScroll;
	private MatchHistoryAdappter adapter;
	/**
	 * Page to request next; a failed or rejected request steps it back so the same page is asked
	 * for again.
	 */
	private int pageCount = 1;
	/**
	 * Page count reported by the server; it starts at 1 so the last-item listener requests no
	 * extra page before the first response arrives.
	 */
	private int totalCount = 1;
	/**
	 * Backing list shared with the adapter; it is changed in place and the adapter notified, never
	 * replaced.
	 */
	private List<MatchHistoryBean.DataBean.ItemsBean> dataBeen;
	@Override
	public void setRes() {
		res = R.layout.fragment_list;
	}

	@Override
	public void initView() {
		title.setText("匹配记录");
		back.setVisibility(View.VISIBLE);
		pullScroll = (PullToRefreshListView) findViewById(R.id.pullScroll);
		pullScroll.setDividerHeight(0);
		pullScroll.withLoadMoreView();
		pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				pageCount = 1;
				getInfo();
			}
		});
		pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Example: with totalCount 3, reaching the end on page 2 requests page 3; on page
				// 3 the counter stays at 3 and nothing is fetched.
				if (pageCount < totalCount) {
					pageCount++;
				} else {
					pageCount = totalCount;
					return;
				}
				getInfo();
			}
		});
		pullScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

			}
		});
		pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Value 2 is AbsListView.SCROLL_STATE_FLING, so image loading pauses only during a
				// fling and resumes both during touch scrolling and when idle.
				if(scrollState == 2){
					//正在滚动
					Picasso.with(activity).pauseTag(activity);
					Glide.with(activity).pauseRequests();
				}else{
					//滚动停止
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
		dataBeen = new ArrayList<>();
		adapter = new MatchHistoryAdappter(activity, dataBeen);
		pullScroll.setAdapter(adapter);
		getInfo();
	}

	private void getInfo() {
		if(pullScroll == null)
		{
			Utils.ToastMessage(activity, "获取信息失败了，请稍后再试试吧");
		}
		else
		{
			pullScroll.setLoadMoreViewTextLoading();
			String uid = PreferencesUtils.getString(activity.getApplicationContext(), "user_id");
			String hKey = "";
			try {
				hKey = Utils.encryptByPublicKey(uid);
			} catch (Exception e) {}
			try {
				Map<String, String> map = new HashMap<>();
				map.put("page",pageCount+"");
				HttpClient.get(activity, false, "http://app.matchapp.example/v13/app-cp-comments", map, hKey, new HttpResponseHandler() {
					@Override
					public void onFailure(Request request, IOException e) {
						// Undoes the increment made by the last-item listener so the next scroll
						// to the end asks for the same page again; page 1 is never decremented.
						if (pageCount > 1)
							pageCount--;
						// A cancelled OkHttp call fails with an IOException whose message is
						// Canceled, and its toString is the class name, a colon and that message.
						if (e.toString().equals("java.io.IOException: Canceled")) {
							Utils.ToastMessage(activity, "取消了");
						} else {
							Utils.ToastMessage(activity, "网络不稳，请重试");
						}
						Utils.printLog("zyrequest:" + request+",e:"+e);
						if (Utils.listComplete(activity, pullScroll)) {
							pullScroll.setLoadMoreViewTextError();
						}
					}

					@Override
					public void onSuccess(String content) {
						if (Utils.listComplete(activity, pullScroll)) {
							// A page-1 response comes from the first load or a pull-to-refresh, so
							// the old rows are dropped before the new ones are appended.
							if(pageCount == 1){
								dataBeen.clear();
								adapter.notifyDataSetChanged();
							}
							Utils.printLog("content:" + content);
							try {
								JSONObject object = new JSONObject(content);
								if(object.getString("code").equals("200")){
									MatchHistoryBean bean = new Gson().fromJson(content,MatchHistoryBean.class);
									// totalCount is refreshed on every successful page, so later
									// last-item checks use the server's latest page count.
									totalCount = bean.getData().get_meta().getPageCount();
									dataBeen.addAll(bean.getData().getItems());
									pullScroll.updateLoadMoreViewText(dataBeen);
									adapter.notifyDataSetChanged();
								}else {
									if (pageCount > 1)
										pageCount--;
									Utils.ToastMessage(activity,object.getString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				if (!Utils.listComplete(activity, pullScroll)) {}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode){
				case 103:
					if(data != null){
						// The match_pos extra is the record's index in dataBeen; when it is
						// absent, the first record is updated.
						dataBeen.get(data.getIntExtra("match_pos",0)).setIs_comment(1);
						dataBeen.get(data.getIntExtra("match_pos",0)).setComment_level(data.getStringExtra("match_data"));
						adapter.notifyDataSetChanged();
					}
					break;
			}
		}
	}
}

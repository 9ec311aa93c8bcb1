/*
 * Shows one pull-to-refresh list that holds two kinds of data: pages of gift notifications fetched
 * from the server, and invite messages read from the local database. initView wires the refresh,
 * load-more and scroll listeners. initData builds the shared lists and the adapter, asks the
 * server for profiles of the invite senders, zeroes the stored unread count and loads page 1. The
 * listeners and the network callbacks share pageCount and totalCount: a refresh resets to page 1,
 * reaching the list end advances a page, and failures step back. Loaded items and profiles are
 * appended to the same list objects handed to the adapter.
 */
package com.lordenia.zy.thirteen.activity.talk;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.easeui.domain.EaseUser;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.GiftNofiti;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.db.InviteMessgeDao;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.huanx.InviteMessage;
import com.lordenia.zy.thirteen.huanx.adapter.NewFriendsMsgAdapter;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshBase;
import com.lordenia.zy.thirteen.ui.pulltorefresh.PullToRefreshListView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 官方提醒界面
 */
public class NewFriendsMsgActivity extends BaseFragmentActivity {
	@Bind(R.id.gift_nofitication)
	PullToRefreshListView nofiCon;
	/**
	 * Holds the items of all loaded pages, in load order. It is the list given to the adapter, so
	 * it is changed in place and each change is followed by notifyDataSetChanged.
	 */
	private List<GiftNofiti.ItemsBean> dataBeen;
	/**
	 * The page to request next, starting at 1. totalCount is the page count reported by the last
	 * successful gift response.
	 */
	private int pageCount = 1;
	private int totalCount = 1;
	/**
	 * Holds profiles built from both invite senders and gift senders; it is appended to and shared
	 * with the adapter.
	 */
	private List<EaseUser> easeUsers;
	private NewFriendsMsgAdapter adapter;
	/**
	 * Collects the quoted, comma-separated invite sender names built in initData for the profile
	 * lookup.
	 */
	private String nameStr="";

	@Override
	public void setRes() {
		res = R.layout.gift_nofiti;
	}

	@Override
	public void initView() {
		ButterKnife.bind(this);
		back.setVisibility(View.VISIBLE);
		title.setText("官方提醒");
		nofiCon.withLoadMoreView();
		nofiCon.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down refresh restarts at page 1, so the success handler clears the old
				// items before adding the new ones.
				pageCount = 1;
				getNotifigift();
			}
		});
		nofiCon.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Advances a page. If that passes the last known page, pageCount is clamped back
				// and no request is sent, keeping it within 1..totalCount. For example, with
				// totalCount 3 and pageCount 3 it becomes 4 and is reset to 3.
				pageCount++;
				if (pageCount > totalCount) {
					pageCount = totalCount;
				} else {
					getNotifigift();
				}
			}
		});
		nofiCon.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int pos, long l) {
				int posi = pos - 1;
			}
		});
		nofiCon.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//  滚动时一般不加载，通过监听空闲时才记载图片
				if (scrollState == SCROLL_STATE_FLING) {
					// Picasso pauses only requests tagged with this activity, while Glide pauses
					// every request for this context; both resume on any other scroll state.
					Picasso.with(NewFriendsMsgActivity.this).pauseTag(NewFriendsMsgActivity.this);
					Glide.with(NewFriendsMsgActivity.this).pauseRequests();
				} else {
					//Idle或者touch能拖动
					Picasso.with(NewFriendsMsgActivity.this).resumeTag(NewFriendsMsgActivity.this);
					Glide.with(NewFriendsMsgActivity.this).resumeRequests();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	@Override
	public void initData() {
		// dataBeen and easeUsers must exist before the adapter is built. The adapter receives
		// these very list objects, so later appends show up in it.
		dataBeen = new ArrayList<>();
		InviteMessgeDao dao = new InviteMessgeDao(this);
		List<InviteMessage> msgs = dao.getMessagesList();
		easeUsers = new ArrayList<>();
		adapter = new NewFriendsMsgAdapter(this, 1, dataBeen,msgs,easeUsers);

		// Each sender is quoted and followed by a comma. For example, senders x and y give
		// "x","y", and the trailing comma is cut before the call, leaving "x","y".
		for (int i=0;i<msgs.size(); i++){
			nameStr=nameStr+"\""+msgs.get(i).getFrom()+"\",";
		}
		// With no invite messages nameStr stays empty and no profile request is sent.
		if (nameStr.length() > 0) {
			getUserInfo(nameStr.substring(0, nameStr.length() - 1));
		}

		nofiCon.setAdapter(adapter);
		//更新数据库未读消息数量为0
		dao.saveUnreadMessageCount(0);
		getNotifigift();
	}

	/**
	 * Requests the gift page given by pageCount and merges the result into dataBeen. The user id
	 * from preferences is encrypted into hKey and sent with the request; if encryption throws, an
	 * empty hKey is sent.
	 */
	private void getNotifigift() {
		if (nofiCon == null) {
			Utils.ToastMessage(NewFriendsMsgActivity.this, "获取信息失败了，请稍后再试试吧");
		} else {
			nofiCon.setLoadMoreViewTextLoading();
			String uid = PreferencesUtils
					.getString(getApplicationContext(), "user_id");
			String hKey = "";
			try {
				hKey = Utils.encryptByPublicKey(uid);
			} catch (Exception e1) {
			}
			try {
				HttpClient.get(NewFriendsMsgActivity.this,
						false, "http://api.example/v13/accept-reject-gifts?rank_type=300&page=" + pageCount, null, hKey,
						new HttpResponseHandler() {
							@Override
							public void onFailure(Request request, IOException e) {
								// Undoes the page advance made by the load-more listener, so the
								// next attempt asks for the same page again. Page 1 is never
								// decremented.
								if (pageCount > 1) {
									pageCount--;
								}
								// A cancelled call is told apart from other failures only by the
								// exception's text.
								if (e.toString().equals(
										"java.io.IOException: Canceled")) {
									Utils.ToastMessage(
											NewFriendsMsgActivity.this,
											"取消了");
								} else {
									Utils.ToastMessage(
											NewFriendsMsgActivity.this,
											"网络不稳，请重试");
								}
								Utils.printLog("zyrequest:" + request + ",e:"
										+ e);
								if (Utils.listComplete(
										NewFriendsMsgActivity.this, nofiCon)) {
									nofiCon.setLoadMoreViewTextError();
								}
							}

							@Override
							public void onSuccess(String content) {
								Log.e("33","result:"+content);
								if (Utils.listComplete(NewFriendsMsgActivity.this, nofiCon)) {
									// A response for page 1 replaces the list, so old items are
									// cleared first; later pages append.
									if (pageCount == 1) {
										dataBeen.clear();
										adapter.notifyDataSetChanged();
									}

									Utils.printLog("content:" + content);
									try {
										JSONObject object = new JSONObject(content);
										// Only code "200" is parsed into GiftNofiti. Any other
										// code steps the page back and shows the server's message.
										if (object.getString("code").equals("200")) {
											GiftNofiti bean = new Gson()
													.fromJson(content,
															GiftNofiti.class);
											for (int i=0; i<bean.getData().size(); i++){
												// Each sender name, lowercased, keys an EaseUser;
												// the original name becomes the nickname and the
												// sender's avatar URL the avatar.
												EaseUser user = new EaseUser(bean.getData().get(i).getSend_name().toLowerCase());
												user.setNickname(bean.getData().get(i).getSend_name());
												user.setAvatar(bean.getData().get(i).getSend_avatar_url());
												easeUsers.add(user);
											}
											// totalCount comes from the response meta and bounds
											// what the load-more listener will request.
											totalCount = bean.get_meta()
													.getPageCount();

											dataBeen.addAll(bean.getData());
											nofiCon.updateLoadMoreViewText(dataBeen);
											adapter.notifyDataSetChanged();
										} else {
											if (pageCount > 1) {
												pageCount--;
											}
											Utils.ToastMessage(NewFriendsMsgActivity.this, object.getString("message"));
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
								}
							}
						});
			} catch (Exception e1) {
				e1.printStackTrace();
				if (Utils.listComplete(NewFriendsMsgActivity.this,
						nofiCon)) {

				}
			}
		}

	}

	/**
	 * Fetches profiles for the given quoted, comma-separated names, which are wrapped in brackets
	 * in the query. One EaseUser is appended per returned object. The response must be a JSON
	 * array whose objects have username, nickname and avatar. This request sends an empty key.
	 */
	private void getUserInfo(String username) {
		try {
			HttpClient.get(NewFriendsMsgActivity.this, false, "http://api.example/v4/" +
							"users?data=[" + username + "]", null, "",
					new HttpResponseHandler() {
						@Override
						public void onFailure(Request request, IOException e) {
							if (e.toString().equals(
									"java.io.IOException: Canceled")) {
								Utils.ToastMessage(NewFriendsMsgActivity.this,
										"取消了");
							} else {
								Utils.ToastMessage(NewFriendsMsgActivity.this,
										"网络不稳，请重试");
							}
							Utils.printLog("zyrequest:" + request + ",e:"
									+ e);
						}
						@Override
						public void onSuccess(String content) {
							Utils.printLog("zyzycontent:" + content);
							try {
								JSONArray array = new JSONArray(content);
								for (int i=0; i<array.length(); i++){
									JSONObject object = (JSONObject)array.get(i);
									// Usernames are lowercased, the same way keys are built from
									// gift sender names.
									EaseUser user = new EaseUser(object.getString("username").toLowerCase());
									user.setNickname(object.getString("nickname"));
									user.setAvatar(object.getString("avatar"));
									easeUsers.add(user);
								}
								adapter.notifyDataSetChanged();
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

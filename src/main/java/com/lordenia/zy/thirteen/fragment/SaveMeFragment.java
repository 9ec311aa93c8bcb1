/*
 * Shows a paged, pull-to-refresh list of save-me entries loaded from the server, filtered by the
 * sex, area and self values that a filter screen returns, with a button that opens the posting
 * screen. getInfo builds the query from the filter fields and the paging fields pageCount,
 * passFlag and userAFlag. Its callback replaces or appends rows in dataBeen, the list the adapter
 * shares. Scrolling past the last page offers a dialog to keep loading expired entries. Confirming
 * restarts paging at page 1 with the expire parameter and appends those rows below the current
 * ones. Pull-to-refresh and new filter results reset all paging state, and a one-time guide points
 * at the post button the first time the fragment becomes visible.
 */
package com.lordenia.zy.thirteen.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.PutSaveActivity;
import com.lordenia.zy.thirteen.activity.RemindActivity;
import com.lordenia.zy.thirteen.adapter.SaveMe2Adapter;
import com.lordenia.zy.thirteen.bean.SaveMe2Bean;
import com.lordenia.zy.thirteen.common.BaseFragment;
import com.lordenia.zy.thirteen.component.SaveComponent;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SaveMeFragment extends BaseFragment {

    /**
     * Backing list handed to SaveMe2Adapter in initData; getInfo's callback clears and appends to
     * this same instance, then calls notifyDataSetChanged on the adapter.
     */
    private List<SaveMe2Bean.DataBean.ItemsBean> dataBeen;
    private SaveMe2Adapter adapter;
    private View view;
    private PullToRefreshListView pullScroll;
    private ImageView putF;

    /**
     * 1-based page that getInfo requests next; callers set or increment it before fetching, and
     * failure paths step it back so the same page is requested again on the next scroll.
     */
    private int pageCount = 1;
    /**
     * Page count from the last successful response's _meta; it starts at 1, so before any response
     * arrives, reaching the end of the list already counts as past the last page.
     */
    private int totalCount = 1;
    /**
     * Set to 1 when a successful response's current page equals totalCount, meaning the normal
     * list is exhausted; together with userAFlag it decides whether getInfo sends expire=1. While
     * userAFlag is 1, later responses leave it unchanged.
     */
    private int passFlag = 0;
    /**
     * 1 once the user confirms the expired-entries dialog. While it is set, page-1 results are
     * appended instead of replacing the list and the dialog is not offered again. Only refresh or
     * new filter results reset it.
     */
    private int userAFlag = 0;
    private Animation fadeIn;

    private String sex = "";

    /**
     * Passed to the adapter as its click listener; opens RemindActivity with the extra flag set to
     * 1.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().startActivity(new Intent(getActivity(), RemindActivity.class)
                    .putExtra("flag", 1));
        }
    };
    /**
     * Filter values from the filter screen's result; while a value is empty, getInfo leaves that
     * parameter out of the request.
     */
    private String sexFlag = "";
    private String area = "";
    private String isSelf = "";
    private String time = "";
    private String mUid = "";
    /**
     * Records whether the latest getInfo call asked for expired entries (1) or not (0); the
     * success callback stamps it on every received item through setPassFlag.
     */
    private int setPass = 0;

    private Guide guide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vsave, container, false);
        pullScroll = (PullToRefreshListView) view.findViewById(R.id.pullScroll);
        putF = (ImageView) view.findViewById(R.id.img_put);
        // Bound here and unbound in onDestroyView, so the bindings last only as long as this view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter screen's result (request code 1, RESULT_OK) is handled. Paging and
        // expired mode are reset so the new filters start from page 1, and because userAFlag is 0
        // the page-1 response replaces the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            pageCount = 1;
            passFlag = 0;
            userAFlag = 0;
            time = data.getStringExtra("time");
            area = data.getStringExtra("addressId");
            sexFlag = data.getStringExtra("sexFlag");
            isSelf = data.getStringExtra("isSelf");

            // An empty area and the '不限' choice both mean no area filter: area becomes empty, and
            // getInfo then omits it.
            if (StringUtils.isEmpty(area) || area.equals("不限")) {
                area = "";
            }

            getInfo();
        }

    }

    @Override
    public void initView() {

        fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);

        putF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), PutSaveActivity.class));
            }
        });

        pullScroll.setDividerHeight(0);
        pullScroll.withLoadMoreView();

        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back to the normal list from page 1; with userAFlag at 0, the page-1 response
                // clears the existing rows before adding new ones.
                pageCount = 1;
                passFlag = 0;
                userAFlag = 0;
                getInfo();
            }
        });
        pullScroll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: totalCount is 3 and page 3 is loaded, so reaching the end makes
                // pageCount 4. If userAFlag is 0 and no dialog is open, the expired-entries dialog
                // appears and pageCount stays at 4 until the user answers. Otherwise pageCount is
                // clamped back to 3 and nothing is fetched.
                pageCount++;
                if (pageCount > totalCount) {
                    if (userAFlag == 0 && !isShow) {
                        showDialog();
                        isShow = true;
                    } else {
                        pageCount = totalCount;
                    }
                } else {
                    getInfo();
                }
            }
        });
        pullScroll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // During a fling, image loading is paused in both Picasso (for requests tagged
                // with the activity) and Glide. Any other scroll state resumes it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(getActivity()).pauseTag(getActivity());
                    Glide.with(getActivity()).pauseRequests();

                } else {

                    Picasso.with(getActivity()).resumeTag(getActivity());
                    Glide.with(getActivity()).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //如果view为空的话什么都不做
        if (putF != null && isVisibleToUser) {

            // The guide shows only while the 'first_save' preference is not '1'. The guide's
            // onDismiss writes that value, so the guide keeps appearing on visibility until it has
            // been dismissed once.
            if (!PreferencesUtils.getString(getActivity(), "first_save", "").equals("1")) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGuideView();
                    }
                },300);
            }

        }
    }

    @Override
    public void initData() {

        // Uses pullScroll, so it needs the view from onCreateView. It creates dataBeen and the
        // adapter that getInfo's callback relies on, reads the user id used for hKey, and then
        // loads page 1.
        sex = PreferencesUtils.getString(getActivity().getApplicationContext(), "sex");
        dataBeen = new ArrayList<>();
        adapter = new SaveMe2Adapter(getActivity(), dataBeen, listener);
        pullScroll.setAdapter(adapter);
        mUid = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_id");

        getInfo();

    }

    /**
     * 获取列表信息
     */
    private void getInfo() {
        // pullScroll is null when no view exists, so no request is sent and the user only gets a
        // try-again toast.
        if (pullScroll == null) {
            Utils.ToastMessage(getActivity(), "获取信息失败了，请稍后再试试吧");
        } else {

            String hKey = "";
            try {
                // The user id read in initData is encrypted with Utils.encryptByPublicKey and
                // passed to HttpClient.get as hKey.
                hKey = Utils.encryptByPublicKey(mUid);
            } catch (Exception e) {
            }

            pullScroll.setLoadMoreViewTextLoading();

            try {
                Map<String, String> map = new HashMap<>();
                // Each filter goes into the query only when non-empty; for self, any non-empty
                // isSelf value is sent as "1".
                if (!sexFlag.equals("")) {
                    map.put("sex", sexFlag);
                }
                if (!isSelf.equals("")) {
                    map.put("self", "1");
                }
                if (!area.equals("")) {
                    map.put("area", area);
                }

                // expire=1 is sent only in expired mode after the normal list has reached its last
                // page. Example: after the dialog is confirmed, userAFlag is 1 and passFlag is
                // still 1 from the last normal page, so page 1 is requested with expire=1 and
                // setPass becomes 1.
                if (passFlag == 1 && userAFlag == 1) {
                    map.put("expire", "1");
                    setPass = 1;
                } else {
                    setPass = 0;
                }
                map.put("page", "" + pageCount);

                HttpClient.get(getActivity(), false, "http://api.appservice.example/v13/save-me-infos", map, hKey, new HttpResponseHandler() {
                    @Override
                    public void onFailure(Request request, IOException e) {

                        // Step back so the failed page is requested again on the next scroll;
                        // pageCount never drops below 1 here.
                        if (pageCount > 1) {
                            pageCount--;
                        }
                        // Cancellation is detected by comparing the exception's toString text, so
                        // only an IOException whose message is exactly "Canceled" gets the
                        // cancelled toast.
                        if (e.toString().equals("java.io.IOException: Canceled")) {
                            Utils.ToastMessage(getActivity(), "取消了");
                        } else {
                            Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                        }
                        Utils.printLog("zyrequest:" + request + ",e:" + e);
                        if (Utils.listComplete(getActivity(), pullScroll))
                            pullScroll.setLoadMoreViewTextError();
                    }

                    @Override
                    public void onSuccess(String content) {
                        if (Utils.listComplete(getActivity(), pullScroll)) {

                            // In normal mode a page-1 response replaces the list. In expired mode
                            // (userAFlag 1), page 1 of the expired entries is appended below the
                            // rows already shown.
                            if (pageCount == 1 && userAFlag != 1) {
                                dataBeen.clear();
                                adapter.notifyDataSetChanged();
                            }

                            Utils.printLog("myContent:" + content);

                            try {

                                JSONObject object = new JSONObject(content);
                                if (object.getString("code").equals("200")) {


                                    SaveMe2Bean bean = new Gson().fromJson(content, SaveMe2Bean.class);
                                    // totalCount is refreshed on every successful page, so in
                                    // expired mode it becomes the expired list's page count, which
                                    // onLastItemVisible then clamps against.
                                    totalCount = bean.getData().get_meta().getPageCount();

                                    for (int i = 0; i < bean.getData().getItems().size(); i++) {
                                        bean.getData().getItems().get(i).setPassFlag(setPass);
                                        dataBeen.add(bean.getData().getItems().get(i));
                                    }
                                    pullScroll.updateLoadMoreViewText(dataBeen);
                                    adapter.notifyDataSetChanged();

                                    // Reaching the last page sets passFlag. In expired mode
                                    // passFlag stays 1, so later pages keep sending expire=1.
                                    if (bean.getData().get_meta().getCurrentPage() == totalCount) {
                                        passFlag = 1;
                                    } else if (userAFlag != 1) {
                                        passFlag = 0;
                                    }

                                } else if (object.getString("code").equals("201")) {

                                    // Code 201 empties the list and steps pageCount back; any
                                    // other non-200 code does the same and also shows the server's
                                    // message.
                                    dataBeen.clear();
                                    pullScroll.updateLoadMoreViewText(dataBeen);
                                    adapter.notifyDataSetChanged();
                                    if (pageCount > 1) {
                                        pageCount--;
                                    }
                                } else {

                                    dataBeen.clear();
                                    pullScroll.updateLoadMoreViewText(dataBeen);
                                    adapter.notifyDataSetChanged();
                                    if (pageCount > 1) {
                                        pageCount--;
                                    }

                                    Utils.ToastMessage(getActivity(), object.get("message").toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (!Utils.listComplete(getActivity(), pullScroll)) {
                }
            }
        }
    }

    private void judgePut() {
        try {
            // Asks the server, with the user id in the path and no hKey, whether this user may
            // post. Code 200 opens PutSaveActivity, 201 reports an unfinished entry, and any other
            // code shows the server's message.
            HttpClient.get(getActivity(), false, "http://api.appservice.example/v11/saveme-judges/" + mUid, null, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {

                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(getActivity(), "取消了");
                    } else {
                        Utils.ToastMessage(getActivity(), "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("myContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.getString("code").equals("200")) {
                            getActivity().startActivity(new Intent(getActivity(), PutSaveActivity.class));
                        } else if (object.getString("code").equals("201")) {
                            Utils.ToastMessage(getActivity(), "您有未完成的救我");
                        } else {
                            Utils.ToastMessage(getActivity(), object.get("message").toString());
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
     * True while the expired-entries dialog is open, so repeated last-item callbacks don't stack
     * dialogs; both dialog buttons reset it.
     */
    private boolean isShow = false;

    private void showDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialog).create();
        // Back and outside taps can't dismiss the dialog, so it closes only through one of its two
        // buttons, and each of them resets isShow.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_location);
        TextView msgDia = (TextView) window.findViewById(R.id.no_location);
        TextView yssDia = (TextView) window.findViewById(R.id.location);
        TextView noDia = (TextView) window.findViewById(R.id.cancel);
        msgDia.setText("将显示过期的救我资料，是否继续？");

        noDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = false;
                // Undoes the increment from onLastItemVisible, so the next time the end is reached
                // pageCount again exceeds totalCount and the dialog reopens.
                pageCount--;
                alertDialog.cancel();
            }
        });

        yssDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = false;
                alertDialog.cancel();
                // Switches to expired mode and requests page 1; because userAFlag is now 1, the
                // response is appended instead of replacing the list.
                userAFlag = 1;
                pageCount = 1;
                getInfo();
            }
        });
    }

    private void showGuideView() {

        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(putF)
                .setAlpha(150)
                .setHighTargetCorner(0)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // Marks the guide as seen, so setUserVisibleHint no longer shows it.
                PreferencesUtils.putString(getActivity(), "first_save", "1");
            }
        });
        builder.addComponent(new SaveComponent());

        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());

    }
}

/*
 * Lets the user pick up to five tags of one category by moving them between an unselected grid and
 * a selected grid, then saves the choice to the server. initData picks the category from the "tag"
 * extra and seeds the selected list from the "data" extra. getTag's response fills the unselected
 * grid with the server's tags that are not already selected. A click on either grid moves one tag
 * to the other list, keeping listHas and listHasStr index-aligned. The save button calls saveTag,
 * which sends the selected names and, on success, returns listHas to the caller and finishes.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.TagBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.MyGridView;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagActivity extends BaseFragmentActivity {
    @Bind(R.id.grid_no)
    MyGridView gridNo;
    @Bind(R.id.tv_tag)
    TextView tvTag;
    @Bind(R.id.grid_has)
    MyGridView gridHas;

    /**
     * listNo backs gridNo and listHas backs gridHas. Each adapter holds the same list object, so
     * changing a list and then calling notifyDataSetChanged is how the grids refresh.
     */
    private List<TagBean> listNo, listHas;
    /**
     * Tag names parallel to listHas in the same order, so index i names listHas.get(i). They drive
     * the duplicate filter in getTag and form the payload in saveTag.
     */
    private List<String> listHasStr;
    private MyAdapter adapterNo, adapterHas;
    private TagBean bean;
    /**
     * Category code: 1 for "mine", 3 for "hobby", 2 for anything else. It selects both the
     * response array read in getTag and the field key written in saveTag.
     */
    private int flag = 1;

    @Override
    public void setRes() {
        res = R.layout.activity_tag;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        tv_right.setText("保存");

        gridNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The check runs before adding, so a size of 4 still admits a fifth tag and a size
                // of 5 is refused, capping the selection at five.
                if (listHas.size() > 4) {
                    showToastMsg("最多选择五个标签");
                } else {
                    // The new bean copies only the tag text. Both selected lists are appended
                    // before listNo.remove, so position still points at the clicked item while it
                    // is read.
                    bean = new TagBean();
                    bean.setTag(listNo.get(position).getTag());
                    listHas.add(bean);
                    listHasStr.add(listNo.get(position).getTag());
                    listNo.remove(position);
                    adapterNo.notifyDataSetChanged();
                    adapterHas.notifyDataSetChanged();
                }
            }
        });

        gridHas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bean = new TagBean();
                bean.setTag(listHas.get(position).getTag());
                listNo.add(bean);
                // Both removals use the same position, which is correct only while listHas and
                // listHasStr stay aligned. The tag goes back to the end of listNo.
                listHas.remove(position);
                listHasStr.remove(position);
                adapterNo.notifyDataSetChanged();
                adapterHas.notifyDataSetChanged();

            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTag();
            }
        });
    }

    @Override
    public void initData() {
        listNo = new ArrayList<TagBean>();
        listHas = new ArrayList<TagBean>();
        listHasStr = new ArrayList<String>();
        getTag();
        // The "tag" extra must be non-null, since equals is called on it directly.
        if (getIntent().getStringExtra("tag").equals("mine")) {
            title.setText("我的标签");
            tvTag.setText("我的标签");
            flag = 1;
        } else if (getIntent().getStringExtra("tag").equals("hobby")) {
            title.setText("兴趣爱好");
            tvTag.setText("兴趣爱好");
            flag = 3;
        } else {
            title.setText("喜欢类型");
            tvTag.setText("喜欢类型");
            flag = 2;
        }
        // Replaces the list created above with the caller's list, which must be non-null.
        // adapterHas is built afterwards, so it wraps this list.
        listHas = (List<TagBean>) getIntent().getSerializableExtra("data");
        if (listHas.size() > 0) {
            // Fills listHasStr from the passed-in tags so that its alignment with listHas holds
            // from the start.
            for (int i = 0; i < listHas.size(); i++) {
                listHasStr.add(listHas.get(i).getTag());
            }
        }
        adapterNo = new MyAdapter(activity, listNo);
        gridNo.setAdapter(adapterNo);
        adapterHas = new MyAdapter(activity, listHas);
        gridHas.setAdapter(adapterHas);
    }

    private void getTag() {
        try {
            HttpClient.get(activity, false, "http://api.example/v13/marks", null, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Cancellation is recognised by comparing the exception's text form, which
                    // gives it a different toast from other failures.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        showToastMsg("取消了");
                    } else {
                        showToastMsg("请检查网络");
                    }
                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String zyContent) {
                    Utils.printLog("zyContent:" + zyContent);

                    try {
                        JSONObject obj = new JSONObject(zyContent);
                        obj = obj.getJSONObject("data");
                        JSONArray array = null;
                        // Uses the same flag mapping as saveTag: 1 reads personTags, 3 reads
                        // hobbyTags, and anything else reads likeTypeTags.
                        if (flag == 1) {
                            array = (JSONArray) obj.get("personTags");
                        } else if (flag == 3) {
                            array = (JSONArray) obj.get("hobbyTags");
                        } else {
                            array = (JSONArray) obj.get("likeTypeTags");
                        }
                        // A server tag is added to listNo only if no entry of listHasStr equals
                        // it, so a tag never shows in both grids. For example, server tags [a, b,
                        // c] with a already selected give listNo [b, c].
                        for (int i = 0; i < array.length(); i++) {
                            TagBean tagBean = new TagBean();
                            boolean contain = false;
                            for (String s : listHasStr) {
                                if (s.equals(array.getString(i))) {
                                    contain = true;
                                    break;
                                }
                            }

                            if (contain != true) {
                                tagBean.setTag(array.getString(i));
                                listNo.add(tagBean);
                            }
                        }
                        // Only the unselected grid's data changed here, so only its adapter is
                        // notified.
                        adapterNo.notifyDataSetChanged();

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
     * Shared by both grids. It keeps the list reference rather than a copy, so the activity's
     * edits show up after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<TagBean> stringList = null;
        private LayoutInflater mInfalter;

        public MyAdapter(Context context, List<TagBean> stringList) {
            this.context = context;
            this.mInfalter = LayoutInflater.from(context);
            this.stringList = stringList;
        }

        @Override
        public int getCount() {
            // A null list reports zero items instead of failing.
            return stringList == null ? 0 : stringList.size();
        }

        @Override
        public Object getItem(int position) {
            return stringList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell reuses its cached ViewHolder, which skips inflate and findViewById.
            // A new cell is inflated only when none is passed in.
            if (convertView == null) {
                convertView = mInfalter.inflate(R.layout.item_tag, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_tag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(stringList.get(position).getTag());
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    private void saveTag() {
        String uid = PreferencesUtils.getString(getApplicationContext(), "user_id");
        String uNum = PreferencesUtils.getString(getApplicationContext(), "user_num");
        String hKey = "";
        try {
            // The user id is encrypted and passed as the request's key argument. If encryption
            // throws, the exception is swallowed and hKey keeps its initial value.
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e) {
        }
        try {
            Map<String, String> map = new HashMap<String, String>();
            // The whole selection is sent as one JSON array string under a key chosen by flag:
            // mark, hobby or make_friend. For example, names a and b are sent as ["a","b"].
            if (flag == 1) {
                map.put("mark", new Gson().toJson(listHasStr));
            } else if (flag == 3) {
                map.put("hobby", new Gson().toJson(listHasStr));
            } else {
                map.put("make_friend", new Gson().toJson(listHasStr));
            }

            // The request targets the user identified by the stored user_num.
            HttpClient.patch(activity, true, "http://api.example/v13/change-user-infos/" + uNum, map, hKey, new HttpResponseHandler() {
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
                public void onSuccess(String zyContent) {
                    Utils.printLog("zyContent:" + zyContent);
                    try {
                        JSONObject obj = new JSONObject(zyContent);
                        // Only a "code" of "200" counts as success: listHas is handed back under
                        // "datab" with RESULT_OK and the screen closes. Otherwise the server's
                        // message is shown and the screen stays open.
                        if (obj.getString("code").equals("200")) {
                            Intent i = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("datab", (Serializable) listHas);
                            i.putExtras(bundle);
                            setResult(RESULT_OK, i);
                            finish();
                        } else {
                            showToastMsg(obj.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

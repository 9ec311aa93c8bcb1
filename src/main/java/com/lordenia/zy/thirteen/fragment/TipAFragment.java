/*
 * Loads a list of tags from the server and shows each one as a radio button inside lrMark;
 * choosing one opens TagThreadActivity for that tag's text. initData starts the request, and the
 * response callback inflates one button per tag. initView's listener handles taps and clears the
 * selection right away, so any tag, including the one just chosen, can be picked again.
 */
package com.lordenia.zy.thirteen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.TagThreadActivity;
import com.lordenia.zy.thirteen.bean.FindTagABean;
import com.lordenia.zy.thirteen.common.BaseFragment;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.TagLayout;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class TipAFragment extends BaseFragment {

    private View view;
    private TagLayout lrMark;
    private RadioButton tagRadio;
    /**
     * Text of the tag chosen last, sent to TagThreadActivity as the "tag" extra.
     */
    private String strTagRadio = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tip, container, false);
        lrMark = (TagLayout) view.findViewById(R.id.lr_mark);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initView() {

        lrMark.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // The clearCheck call below fires this listener again with -1; returning here
                // keeps that callback from opening a second screen.
                if (checkedId == -1) {
                    return;
                }
                // The checked button is looked up in the fragment's view by the group's checked
                // id. A missing or unchecked button is ignored, so only a real selection starts
                // TagThreadActivity.
                tagRadio = (RadioButton) view.findViewById(group.getCheckedRadioButtonId());
                if (tagRadio == null || !tagRadio.isChecked()) {
                    return;
                }
                strTagRadio = tagRadio.getText().toString();
                startActivity(new Intent(getActivity(), TagThreadActivity.class).putExtra("tag", strTagRadio));
                // Clearing after the launch lets the same tag be tapped again later, since tapping
                // a button that is already checked would not fire a change.
                group.clearCheck();

            }
        });
    }

    @Override
    public void initData() {
        getTags();
    }

    /**
     * 获取标签
     */
    private void getTags() {

        try {

            // Requests tags of type 3 without an hKey; on failure it only shows a toast and logs,
            // and lrMark stays empty.
            HttpClient.get(getActivity(), false, "http://api.appservice.example/v13/thread-insert-subs?type=3", null, "", new HttpResponseHandler() {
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

                    Utils.printLog("content:" + content);

                    // The response can arrive after the fragment has left its activity; with no
                    // activity there is nothing to inflate buttons with, so the response is
                    // dropped.
                    if (getActivity() == null) {
                        return;
                    }

                    try {

                        JSONObject object = new JSONObject(content);
                        if (object.getString("code").equals("200")) {

                            RadioButton tv;
                            FindTagABean bean = new Gson().fromJson(content, FindTagABean.class);

                            for (int i = 0; i < bean.getData().size(); i++) {

                                // Each tag gets its own button, inflated from tag_radio_tip with
                                // no parent and added to lrMark in response order; buttons already
                                // in lrMark are not removed first.
                                tv = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.tag_radio_tip, null);
                                tv.setText(bean.getData().get(i).getTag_name());
                                lrMark.addView(tv);
                            }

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
}

/*
 * Shows and edits the signed-in user's profile. initData reads saved values from preferences,
 * fills the views and builds the pickers. Clicks open pickers, pop-up editors or other activities,
 * and onActivityResult copies their results back into views and fields. Up to six photos are kept
 * as paths in imagePaths; updataPhotos draws them and fills strArry with one string per photo from
 * Utils.bitmapToString plus '&', and the handler joins the filled slots into base64Imgs.
 * changeInfo refuses to send until every shown photo slot is filled, then PATCHes the profile; on
 * code 200 it saves the values to preferences and closes.
 */
package com.lordenia.zy.thirteen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.AreaTBean;
import com.lordenia.zy.thirteen.bean.TagBean;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.ui.TagLayout;
import com.lordenia.zy.thirteen.ui.popupwindow.ShowEdtSWPopWindow;
import com.lordenia.zy.thirteen.ui.sheetdialog.SheetDialog;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.StringUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MineDataActivity extends BaseFragmentActivity {
    @Bind(R.id.photo_1)
    ImageView photo1;
    @Bind(R.id.photo_2)
    ImageView photo2;
    @Bind(R.id.photo_3)
    ImageView photo3;
    @Bind(R.id.photo_6)
    ImageView photo6;
    @Bind(R.id.photo_5)
    ImageView photo5;
    @Bind(R.id.photo_4)
    ImageView photo4;
    @Bind(R.id.tv_mine_info)
    TextView tvMineInfo;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_zhuant)
    TextView tvZhuant;
    @Bind(R.id.tv_height)
    TextView tv_height;
    @Bind(R.id.tv_weight)
    TextView tv_weight;
    @Bind(R.id.tv_qianming)
    TextView tvQianming;
    @Bind(R.id.tag_mine)
    TagLayout tagMine;
    @Bind(R.id.tag_hobby)
    TagLayout tagHobby;
    @Bind(R.id.lr_tag_mine)
    LinearLayout lrTagMine;
    @Bind(R.id.tag_find)
    TagLayout tagFind;
    @Bind(R.id.lr_tag_find)
    LinearLayout lrTagFind;
    @Bind(R.id.srcoll)
    ScrollView srcoll;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right2)
    TextView tvRight2;
    @Bind(R.id.lr_photo)
    LinearLayout lr_photo;
    @Bind(R.id.remind_tv_address)
    TextView remindTvAddress;
    @Bind(R.id.remind_tv_feel)
    TextView remindTvFeel;
    @Bind(R.id.remind_tv_height)
    TextView remindTvHeight;
    @Bind(R.id.remind_tv_weight)
    TextView remindTvWeight;
    @Bind(R.id.remind_tv_sign)
    TextView remindTvSign;
    @Bind(R.id.remind_tv_my_tag)
    TextView remindTvMyTag;
    @Bind(R.id.remind_tv_like_tag)
    TextView remindTvLikeTag;
    @Bind(R.id.remind_tv_hobby_tag)
    TextView remindTvHobbyTag;
    @Bind(R.id.lr_tag_hobby)
    LinearLayout lrTagHobby;
    @Bind(R.id.remind_tv_school)
    TextView remindTvSchool;
    @Bind(R.id.tv_school)
    TextView tvSchool;
    @Bind(R.id.remind_tv_job)
    TextView remindTvJob;
    @Bind(R.id.tv_job)
    TextView tvJob;
    @Bind(R.id.remind_tv_get_money)
    TextView remindTvGetMoney;
    @Bind(R.id.tv_get_money)
    TextView tvGetMoney;
    @Bind(R.id.remind_tv_qq)
    TextView remindTvQq;
    @Bind(R.id.edt_qq)
    EditText edtQq;

    /**
     * Each tag group is held twice: as TagBean lists passed to and from TagActivity, and as string
     * lists saved as JSON under mark, make_friend and hobby.
     */
    private List<TagBean> tagBeensM;//我的标签
    private List<TagBean> tagBeensF;//找对象标签
    private List<TagBean> tagBeansHobby;//兴趣爱好标签
    private List<String> hobby;//兴趣爱好标签
    private List<String> marks;//我的标签
    private List<String> marks_friend;//找对象标签
    /**
     * Photo sources in display order. Entries starting with http are downloaded, and the rest are
     * read as local files; index i matches imageViewList slot i and strArry slot i.
     */
    private ArrayList<String> imagePaths;
    private List<ImageView> imageViewList;
    /**
     * Request codes for startActivityForResult. onActivityResult switches on these values and on
     * the literal 1, so they must all stay distinct.
     */
    private static final int TAGM= 3;
    private static final int TAGF= 2;
    private static final int TAGH= 5;
    private static final int CHANGE_NICK=4;
    private static final int TO_STRING=10;
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int CHANGE_AREA = 7;

    /**
     * The handler is created on the activity's thread, so every TO_STRING message and each rebuild
     * of base64Imgs run there, after the posting code has returned.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_STRING://拼接图片数据
                    base64Imgs = "";
                    // The join stops at the first empty slot. For example, with slots A&, empty
                    // and C&, the result is A& until slot 1 fills; that fill posts a message and
                    // the join then gives A&B&C&. Because each filled slot posts one message, the
                    // last message sees every filled slot.
                    for (int i = 0; i < strArry.length && !StringUtils.isEmpty(strArry[i]); i++) {
                        base64Imgs += strArry[i];
                    }
                    break;
            }
        }
    };
    /**
     * -1 means the next picked photo is appended. 0 to 5 means it replaces imagePaths at that
     * index; exchangeImage sets the value and loadAdpater uses it and resets it.
     */
    private int excInt = -1;//替换位置
    /**
     * Six slots, one per photo view. The array is created afresh by updataPhotos whenever photos
     * exist and stays null until then.
     */
    private String[] strArry;
    private String base64Imgs;

    /**
     * These four lists are parallel and filled by getArea. location1Items[i] and
     * location1Items_id[i] are a first-level name and id, and location2Items[i][j] with
     * location2Items_id[i][j] are its j-th child, so the picker's indexes read both the name and
     * the id.
     */
    private ArrayList<String> location1Items = new ArrayList<>();//地址
    private ArrayList<String> location1Items_id = new ArrayList<>();//地址
    private ArrayList<ArrayList<String>> location2Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> location2Items_id = new ArrayList<>();
    private OptionsPickerView addressPicker;
    private ArrayList<String> zhuangtItems = new ArrayList<>();
    private String zhuangt;
    private OptionsPickerView zhuantaiPicker;
    private OptionsPickerView heightPick;
    private ArrayList<String> heightItems = new ArrayList<>();
    private ArrayList<String> wightItems = new ArrayList<>();
    private OptionsPickerView weightPick;
    private ShowEdtSWPopWindow popWindow;
    private String address;
    private String addressId;
    private String ismarry;
    private ImageCaptureManager captureManager;
    private String name,sex,age,QQ,jobStr,self_introduction,weightStr,heightStr;
    //收入
    private OptionsPickerView moneyPick;
    private String moneyStr;
    /**
     * Both flags hold a 1-based choice index, with 0 meaning nothing chosen. getMS and the pickers
     * set them, and changeInfo sends them only when they are non-zero.
     */
    private int moneyFlag=0;
    private int schoolFlag=0;
    private OptionsPickerView schoolPick;
    private String schoolStr;
    private ArrayList<String> moneyItems = new ArrayList<>();
    private ArrayList<String> schoolItems = new ArrayList<>();

    @Override
    public void setRes() {
        res=R.layout.activity_mine_data;
    }

    @Override
    public void initView() {
        // Must run before any bound field is touched, because every @Bind field is null until this
        // call.
        ButterKnife.bind(this);
        // Hides the inherited title bar; this screen uses tvTitle and tvRight2 from its own layout
        // instead.
        titleLayout.setVisibility(View.GONE);
        tvTitle.setText("编辑资料");
        tvRight2.setText("保存");
        tvRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传数据刷新个人界面
                changeInfo();
            }
        });
        srcoll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });
        // Makes the photo area square. Both sides are the first value from Utils.getScreenDispaly
        // minus 10, so a value of 1080 gives 1070 by 1070.
        ViewGroup.LayoutParams lp = lr_photo.getLayoutParams();// 屏幕宽度
        lp.width = Utils.getScreenDispaly(1, activity)[0]-10;
        lp.height = Utils.getScreenDispaly(1, activity)[0]-10;
        lr_photo.setLayoutParams(lp);
        // Returning false leaves the touch to the ScrollView, so scrolling still works while the
        // QQ field loses focus.
        srcoll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtQq.clearFocus();
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initData() {

        tagBeensM=new ArrayList<>();
        tagBeensF=new ArrayList<>();
        tagBeansHobby=new ArrayList<>();
        ismarry = PreferencesUtils.getString(getApplicationContext(), "is_marry");
        name = PreferencesUtils.getString(getApplicationContext(), "nickname");
        sex = PreferencesUtils.getString(getApplicationContext(), "sex");
        age = PreferencesUtils.getString(getApplicationContext(), "age");
        QQ = PreferencesUtils.getString(getApplicationContext(), "QQ");
        jobStr = PreferencesUtils.getString(getApplicationContext(), "JOB");
        self_introduction = PreferencesUtils.getString(getApplicationContext(), "self_introduction");
        weightStr = PreferencesUtils.getString(getApplicationContext(), "weight");
        heightStr = PreferencesUtils.getString(getApplicationContext(), "height");
        address = PreferencesUtils.getString(getApplicationContext(), "address");
        // Stored as a JSON array under photos. Gson builds a List as an ArrayList, which this cast
        // depends on.
        imagePaths = (ArrayList<String>) this.<String>getDataList("photos");
        marks = getDataList("mark");
        // getMS must run before the moneyStr and schoolStr checks below, which display the labels
        // it derives.
        getMS();
        if (marks.size() > 0) {
            for (int i=0;i<marks.size();i++) {
                TagBean bean = new TagBean();
                bean.setTag(marks.get(i));
                tagBeensM.add(bean);
            }
        }
        marks_friend = getDataList("make_friend");
        if (marks_friend.size() > 0) {
            for (int i = 0; i < marks_friend.size(); i++) {
                TagBean bean = new TagBean();
                bean.setTag(marks_friend.get(i));
                tagBeensF.add(bean);
            }
        }

        hobby = getDataList("hobby");
        if (hobby.size() > 0) {
            for (int i = 0; i < hobby.size(); i++) {
                TagBean bean = new TagBean();
                bean.setTag(hobby.get(i));
                tagBeansHobby.add(bean);
            }
        }

        imageViewList=new ArrayList<>();
        imageViewList.add(photo1);
        imageViewList.add(photo2);
        imageViewList.add(photo3);
        imageViewList.add(photo4);
        imageViewList.add(photo5);
        imageViewList.add(photo6);
        Drawable sexD = null;
        // A sex value of 0 or 1 picks an icon; any other value leaves sexD null, which clears the
        // right-hand drawable. setBounds is required because setCompoundDrawables draws with the
        // drawable's own bounds.
        if (sex.equals("0")) {
            sexD = getResources().getDrawable(R.mipmap.post_man);
            sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
        } else if (sex.equals("1")) {
            sexD = getResources().getDrawable(R.mipmap.post_woman);
            sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
        }
        tvMineInfo.setCompoundDrawables(null,null,sexD,null);
        tvMineInfo.setText(name + "," + age);
        // An empty stored height shows 0cm. changeInfo strips the unit, so the server then
        // receives 0; weight works the same way.
        if (StringUtils.isEmpty(heightStr)) {
            tv_height.setText("0cm");
        } else {
            tv_height.setText(heightStr + "cm");
        }
        if (StringUtils.isEmpty(weightStr)) {
            tv_weight.setText("0kg");
        } else {
            tv_weight.setText(weightStr + "kg");
        }
        if (!StringUtils.isEmpty(QQ)) {
            edtQq.setText(QQ);
        }
        if (!StringUtils.isEmpty(jobStr)) {
            tvJob.setText(jobStr);
        }
        if (!StringUtils.isEmpty(moneyStr)) {
            tvGetMoney.setText(moneyStr);
        }
        if (!StringUtils.isEmpty(schoolStr)) {
            tvSchool.setText(schoolStr);
        }

        tvQianming.setText(self_introduction);
        tvAddress.setText(address);

        // is_marry codes 0 to 3 map to the same four labels as zhuangtItems, in the same order.
        // Any other value leaves the text as the layout set it.
        if (ismarry.equals("0")){
            tvZhuant.setText("单身");
        }else if (ismarry.equals("1")){
            tvZhuant.setText("有男/女朋友");
        }else if (ismarry.equals("2")){
            tvZhuant.setText("已婚");
        }else if (ismarry.equals("3")){
            tvZhuant.setText("保密");
        }

        // Inflated with a null parent, so the TagLayout's own layout rules place each tag; every
        // tag gets the tag_mine background.
        if(marks_friend!=null&&marks_friend.size()>0){
            for(int i=0;i<marks_friend.size();i++) {
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tagv_textview, null);
                tv.setText(marks_friend.get(i));
                tv.setBackground(getResources().getDrawable(R.drawable.tag_mine));
                tagFind.addView(tv);
            }
        }

        if(marks!=null&&marks.size()>0){
            for(int i=0;i<marks.size();i++) {
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tagv_textview, null);
                tv.setText(marks.get(i));
                tv.setBackground(getResources().getDrawable(R.drawable.tag_mine));
                tagMine.addView(tv);
            }
        }

        if(hobby!=null&&hobby.size()>0){
            for(int i=0;i<hobby.size();i++) {
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tagv_textview, null);
                tv.setText(hobby.get(i));
                tv.setBackground(getResources().getDrawable(R.drawable.tag_mine));
                tagHobby.addView(tv);
            }
        }
        // Each label gets a grey suffix through Html.fromHtml, marking the field as required or
        // optional.
        remindTvAddress.setText(Html.fromHtml("地点"+"<font color = #808080>"+" (必填）</font>"));
        remindTvHeight.setText(Html.fromHtml("身高"+"<font color = #808080>"+" (必填）</font>"));
        remindTvWeight.setText(Html.fromHtml("体重"+"<font color = #808080>"+" (必填）</font>"));
        remindTvHobbyTag.setText(Html.fromHtml("兴趣爱好"+"<font color = #808080>"+" (选填）</font>"));
        remindTvFeel.setText(Html.fromHtml("情感状态"+"<font color = #808080>"+" (选填）</font>"));
        remindTvGetMoney.setText(Html.fromHtml("收入"+"<font color = #808080>"+" (选填）</font>"));
        remindTvJob.setText(Html.fromHtml("职业"+"<font color = #808080>"+" (选填）</font>"));
        remindTvLikeTag.setText(Html.fromHtml("喜欢类型"+"<font color = #808080>"+" (选填）</font>"));
        remindTvMyTag.setText(Html.fromHtml("我的标签"+"<font color = #808080>"+" (选填）</font>"));
        remindTvSchool.setText(Html.fromHtml("学历"+"<font color = #808080>"+" (选填）</font>"));
        remindTvSign.setText(Html.fromHtml("自我介绍"+"<font color = #808080>"+" (选填）</font>"));
        remindTvQq.setText(Html.fromHtml("QQ号"+"<font color = #808080>"+" (选填）</font>"));

        // getArea is asynchronous and the address picker exists only after it succeeds, which is
        // why the tv_address click checks location1Items before showing the picker.
        getArea();
        // Needs imageViewList, which is built above.
        updataPhotos();
        initZhuangTData();
        initHWData();
        initMSData();
    }

    @OnClick({R.id.tv_address, R.id.tv_weight, R.id.photo_1, R.id.photo_2, R.id.photo_3, R.id.photo_6, R.id.photo_5, R.id.photo_4,
            R.id.lr_mine_info, R.id.tv_zhuant, R.id.tv_height, R.id.tv_qianming, R.id.lr_wx, R.id.lr_tag_mine, R.id.lr_tag_find, R.id.lr_tag_hobby,
            R.id.lr_school, R.id.lr_job, R.id.lr_get_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lr_get_money:
                moneyPick.show();
                break;
            case R.id.lr_job:
                popWindow = new ShowEdtSWPopWindow(activity, "job", tvJob);
                popWindow.showPopupWindow(tvJob);
                break;
            case R.id.lr_school:
                schoolPick.show();
                break;
            case R.id.tv_address:
                hideSoftKeyboard();
                // A non-empty address opens LocationActivity with the current text, and the chosen
                // area comes back under CHANGE_AREA. An empty address falls back to the local
                // picker, or to a new area request if the list has not arrived yet.
                if(!tvAddress.getText().toString().equals("")) {
                    Intent intent = new Intent(activity, LocationActivity.class);
                    intent.putExtra("area", tvAddress.getText().toString());
                    startActivityForResult(intent, CHANGE_AREA);
                }else if (location1Items.size()==0){
                    showToastMsg("未获取地址，请重试。");
                    getArea();
                } else {
                    addressPicker.show();
                }
                break;
            case R.id.lr_tag_hobby:
                Intent intentTagb = new Intent(activity, TagActivity.class);
                Bundle bundleb = new Bundle();
                bundleb.putString("tag", "hobby");
                // TagActivity receives the current TagBean list as a Serializable and returns the
                // edited list under datab. onActivityResult handles it under the matching request
                // code.
                bundleb.putSerializable("data", (Serializable) tagBeansHobby);
                intentTagb.putExtras(bundleb);
                startActivityForResult(intentTagb, TAGH);
                break;
            case R.id.lr_tag_find:
                Intent intentTag = new Intent(activity, TagActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "find");
                bundle.putSerializable("data", (Serializable) tagBeensF);
                intentTag.putExtras(bundle);
                startActivityForResult(intentTag, TAGF);
                break;
            case R.id.lr_tag_mine:
                Intent intentTagm = new Intent(activity, TagActivity.class);
                Bundle bundlem = new Bundle();
                bundlem.putString("tag", "mine");
                bundlem.putSerializable("data", (Serializable) tagBeensM);
                intentTagm.putExtras(bundlem);
                startActivityForResult(intentTagm, TAGM);
                break;
            case R.id.lr_wx:
                startActivity(new Intent(activity,MyWxActivity.class));
                break;
            case R.id.tv_qianming:
                popWindow = new ShowEdtSWPopWindow(activity,"qianming",tvQianming);
                popWindow.showPopupWindow(tvQianming);
                break;
            case R.id.tv_height:
                heightPick.show();
                break;
            case R.id.tv_zhuant:
                hideSoftKeyboard();
                zhuantaiPicker.show();
                break;
            case R.id.lr_mine_info:
                Intent intent2 = new Intent(activity, InfoDetailActivity.class);
                startActivityForResult(intent2, CHANGE_NICK);
                break;
            // Slots are numbered from 1 here; imgWay turns them into 0-based indexes for
            // imagePaths.
            case R.id.photo_1:
                imgWay(1);
                break;
            case R.id.photo_2:
                imgWay(2);
                break;
            case R.id.photo_3:
                imgWay(3);
                break;
            case R.id.photo_4:
                imgWay(4);
                break;
            case R.id.photo_5:
                imgWay(5);
                break;
            case R.id.photo_6:
                imgWay(6);
                break;
            case R.id.tv_weight:
                weightPick.show();
                break;
        }
    }

    /**
     * Returns an empty list, never null, when the stored string is null or the JSON parses to
     * null. T is erased in the TypeToken, so Gson builds elements from the JSON alone; stored
     * string arrays come back as strings.
     */
    private <T> List<T> getDataList(String tag) {
        List<T> datalist = new ArrayList<T>();
        String strJson = PreferencesUtils.getString(getApplicationContext(), tag);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<T>>() {
        }.getType());
        if (datalist == null) {
            datalist = new ArrayList<T>();
        }

        return datalist;
    }

    //加载图片
    private void updataPhotos() {
        // With no photos, only the first slot gets the add icon. Otherwise each slot below the
        // photo count loads its image and every later slot shows the add icon; for example, 2
        // photos fill slots 0 and 1 and put the add icon in slots 2 to 5.
        if(imagePaths.size()<1){
            imageViewList.get(0).setImageResource(R.mipmap.default_add);
        }else {
            for (int i = 0; i < imageViewList.size(); i++) {
                if (i > imagePaths.size() - 1) {
                    imageViewList.get(i).setImageResource(R.mipmap.default_add);
                } else {
                    Glide.with(activity)
                            .load(imagePaths.get(i))
                            .placeholder(R.mipmap.img_def)
                            .error(R.mipmap.img_def)
                            .centerCrop()
                            .crossFade()
                            .into(imageViewList.get(i));
                }
            }
            if (imagePaths.size() > 0) {
                // strArry is reset on each call, so earlier strings are dropped and every photo is
                // encoded again. A slot stays empty until its string arrives, and changeInfo
                // checks for that before saving.
                strArry = new String[]{"", "", "", "", "", ""};
                // Only the first six paths are encoded, matching the six views.
                for (int i = 0; i < imagePaths.size() && i <= 5; i++) {
                    // Paths starting with http go through downImg and fill their slot later. Local
                    // paths are encoded at once and still post TO_STRING, so the join always runs
                    // through the handler.
                    if (imagePaths.get(i).startsWith("http")) {
                        downImg(imagePaths.get(i), i);
                    } else {
                        String str = Utils.bitmapToString(imagePaths.get(i)) + "&";
                        strArry[i] = str;
                        Message message = handler.obtainMessage();
                        message.what = TO_STRING;
                        handler.sendMessage(message);
                    }
                }
            } else {
                base64Imgs = "";
            }
        }
    }

    /**
     * Loads the image as a Bitmap and stores its string plus '&' in slot index, then posts
     * TO_STRING. index is final so the callback can read it.
     */
    private void downImg(String uri,final int index) {
        Glide.with(activity).load(uri)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        String str = Utils.bitmapToString(resource) + "&";
                        strArry[index] = str;
                        Message message = handler.obtainMessage();
                        message.what = TO_STRING;
                        handler.sendMessage(message);

                    }
                });
    }
    //编辑图片
    private void imgWay(final int i) {
        // i is the 1-based slot. A slot beyond the photo count offers only adding: with 3 photos,
        // slots 4 to 6 add and slots 1 to 3 offer replace. Delete is offered only when there are
        // at least two photos, so a single remaining photo can be replaced but not removed.
        SheetDialog ssd = new SheetDialog(activity).builder();
        if (i>imagePaths.size()){
            ssd.addSheetItem("添加", SheetDialog.SheetItemColor.Blue,
                    new SheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            addImage();
                        }
                    });
        }else {
            ssd.addSheetItem("替换", SheetDialog.SheetItemColor.Blue,
                    new SheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            exchangeImage(i-1);
                        }
                    });
            if (imagePaths.size()!=1){
                ssd.addSheetItem("删除", SheetDialog.SheetItemColor.Blue,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                delImage(i-1);
                            }
                        });
            }
        }
        ssd.show();
    }
    //添加图片
    private void addImage() {
        // Resets excInt so the picked photo is appended rather than replacing an existing one.
        excInt = -1;
        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
        intent.setSelectModel(SelectModel.SINGLE);
        intent.setShowCarema(true);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }
    //删除图片
    private void delImage(int i) {
        // remove(Object) drops the first entry equal to the path at index i. updataPhotos then
        // redraws and re-encodes every photo.
        imagePaths.remove(imagePaths.get(i));
        updataPhotos();
    }
    //替换图片
    private void exchangeImage(int i) {
        // Stores the 0-based index to replace before opening the picker; loadAdpater reads it when
        // the result comes back.
        excInt = i;
        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
        intent.setSelectModel(SelectModel.SINGLE);
        intent.setShowCarema(true);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled picker or editor changes nothing,
        // including excInt, which the next addImage or exchangeImage sets again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (captureManager.getCurrentPhotoPath() != null) {
                        captureManager.galleryAddPic();
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(captureManager.getCurrentPhotoPath());
                        loadAdpater(paths);
                    }
                    break;
                case REQUEST_CAMERA_CODE:
                    // The picker returns the chosen paths under select_result; in SINGLE mode the
                    // list holds one path.
                    loadAdpater(data.getStringArrayListExtra("select_result"));
                    break;
                case CHANGE_NICK://返回个人信息
                    // Rereads nickname, sex and age from preferences and redraws the info line the
                    // same way initData does.
                    name = PreferencesUtils.getString(getApplicationContext(), "nickname");
                    sex = PreferencesUtils.getString(getApplicationContext(), "sex");
                    age = PreferencesUtils.getString(getApplicationContext(), "age");
                    Drawable sexD = null;
                    if (sex.equals("0")) {
                        sexD = getResources().getDrawable(R.mipmap.post_man);
                        sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
                    } else if (sex.equals("1")) {
                        sexD = getResources().getDrawable(R.mipmap.post_woman);
                        sexD.setBounds(0, 0, sexD.getMinimumWidth(), sexD.getMinimumHeight());
                    }
                    tvMineInfo.setCompoundDrawables(null,null,sexD,null);
                    tvMineInfo.setText(name + "," + age);
                    break;
                case CHANGE_AREA:
                    // addressId is set only here and in the address picker. changeInfo sends
                    // area_one only when it is non-empty, so an address left unchanged is not
                    // sent.
                    address = data.getStringExtra("address");
                    addressId = data.getStringExtra("addressId");
                    tvAddress.setText(address);
                    break;
                case TAGH://兴趣爱好标签
                    // The tag views and the string list are rebuilt from the returned list. The
                    // list is saved right away under the same key initData reads, whether or not
                    // the user later presses save.
                    tagHobby.removeAllViews();
                    hobby.clear();
                    List<TagBean> backda= (List<TagBean>) data.getSerializableExtra("datab");
                    tagBeansHobby=backda;
                    if (tagBeansHobby.size()>0){
                        for(int i=0;i<tagBeansHobby.size();i++) {
                            TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tagv_textview, null);
                            tv.setText(tagBeansHobby.get(i).getTag());
                            hobby.add(tagBeansHobby.get(i).getTag());
                            tagHobby.addView(tv);
                        }
                    }
                    PreferencesUtils.putString(getApplicationContext(),"hobby",new Gson().toJson(hobby));
                    break;
                case TAGM://我的标签
                    tagMine.removeAllViews();
                    marks.clear();
                    List<TagBean> backdata= (List<TagBean>) data.getSerializableExtra("datab");
                    tagBeensM=backdata;
                    if (tagBeensM.size()>0){
                        for(int i=0;i<tagBeensM.size();i++) {
                            TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tagv_textview, null);
                            tv.setText(tagBeensM.get(i).getTag());
                            marks.add(tagBeensM.get(i).getTag());
                            tagMine.addView(tv);
                        }
                    }
                    PreferencesUtils.putString(getApplicationContext(),"mark",new Gson().toJson(marks));
                    break;
                case TAGF://找对象标签
                    tagFind.removeAllViews();
                    marks_friend.clear();
                    List<TagBean> backdataf= (List<TagBean>) data.getSerializableExtra("datab");
                    tagBeensF=backdataf;
                    if (tagBeensF.size()>0){
                        for(int i=0;i<tagBeensF.size();i++) {
                            TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tagv_textview, null);
                            tv.setText(tagBeensF.get(i).getTag());
                            marks_friend.add(tagBeensF.get(i).getTag());
                            tagFind.addView(tv);
                        }
                    }
                    PreferencesUtils.putString(getApplicationContext(),"make_friend",new Gson().toJson(marks_friend));
                    break;
            }
        }
    }

    /**
     * Replaces the photo at excInt when it is a valid index, otherwise appends every path. For
     * example, excInt 2 with 4 photos replaces the third one, while excInt -1 appends. Only the
     * first path is used when replacing.
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<String>();
        }
        if (excInt != -1 && excInt < imagePaths.size()) {
            imagePaths.set(excInt, paths.get(0));
            excInt = -1;
        } else {
            imagePaths.addAll(paths);
        }
        updataPhotos();
    }

    private void initAddressData() {
        addressPicker = new OptionsPickerView<>(this);// 地址
        addressPicker.setPicker(location1Items, location2Items, true);
        addressPicker.setCancelable(true);
        addressPicker.setTitle("选择城市");
        addressPicker.setCyclic(false);
        // 设置默认选中项
        addressPicker.setSelectOptions(0, 0);
        // 监听确定选择按钮
        addressPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // An empty child name means the first-level area itself was chosen, so its own
                // name and id are used; otherwise the child's name and id are used.
                if (StringUtils.isEmpty(location2Items.get(options1).get(option2))) {
                    address = location1Items.get(options1);
                    addressId= location1Items_id.get(options1);
                } else {
                    address = location2Items.get(options1).get(option2);
                    addressId=location2Items_id.get(options1).get(option2);
                }
                tvAddress.setText(address);
            }
        });

    }

    private void initZhuangTData(){
        zhuangtItems.add("单身");
        zhuangtItems.add("有男/女朋友");
        zhuangtItems.add("已婚");
        zhuangtItems.add("保密");
        // 初始化情感状态选择
        zhuantaiPicker = new OptionsPickerView<>(this);
        zhuantaiPicker.setPicker(zhuangtItems);
        zhuantaiPicker.setTitle("情感状态");
        zhuantaiPicker.setCancelable(true);
        zhuantaiPicker.setCyclic(false);
        zhuantaiPicker.setSelectOptions(0);
        // 监听确定选择按钮
        zhuantaiPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // 返回的分别是三个级别的选中位置
                zhuangt = (String) ""+zhuangtItems.get(options1);
                tvZhuant.setText(zhuangt);
                ismarry = "";
                // ismarry is recovered by comparing the label text, so these strings must match
                // zhuangtItems exactly; no match leaves ismarry empty.
                if (zhuangt.equals("单身")){
                    ismarry = "0";
                }else if (zhuangt.equals("有男/女朋友")){
                    ismarry = "1";
                }else if (zhuangt.equals("已婚")){
                    ismarry = "2";
                }else if (zhuangt.equals("保密")){
                    ismarry = "3";
                }

            }
        });

    }

    //修改信息
    private void changeInfo() {
        // Blocks the save while any of the first min(size, 6) slots is still empty, for example
        // while a remote photo is still downloading.
        for (int i = 0; i < imagePaths.size() && i <= 5; i++) {
            if (StringUtils.isEmpty(strArry[i])) {
                showToastMsg("图片加载中，请稍后再保存");
                return;
            }
        }
        String uid = PreferencesUtils.getString(getApplicationContext(), "user_id");
        String num = PreferencesUtils.getString(getApplicationContext(), "user_num");
        String hKey = "";
        // If encryption throws, hKey stays empty and the request is still sent with that value.
        try {
            hKey = Utils.encryptByPublicKey(uid);
        } catch (Exception e1) {

        }
        try {
            Map<String, String> map = new HashMap();
            if (!StringUtils.isEmpty(base64Imgs)) {
                // Drops the trailing '&' left by the last slot, so A&B& becomes A&B.
                map.put("img_url", base64Imgs.substring(0, base64Imgs.length() - 1));
            }
            if (!StringUtils.isEmpty(addressId)) {
                map.put("area_one", addressId);
            }
            if (!StringUtils.isEmpty(tvJob.getText().toString().trim())) {
                map.put("job", tvJob.getText().toString().trim());
            }
            // Salary and education are sent as their 1-based codes, and only when one has been
            // chosen.
            if (moneyFlag!=0){
                map.put("annual_salary", ""+moneyFlag);
            }
            if (schoolFlag!=0){
                map.put("education", ""+schoolFlag);
            }
            // Strips the units added for display, so 170cm becomes 170.
            map.put("height", tv_height.getText().toString().replace("cm",""));
            map.put("weight", tv_weight.getText().toString().replace("kg",""));
            map.put("signature", tvQianming.getText().toString());
            map.put("qq", edtQq.getText().toString().trim());
            map.put("marry", ismarry);
            Utils.printLog("zyContent:" + map);
            HttpClient.patch(activity, true, "http://api.example/v13/change-user-infos/"+num,
                    map, hKey, new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is told apart from other failures by its exception text.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(activity, "取消了");
                    } else {
                        Utils.ToastMessage(activity, "请检查网络");
                    }
                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("zyContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // The edited values are saved locally only on code 200. The saved photos
                        // become the data array from the response rather than the local paths; the
                        // screen then finishes before the toast is shown.
                        if (object.getString("code").equals("200")) {
                            PreferencesUtils.putString(getApplicationContext(), "self_introduction", tvQianming.getText().toString());
                            PreferencesUtils.putString(getApplicationContext(), "address", address);
                            PreferencesUtils.putString(getApplicationContext(), "is_marry", ismarry);
                            PreferencesUtils.putString(getApplicationContext(), "QQ", edtQq.getText().toString().trim());
                            PreferencesUtils.putString(getApplicationContext(), "JOB", tvJob.getText().toString().trim());
                            PreferencesUtils.putString(getApplicationContext(), "school", ""+schoolFlag);
                            PreferencesUtils.putString(getApplicationContext(), "getMoney", ""+moneyFlag);

                            PreferencesUtils.putString(getApplicationContext(), "photos", object.getJSONArray("data").toString());
                            PreferencesUtils.putString(getApplicationContext(), "weight",tv_weight.getText().toString().replace("kg",""));
                            PreferencesUtils.putString(getApplicationContext(), "height",tv_height.getText().toString().replace("cm",""));
                            finish();
                            showToastMsg("保存成功");
                        } else {
                            showToastMsg(object.getString("message"));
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

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    //获取地址
    private void getArea() {
        // Appends to the location lists without clearing them and builds the address picker on
        // each success. Apart from initData, it is called only from the address click while
        // location1Items is still empty.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("system_user_id", PreferencesUtils.getString(getApplicationContext(), "user_id"));
            HttpClient.get(activity, false, "http://api.example/v13/area-lists", map, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        showToastMsg("取消了");
                    } else {
                        showToastMsg("请检查网络");
                    }
                    Utils.printLog("request:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("zyContent:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.getString("code").equals("200")) {
                            AreaTBean bean = new Gson().fromJson(content, AreaTBean.class);
                            // For each first-level area, its children's names and ids go into two
                            // new lists added at the same index, which keeps all four lists
                            // aligned.
                            for (int i = 0; i < bean.getData().size(); i++) {
                                location1Items.add(bean.getData().get(i).getArea());
                                location1Items_id.add(bean.getData().get(i).getAreaID());
                                // 二级菜单
                                ArrayList<String> locaton2Items_01 = new ArrayList<String>();
                                ArrayList<String> locaton2Items_02 = new ArrayList<String>();
                                for (int j = 0; j < bean.getData().get(i).getChildren().size(); j++) {
                                    String city = bean.getData().get(i).getChildren().get(j).getArea();
                                    String cityID = bean.getData().get(i).getChildren().get(j).getAreaID();
                                    locaton2Items_01.add(city);// 市
                                    locaton2Items_02.add(cityID);// 市ID
                                }
                                location2Items.add(locaton2Items_01);
                                location2Items_id.add(locaton2Items_02);
                            }
                            initAddressData();
                        } else {
                            showToastMsg(object.getString("message"));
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
    
    private void initHWData() {
        // Heights run from 140 to 239 cm, 100 entries in all; the default index 20 is 160cm.
        for( int i=140;i<240;i++){
            heightItems.add(i+"cm");
        }
        // 身高
        heightPick = new OptionsPickerView<>(this);
        heightPick.setPicker(heightItems);
        heightPick.setTitle("选择身高");
        heightPick.setSelectOptions(20);
        heightPick.setCancelable(true);
        heightPick.setCyclic(false);
        // 监听确定选择按钮
        heightPick.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tv_height.setText(""+heightItems.get(options1));
            }
        });
        // Weights run from 30 to 119 kg; the default index 20 is 50kg.
        for( int i=30;i<120;i++){
            wightItems.add(i+"kg");
        }
        // 体重
        weightPick = new OptionsPickerView<>(this);
        weightPick.setPicker(wightItems);
        weightPick.setTitle("选择体重");
        weightPick.setCancelable(true);
        weightPick.setCyclic(false);
        weightPick.setSelectOptions(20);
        // 监听确定选择按钮
        weightPick.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tv_weight.setText(""+wightItems.get(options1));
            }
        });
    }

    private void initMSData(){
        moneyItems.add("10万以下");
        moneyItems.add("10-20万");
        moneyItems.add("20-50万");
        moneyItems.add("50-100万");
        moneyItems.add("100-500万");
        moneyItems.add("500万以上");
        moneyPick = new OptionsPickerView<>(this);
        moneyPick.setPicker(moneyItems);
        moneyPick.setTitle("选择年薪");
        moneyPick.setSelectOptions(0);
        moneyPick.setCancelable(true);
        moneyPick.setCyclic(false);
        // 监听确定选择按钮
        moneyPick.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tvGetMoney.setText(""+moneyItems.get(options1));
                moneyStr = ""+moneyItems.get(options1);
                // Stores a 1-based code: the third entry, index 2, gives 3. changeInfo sends that
                // code, saves it under getMoney, and getMS turns it back into the label.
                moneyFlag=options1+1;
            }
        });

        schoolItems.add("初中及以下");
        schoolItems.add("高中");
        schoolItems.add("大专");
        schoolItems.add("本科");
        schoolItems.add("研究生");
        schoolItems.add("博士及以上");
        // 学历
        schoolPick = new OptionsPickerView<>(this);
        schoolPick.setPicker(schoolItems);
        schoolPick.setTitle("选择学历");
        schoolPick.setCancelable(true);
        schoolPick.setCyclic(false);
        schoolPick.setSelectOptions(0);
        // 监听确定选择按钮
        schoolPick.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                tvSchool.setText(""+schoolItems.get(options1));
                schoolStr = ""+schoolItems.get(options1);
                // Same 1-based coding as moneyFlag; changeInfo saves it under school.
                schoolFlag=options1+1;
            }
        });
    }
    /**
     * Turns the saved codes 1 to 6 back into labels and flags. Any other value, including the
     * empty default, means nothing chosen: empty text and flag 0.
     */
    private void getMS(){
        moneyStr = PreferencesUtils.getString(getApplicationContext(), "getMoney","");
        schoolStr = PreferencesUtils.getString(getApplicationContext(), "school","");
        if(moneyStr.equals("1")){
            moneyStr ="10万以下";
            moneyFlag=1;
        }else if (moneyStr.equals("2")){
            moneyStr ="10-20万";
            moneyFlag=2;
        }else if (moneyStr.equals("3")){
            moneyStr ="20-50万";
            moneyFlag=3;
        }else if (moneyStr.equals("4")){
            moneyStr ="50-100万";
            moneyFlag=4;
        }else if (moneyStr.equals("5")){
            moneyStr ="100-500万";
            moneyFlag=5;
        }else if (moneyStr.equals("6")){
            moneyStr ="500万以上";
            moneyFlag=6;
        }else {
            moneyStr ="";
            moneyFlag=0;
        }

        if(schoolStr.equals("1")){
            schoolStr ="初中及以下";
            schoolFlag=1;
        }else if (schoolStr.equals("2")){
            schoolStr ="高中";
            schoolFlag=2;
        }else if (schoolStr.equals("3")){
            schoolStr ="大专";
            schoolFlag=3;
        }else if (schoolStr.equals("4")){
            schoolStr ="本科";
            schoolFlag=4;
        }else if (schoolStr.equals("5")){
            schoolStr ="研究生";
            schoolFlag=5;
        }else if (schoolStr.equals("6")){
            schoolStr ="博士及以上";
            schoolFlag=6;
        }else {
            schoolStr ="";
            schoolFlag=0;
        }
    }
}

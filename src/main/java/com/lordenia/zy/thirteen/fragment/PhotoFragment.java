/*
 * Shows up to six of a friend's photos in a square grid and opens an image browser on a tapped
 * photo. initData sizes the container and builds imgs with the slots in index order photo1 to
 * photo6. It then copies the bean's photo URLs into photoList and uses Glide to load each one into
 * the slot with the same index, tagging every slot that gets an image. onViewClicked maps a slot
 * back to that index, and toPhoto passes photoList and the index to MNImageBrowser, so a list
 * position, its slot in imgs and its browser index stay aligned.
 */
package com.lordenia.zy.thirteen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.bean.FriendInfoBean;
import com.lordenia.zy.thirteen.ui.photoviews.MNImageBrowser;
import com.lordenia.zy.thirteen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends Fragment {
    private FriendInfoBean bean;
    private List<String> photoList;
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
    @Bind(R.id.lr_photo)
    LinearLayout lr_photo;
    private ImageView[] imgs;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        // Width and height both take the first value from Utils.getScreenDispaly minus 10, giving
        // a square; if that value were 1080, the container would be 1070 by 1070.
        ViewGroup.LayoutParams lp = lr_photo.getLayoutParams();
        lp.width=Utils.getScreenDispaly(1,getActivity())[0]-10;
        lp.height=Utils.getScreenDispaly(1,getActivity())[0]-10;
        lr_photo.setLayoutParams(lp);
        photoList=new ArrayList<>();
        imgs=new ImageView[]{photo1, photo2, photo3, photo4, photo5, photo6};
        bean = (FriendInfoBean) getArguments().getSerializable("bean");
        try {
            // at most six image slots are available
            if (bean.getData().getPhotos().size() > 6) {
                for (int i = 0; i < 6; i++) {
                    photoList.add(bean.getData().getPhotos().get(i));
                }
            } else {
                // With six or fewer photos the bean's own list is used, and with more, only the
                // first six are copied (nine photos give six). Either way photoList never exceeds
                // the six entries of imgs.
                photoList = bean.getData().getPhotos();
            }
        }catch (NullPointerException e){
            // On a null bean, data or photo list the toast is shown and photoList stays the empty
            // list, so no slot is loaded.
            Utils.ToastMessage(getActivity(),"哎呀，点太快了，请返回上一界面");
        }

        if (photoList != null) {
            for (int i = 0; i < photoList.size(); i++) {
                String photo = photoList.get(i);
                // An empty URL gets the default image, and its tag is the resource id rather than
                // a string, so that slot stays clickable. Slots past the end of the list get no
                // tag.
                if (!TextUtils.isEmpty(photo)) {
                    Glide.with(getContext()).load(photo).into(imgs[i]);
                    imgs[i].setTag(photo);
                }else {
                    Glide.with(getContext()).load(R.mipmap.img_def).into(imgs[i]);
                    imgs[i].setTag(R.mipmap.img_def);
                }
            }
        }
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

    @OnClick({R.id.photo_1, R.id.photo_2, R.id.photo_3, R.id.photo_6, R.id.photo_5, R.id.photo_4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.photo_1:
                toPhoto(photo1,0);
                break;
            case R.id.photo_2:
                toPhoto(photo2,1);
                break;
            case R.id.photo_3:
                toPhoto(photo3,2);
                break;
            case R.id.photo_6:
                toPhoto(photo6,5);
                break;
            case R.id.photo_5:
                toPhoto(photo5,4);
                break;
            case R.id.photo_4:
                toPhoto(photo4,3);
                break;
        }
    }
    private void toPhoto(final ImageView v, int i){
            // Only tagged slots, the ones loaded in initData, open the browser; i is the slot's
            // position in photoList.
            if (null!=v.getTag()) {
                MNImageBrowser.showImageBrowser(getActivity(), v, i, 1, (ArrayList<String>) photoList);
            }
    }
}

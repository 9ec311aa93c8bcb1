/*
 * Detail screen for a single record, filled entirely from Intent string extras. initView binds the
 * views and reads the extras, then initData displays them, loading the avatar and, when result is
 * "11", a second image into iv_weima. A long press on that image runs a QR decode over its pixels
 * and then saves the bitmap to the gallery. The tag label's wording depends on the stored "sex"
 * preference.
 */
package com.lordenia.zy.thirteen.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;
import com.lordenia.zy.thirteen.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordDetailActivity extends BaseFragmentActivity {


    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_tag)
    TextView tvTag;
    @Bind(R.id.tv_request)
    TextView tvRequest;
    @Bind(R.id.tv_result)
    TextView tvResult;
    @Bind(R.id.tv_coin)
    TextView tvCoin;
    @Bind(R.id.tv_tag_name)
    TextView tv_tag_name;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.iv_weima)
    ImageView iv_weima;

    /**
     * Raw extras are stored here by initView and read by initData, so initView must run first.
     */
    private String img;
    private String address;
    private String num;
    private String tag;
    private String request;
    private String result;
    private String coin;
    private String weima;
    private String time;

    @Override
    public void setRes() {
        res = R.layout.activity_record_detail;
    }

    @Override
    public void initView() {
        // Fills the @Bind fields; they stay null until this call.
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        title.setText("详情");
        img = getIntent().getStringExtra("img");
        address = getIntent().getStringExtra("address");
        num = getIntent().getStringExtra("num");
        tag = getIntent().getStringExtra("tag");
        request = getIntent().getStringExtra("request");
        result = getIntent().getStringExtra("result");
        coin = getIntent().getStringExtra("coin");
        weima = getIntent().getStringExtra("weima");
        time = getIntent().getStringExtra("time");
        // The value "0" selects the girl label, and any other stored value selects the boy label.
        if (PreferencesUtils.getString(getApplicationContext(), "sex").equals("0")) {
            tv_tag_name.setText("妹子标签：");
        } else {
            tv_tag_name.setText("男生标签：");
        }

    }

    @Override
    public void initData() {
        Picasso.with(activity)
                .load(img)
                .error(R.mipmap.img_error)
                .placeholder(R.mipmap.img_error)
                .into(ivAvatar);
        tvAddress.setText(address);
        tvNum.setText(num);
        tvTag.setText(tag);
        tvRequest.setText(request);
        // The "time" extra is the record's time in Unix seconds.
        tv_time.setText(getDateToString(Long.parseLong(time)));
        // Result codes: "10" shows waiting in orange, "11" shows success in green and reveals
        // iv_weima, and "12" shows failure in red. Any other value leaves tvResult and iv_weima's
        // visibility as the layout set them.
        if (result.equals("10")) {
            tvResult.setText("等待中");
            tvResult.setTextColor(getResources().getColor(R.color.orange));
        } else if (result.equals("11")) {
            tvResult.setText("成功");
            tvResult.setTextColor(getResources().getColor(R.color.green));
            iv_weima.setVisibility(View.VISIBLE);
            Picasso.with(activity)
                    .load(weima)
                    .error(R.mipmap.img_error)
                    .placeholder(R.mipmap.img_error)
                    .into(iv_weima);
        }
        if (result.equals("12")) {
            tvResult.setText("失败");
            tvResult.setTextColor(getResources().getColor(R.color.red));
        }
        // Shows the coin extra between fixed text, for example a coin value of "5" gives "扣除5心动币".
        tvCoin.setText("扣除" + coin + "心动币");
        // The listener is attached whatever the result code is, not only when iv_weima has been
        // made visible.
        iv_weima.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                Drawable drawable = iv_weima.getDrawable();
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap obmp = bd.getBitmap();
                int picw = obmp.getWidth();
                int pich = obmp.getHeight();
                // The buffer holds one ARGB int per pixel, for example a 300x300 image gives
                // 90,000 entries.
                int[] pix = new int[picw * pich];
                obmp.getPixels(pix, 0, picw, 0, 0, picw, pich);
                // RGBLuminanceSource turns the ARGB pixels into brightness values, and
                // HybridBinarizer thresholds them into black and white for QRCodeReader.
                RGBLuminanceSource source = new RGBLuminanceSource(picw, pich, pix);
                Binarizer binarizer = new HybridBinarizer(source);
                BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);

                QRCodeReader reader = new QRCodeReader();

                try {
                    // The decoded result is not used, and decode exceptions are only printed, so
                    // the save below runs whether or not a QR code was found.
                    reader.decode(binaryBitmap);
                } catch (NotFoundException e) {
                    e.printStackTrace();
                } catch (ChecksumException e) {
                    e.printStackTrace();
                } catch (FormatException e) {
                    e.printStackTrace();
                }
                Utils.saveImageToGallery(RecordDetailActivity.this, obmp);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    //把秒级时间戳转换为日期字符串
    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond*1000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}

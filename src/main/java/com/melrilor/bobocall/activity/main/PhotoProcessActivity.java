/*
 * Shows a photo passed as a file path in the photo_path extra and lets the user pick a
 * licence-plate region. onCreate reads the path, initUI wires the views, and initData decodes a
 * downscaled bitmap and sets it as the image background. Tapping the region row opens
 * ActionCarNumPlaceDialog, whose callback writes province plus letter into tv_car_place. The back
 * icon finishes the page.
 */
package com.melrilor.bobocall.activity.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.view.ActionCarNumPlaceDialog;

/**
 * 拍照处理Activity
 */
public class PhotoProcessActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "PhotoProcessActivity";
    private ImageView iv_call_photo;
    private TextView tv_car_place;
    private ImageView iv_phone_back;
    private ImageView iv_phone_refresh;
    private RelativeLayout rl_select_province;
    private LinearLayout ll_call_car_owner;
    private LinearLayout ll_call_real_estate;
    private String photoPath;
    private String province;
    private String letter;

    /**
     * Set in onCreate; onClick finishes the page through it.
     */
    public static PhotoProcessActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_process_layout);

        instance = this;

        // Must be read before initData, which decodes this path; a missing extra leaves it null.
        photoPath = getIntent().getStringExtra("photo_path");

        initUI();
        initData();
    }

    private void initUI() {
        iv_call_photo = (ImageView) findViewById(R.id.iv_call_photo);
        tv_car_place = (TextView) findViewById(R.id.tv_car_place);

        iv_phone_back = (ImageView) findViewById(R.id.iv_phone_back);
        iv_phone_back.setOnClickListener(this);

        iv_phone_refresh = (ImageView) findViewById(R.id.iv_phone_refresh);
        iv_phone_refresh.setOnClickListener(this);

        rl_select_province = (RelativeLayout) findViewById(R.id.rl_select_province);
        rl_select_province.setOnClickListener(this);

        ll_call_car_owner = (LinearLayout) findViewById(R.id.ll_call_car_owner);
        ll_call_car_owner.setOnClickListener(this);

        ll_call_real_estate = (LinearLayout) findViewById(R.id.ll_call_real_estate);
        ll_call_real_estate.setOnClickListener(this);

    }

    private void initData() {
        Bitmap bitmap = null;
        try {
            bitmap = getImage(photoPath);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        iv_call_photo.setBackground(new BitmapDrawable(bitmap));// 设置图片
    }

    /**
     * 根据路径获得图片并压缩返回bitmap用于显示
     */
    private Bitmap getImage(String srcPath) throws OutOfMemoryError {
        // Decodes twice. The first pass, with inJustDecodeBounds set, only fills outWidth and
        // outHeight, which pick an integer inSampleSize against a 480x800 box; the second pass
        // decodes the pixels at that reduced size.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 现在主流手机比较多是800*480分辨率，所以高和宽我们设置为
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Only the longer side is tested. A 4000x3000 landscape photo gives be = (int)(4000/480) =
        // 8, and a 1000x1200 portrait gives (int)(1200/800) = 1. A square image matches neither
        // branch and keeps be = 1.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        }else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps the sample size at least 1, the value meaning no subsampling.
        if (be <= 0){
            be = 1;
        }
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone_back:// 返回
                instance.finish();
                break;
            case R.id.rl_select_province:// 选择车牌地区
                new ActionCarNumPlaceDialog(this, new ActionCarNumPlaceDialog.OnCarNumPlaceClickListener() {
                    @Override
                    public void onClick(String province, String letter) {
                        doHandlerCarNumPlace(province, letter);
                    }
                }).builder().setTitle("选项车牌所属地").setCancelable(true).setCanceledOnTouchOutside(true).show();
                break;
        }
    }

    private void doHandlerCarNumPlace(String province, String letter) {
        // Shows the chosen province and letter joined with no separator.
        tv_car_place.setText(province + letter);
    }
}

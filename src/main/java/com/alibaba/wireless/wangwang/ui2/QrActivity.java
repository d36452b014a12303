/*
 * Shows a profile name, an avatar image and a QR code image, all taken from Intent extras.
 * onCreate sets the layout first, which sets titleView through WWBaseActivity.setContentView. Then
 * initData reads the extras, initView finds the views, and bindData fills only the views whose
 * extra is non-empty. When there is no Intent, every field stays null and only the default title
 * is shown.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;

public class QrActivity extends WWBaseActivity {
    private TextView mProfileName;
    private ConverterImageView mProfileImage;
    private AlibabaImageView mProfileQr;

    private String profileName;
    private String profileUrl;
    private String profileQr;
    private String title;

    private ImageService mImageService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
        setContentView(R.layout.wave_wx_qr);

        // Must be set before bindData, which loads both images through it.
        mImageService = ServiceManager.get(ImageService.class);

        initData();
        initView();
        bindData();
    }


    private void initData() {

        Intent intent = getIntent();

        if (intent != null) {
            title = intent.getStringExtra("titlebar_title");

            profileName = intent.getStringExtra("profile_name");
            profileUrl = intent.getStringExtra("profile_pic");
            profileQr = intent.getStringExtra("profile_qr");
        }
    }


    private void initView() {
        // Default title; bindData replaces it only when a non-empty "titlebar_title" extra was
        // passed.
        titleView.setTitle("群二维码");
        mProfileName = (TextView) findViewById(R.id.profile_nick);
        mProfileImage = (ConverterImageView) findViewById(R.id.profile_pic);
        // The avatar view gets its bitmap converter from BitmapConvertorCenter before any image is
        // bound to it.
        mProfileImage.setConvertor(BitmapConvertorCenter.getConvertCricle());
        mProfileQr = (AlibabaImageView) findViewById(R.id.profile_qr);
    }


    private void bindData() {

        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }

        if (!TextUtils.isEmpty(profileName)) {
            // The raw extra is passed through WXAliUtil.getName before display, not shown as is.
            mProfileName.setText(WXAliUtil.getName(profileName));
        }

        if (!TextUtils.isEmpty(profileUrl)) {
            // Sizes are given in dp and converted to pixels: 65 by 65 dp for the avatar and 210 by
            // 210 dp for the QR image below.
            mImageService.bindImage(mProfileImage, profileUrl, DisplayUtil.dipToPixel(65), DisplayUtil.dipToPixel(65));
        }

        if (!TextUtils.isEmpty(profileQr)) {
            mImageService.bindImage(mProfileQr, profileQr, DisplayUtil.dipToPixel(210), DisplayUtil.dipToPixel(210));
        }
    }


}

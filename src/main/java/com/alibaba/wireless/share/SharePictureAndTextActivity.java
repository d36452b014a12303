/*
 * Declares an activity that adds nothing to AlibabaBaseLibActivity.
 */
package com.alibaba.wireless.share;

import com.alibaba.wireless.AlibabaBaseLibActivity;

public class SharePictureAndTextActivity extends AlibabaBaseLibActivity {
}

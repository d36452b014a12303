// Stand-in for the video recorder SDK (not served): the host that its response fragments hand a result to.
package com.taobao.taopai.business.ui.common;

import android.content.Intent;

public interface OnActivityResult {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

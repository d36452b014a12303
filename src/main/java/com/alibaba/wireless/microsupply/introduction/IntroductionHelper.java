/*
 * Decides whether the introduction should appear and launches it for a result.
 * needShowIntroduction is meant to run before showIntroduction, and it stores the current version
 * as soon as it answers true.
 */
package com.alibaba.wireless.microsupply.introduction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.InitDataPre;

public class IntroductionHelper {

    public static final int INTRODUCTION_CODE = 0x1234;

    public static boolean sHasShow = false;

    public static boolean needShowIntroduction(Context context) {
        if (AliBaseApplication.getInstance().isFirstEnterApp() ) {
            // The version is stored before returning true, so the first-entry answer is recorded
            // at the moment it is read.
            InitDataPre.getInstance().setFirstEnterAPP(AliBaseApplication.getInstance().getVersion());
            return true;
        }
        else {
            return false;
        }
    }

    public static void showIntroduction(Activity activity) {
        Intent intent = new Intent();
        // Started by implicit action, so an activity must declare this action; the result comes
        // back to onActivityResult with INTRODUCTION_CODE.
        intent.setAction("android.alibaba.action.introduction");
        activity.startActivityForResult(intent, INTRODUCTION_CODE);
    }

}

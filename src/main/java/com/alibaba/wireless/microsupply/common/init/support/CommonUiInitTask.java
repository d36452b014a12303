/*
 * Installs a default menu creator for title bars. Each createDefaultMenu call builds two entries:
 * a message entry with red-point counts read from WWDataChangeController, then a home entry that
 * opens the main app's home intent.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.microsupply.launch.R;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.layout.WWDataChangeController;

import java.util.ArrayList;

public class CommonUiInitTask extends BaseInitJob {
    public CommonUiInitTask() {
        super("commonUi");
    }

    @Override
    public void onExecute(String name) {
        AlibabaTitleBarView.setDefaultMenuCreator(new MenuCreator());
    }

    private class MenuCreator implements AlibabaTitleBarView.IMenuCreator {

        @Override
        public ArrayList<MenuInfo> createDefaultMenu(final Context context) {
            ArrayList<MenuInfo> menuInfos = new ArrayList<MenuInfo>();

            // The returned list holds message then home, whatever the ids 1002 and 1001 are.
            MenuInfo wangwang = new MenuInfo(1002, R.drawable.wave_popup_icon_wangwang, "消息",
                new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int id) {
                        UTLog.pageButtonClick("TitleMore_Wangwang");
                        try {
                            // The implicit intent is limited to the caller's own package. A
                            // NullPointerException is printed and swallowed; other exceptions,
                            // such as ActivityNotFoundException, still propagate.
                            Intent it = new Intent("android.alibaba.action.WXMainActivity");
                            it.setPackage(context.getPackageName());
                            context.startActivity(it);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                });

            // Both counts are snapshots taken when the menu is built.
            wangwang.setNoRedPointNum(WWDataChangeController.getNoRedPointNum());
            wangwang.setRedPointNum(WWDataChangeController.getRedPointNum());
            menuInfos.add(wangwang);

            MenuInfo home = new MenuInfo(1001, R.drawable.v6_titleview_icon_home, "首页",
                new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int id) {
                        // The home intent comes from the IApp service found through the bundle
                        // context.
                        IApp mainTask = (IApp) ApplicationBundleContext.getInstance().getService(IApp.class);
                        Intent intent = mainTask.getHomeIntent();
                        context.startActivity(intent);
                    }
                });
            menuInfos.add(home);

            return menuInfos;
        }
    }
}

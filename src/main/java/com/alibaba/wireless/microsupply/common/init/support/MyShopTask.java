/*
 * Init job named myShop that checks the shop now if a user is already logged in, and again after
 * each later successful login.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.microsupply.helper.myshop.MyShopHelper;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;

public class MyShopTask extends BaseInitJob {

    public MyShopTask() {
        super("myShop");
    }

    @Override
    public void onExecute(String action) {
        initWing();
    }

    private void initWing() {
        if(AliMemberHelper.getService().isLogin()){
            MyShopHelper.getInstance().checkShop();
        }
        // Each execution adds another listener, so running the job twice would double the checks;
        // a weedout takes no action.
        AliMemberHelper.getService().addLoginListener(new DefaultLoginListener(){
            @Override
            public void success() {
                MyShopHelper.getInstance().checkShop();
            }

            @Override
            public void weedout() {
            }
        });
    }
}

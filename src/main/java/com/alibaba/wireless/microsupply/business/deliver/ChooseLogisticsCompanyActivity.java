/*
 * Hosts the logistics company chooser screen and hands the chosen company back to its caller. A
 * pick from the list goes through updateAndNotifyLogisticCompanyChoosed, which first bumps the
 * company's search count. A pick made in the search screen, started by
 * searchLogisticsCompanyActivity, comes back through onActivityResult. Both paths end in
 * doNotifyLogisticCompanyChoosed, which broadcasts the choice, sets the result and closes this
 * screen.
 */
package com.alibaba.wireless.microsupply.business.deliver;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.deliver.db.LogisticsDao;
import com.alibaba.wireless.microsupply.business.deliver.db.LogisticsModel;

public class ChooseLogisticsCompanyActivity extends BaseTitleNormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_deliver_choose_logistics_main);
    }

    /**
     * 获取通用标题
     */
    protected String getCommonTitle() {
        return "选择物流公司";
    }

    /**
     * Shared extra key plus request and result codes: the search screen replies with
     * RESULT_CODE_CHOOSE_FROM_SEARCH, and this screen replies to its own caller with
     * RESULT_CODE__CHOOSE_LOGISTICS.
     */
    public interface LogisticsConstant {
        String KEY_CHOOSED_LOGISTICS_COMPANY = "key_logistics_company_name";
        int REQUEST_CODE_CHOOSE_LOGISTICS = 0x1000;

        int REQUEST_CODE_CHOOSE_FROM_SEARCH = 0x3000;
        int RESULT_CODE__CHOOSE_LOGISTICS = 0x2000;

        int RESULT_CODE_CHOOSE_FROM_SEARCH = 0x4000;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a search result that carries data is forwarded; a cancelled or empty result leaves
        // this screen open.
        if (requestCode == LogisticsConstant.REQUEST_CODE_CHOOSE_FROM_SEARCH && data != null) {
            if (resultCode == LogisticsConstant.RESULT_CODE_CHOOSE_FROM_SEARCH) {
                doNotifyLogisticCompanyChoosed(data);
            }
        }
    }

    /**
     * 查询物流公司
     */
    public void searchLogisticsCompany() {
        Intent i = new Intent("android.alibaba.action.search.logistics.seek");
        // Restricting the implicit intent to this app's package stops the action from resolving to
        // another app.
        i.setPackage(mActivity.getPackageName());
        startActivityForResult(i, LogisticsConstant.REQUEST_CODE_CHOOSE_FROM_SEARCH);
    }

    /**
     * 通知物流公司选择
     */
    public void updateAndNotifyLogisticCompanyChoosed(LogisticsModel logisticsModel) {
        LogisticsDao.instance().updateSearchCount(logisticsModel);
        Intent intent = new Intent();
        intent.putExtra(LogisticsConstant.KEY_CHOOSED_LOGISTICS_COMPANY, logisticsModel);
        doNotifyLogisticCompanyChoosed(intent);
    }

    public void doNotifyLogisticCompanyChoosed(Intent intent) {
        // One intent serves as both the broadcast and the activity result, so the action set here
        // also appears in the result intent.
        intent.setAction("chooselogistic");
        sendBroadcast(intent);
        setResult(LogisticsConstant.RESULT_CODE__CHOOSE_LOGISTICS, intent);
        finish();
    }

}

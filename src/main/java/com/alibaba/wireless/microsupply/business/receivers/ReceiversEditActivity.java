/*
 * Edits one receiver address in add or modify mode, or deletes it. Intent extras give the mode,
 * the list position and an optional RecognizeResult, which getDomainModel wraps in an EditPOJO
 * held by ReceiversEditModel. Click and editor-action events update that POJO, start address
 * recognition, or open the division picker and the contact picker, whose results come back through
 * onActivityResult. Saving checks the POJO's error flags and sends an add or modify request built
 * from an AreaModel snapshot. On success, complete hands the mode, position and a fresh
 * RecognizeResult back through the launching intent and finishes; delete returns the same way.
 */
package com.alibaba.wireless.microsupply.business.receivers;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.business.order.DivisionActivity;
import com.alibaba.wireless.microsupply.business.order.division.DivisionResult;
import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResult;
import com.alibaba.wireless.microsupply.business.receivers.model.EditPOJO;
import com.alibaba.wireless.microsupply.business.receivers.model.ReceiversEditModel;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;

public class ReceiversEditActivity extends BaseTitleActivity {

    /**
     * These mode codes are read from the incoming intent and written back into the result. A
     * delete code received as the incoming mode is saved like an add, because only the modify code
     * takes the modify branch.
     */
    public static final int EDIT_TYPE_ADD = 1;//新增
    public static final int EDIT_TYPE_MODIFY = 2;//修改
    public static final int EDIT_TYPE_DELETE = 3;//删除
    public static final String EDIT_TYPE = "edit_type";//编辑类型
    public static final String EDIT_POSITION = "edit_position";//编辑位置
    public static final String EDIT_ITEM = "edit_item";//编辑对象
    /**
     * Request code for the contact picker; onActivityResult tells it apart from the division
     * picker, which uses request code 3.
     */
    public static final int MORE_PHONE_CODE = 0x01;
    private ReceiversEditModel homeModel;
    /**
     * May be switched to add while saving, so the response handler and the result always use the
     * mode that was actually sent.
     */
    private int type;
    /**
     * Never used here except to be echoed back unchanged in the result.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so that type is already set whenever
        // getDomainModel runs, since it copies type into the POJO.
        handlerIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver_edit);
    }

    private void handlerIntent() {
        // Missing extras default to add mode and position 0.
        type = getIntent().getIntExtra(EDIT_TYPE, EDIT_TYPE_ADD);
        position = getIntent().getIntExtra(EDIT_POSITION, 0);
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Built once and reused. A missing EDIT_ITEM gives a null RecognizeResult, which leaves
        // every POJO field empty, so add mode can open without an item.
        if (null == homeModel) {
            RecognizeResult recognizeResult = getIntent().getParcelableExtra(EDIT_ITEM);
            EditPOJO pojo = new EditPOJO(recognizeResult);
            pojo.type = type;
            homeModel = new ReceiversEditModel(pojo);
        }
        return homeModel;
    }

    @Override
    protected String getCommonTitle() {
        return "编辑收件人";
    }

    /**
     * Dispatches clicks by the id of the source view; ids that match no branch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        int id = event.getSource().getId();
        if ((R.id.receiver_modify == id)) {
            CustomDialog.showDialog(this, "保存本次编辑?", "不保存", "保存",
                    new CustomDialog.DialogCallback() {
                        @Override
                        public void onPositive() {
                            // verity only reads the error-visibility flags, which follow their
                            // fields from the moment the model is built.
                            if (!homeModel.areaModel.verity())
                                return;
                            //提交识别结果
                            if (!TextUtils.isEmpty(homeModel.areaModel.input) && !TextUtils.isEmpty(homeModel.areaModel.old)) {
                                // Logged only after a recognition has filled input and old. It
                                // records the raw text, the recognized result and the values about
                                // to be saved, side by side.
                                HashMap<String, String> args = new HashMap<>();
                                args.put("input", homeModel.areaModel.input);
                                args.put("old", homeModel.areaModel.old);
                                args.put("new", homeModel.areaModel.result());
                                UTLog.pageButtonClickExt("recognizeResult", args);
                            }
                            String method;
                            MtopApi api;
                            // Only modify mode sends the existing addressId. Any other mode is
                            // saved as a new address, and type is reset to add for the response
                            // handling below.
                            if (type == EDIT_TYPE_MODIFY && null != homeModel.areaModel) {
                                method = "com.alibaba.china.microsupply.mtop.api.modifyReceiverAddress";
                                api = MtopApiManager.instance().getMtopRequest(method);
                                api.put("addressId", homeModel.areaModel.addressId);
                            } else {
                                type = EDIT_TYPE_ADD;
                                method = "com.alibaba.china.microsupply.mtop.api.addReceiverAddress";
                                api = MtopApiManager.instance().getMtopRequest(method);
                            }
                            // getModel takes a snapshot now, so edits made while the request is in
                            // flight are not sent.
                            api.put("microSupplyAddressModel", homeModel.areaModel.getModel());
                            NetRequest netRequest = new NetRequest(api, MtopResponseData.class);
                            NetService service = ServiceManager.get(NetService.class);
                            service.asynConnect(netRequest, new NetDataListener() {
                                @Override
                                public void onProgress(String s, int i, int i1) {
                                }

                                @Override
                                public void onDataArrive(NetResult netResult) {
                                    // Both transport success and API success are needed; otherwise
                                    // the server's error description is shown and the page stays
                                    // open.
                                    if (netResult.isSuccess() && netResult.isApiSuccess()) {
                                        ToastUtil.showToast("编辑成功");
                                        if (type == EDIT_TYPE_ADD) {
                                            long newAddressId = 0;
                                            try {
                                                BaseOutDo outDo = (BaseOutDo) netResult.getData();
                                                // The new id comes from the response's data map and
                                                // is parsed from its string form: {addressId=42}
                                                // gives 42. A missing key becomes the string "null",
                                                // which fails to parse, so the code falls back to
                                                // complete(type) and the POJO keeps its old
                                                // addressId.
                                                newAddressId = Long.parseLong(String.valueOf(((HashMap) outDo.getData()).get("addressId")));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                complete(type);
                                                return;
                                            }
                                            complete(type, newAddressId);
                                        } else {
                                            complete(type);
                                        }
                                    } else {
                                        ToastUtil.showToast(netResult.errDescription);
                                    }
                                }
                            });
                        }
                    });
        } else if (R.id.receiver_delete == id) {
            CustomDialog.showDialog(this, "确认删除该客户?", "取消", "删除",
                    new CustomDialog.DialogCallback() {
                        @Override
                        public void onPositive() {
                            // Delete needs only the current addressId. On success the caller gets
                            // the delete code together with the same position.
                            String method = "com.alibaba.china.microsupply.mtop.api.deleteReceiverAddress";
                            MtopApi api = MtopApiManager.instance().getMtopRequest(method);
                            api.put("addressId", homeModel.areaModel.addressId);
                            NetRequest netRequest = new NetRequest(api, MtopResponseData.class);
                            NetService service = ServiceManager.get(NetService.class);
                            service.asynConnect(netRequest, new NetDataListener() {
                                @Override
                                public void onProgress(String s, int i, int i1) {
                                }

                                @Override
                                public void onDataArrive(NetResult netResult) {
                                    if (netResult.isSuccess() && netResult.isApiSuccess()) {
                                        ToastUtil.showToast("删除成功");
                                        complete(EDIT_TYPE_DELETE);
                                    } else {
                                        ToastUtil.showToast(netResult.errDescription);
                                    }
                                }
                            });
                        }
                    });
        } else if (R.id.order_auto_identify == id) {
            // Sends the free-text box to the recognition API; the POJO refills its fields itself
            // when the answer arrives.
            homeModel.areaModel.recognize();
        } else if (R.id.order_receiver_name_layout == id) {
            // Tapping a row's layout moves focus into the field inside it, and the keyboard opens
            // only if that field accepted focus.
            View target = event.getSource().findViewById(R.id.order_receiver_name);
            if (target.requestFocus()) {
                UIUtil.showInputKeyboard(this, target);
            }
        } else if (R.id.order_receiver_phone_layout == id) {
            View target = event.getSource().findViewById(R.id.order_receiver_phone);
            if (target.requestFocus()) {
                UIUtil.showInputKeyboard(this, target);
            }
        } else if (R.id.order_receiver_address_layout == id) {
            Intent intent = new Intent(this, DivisionActivity.class);
            // request code for the division picker
            this.startActivityForResult(intent, 3);
        } else if (R.id.order_receiver_detailed_address_layout == id) {
            View target = event.getSource().findViewById(R.id.order_receiver_detailed_address);
            if (target.requestFocus()) {
                UIUtil.showInputKeyboard(this, target);
            }
        } else if (R.id.receiver_more_phone == id) {
            // The contact picker opens only after READ_CONTACTS is granted; a denial shows a toast
            // and nothing else.
            PermissionProposer.buildPermissionTask(this, new String[]{Manifest.permission.READ_CONTACTS}).setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setData(ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, MORE_PHONE_CODE);
                }
            }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("缺少必要的权限");
                }
            }).execute();
        }
    }

    /**
     * getReceiverModel(newAddressId) also stores the id in the POJO before building the result, so
     * the returned receiver carries the id the server assigned. The launching intent is reused as
     * the result, so these three extras overwrite their incoming values while any other extras
     * stay.
     */
    public void complete(int editType, long newAddressId) {
        Intent intent = getIntent();
        intent.putExtra(EDIT_TYPE, editType);
        intent.putExtra(EDIT_POSITION, position);
        intent.putExtra(EDIT_ITEM, (android.os.Parcelable) homeModel.areaModel.getReceiverModel(newAddressId));
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Like the overload above, but it keeps the POJO's current addressId: the id being modified or
     * deleted, or the previous value when an add response's id could not be read.
     */
    public void complete(int editType) {
        Intent intent = getIntent();
        intent.putExtra(EDIT_TYPE, editType);
        intent.putExtra(EDIT_POSITION, position);
        intent.putExtra(EDIT_ITEM, (android.os.Parcelable) homeModel.areaModel.getReceiverModel());
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * When an editor action fires on one of the three text inputs, its text is copied into the
     * matching POJO field, which also updates that field's linked error flag.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EditorActionEvent event) {
        int id = event.getSource().getId();
        if ((R.id.order_receiver_name == id)) {
            EditText name = (EditText) event.getSource();
            homeModel.areaModel.setName(name.getText().toString());
        } else if (R.id.order_receiver_phone == id) {
            EditText phone = (EditText) event.getSource();
            homeModel.areaModel.setPhone(phone.getText().toString());
        } else if (R.id.order_receiver_detailed_address == id) {
            EditText detailedAddress = (EditText) event.getSource();
            homeModel.areaModel.setDetailedAddress(detailedAddress.getText().toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from the division picker; setAddress updates the region text, the area code and
        // the zip together.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            DivisionResult result = data.getParcelableExtra("request_division_key");
            homeModel.areaModel.setAddress(result);
        } else if (requestCode == MORE_PHONE_CODE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            //处理返回的data,获取选择的联系人信息
            Uri uri = data.getData();
            // The picked contact's URI is queried for its id and its has-phone flag.
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            String phoneNum = "";
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    // The contacts provider reports HAS_PHONE_NUMBER as a string, and only "1"
                    // counts as having a number.
                    boolean hasChk = Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false");
                    if (hasChk) {
                        // Phone rows are filtered to the picked contact's id.
                        Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                        // 取得电话号码, 保留最后一个
                        while (phone != null && phone.moveToNext()) {
                            phoneNum = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        if (phone != null) {
                            phone.close();
                        }
                    }
                }
                cursor.close();
            }
            // If no number was found, the phone field is left unchanged. Spaces are removed before
            // storing, so "12 34 56" becomes "123456".
            if (!TextUtils.isEmpty(phoneNum)) {
                String phoneNumber = phoneNum.replace(" ", "");
                homeModel.areaModel.phone.set(phoneNumber);
            }
        }
    }
}

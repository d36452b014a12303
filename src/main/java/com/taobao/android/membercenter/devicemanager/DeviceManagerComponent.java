/*
 * Manages the logged-in account's devices through MTOP requests: it reads this device's status,
 * adds it as trusted through a web page and a later token call, sets or closes the master device,
 * and lists and deletes devices. Each request gets its base info from generateRequestInfo, which
 * adds app and device identifiers and, when a stored history account matches the user, a signed
 * device token. requestWithRemoteBusiness then posts the request and hands the parsed reply to a
 * DeviceManagerRequestCallback. The public methods turn those replies into DeviceStatusCallback
 * integers or DeviceManagerCallback results, and in every check a reply code of 3000 is the only
 * success. The single shared instance keeps callbacks and cached status flags between calls, so
 * addTrustDeviceByToken reports to whoever last called addTrustDevice, and
 * setMasterDeviceWithoutCheck reports to whoever last called setMasterDevice.
 */
package com.taobao.android.membercenter.devicemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.info.AppInfo;
import com.ali.user.mobile.login.data.AlibabaSecurityTokenService;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.MTOPWrapper;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.login.model.LoginRequestBase;
import com.ali.user.mobile.utils.SignHelper;
import com.taobao.android.membercenter.IDeviceVerification;
import com.taobao.android.membercenter.R;
import com.taobao.android.membercenter.VerificationCallback;
import com.taobao.android.membercenter.devicemanager.model.DeviceManagerRequest;
import com.taobao.android.membercenter.devicemanager.model.DeviceManagerRequestCallback;
import com.taobao.android.membercenter.devicemanager.model.DeviceStatusModel;
import com.taobao.android.membercenter.devicemanager.model.H5UrlModel;
import com.taobao.android.membercenter.devicemanager.model.MtopDMAddTrustDeviceByTokenRequest;
import com.taobao.android.membercenter.devicemanager.model.MtopDMAddTrustDeviceByTokenResponse;
import com.taobao.android.membercenter.devicemanager.model.MtopDMAddTrustDeviceByTokenResponseData;
import com.taobao.android.membercenter.devicemanager.model.MtopDMCheckMasterDeviceRequest;
import com.taobao.android.membercenter.devicemanager.model.MtopDMCheckMasterDeviceResponse;
import com.taobao.android.membercenter.devicemanager.model.MtopDMCheckMasterDeviceResponseData;
import com.taobao.android.membercenter.devicemanager.model.MtopDMCloseMasterDeviceRequest;
import com.taobao.android.membercenter.devicemanager.model.MtopDMCloseMasterDeviceResponse;
import com.taobao.android.membercenter.devicemanager.model.MtopDMCloseMasterDeviceResponseData;
import com.taobao.android.membercenter.devicemanager.model.MtopDMDeleteDeviceRequest;
import com.taobao.android.membercenter.devicemanager.model.MtopDMDeleteDeviceResponse;
import com.taobao.android.membercenter.devicemanager.model.MtopDMDeviceListRequest;
import com.taobao.android.membercenter.devicemanager.model.MtopDMDeviceListResponse;
import com.taobao.android.membercenter.devicemanager.model.MtopDMFetchUrlRequest;
import com.taobao.android.membercenter.devicemanager.model.MtopDMFetchUrlResponse;
import com.taobao.android.membercenter.devicemanager.model.MtopDMFetchUrlResponseData;
import com.taobao.android.membercenter.devicemanager.model.MtopDMGetDeviceStatusRequest;
import com.taobao.android.membercenter.devicemanager.model.MtopDMGetDeviceStatusResponse;
import com.taobao.android.membercenter.devicemanager.model.MtopDMGetDeviceStatusResponseData;
import com.taobao.android.membercenter.devicemanager.model.MtopDMSetMasterDeviceRequest;
import com.taobao.android.membercenter.devicemanager.model.MtopDMSetMasterDeviceResponse;
import com.taobao.android.membercenter.devicemanager.model.MtopDMSetMasterDeviceResponseData;
import com.taobao.login4android.Login;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.TreeMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class DeviceManagerComponent {
    /**
     * Set through setDeviceVerification; while it is null, setMasterDevice and closeMasterDevice
     * called with verification fail at once with 1007 and send no request.
     */
    private IDeviceVerification deviceVerification;
    /**
     * Stored by addTrustDevice so the later, separate addTrustDeviceByToken call knows whom to
     * tell; each addTrustDevice call replaces it, including the nested calls made by
     * setMasterDeviceWithoutVerify.
     */
    private DeviceManagerCallback trustDeviceManagerCallback;
    /**
     * Assigned at the start of every setMasterDevice call, before verification, because
     * setMasterDeviceWithoutCheck is reached from nested callbacks and reports here rather than to
     * a parameter.
     */
    private DeviceManagerCallback masterDeviceManagerCallback;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile DeviceManagerComponent instance = null;
    /**
     * Both flags change only when a status reply with code 3000 is parsed, and then keep the last
     * seen values for the life of the singleton; setMasterDeviceWithoutVerify reads them to skip a
     * status request.
     */
    private boolean isTrustDevice = false;
    private boolean hasCheckStatus = false;

    public static DeviceManagerComponent getInstance() {
        // The outer check avoids taking the lock once the instance exists; the inner check stops
        // two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (DeviceManagerComponent.class) {
                if (instance == null) {
                    instance = new DeviceManagerComponent();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the shared object.
     */
    private DeviceManagerComponent() {
    }

    public void setDeviceVerification(IDeviceVerification deviceVerification) {
        this.deviceVerification = deviceVerification;
    }

    /**
     * 获取设备状态
     */
    public void getDeviceStatus(final DeviceStatusCallback deviceStatusCallback) {
        // A successful reply is mapped by the private getDeviceStatus, and a transport failure
        // gives -1; with a null callback the reply is never parsed, so the cached flags are not
        // updated either.
        queryDeviceStatus(new DeviceManagerRequestCallback() {
            @Override
            public void onSuccess(IMTOPDataObject mtopOutDo) {
                if (deviceStatusCallback != null) {
                    deviceStatusCallback.getStatus(getDeviceStatus((MtopDMGetDeviceStatusResponseData)mtopOutDo));
                }
            }

            @Override
            public void onFail(IMTOPDataObject mtopOutDo, int faultType) {
                if (deviceStatusCallback != null) {
                    deviceStatusCallback.getStatus(-1);
                }
            }
        });
    }

    // Returns 3 for a master device, 2 for a trusted device, 1 for a normal device, -1 on error.
    private int getDeviceStatus(MtopDMGetDeviceStatusResponseData getDeviceStatusResponseData) {
        try {
            // A null reply or any code other than 3000 skips to -1 and leaves the cached flags as
            // they were; masterDevice is tested before trustDevice, so a device flagged as both
            // reports 3.
            if (getDeviceStatusResponseData!= null && getDeviceStatusResponseData.code == 3000) {
                hasCheckStatus = true;
                DeviceStatusModel deviceStatusModel = getDeviceStatusResponseData.returnValue;
                int deviceStatus;
                if (deviceStatusModel.masterDevice) {
                    deviceStatus = 3;
                } else if (deviceStatusModel.trustDevice) {
                    deviceStatus = 2;
                } else {
                    deviceStatus = 1;
                }
                // The trust flag is cached even when the device is the master, so a master that is
                // also trusted leaves isTrustDevice true.
                isTrustDevice = deviceStatusModel.trustDevice;
                return deviceStatus;
            }
        } catch (RpcException e) {
        } catch (Exception e) {
        }
        // Any exception thrown while reading the reply ends here, so callers see -1 instead of an
        // exception.
        return -1;
    }


    private void queryDeviceStatus(DeviceManagerRequestCallback deviceManagerRequestCallback) {
        // The request carries the common base info from generateRequestInfo, an ext map and
        // risk-control data built by SecurityGuardManagerWraper.
        MtopDMGetDeviceStatusRequest getDeviceStatusRequest = new MtopDMGetDeviceStatusRequest();
        LoginRequestBase request = generateRequestInfo();
        getDeviceStatusRequest.baseInfo = request;
        getDeviceStatusRequest.ext = new HashMap<String, String>();
        getDeviceStatusRequest.ext.put("targetAction","");
        getDeviceStatusRequest.riskControlInfo = SecurityGuardManagerWraper.buildWSecurityData();
        // The response object acts as a type token: its class decides how the reply is parsed, and
        // its parsed data is what onSuccess receives.
        requestWithRemoteBusiness(getDeviceStatusRequest, new MtopDMGetDeviceStatusResponse(), deviceManagerRequestCallback);
    }

    public void checkMasterDeviceStatus(final DeviceStatusCallback deviceStatusCallback) {
        // Asks whether the account has any master device at all, not what this device is, and
        // unlike getDeviceStatus it never touches the cached flags.
        queryMasterDeviceStatus(new DeviceManagerRequestCallback() {
            @Override
            public void onSuccess(IMTOPDataObject mtopOutDo) {
                if (deviceStatusCallback != null) {
                    deviceStatusCallback.getStatus(checkMasterDevice((MtopDMCheckMasterDeviceResponseData)mtopOutDo));
                }
            }

            @Override
            public void onFail(IMTOPDataObject mtopOutDo, int faultType) {
                if (deviceStatusCallback != null) {
                    deviceStatusCallback.getStatus(-1);
                }
            }
        });
    }

    // Returns 4 if a master device is registered, 5 if none is, -1 on error.
    private int checkMasterDevice(MtopDMCheckMasterDeviceResponseData checkMasterDeviceResponseData) {
        try {
            if (checkMasterDeviceResponseData == null || checkMasterDeviceResponseData.code != 3000) {
                return -1;
            } else {
                DeviceStatusModel deviceStatusModel = checkMasterDeviceResponseData.returnValue;
                // Only the presence of returnValue matters here; none of its fields are read.
                if (deviceStatusModel != null) {
                    return 4;
                } else {
                    return 5;
                }
            }
        } catch (RpcException e) {
        } catch (Exception e) {
        }
        return -1;
    }


    private void queryMasterDeviceStatus(DeviceManagerRequestCallback deviceManagerRequestCallback) {
        // Same shape as queryDeviceStatus; only the request and response types differ.
        MtopDMCheckMasterDeviceRequest getDeviceStatusRequest = new MtopDMCheckMasterDeviceRequest();
        LoginRequestBase request = generateRequestInfo();
        getDeviceStatusRequest.baseInfo = request;
        getDeviceStatusRequest.ext = new HashMap<String, String>();
        getDeviceStatusRequest.ext.put("targetAction","");
        getDeviceStatusRequest.riskControlInfo = SecurityGuardManagerWraper.buildWSecurityData();
        requestWithRemoteBusiness(getDeviceStatusRequest, new MtopDMCheckMasterDeviceResponse(), deviceManagerRequestCallback);
    }


    /**
     * 添加环境因子至可信任列表
     */
    public void addTrustDevice(final Context context, final DeviceManagerCallback callback) {
        // A null context fails with 1005 before the callback is stored, so an earlier
        // trustDeviceManagerCallback stays in place.
        if (context == null) {
            if (callback != null) {
                callback.onFail(1005, "context is null");
            }
            return;
        }
        // Stored before the request because the final result is reported later by
        // addTrustDeviceByToken; the failure paths inside this method use the callback parameter
        // directly.
        trustDeviceManagerCallback = callback;
        // The try only catches exceptions thrown while building or starting the request, for
        // example from generateRequestInfo; failures after sending arrive through onFail.
        try {
            fetchUrl(new DeviceManagerRequestCallback() {
                @Override
                public void onFail(IMTOPDataObject mtopOutDo, int faultType) {
                    // faultType comes from requestWithRemoteBusiness, which always passes -1, so
                    // transport failures reach the caller as code -1 with an empty message.
                    if (callback != null) {
                        callback.onFail(faultType, "");
                    }
                }

                @Override
                public void onSuccess(IMTOPDataObject mtopOutDo) {
                    MtopDMFetchUrlResponseData fetchUrlResponseData = (MtopDMFetchUrlResponseData) mtopOutDo;
                    // A 3000 reply with a non-empty h5Url opens the page, a 3000 reply without one
                    // fails with 1004, and anything else, including a null reply, fails with 1003.
                    if (fetchUrlResponseData != null &&
                        fetchUrlResponseData.code == 3000) {
                        H5UrlModel h5UrlModel = fetchUrlResponseData.returnValue;
                        if (h5UrlModel != null && !TextUtils.isEmpty(h5UrlModel.h5Url)) {
                            // No callback fires on this path; the stored
                            // trustDeviceManagerCallback hears the outcome only when
                            // addTrustDeviceByToken runs.
                            startWebViewForAddTrustDevice(context, h5UrlModel.h5Url);
                        } else {
                            if (callback != null) {
                                callback.onFail(1004, "server exception");
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(1003, "network exception");
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(1003, "network exception");
            }
        }
    }

    private void fetchUrl(DeviceManagerRequestCallback deviceManagerRequestCallback) {
        // Unlike the status queries, this request sends no ext map.
        MtopDMFetchUrlRequest fetchUrlRequest = new MtopDMFetchUrlRequest();
        LoginRequestBase request = generateRequestInfo();
        fetchUrlRequest.baseInfo = request;
        fetchUrlRequest.riskControlInfo = SecurityGuardManagerWraper.buildWSecurityData();
        requestWithRemoteBusiness(fetchUrlRequest, new MtopDMFetchUrlResponse(), deviceManagerRequestCallback);
    }

    /**
     * Completes the trust flow begun by addTrustDevice and reports to the callback it stored; if
     * none is stored the request is still sent but its result is dropped. A null or empty token
     * fails with 1006 without sending anything or finishing the activity.
     */
    public void addTrustDeviceByToken(final Activity activity, String token) {
        if (TextUtils.isEmpty(token)) {
            if (trustDeviceManagerCallback != null) {
                trustDeviceManagerCallback.onFail(1006, "token is null");
            }
            return;
        }
        addTrustDeviceByToken(token, new DeviceManagerRequestCallback() {
            @Override
            public void onFail(IMTOPDataObject mtopOutDo, int faultType) {
                // The activity is finished on both outcomes before the callback runs, so the page
                // closes whatever the result.
                if (activity != null) {
                    activity.finish();
                }
                if (trustDeviceManagerCallback != null) {
                    trustDeviceManagerCallback.onFail(1003, "network exception");
                }
            }

            @Override
            public void onSuccess(IMTOPDataObject mtopOutDo) {
                if (activity != null) {
                    activity.finish();
                }
                if (trustDeviceManagerCallback != null) {
                    MtopDMAddTrustDeviceByTokenResponseData addTrustDeviceByTokenResponseData
                            = (MtopDMAddTrustDeviceByTokenResponseData) mtopOutDo;
                    // Only code 3000 counts as success; a null reply or any other code is reported
                    // as 1003, the same as a transport failure.
                    if (addTrustDeviceByTokenResponseData != null && addTrustDeviceByTokenResponseData.code == 3000) {
                        trustDeviceManagerCallback.onSuccess();
                    } else {
                        trustDeviceManagerCallback.onFail(1003, "network exception");
                    }
                }
            }
        });
    }

    private void addTrustDeviceByToken(String token, DeviceManagerRequestCallback deviceManagerRequestCallback) {
        MtopDMAddTrustDeviceByTokenRequest addTrustDeviceByTokenRequest = new MtopDMAddTrustDeviceByTokenRequest();
        // A DeviceManagerRequest is used instead of a plain LoginRequestBase so the token can
        // travel inside baseInfo; generateRequestInfo fills it in place, so its return value is
        // not needed.
        DeviceManagerRequest request = new DeviceManagerRequest();
        generateRequestInfo(request);
        request.token = token;
        addTrustDeviceByTokenRequest.baseInfo = request;
        addTrustDeviceByTokenRequest.riskControlInfo = SecurityGuardManagerWraper.buildWSecurityData();
        requestWithRemoteBusiness(addTrustDeviceByTokenRequest, new MtopDMAddTrustDeviceByTokenResponse(),
                deviceManagerRequestCallback);
    }

    /**
     * Fills the given request in place and returns that same object. The device token fields are
     * added only when a user id is present and a history account exists for it.
     */
    private LoginRequestBase generateRequestInfo(LoginRequestBase request) {
        request.appName = DataProviderFactory.getDataProvider().getAppkey();
        request.sdkVersion = AppInfo.getInstance().getSdkVersion();
        request.ttid = DataProviderFactory.getDataProvider().getTTID();
        request.utdid = AppInfo.getInstance().getUtdid();
        request.deviceId = DataProviderFactory.getDataProvider().getDeviceId();
        // The timestamp is taken once and reused in the sign map below, so the signed value
        // matches the t field that is sent.
        request.t = System.currentTimeMillis();

        String havanalId = Login.getUserId();
        if (!TextUtils.isEmpty(havanalId)) {
            // The user id must be numeric; otherwise Long.parseLong throws NumberFormatException
            // out of this method and into whichever request builder called it.
            HistoryAccount historyAccount = SecurityGuardManagerWraper.findHistoryAccount(Long.parseLong(havanalId));
            if (historyAccount != null) {
                request.deviceTokenKey = historyAccount.tokenKey;
                request.appVersion = AppInfo.getInstance().getAndroidAppVersion();
                // TreeMap iterates its keys in sorted order, so the entries reach the signer in a
                // fixed order whatever order they are added in.
                TreeMap<String, String> signMap = new TreeMap<>();
                SignHelper.addKey(signMap, SignHelper.KEY_APPKEY, DataProviderFactory.getDataProvider().getAppkey());
                SignHelper.addKey(signMap, SignHelper.KEY_APPVERSION, AppInfo.getInstance().getAndroidAppVersion());
                SignHelper.addKey(signMap, SignHelper.KEY_HAVANAID, havanalId);
                SignHelper.addKey(signMap, SignHelper.KEY_TIMESTAMP, String.valueOf(request.t));
                SignHelper.addKey(signMap, SignHelper.KEY_AUTOLOGINTOKEN, Login.getLoginToken());
                SignHelper.addKey(signMap, SignHelper.KEY_SDKVERSION, AppInfo.getInstance().getSdkVersion());
                // deviceTokenKey and appVersion are set above even when the key is empty, but
                // deviceTokenSign is only added for a non-empty key.
                if (!TextUtils.isEmpty(historyAccount.tokenKey)) {
                    request.deviceTokenSign = AlibabaSecurityTokenService.sign(request.deviceTokenKey, signMap);
                }
            }
        }
        return request;
    }

    /**
     * Convenience overload for requests that need no extra fields beyond LoginRequestBase.
     */
    private LoginRequestBase generateRequestInfo() {
        LoginRequestBase request = new LoginRequestBase();
        return generateRequestInfo(request);
    }

    private void startWebViewForAddTrustDevice(Context context, String url) {
        Intent intent = new Intent(context, DeviceManagerWebViewActivity.class);
        intent.putExtra("UrlKey", url);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    public void setMasterDevice(final Context context, boolean verification, final DeviceManagerCallback callback) {
        // The callback is stored before any check, so even an early failure replaces the previous
        // master callback. With verification, a missing verifier fails with 1007, an unconfigured
        // one fails with 1008, and a failed prompt passes on the verifier's own code and message.
        masterDeviceManagerCallback = callback;
        if (verification) {
            if (deviceVerification == null) {
                if (callback != null) {
                    callback.onFail(1007, "didn't set deviceVerification");
                }
                return;
            }
            if (!deviceVerification.isVerificationSet()) {
                if (callback != null) {
                    callback.onFail(1008, "verification not set");
                }
                return;
            }
            deviceVerification.verify(context.getString(R.string.com_ali_user_device_manager_set_master_device), new VerificationCallback() {
                @Override
                public void onSuccess() {
                    setMasterDeviceWithoutVerify(context,callback);
                }

                @Override
                public void onFail(int code, String msg) {
                    if (callback != null) {
                        callback.onFail(code, msg);
                    }
                }
            });
        } else {
            setMasterDeviceWithoutVerify(context,callback);
        }
    }

    private void setMasterDeviceWithoutVerify(final Context context, final DeviceManagerCallback callback) {
        // With a cached status, a trusted device goes straight to the master request; otherwise
        // the trust flow runs first and its success leads to the master request.
        if (hasCheckStatus) {
            if (isTrustDevice) {
                setMasterDeviceWithoutCheck();
            } else {
                // This inner callback replaces trustDeviceManagerCallback, so the later token step
                // continues into setMasterDeviceWithoutCheck, while trust failures go to the
                // caller's callback.
                addTrustDevice(context, new DeviceManagerCallback() {
                    @Override
                    public void onSuccess() {
                        setMasterDeviceWithoutCheck();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });
            }
        } else {
            // Without a cached status the device is queried first; a parsed 3000 reply also fills
            // the cache for later calls.
            getDeviceStatus(new DeviceStatusCallback() {
                @Override
                public void getStatus(int deviceStatus) {
                    // 3: already the master device
                    if (deviceStatus == 3) {
                        // For example, a reply with masterDevice true maps to 3, and success is
                        // reported with no further request.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        // Every other value, -1 from a failed query included, goes through
                        // addTrustDevice before the master request.
                        addTrustDevice(context, new DeviceManagerCallback() {
                            @Override
                            public void onSuccess() {
                                setMasterDeviceWithoutCheck();
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                if (callback != null) {
                                    callback.onFail(code, msg);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Reports through the masterDeviceManagerCallback field because this method is reached from
     * nested trust callbacks that do not hold the original callback.
     */
    private void setMasterDeviceWithoutCheck() {
        try {
            setMasterDevice(new DeviceManagerRequestCallback() {
                @Override
                public void onFail(IMTOPDataObject mtopOutDo, int faultType) {
                    if (masterDeviceManagerCallback != null) {
                        masterDeviceManagerCallback.onFail(1003, "network exception");
                    }
                }

                @Override
                public void onSuccess(IMTOPDataObject mtopOutDo) {
                    MtopDMSetMasterDeviceResponseData setMasterDeviceResponseData
                            = (MtopDMSetMasterDeviceResponseData) mtopOutDo;
                    if (masterDeviceManagerCallback != null) {
                        // Only code 3000 is success; a null reply or any other code is reported as
                        // 1003.
                        if (setMasterDeviceResponseData != null && setMasterDeviceResponseData.code == 3000) {
                            masterDeviceManagerCallback.onSuccess();
                        } else {
                            masterDeviceManagerCallback.onFail(1003, "network exception");
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or starting the request, such as from
            // generateRequestInfo, are reported the same way as a network failure.
            if (masterDeviceManagerCallback != null) {
                masterDeviceManagerCallback.onFail(1003, "network exception");
            }
        }
    }


    private void setMasterDevice(DeviceManagerRequestCallback deviceManagerRequestCallback) {
        // Same shape as the other plain requests, with no extra fields.
        MtopDMSetMasterDeviceRequest setMasterDeviceRequest = new MtopDMSetMasterDeviceRequest();
        LoginRequestBase request = generateRequestInfo();
        setMasterDeviceRequest.baseInfo = request;
        setMasterDeviceRequest.riskControlInfo = SecurityGuardManagerWraper.buildWSecurityData();
        requestWithRemoteBusiness(setMasterDeviceRequest, new MtopDMSetMasterDeviceResponse(), deviceManagerRequestCallback);
    }

    /**
     * 获取设备列表
     */
    void getDeviceList(int pageSize, int page, DeviceManagerRequestCallback deviceManagerRequestCallback) {
        // The page value is sent under the begin key exactly as given, with no conversion to an
        // offset; for example getDeviceList(10, 2, cb) sends pageSize 10 and begin 2.
        MtopDMDeviceListRequest deviceListRequest = new MtopDMDeviceListRequest();
        LoginRequestBase request = generateRequestInfo();
        deviceListRequest.baseInfo = request;
        deviceListRequest.riskControlInfo = SecurityGuardManagerWraper.buildWSecurityData();
        deviceListRequest.paginator = new HashMap<String, Integer>();
        deviceListRequest.paginator.put("pageSize", pageSize);
        deviceListRequest.paginator.put("begin", page);
        requestWithRemoteBusiness(deviceListRequest, new MtopDMDeviceListResponse(), deviceManagerRequestCallback);
    }

    public void openDeviceManagerPage(Activity activity) {
        // The list screen starts with request code 1001, so its result comes back to this
        // activity's onActivityResult under that code.
        Intent i = new Intent(activity, DeviceManagerActivity.class);
        activity.startActivityForResult(i, 1001);

    }

    /**
     * 删除设备
     */
    public void deleteDevice(String itemId, DeviceManagerRequestCallback deviceManagerRequestCallback) {
        MtopDMDeleteDeviceRequest deleteDeviceRequest = new MtopDMDeleteDeviceRequest();
        // The device to delete is named by itemId inside baseInfo, which is why
        // DeviceManagerRequest is used.
        DeviceManagerRequest request = new DeviceManagerRequest();
        generateRequestInfo(request);
        request.itemId = itemId;
        deleteDeviceRequest.baseInfo = request;
        deleteDeviceRequest.riskControlInfo = SecurityGuardManagerWraper.buildWSecurityData();
        // Exceptions thrown while sending are reported through the request callback with null data
        // and -1. That callback is called here and in the listener without a null check, so it
        // must be non-null.
        try {
            requestWithRemoteBusiness(deleteDeviceRequest, new MtopDMDeleteDeviceResponse(), deviceManagerRequestCallback);
        } catch (RpcException e) {
            deviceManagerRequestCallback.onFail(null, -1);
        } catch (Exception e) {
            deviceManagerRequestCallback.onFail(null, -1);
        }
    }


    public IDeviceVerification getDeviceVerification() {
        return deviceVerification;
    }

    public void closeMasterDevice(boolean verification, final DeviceManagerCallback callback) {
        // Uses the same verification gate and codes as setMasterDevice, but keeps the callback
        // only as a parameter and shows a fixed prompt text instead of a string resource.
        if (verification) {

            if (deviceVerification == null) {
                if (callback != null) {
                    callback.onFail(1007, "didn't set deviceVerification");
                }
                return;
            }
            if (!deviceVerification.isVerificationSet()) {
                if (callback != null) {
                    callback.onFail(1008, "verification not set");
                }
                return;
            }
            deviceVerification.verify("关闭安全验证", new VerificationCallback() {
                @Override
                public void onSuccess() {
                    closeMasterDeviceWithoutVerify(callback);
                }

                @Override
                public void onFail(int code, String msg) {
                    if (callback != null) {
                        callback.onFail(code, msg);
                    }
                }
            });
        } else {
            closeMasterDeviceWithoutVerify(callback);
        }
    }


    private void closeMasterDeviceWithoutVerify(final DeviceManagerCallback callback) {
        // Results go to the callback parameter; a null reply or any code other than 3000 becomes
        // 1003, the same as a transport failure.
        closeMasterDevice(new DeviceManagerRequestCallback() {
            @Override
            public void onFail(IMTOPDataObject mtopOutDo, int faultType) {
                if (callback != null) {
                    callback.onFail(1003, "network exception");
                }
            }

            @Override
            public void onSuccess(IMTOPDataObject mtopOutDo) {
                MtopDMCloseMasterDeviceResponseData closeMasterDeviceResponseData
                        = (MtopDMCloseMasterDeviceResponseData) mtopOutDo;
                if (closeMasterDeviceResponseData == null || closeMasterDeviceResponseData.code != 3000) {
                    if (callback != null) {
                        callback.onFail(1003, "network exception");
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }
        });
    }


    private void closeMasterDevice(DeviceManagerRequestCallback deviceManagerRequestCallback) {
        try {
            // Same shape as setMasterDevice's request, only the request and response types differ.
            MtopDMCloseMasterDeviceRequest closeMasterDeviceRequest = new MtopDMCloseMasterDeviceRequest();
            LoginRequestBase request = generateRequestInfo();
            closeMasterDeviceRequest.baseInfo = request;
            closeMasterDeviceRequest.riskControlInfo = SecurityGuardManagerWraper.buildWSecurityData();
            requestWithRemoteBusiness(closeMasterDeviceRequest, new MtopDMCloseMasterDeviceResponse(), deviceManagerRequestCallback);
        } catch (Exception e) {
        }
    }
    
    /**
     * V accepts any response type; its instance is used for parsing and its class is passed to
     * startRequest. Success passes parsed data to onSuccess. A business error passes parsed data,
     * or null when there is no response. A system error passes the raw MtopResponse. Every failure
     * uses faultType -1, so onFail handlers must not cast mtopOutDo to a response-data type.
     */
    private <V> void requestWithRemoteBusiness(IMTOPDataObject request, final V responseObject, final DeviceManagerRequestCallback deviceManagerRequestCallback) {
        RemoteBusiness remoteBusiness = RemoteBusiness.build(request, DataProviderFactory.getDataProvider().getTTID());
        IRemoteBaseListener baseListener = new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Callers cast this result to the data type that matches responseObject, so each
                // request must be paired with its own response class.
                IMTOPDataObject remoteBaseOutDo = MTOPWrapper.getInstance().processMtopResponse(mtopResponse, responseObject);
                deviceManagerRequestCallback.onSuccess(remoteBaseOutDo);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IMTOPDataObject remoteBaseOutDo = null;
                if (mtopResponse != null) {
                    remoteBaseOutDo = MTOPWrapper.getInstance().processMtopResponse(mtopResponse, responseObject);
                } else {
                    remoteBaseOutDo = mtopResponse;
                }
                deviceManagerRequestCallback.onFail(remoteBaseOutDo, -1);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // The raw MtopResponse is passed as the data object here because it implements
                // IMTOPDataObject; it is not parsed.
                deviceManagerRequestCallback.onFail(mtopResponse, -1);
            }
        };
        // The listener and POST method must be set before startRequest sends the request; results
        // then arrive later through the listener.
        remoteBusiness.registeListener(baseListener);
        remoteBusiness.reqMethod(MethodEnum.POST);
        remoteBusiness.startRequest(responseObject.getClass());
    }

}

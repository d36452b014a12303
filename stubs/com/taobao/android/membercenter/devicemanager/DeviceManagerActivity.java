// Stand-in for the member-centre SDK (not served): the device list screen: lists the account's devices as the server answers and deletes one on request.
package com.taobao.android.membercenter.devicemanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.android.membercenter.devicemanager.model.DeviceManagerRequestCallback;
import com.taobao.android.membercenter.devicemanager.model.DeviceModel;
import com.taobao.android.membercenter.devicemanager.model.MtopDMDeleteDeviceResponseData;
import com.taobao.android.membercenter.devicemanager.model.MtopDMDeviceListResponseData;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DeviceManagerActivity extends Activity {
    private LinearLayout listView;
    private TextView statusView;
    private final List<DeviceModel> devices = new ArrayList<DeviceModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        statusView = new TextView(this);
        listView = new LinearLayout(this);
        listView.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(listView);
        root.addView(statusView);
        root.addView(scroll);
        setContentView(root);
        statusView.setText("加载中");
        DeviceManagerComponent.getInstance().getDeviceList(20, 1, new DeviceManagerRequestCallback() {
            @Override
            public void onSuccess(final IMTOPDataObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MtopDMDeviceListResponseData data = (MtopDMDeviceListResponseData) result;
                        devices.clear();
                        if (data != null && data.code == 3000 && data.returnValue != null) {
                            devices.addAll(data.returnValue);
                            statusView.setText(devices.isEmpty() ? "没有设备" : "");
                        } else {
                            statusView.setText(data == null || data.message == null ? "加载失败" : data.message);
                        }
                        showDevices();
                    }
                });
            }

            @Override
            public void onFail(IMTOPDataObject result, int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusView.setText("加载失败");
                    }
                });
            }
        });
    }

    private void showDevices() {
        listView.removeAllViews();
        for (final DeviceModel device : devices) {
            LinearLayout row = new LinearLayout(this);
            TextView name = new TextView(this);
            name.setText(device.deviceName + (device.current ? " (本机)" : "") + (device.masterDevice ? " (主设备)" : ""));
            row.addView(name);
            if (!device.current) {
                Button delete = new Button(this);
                delete.setText("删除");
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(device);
                    }
                });
                row.addView(delete);
            }
            listView.addView(row);
        }
    }

    private void delete(final DeviceModel device) {
        DeviceManagerComponent.getInstance().deleteDevice(device.itemId, new DeviceManagerRequestCallback() {
            @Override
            public void onSuccess(final IMTOPDataObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MtopDMDeleteDeviceResponseData data = (MtopDMDeleteDeviceResponseData) result;
                        if (data != null && data.code == 3000) {
                            devices.remove(device);
                            showDevices();
                        } else {
                            statusView.setText("删除失败");
                        }
                    }
                });
            }

            @Override
            public void onFail(IMTOPDataObject result, int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusView.setText("删除失败");
                    }
                });
            }
        });
    }
}

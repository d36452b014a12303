package com.alibaba.tcms;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notification event handed to XPushMessageHandleService: the owning package, the push message
 * text, and the intent/extras to start when the notification is acted on.
 */
public class XPushNotifyMessage implements Parcelable {
	public String packageName;
	public String pushMessage;
	public Intent intent;
	public Bundle bundle;

	public XPushNotifyMessage() {
	}

	protected XPushNotifyMessage(Parcel in) {
		packageName = in.readString();
		pushMessage = in.readString();
		intent = in.readParcelable(Intent.class.getClassLoader());
		bundle = in.readBundle(getClass().getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packageName);
		dest.writeString(pushMessage);
		dest.writeParcelable(intent, flags);
		dest.writeBundle(bundle);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<XPushNotifyMessage> CREATOR = new Creator<XPushNotifyMessage>() {
		@Override
		public XPushNotifyMessage createFromParcel(Parcel in) {
			return new XPushNotifyMessage(in);
		}

		@Override
		public XPushNotifyMessage[] newArray(int size) {
			return new XPushNotifyMessage[size];
		}
	};
}

// Stand-in for the sign-in SDK (not served): the app's answer to a finished sign-in.
package com.ali.user.mobile.login;

import android.os.Parcelable;

import java.io.Serializable;

public abstract class AbsNotifyFinishCaller {
    public abstract void notifyPacelable(Parcelable parcelable);

    public abstract void notifySerializable(Serializable serializable);
}

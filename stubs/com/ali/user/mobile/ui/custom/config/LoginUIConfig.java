// Stand-in for the sign-in SDK (not served): the fragments the app puts into the sign-in screens.
package com.ali.user.mobile.ui.custom.config;

public class LoginUIConfig {
    public Class<?> customFragment;
    public Class<?> customAccountFragment;
}

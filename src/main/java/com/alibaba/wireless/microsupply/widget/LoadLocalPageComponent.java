package com.alibaba.wireless.microsupply.widget;

import android.content.Context;

import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;

import java.util.Map;

/**
 * The page component of the app's dynamic tabs (home, super buyer centre): the page is built from the components
 * its protocol brings along with their data, with the page's parameters as its options.
 */
public class LoadLocalPageComponent extends CTPageComponent {

    public LoadLocalPageComponent(Context context, CTPageProtocol protocol, Map<String, String> params) {
        super(context, protocol, params);
    }
}

package com.alibaba.wireless.microsupply.search.searchInput.component;

import android.content.Context;

import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;

import java.util.Map;

/**
 * The page of the search input screen (history, hot words): the components of its protocol, with the page's
 * parameters as options.
 */
public class SearchInputPageComponent extends CTPageComponent {

    public SearchInputPageComponent(Context context, CTPageProtocol protocol, Map<String, String> params) {
        super(context, protocol, params);
    }
}

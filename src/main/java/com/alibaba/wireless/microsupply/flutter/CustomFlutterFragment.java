/*
 * Flutter fragment that runs FlutterManager.init before attaching and can be built from a page
 * URL. buildWithUrl reads the Flutter route from the URL's flutter_path query parameter and passes
 * the whole URL as the _f_origin_url parameter. It builds through a Builder that creates the
 * fragment with a new engine.
 */
package com.alibaba.wireless.microsupply.flutter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.idlefish.flutterboost.containers.FlutterFragment;

import java.util.HashMap;
import java.util.Map;

public class CustomFlutterFragment extends FlutterFragment {

    @Override
    public void onAttach(@NonNull Context context) {
        // Runs before super.onAttach, so the setup happens ahead of the base fragment's attach
        // work.
        FlutterManager.init();
        super.onAttach(context);
    }

    /**
     * 构建CustomFlutterFragment的Builder
     */
    public static class Builder extends NewEngineFragmentBuilder {

        public Builder() {
            super(CustomFlutterFragment.class);
        }
    }

    /**
     * 通过url构建Fragment
     */
    public static CustomFlutterFragment buildWithUrl(String url) {
        FlutterManager.init();
        Map<String, Object> params = new HashMap<>();
        params.put("_f_origin_url", url);
        // A URL without flutter_path yields a null route, because getQueryParameter returns null
        // for a missing key.
        String flutterPath = getFlutterPageRoute(Uri.parse(url));
        return (CustomFlutterFragment) new Builder().url(flutterPath).params(params).build();
    }

    private static String getFlutterPageRoute(Uri parse) {
        return parse.getQueryParameter("flutter_path");
    }
}

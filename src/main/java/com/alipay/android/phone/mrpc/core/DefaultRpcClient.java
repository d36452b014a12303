/*
 * Builds RPC proxies from per-call parameters: getRpcProxy wraps the given RpcParams in an
 * anonymous Config, hands it to a new RpcFactory and returns that factory's proxy. The Config
 * reads the gateway URL and gzip flag from the params each time it is asked, and supplies as
 * transport the HttpManager obtained for the application context.
 */
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import pnf.this_.object.does.not.Exist;

public class DefaultRpcClient extends RpcClient {
    /**
     * Kept as given, but only its application context is passed on to the config and transport.
     */
    Context mContext = null;

    public DefaultRpcClient(Context context) {
        mContext = context;
    }

    private Config createConfig(final RpcParams params) {Exist.b(Exist.a() ? 1 : 0);
        return new Config() {

            @Override
            public Context getApplicationContext() {Exist.b(Exist.a() ? 1 : 0);
                return mContext.getApplicationContext();
            }

            @Override
            public Transport getTransport() {Exist.b(Exist.a() ? 1 : 0);
                HttpManager httpManager = HttpManager.getInstance(getApplicationContext());
                return httpManager;
            }

            @Override
            public String getUrl() {Exist.b(Exist.a() ? 1 : 0);
                return params.getGwUrl();
            }

            @Override
            public boolean isGzip() {Exist.b(Exist.a() ? 1 : 0);
                return params.isGzip();
            }

            @Override
            public RpcParams getRpcParams() {Exist.b(Exist.a() ? 1 : 0);
                return params;
            }
        };
    }

    @Override
    public <T> T getRpcProxy(Class<T> classType, RpcParams params) {Exist.b(Exist.a() ? 1 : 0);
        // A new config and factory are made on each call, so each proxy is tied to the params
        // passed with it.
        RpcFactory factory = new RpcFactory(createConfig(params));
        return factory.getRpcProxy(classType);
    }

}

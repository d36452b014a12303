package com.alibaba.wireless.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.spacex.ServicesTestEnv;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * J12 forward and share: the share text of an offer is made from the token the server creates,
 * in the server's template.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTokenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final String[] text = new String[1];
    private final boolean[] failed = new boolean[1];

    @Before
    public void setUp() {
        ServicesTestEnv.start(folder.getRoot());
    }

    private ShareModel offer() {
        ShareModel model = new ShareModel();
        model.setShareTitle("Red cup");
        model.setShareUrl("http://m.example/offer/123.html");
        model.setFromWhere("offerdetail");
        model.setBusinessId("123");
        return model;
    }

    private boolean generate(ShareModel model) throws Exception {
        ShareRequestApi.generateToken(model, new ShareCallBack() {
            @Override
            public void onSuccess(Object... result) {
                text[0] = (String) result[0];
            }

            @Override
            public void onFail() {
                failed[0] = true;
            }
        });
        return ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text[0] != null || failed[0];
            }
        });
    }

    @Test
    public void tokenTextFollowsTheServerTemplate() throws Exception {
        ServicesTestEnv.answer(folder.getRoot(), "mtop.alibaba.china.activity.sharetoken.create",
                "{\"token\":\"Ab12Cd34Ef\",\"template\":\"[sk_share_title] copy \uffe5sk_share_token\uffe5 or open sk_share_url\"}");
        assertTrue(generate(offer()));
        assertEquals("[Red cup] copy \uffe5Ab12Cd34Ef\uffe5 or open http://m.example/offer/123.html", text[0]);
        String log = ServicesTestEnv.requests(folder.getRoot());
        assertTrue(log, log.contains("mtop.alibaba.china.activity.sharetoken.create"));
        assertTrue(log, log.contains("\"offerId\":\"123\""));
    }

    @Test
    public void noAnswerFails() throws Exception {
        assertTrue(generate(offer()));
        assertTrue(failed[0]);
    }
}

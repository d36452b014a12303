package com.alibaba.wireless.microsupply.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.detail.activity.OfferErrorActivity;
import com.alibaba.wireless.microsupply.detail.dxdetail.model.OfferFilterTypeModel;
import com.alibaba.wireless.microsupply.detail.dxdetail.model.OfferResultButtonModel;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.ServicesTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * J8 offer detail: an offer that can't be shown opens OfferErrorActivity with the server's reason;
 * its button leads on through the route table (here to another offer's detail).
 */
@RunWith(RobolectricTestRunner.class)
public class OfferErrorActivityTest {

    // an offer page route in the form of the app's route table (AppConfigIniter)
    private static final String CONF = "{\"uriConf\":["
            + "{\"componentName\":\"android.alibaba.action.microsupply.offer_detail\",\"parameters\":\"{}\","
            + "\"uri\":\"http://offer.example/page/index.htm\"}"
            + "],\"domConf\":[],\"urlWList\":[]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // the app's services (the image service shows the page's icon)
        ServicesTestEnv.start(folder.getRoot());
        Nav.release();
        Nav.initConfigFromOutside(CONF);
    }

    @After
    public void tearDown() {
        Nav.release();
    }

    @Test
    public void showsTheReasonAndItsButtonOpensTheOtherOffer() {
        OfferResultButtonModel button = new OfferResultButtonModel();
        button.setBtnContent("See similar");
        button.setBtnLink("http://offer.example/page/index.htm?offerId=789");
        ArrayList<OfferResultButtonModel> buttons = new ArrayList<>();
        buttons.add(button);
        OfferFilterTypeModel model = new OfferFilterTypeModel();
        model.setOpeType(OfferFilterTypeModel.TYPE_FILTER);
        model.setFilterContent("This offer is off the shelf");
        model.setBtnModelList(buttons);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferErrorActivity.class);
        intent.putExtra(OfferErrorActivity.EXTRA_FILTER_TYPE, model);

        OfferErrorActivity activity = Robolectric.buildActivity(OfferErrorActivity.class, intent).setup().get();

        assertEquals("This offer is off the shelf", ((TextView) activity.findViewById(R.id.message_main)).getText().toString());
        TextView action = (TextView) activity.findViewById(R.id.button1);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("See similar", action.getText().toString());

        action.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("android.alibaba.action.microsupply.offer_detail", started.getAction());
        assertEquals("789", started.getStringExtra("offerId"));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Drives the logistics-company picker under Robolectric against a temporary-folder server that
 * AppStart answers from: each test registers a canned answer for the query API, opens the picker
 * and waits on the rendered list. The first test checks the list layout, the result and the
 * broadcast a tap produces. The second goes through the search screen, whose result is fed back
 * into the picker by hand, then checks the search history and search by code. The third covers the
 * retry after an unanswered request and the stored list on the next open. openSearch records the
 * search intent in a shared field that the second test later passes to receiveResult, so it must
 * run first.
 */
package com.alibaba.wireless.microsupply.business.deliver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.deliver.ChooseLogisticsCompanyActivity.LogisticsConstant;
import com.alibaba.wireless.microsupply.business.deliver.db.LogisticsModel;
import com.alibaba.wireless.microsupply.feed.Views;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The deliver flow's logistics-company picker: the companies the server lists, grouped by letter,
 * found by search, and the chosen one handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseLogisticsCompanyActivityTest {
    /**
     * The request name the picker sends; tests register answers under it and count it in the
     * recorded requests.
     */
    private static final String API = "mtop.alibaba.wireless.microsupply.logistics.query";
    /**
     * Three companies under two letters, S with one and Y with two, in the order SF, YTO, YD.
     */
    private static final String COMPANIES = "{\"S\":[{\"companyNo\":\"SF\",\"companyName\":\"顺丰速运\"}],"
            + "\"Y\":[{\"companyNo\":\"YTO\",\"companyName\":\"圆通速递\"},{\"companyNo\":\"YD\",\"companyName\":\"韵达快递\"}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File server;

    /**
     * Each test points AppStart at its own fresh temporary folder and signs in only after that.
     */
    @Before
    public void signIn() {
        server = folder.getRoot();
        AppStart.server(server);
        AppStart.signIn("seller1");
    }

    /**
     * Starts the picker by explicit class name with no extras, the same way in every test.
     */
    private Activity openPicker() {
        return AppStart.start(new Intent().setClassName(AppStart.app(), ChooseLogisticsCompanyActivity.class.getName()));
    }

    /**
     * The picker's result intent and the broadcast both carry the chosen company as a serializable
     * extra under this one key.
     */
    private static LogisticsModel chosen(Intent result) {
        return (LogisticsModel) result.getSerializableExtra(LogisticsConstant.KEY_CHOOSED_LOGISTICS_COMPANY);
    }

    @Test
    public void listsTheServersCompaniesByLetterAndReturnsTheChosenOne() throws Exception {
        AppStart.answer(server, API, COMPANIES);
        Activity picker = openPicker();
        // Waits for the last company to render before the other checks run.
        assertTrue(AppStart.waitFor(Views.shows(picker, "韵达快递")));
        assertTrue(Views.sent(server, API).call());
        ListView list = (ListView) picker.findViewById(R.id.logistics_search_logistics_list);
        // the search entry, then S and Y with their letter over their first company
        assertEquals(4, list.getCount());
        // Positions follow the answer's order after the entry: 1 is SF, 2 is YTO, 3 is YD.
        assertEquals("圆通速递", ((LogisticsModel) list.getItemAtPosition(2)).getCompanyName());
        assertTrue(Views.shows(picker, "S").call());
        assertTrue(Views.shows(picker, "Y").call());

        // Tapping position 1 picks the S company, so the picker must finish with code SF.
        list.performItemClick(null, 1, 0);
        assertTrue(picker.isFinishing());
        assertEquals(LogisticsConstant.RESULT_CODE__CHOOSE_LOGISTICS, Shadows.shadowOf(picker).getResultCode());
        assertEquals("SF", chosen(Shadows.shadowOf(picker).getResultIntent()).getCompanyNo());
        // the app's broadcast of the choice, passing over those of the IM login that the sign-in started
        Intent broadcast = null;
        for (Intent sent : Shadows.shadowOf(AppStart.app()).getBroadcastIntents()) {
            // Keeps the last matching broadcast: a non-matching intent leaves the previous value
            // in place, so a later chooselogistic broadcast replaces an earlier one.
            broadcast = "chooselogistic".equals(sent.getAction()) ? sent : broadcast;
        }
        assertNotNull("no chooselogistic broadcast", broadcast);
        assertEquals("顺丰速运", chosen(broadcast).getCompanyName());
    }

    @Test
    public void searchFindsACompanyWhoseChoiceThePickerReturnsAndRemembers() throws Exception {
        AppStart.answer(server, API, COMPANIES);
        Activity picker = openPicker();
        assertTrue(AppStart.waitFor(Views.shows(picker, "韵达快递")));

        // openSearch also stores the search intent in seek, which the receiveResult call below
        // needs.
        SearchLogisticsCompanyActivity search = openSearch(picker);
        ((EditText) search.findViewById(R.id.search_logistics_company_input)).setText("韵达");
        // Matches appear in the seek view's list; the text 韵达 matches one company only.
        ListView found = (ListView) search.getSeekView().findViewByID(R.id.search_logistics_company_list);
        assertEquals(1, found.getCount());
        assertTrue(AppStart.waitFor(Views.shows(search, "韵达快递")));
        assertNull(Views.find(search, "顺丰速运"));
        // Position 0 is that single match, YD.
        found.performItemClick(null, 0, 0);
        assertEquals(LogisticsConstant.RESULT_CODE_CHOOSE_FROM_SEARCH, Shadows.shadowOf(search).getResultCode());

        // The search screen's code and intent are handed to the picker by hand, under the request
        // intent captured in seek.
        Shadows.shadowOf(picker).receiveResult(seek,
                Shadows.shadowOf(search).getResultCode(), Shadows.shadowOf(search).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(LogisticsConstant.RESULT_CODE__CHOOSE_LOGISTICS, Shadows.shadowOf(picker).getResultCode());
        assertEquals("YD", chosen(Shadows.shadowOf(picker).getResultIntent()).getCompanyNo());

        // the search screen opened again lists the company chosen before, and the code finds a company too
        SearchLogisticsCompanyActivity again = openSearch(openPicker());
        ListView history = (ListView) again.getHistoryView().findViewByID(R.id.search_logistics_company_list);
        assertEquals(1, history.getCount());
        assertEquals("韵达快递", ((LogisticsModel) history.getItemAtPosition(0)).getCompanyName());
        ((EditText) again.findViewById(R.id.search_logistics_company_input)).setText("yto");
        assertTrue(AppStart.waitFor(Views.shows(again, "圆通速递")));
    }

    @Test
    public void withoutAnAnswerItOffersARetryAndAFreshListIsNotFetchedAgain() throws Exception {
        Activity picker = openPicker();
        final Activity first = picker;
        // The anonymous Callable needs a final reference, hence first; it polls until the retry
        // button exists, which it does when no answer was registered.
        assertTrue(AppStart.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return first.findViewById(R.id.v5_try_btn_nodata) != null;
            }
        }));
        AppStart.answer(server, API, COMPANIES);
        // The answer is registered before the click so the retry request gets it.
        picker.findViewById(R.id.v5_try_btn_nodata).performClick();
        assertTrue(AppStart.waitFor(Views.shows(picker, "顺丰速运")));
        // Counts API occurrences in the recorded requests: limit -1 keeps trailing empty pieces,
        // so an occurrence at the very end still counts; for "aAPIbAPI" the pieces are "a", "b"
        // and "", and 3 - 1 = 2. Two means the unanswered first request plus the retry.
        int sent = AppStart.requests(server).split(API, -1).length - 1;
        assertEquals(2, sent);

        // within a day the next picker reads the stored list without asking the server
        Activity next = openPicker();
        assertTrue(AppStart.waitFor(Views.shows(next, "韵达快递")));
        assertEquals(sent, AppStart.requests(server).split(API, -1).length - 1);
    }

    /**
     * Set by openSearch and read later in the same test as the request intent for receiveResult;
     * null until openSearch runs.
     */
    private Intent seek;

    /**
     * Taps the picker's search entry, checks the search was started for a result with the expected
     * action and request code, keeps that intent in seek, then starts the search screen from a
     * copy of it.
     */
    private SearchLogisticsCompanyActivity openSearch(Activity picker) {
        picker.findViewById(R.id.logistics_choose_search_entry).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        assertEquals("android.alibaba.action.search.logistics.seek", started.intent.getAction());
        assertEquals(LogisticsConstant.REQUEST_CODE_CHOOSE_FROM_SEARCH, started.requestCode);
        seek = started.intent;
        return (SearchLogisticsCompanyActivity) AppStart.start(new Intent(seek));
    }
}

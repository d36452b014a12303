/*
 * Sends a timestamp request through the app's NetService after the launcher has run the app's
 * init, with the AppStart server rooted in a per-test temporary folder. One test writes a JSON
 * answer file into that folder and expects it parsed into MtopTimestampResponse and the request
 * logged to requests.log there. The other writes no file and expects the server's API-not-found
 * error. Both tests go through send(), which makes the synchronous call off the test thread.
 */
package com.alibaba.wireless.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.AppStart;
import com.alibaba.wireless.util.timestamp.MtopTimestampRequest;
import com.alibaba.wireless.util.timestamp.MtopTimestampResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class NetServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private NetService netService;

    @Before
    public void setUp() {
        AppStart.server(folder.getRoot());
        // a user who consented before starts the app: the launcher runs the app's init
        AppStart.consented();
        AppStart.launcher();
        netService = ServiceManager.get(NetService.class);
    }

    /**
     * Submits the call to a new single-thread executor and blocks on get(), so the test thread
     * waits for the result; an exception from syncConnect reaches the caller wrapped in an
     * ExecutionException.
     */
    private NetResult send() throws Exception {
        // sync requests are refused on the main thread, as in the app
        return Executors.newSingleThreadExecutor().submit(new Callable<NetResult>() {
            public NetResult call() {
                // MtopTimestampResponse is the class that the answer's data is parsed into, which
                // is what getData() returns below.
                return netService.syncConnect(new NetRequest(new MtopTimestampRequest(), MtopTimestampResponse.class));
            }
        }).get();
    }

    @Test
    public void answersFromDataFileIntoOutputClass() throws Exception {
        // The file is named after the API plus ".json"; this test expects the server to answer
        // that API from it.
        FileWriter w = new FileWriter(new File(folder.getRoot(), "mtop.common.getTimestamp.json"));
        w.write("{\"t\":\"1700000000000\"}");
        w.close();
        NetResult result = send();
        assertTrue(result.isApiSuccess());
        // The JSON gives "t" as the string "1700000000000", and getT() reads it back as the long
        // 1700000000000L.
        assertEquals(1700000000000L, ((MtopTimestampResponse) result.getData()).getResponseData().getT());
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole log
        // as one token.
        String log = new Scanner(new File(folder.getRoot(), "requests.log")).useDelimiter("\\A").next();
        assertTrue(log.contains("\"api\":\"mtop.common.getTimestamp\""));
    }

    @Test
    public void unknownApiFailsAsTheServerDoes() throws Exception {
        // TemporaryFolder gives each test a new empty folder, so no answer file exists for this
        // API here.
        NetResult result = send();
        assertFalse(result.isApiSuccess());
        assertEquals("FAIL_SYS_API_NOT_FOUNDED", result.getErrCode());
    }
}

package com.alibaba.wireless.ma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.spacex.ServicesTestEnv;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaActivityTest {
    private static final String SUPPLIER_ACTION = "android.alibaba.action.microsupply.supplier_detail";
    private static final String SUPPLIER_LINK = "http://wgsupplier.m.1688.com/page/index.htm?memberId=b2b-1234";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The scanner as the app's scan screen extends it: it takes the decoded result. */
    public static class Scanner extends MaActivity {
        MaResult result;

        @Override
        protected boolean handleMaResult(MaResult result) {
            this.result = result;
            MaUtil.startCaptureCodeParse(this, result.getText());
            return true;
        }
    }

    @Before
    public void setUp() {
        ServicesTestEnv.start(folder.getRoot());
        // the route of the supplier screen, as the app's route table has it
        Application app = RuntimeEnvironment.getApplication();
        ComponentName supplier = new ComponentName(app.getPackageName(), app.getPackageName() + ".SupplierDetail");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(supplier);
        IntentFilter filter = new IntentFilter(SUPPLIER_ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(supplier, filter);
        Nav.release();
        Nav.initConfigFromOutside("{\"uriConf\":[{\"componentName\":\"" + SUPPLIER_ACTION + "\",\"parameters\":\"{}\","
                + "\"uri\":\"http://wgsupplier.m.1688.com/page/index.htm\"}],\"domConf\":[],\"urlWList\":[]}");
    }

    private File image(String text) throws Exception {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = folder.newFile();
        ImageIO.write(image, "png", file);
        return file;
    }

    private Scanner pick(File file) {
        Scanner scanner = Robolectric.buildActivity(Scanner.class).setup().get();
        PhotoPickBroadcastManager.sendPhotoPickedBroadcast(scanner, file.getPath(), null);
        return scanner;
    }

    @Test
    public void pickedQrCodeOfASupplierLinkIsDecodedAndOpened() throws Exception {
        final Scanner scanner = pick(image(SUPPLIER_LINK));
        assertTrue(ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return scanner.result != null;
            }
        }));
        assertEquals(MaType.QR, scanner.result.getType());
        assertEquals(SUPPLIER_LINK, scanner.result.getText());

        Intent parse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CaptureCodeResultParseActivity.class.getName(), parse.getComponent().getClassName());
        CaptureCodeResultParseActivity page = Robolectric.buildActivity(CaptureCodeResultParseActivity.class, parse).setup().get();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(SUPPLIER_ACTION, opened.getAction());
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("b2b-1234"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void imageWithoutACodeGetsTheScannersMessage() throws Exception {
        final Scanner scanner = pick(image(null));
        assertTrue(ServicesTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "无法识别到二维码".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertEquals(null, scanner.result);
    }
}

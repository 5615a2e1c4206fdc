package com.selnolia.ui.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import com.selnolia.ui.HomeHarness;
import com.selnolia.ui.appconfig.AppConfig;
import com.selnolia.ui.appinfo.MainTitleInfo;
import com.selnolia.ui.appinfo.SoftGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.VendorServer;

/** Push data from the vendor server: applied, cached, and the cache used when the server gives nothing new. */
@RunWith(RobolectricTestRunner.class)
public class MainDataLoaderTest {
    private VendorServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void pushedCardsAndFolderEntriesComeFromTheServerAndAreCached() throws Exception {
        serve("push=1\ncard.1=cartoon|Cartoons|top.png|bottom.png\n"
                + "app.7=video|com.example.tube|Tube|tube.apk|2.1|tube.png|Videos\n");
        HomeHarness h = HomeHarness.start();
        h.idleUntil(() -> cards().contains("Cartoons"), 20000);
        assertEquals(4, cards().indexOf("Cartoons"));
        assertTrue(server.log.get(0), server.log.get(0).matches(
                "/api\\.php\\?m=Vendor&a=getVendor&pn=com\\.selnolia\\.ui&ver=1\\.0&oemid=\\w+&mac=[^&]*&nation=en"));
        assertTrue(new File(h.activity.getFilesDir(), "selnoliaen.out").exists());
        h.press(KeyEvent.KEYCODE_ENTER); // the Video folder lists the app pushed for its group
        assertTrue(HomeHarness.texts(HomeHarness.topScene()).contains("Tube"));
    }

    @Test
    public void withTheServerDownTheCachedCardsAreShown() {
        System.setProperty("selnolia.vendor.host", "127.0.0.1:1");
        cache("Cached");
        HomeHarness h = HomeHarness.start();
        h.idleUntil(() -> cards().contains("Cached"), 20000);
    }

    @Test
    public void aPushNoNewerThanTheAppliedOneKeepsTheCachedCards() throws Exception {
        serve("push=5\ncard.1=fresh|Fresh|top.png|bottom.png\n");
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtil.putInt(app, "updatapush_share", 5);
        PrefsUtil.putInt(app, "change_data_index_share", 1);
        PrefsUtil.putString(app, "language_share", "en");
        cache("Cached");
        HomeHarness h = HomeHarness.start();
        h.idleUntil(() -> cards().contains("Cached"), 20000);
        assertEquals(1, server.log.size());
        assertFalse(cards().contains("Fresh"));
    }

    private void serve(String catalog) throws Exception {
        File dir = Files.createTempDirectory("vendor").toFile();
        Files.writeString(new File(dir, "catalog.properties").toPath(), catalog);
        server = VendorServer.start(dir, 0);
        System.setProperty("selnolia.vendor.host", server.host());
    }

    /** The push data an earlier run cached: one extra card. */
    private static void cache(String name) {
        SoftGroup group = new SoftGroup();
        group.getItemList().add(new MainTitleInfo("cached", name, "http://127.0.0.1:1/t.png", "http://127.0.0.1:1/b.png", true));
        MainDataLoader.saveMainData(RuntimeEnvironment.getApplication(), group, "selnoliaen.out");
    }

    private static List<String> cards() {
        List<String> names = new ArrayList<>();
        for (Object item : AppConfig.visibleItems) {
            names.add(((MainTitleInfo) item).getName());
        }
        return names;
    }
}

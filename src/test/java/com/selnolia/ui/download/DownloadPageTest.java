/*
 * Tests the store download page against a local VendorServer that serves a catalog file and an APK
 * of generated bytes from a temp directory. serve writes both files and points the vendor and
 * app-store host properties at the server. open starts the launcher, waits until the pushed entry
 * appears in MainDataLoader.cardMap and runs it as its folder tile does, which opens DownloadPage.
 * Each test then follows the state number in the soft download DAO, the file on disk, the server's
 * request log and the intents the page starts or broadcasts. stopServer shuts the server after
 * each test.
 */
package com.selnolia.ui.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.evnozo.Actor;
import com.selnolia.ui.HomeHarness;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.MarketSoftInfo;
import com.selnolia.ui.appinfo.SoftDownloadDao;
import com.selnolia.ui.db.DaoProvider;
import com.selnolia.ui.down.DownAPKService;
import com.selnolia.ui.down.DownloadExecutor;
import com.selnolia.ui.down.HitInstallAPKService;
import com.selnolia.ui.tool.AppManager;
import com.selnolia.ui.tool.MainDataLoader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.VendorServer;

/** The download page: store details, download with pause and resume, both install paths, the service at start. */
@RunWith(RobolectricTestRunner.class)
public class DownloadPageTest {
    private VendorServer server;
    private File dir;
    private HomeHarness h;

    @After
    public void stopServer() {
        // Only serve sets server, so tests that never call it, such as the service test, skip the
        // stop.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void pageShowsTheStoreDetailsAndTheErrorTipsForAnUnknownId() throws Exception {
        // Two catalog entries with ids 7 and 8, and a 3000-byte APK, which the page must show as
        // Size: 3KB.
        serve("app.7=video|com.example.tube|Tube|tube.apk|2.1|tube.png|Videos from everywhere\n"
                + "app.8=video|com.example.toon|Toon|toon.apk|1.0|toon.png|Toons\n", "tube.apk", 3000);
        open("com.example.tube", "Tube");
        List<String> texts = HomeHarness.texts(HomeHarness.topScene());
        // The text list serves as the failure message, showing what the page held instead.
        assertTrue(texts.toString(), texts.containsAll(List.of("Tube", "Version: 2.1", "Size: 3KB", "Videos from everywhere")));
        assertEquals("Download", HomeHarness.describe(HomeHarness.focused()));
        h.press(KeyEvent.KEYCODE_BACK);
        assertFalse(HomeHarness.topScene() instanceof DownloadPage);

        // the store no longer knows app 8: status 0 gives the error tips; Back still closes the page
        Files.writeString(new File(dir, "catalog.properties").toPath(), "push=1\n");
        // Runs the Toon entry still held in cardMap. The wait allows 20 s for the page with its
        // errorPanel visible, and the log confirms the detail request for id 8.
        AppManager.runItemOnUiThread(pushed("com.example.toon"));
        h.idleUntil(() -> HomeHarness.topScene() instanceof DownloadPage
                && ((Actor) HomeHarness.field(HomeHarness.topScene(), "errorPanel")).isVisible(), 20000);
        assertTrue(server.log.contains("/api.php?m=Apk&a=getApk&id=8"));
        h.press(KeyEvent.KEYCODE_BACK);
        assertFalse(HomeHarness.topScene() instanceof DownloadPage);
    }

    @Test
    public void downloadPausesResumesWithARangeAndOpensTheSystemInstaller() throws Exception {
        // The rate line and the 300000-byte size leave time to see a percentage and pause midway.
        byte[] apk = serve("rate=40000\napp.11=video|com.example.bee|Bee|bee.apk|1.0|bee.png|Bees\n", "bee.apk", 300000);
        open("com.example.bee", "Bee");
        SoftDownloadDao dao = DaoProvider.getSoftDao(h.activity);
        int paused = downloadAndPause(dao, "com.example.bee", apk.length);
        File file = new File(dao.getFilePath("com.example.bee"));

        // OK on Continue resumes the download.
        h.press(KeyEvent.KEYCODE_ENTER);
        // state 3 comes as the last bytes arrive; the thread closes the file just after
        h.idleUntil(() -> dao.getDownloadState("com.example.bee") == 3 && file.length() == apk.length, 300000);
        // The resumed request must ask for the rest with a Range starting at the saved length, and
        // the finished file must equal the served bytes exactly.
        assertTrue(server.log.toString(), server.log.contains("/bee.apk Range: bytes=" + paused + "-"));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // Waits for the server to record one report for app id 11.
        h.idleUntil(() -> server.reports(11) == 1, 20000);
        h.idleUntil(() -> "Install".equals(HomeHarness.describe(HomeHarness.focused())), 20000);
        // Once the button reads Install, the first started activity must be ACTION_VIEW on the
        // file URI with the APK MIME type.
        Intent installer = h.startedActivities().get(0);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(file), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void resumeFromAServerThatIgnoresTheRangeWritesTheFileAnew() throws Exception {
        // With ranges=off in the catalog, the test only requires the finished file to equal the
        // served bytes. That would fail if the resumed body were appended after the paused part.
        byte[] apk = serve("rate=40000\nranges=off\napp.13=video|com.example.owl|Owl|owl.apk|1.0|owl.png|Owls\n", "owl.apk", 200000);
        open("com.example.owl", "Owl");
        SoftDownloadDao dao = DaoProvider.getSoftDao(h.activity);
        downloadAndPause(dao, "com.example.owl", apk.length);
        File file = new File(dao.getFilePath("com.example.owl"));

        h.press(KeyEvent.KEYCODE_ENTER);
        h.idleUntil(() -> dao.getDownloadState("com.example.owl") == 3, 300000);
        // State 3 can be set before the download thread closes the file, so the test also waits
        // for the executor to go idle before reading it.
        h.idleUntil(() -> ((ThreadPoolExecutor) DownloadExecutor.executor).getActiveCount() == 0, 20000);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void helperInstallTimesOutToFailThenPackageAddedTurnsThePageToRun() throws Exception {
        // With com.android.install.apk installed, the finished download goes to the helper: it
        // broadcasts install_apk_receiver.action with the file as installPath, and the state is 7.
        HomeHarness.installApp("com.android.install.apk", "Installer");
        serve("app.12=video|com.example.sea|Sea|sea.apk|1.0|sea.png|Seas\n", "sea.apk", 5000);
        open("com.example.sea", "Sea");
        SoftDownloadDao dao = DaoProvider.getSoftDao(h.activity);
        // One OK starts the download; the 5000-byte file finishes without a pause.
        h.press(KeyEvent.KEYCODE_ENTER);
        Application app = RuntimeEnvironment.getApplication();
        h.idleUntil(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "install_apk_receiver.action".equals(i.getAction())), 60000);
        assertEquals(7, dao.getDownloadState("com.example.sea"));
        Intent broadcast = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "install_apk_receiver.action".equals(i.getAction())).findFirst().get();
        assertEquals(dao.getFilePath("com.example.sea"), broadcast.getStringExtra("installPath"));

        // Android runs the started HitInstallAPKService; its 120 s timer fires with the state still 7
        Intent start;
        // Takes started-service intents in order until the one for HitInstallAPKService, then
        // builds and starts that service.
        while (!(start = shadowOf(app).getNextStartedService()).getComponent().getClassName()
                .equals(HitInstallAPKService.class.getName())) {
        }
        HitInstallAPKService service = Robolectric.buildService(HitInstallAPKService.class, start)
                .create().startCommand(0, 1).get();
        // Instead of waiting for the timer, the test cancels the task kept in timerTasks for the
        // package and runs it once now. With the state still 7, it must set 8, and the button must
        // read Install failed.
        TimerTask timeout = (TimerTask) service.timerTasks.get("com.example.sea");
        timeout.cancel();
        timeout.run();
        assertEquals(8, dao.getDownloadState("com.example.sea"));
        h.idleUntil(() -> "Install failed".equals(HomeHarness.describe(HomeHarness.focused())), 5000);

        // Adding the package afterwards must set state 4 and turn the button to Open, whose OK
        // launches the app by package.
        HomeHarness.installApp("com.example.sea", "Sea");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.sea")));
        h.idleUntil(() -> "Open".equals(HomeHarness.describe(HomeHarness.focused())), 20000);
        assertEquals(4, dao.getDownloadState("com.example.sea"));
        h.startedActivities();
        h.press(KeyEvent.KEYCODE_ENTER);
        assertEquals("com.example.sea", h.startedActivities().get(0).getComponent().getPackageName());
    }

    @Test
    public void serviceAtStartDeletesFailedRowsWithTheirFilesAndPausesRunningOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SoftDownloadDao dao = DaoProvider.getSoftDao(app);
        List<File> files = new ArrayList<>();
        // Each row gets a 10-byte file and a state. Rows with 6 and 8 must be deleted together
        // with their files, the row with 1 must become 2, and the row with 7 must become 3 while
        // keeping its file.
        int[] states = {6, 8, 1, 7};
        for (int i = 0; i < states.length; i++) {
            MarketSoftInfo info = new MarketSoftInfo();
            info.setPackageName("com.example.row" + i);
            File file = new File(app.getFilesDir(), "row" + i + ".apk");
            Files.write(file.toPath(), new byte[10]);
            files.add(file);
            info.setFilePath(file.getPath());
            dao.insertSoft(info);
            dao.updateState("com.example.row" + i, states[i]);
        }
        h = HomeHarness.start();
        // The launcher start must have requested DownAPKService. Robolectric only records the
        // request, so the test builds the service from that intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownAPKService.class.getName(), start.getComponent().getClassName());
        // pendingApks is cleared first so the wait below sees when the service has filled it
        // again.
        DownAPKService.pendingApks = null;
        Robolectric.buildService(DownAPKService.class, start).create().startCommand(0, 1);
        h.idleUntil(() -> DownAPKService.pendingApks != null, 20000);
        assertFalse(dao.isExists("com.example.row0") || dao.isExists("com.example.row1"));
        assertFalse(files.get(0).exists() || files.get(1).exists());
        assertEquals(2, dao.getDownloadState("com.example.row2"));
        assertEquals(3, dao.getDownloadState("com.example.row3"));
        assertTrue(files.get(2).exists() && files.get(3).exists());
    }

    /** Starts the download from the open page, pauses it midway and returns the length it saved. */
    private int downloadAndPause(SoftDownloadDao dao, String packageName, int size) {
        // The first OK must set state 1. The wait for a one- or two-digit percentage (1% to 99%)
        // means some bytes arrived but not all.
        h.press(KeyEvent.KEYCODE_ENTER);
        assertEquals(1, dao.getDownloadState(packageName));
        h.idleUntil(() -> HomeHarness.texts(HomeHarness.topScene()).stream().anyMatch(t -> t.matches("[1-9]\\d?%")), 120000);

        // The second OK pauses the download and the button turns to Continue.
        h.press(KeyEvent.KEYCODE_ENTER);
        assertEquals("Continue", HomeHarness.describe(HomeHarness.focused()));
        // the transfer stops: the download thread ends with the length it saved
        h.idleUntil(() -> ((ThreadPoolExecutor) DownloadExecutor.executor).getActiveCount() == 0, 120000);
        // The saved length must equal the file's length and lie strictly between 0 and the full
        // size. The resume test then expects it as the Range start.
        int paused = dao.getDownloadLength(packageName);
        assertEquals(2, dao.getDownloadState(packageName));
        assertEquals(paused, new File(dao.getFilePath(packageName)).length());
        assertTrue(paused > 0 && paused < size);
        return paused;
    }

    /** Serves a catalog (push 1 added) and an APK-named file of known bytes; points both hosts at it. */
    private byte[] serve(String catalog, String apkName, int size) throws Exception {
        // Each call makes a fresh temp directory and prepends push=1 to the catalog.
        dir = Files.createTempDirectory("vendor").toFile();
        Files.writeString(new File(dir, "catalog.properties").toPath(), "push=1\n" + catalog);
        byte[] apk = new byte[size];
        for (int i = 0; i < size; i++) {
            // Each byte is i * 31 + i / 251, cut to 8 bits. Byte 0 is 0 but byte 256 is 1, so data
            // shifted by 256 bytes would not match.
            apk[i] = (byte) (i * 31 + i / 251);
        }
        Files.write(new File(dir, apkName).toPath(), apk);
        // Port 0 is passed; host() supplies the address the properties use.
        server = VendorServer.start(dir, 0);
        // Both the vendor and app-store host properties point at the same server.
        System.setProperty("selnolia.vendor.host", server.host());
        System.setProperty("selnolia.appstore.host", server.host());
        // Marks external storage as mounted before the page downloads.
        ShadowEnvironment.setExternalStorageState("mounted");
        return apk;
    }

    /** Starts the launcher, waits for the pushed app and opens it as its folder tile does. */
    private void open(String packageName, String name) {
        h = HomeHarness.start();
        // The pushed entry arrives in cardMap asynchronously, so the wait polls for up to 20 s
        // before running it.
        h.idleUntil(() -> pushed(packageName) != null, 20000);
        AppManager.runItemOnUiThread(pushed(packageName));
        // Opening ends once a DownloadPage is on top and shows the app's name.
        h.idleUntil(() -> HomeHarness.topScene() instanceof DownloadPage
                && HomeHarness.texts(HomeHarness.topScene()).contains(name), 20000);
    }

    private static AppInfo pushed(String packageName) {
        // Scans every group list in cardMap for an AppInfo whose subtitle is the package, and
        // returns null if none is there yet.
        for (Object group : MainDataLoader.cardMap.values()) {
            for (Object app : (List) group) {
                if (packageName.equals(((AppInfo) app).getSubtitle())) {
                    return (AppInfo) app;
                }
            }
        }
        return null;
    }
}

/*
 * Exercises the download library the way the upgrade dialog uses it: each test builds a
 * DownloadListener and clicks it, while a JDK HttpServer on loopback serves a fixed 300,000-byte
 * payload and logs every path with its Range header. Handler messages are captured as {what,
 * progress, contentLength}, and the main looper is idled while polling. setUp nulls the library's
 * static singletons and listener map so no state crosses tests. The tests cover a ranged download
 * with install, a server without ranges, stop and resume, HTTP and connection errors, and skipping
 * an already finished version.
 */
package com.bradevik.syj.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.bradevik.syj.download.bizs.DBManager;
import com.bradevik.syj.download.bizs.DLManager;
import com.bradevik.syj.download.daos.TaskFinishDao;
import com.bradevik.syj.download.entities.TaskFinishInfo;
import com.bradevik.syj.download.entities.ThreadInfo;
import com.bradevik.syj.download.utils.FileUtil;
import com.bradevik.syj.download.utils.Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The download library as the upgrade dialog drives it: DownloadListener.onClick against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Filled with seeded random bytes, so every run serves the same content and any misplaced
     * range shows up as a byte mismatch.
     */
    private static final byte[] DATA = new byte[300_000];
    private static final String VERSION = "2.0";
    private static final int VERCODE = 7;

    /**
     * Synchronized because the server's pool threads append to it while the test thread reads it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<int[]> msgs = new ArrayList<>(); // {what, progress, contentLength}
    /**
     * Delay after each 4096-byte chunk; volatile because server threads read what the test sets.
     * At 50 ms, a full stream of 74 chunks takes about 3.7 seconds, long enough to stop
     * mid-download.
     */
    private volatile int throttleMs;
    private HttpServer server;
    private String base;
    private Application app;
    private Activity act;
    private Handler handler;

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(DATA);
        // Nulling these singletons makes the library rebuild them for this test's application;
        // clearing the listener map stops an earlier test's listeners from receiving messages.
        setStatic(DLService.class, "mDlService");
        setStatic(DLManager.class, "sManager");
        setStatic(DBManager.class, "sManager");
        Util.DownloadListenerMap.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        // Sets up mounted storage, granted storage permissions and permission to request package
        // installs before any download runs.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // Bundle.getInt gives 0 for a missing key, so messages without progress or length record
        // 0.
        handler = new Handler(Looper.getMainLooper(), m -> msgs.add(
                new int[] {m.what, m.getData().getInt("progress"), m.getData().getInt("contentLength")}));
        // Port 0 picks a free port, and the cached pool lets parallel range requests stream at the
        // same time.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String range = ex.getRequestHeaders().getFirst("Range");
            requests.add(path + " " + range);
            if (path.equals("/missing")) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            boolean ranged = range != null && !path.startsWith("/norange"); // /norange/*: always 200
            // split with limit -1 keeps the empty end, so "bytes=0-" gives ["0", ""], and an empty
            // end means the last byte: 0 to 299999.
            String[] ab = ranged ? range.substring("bytes=".length()).split("-", -1) : new String[] {"0", ""};
            int from = Integer.parseInt(ab[0]);
            int to = ab[1].isEmpty() ? DATA.length - 1 : Integer.parseInt(ab[1]);
            if (ranged) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + DATA.length);
            }
            // The declared length is to - from + 1; for example, 300,000 for bytes=0-.
            ex.sendResponseHeaders(ranged ? 206 : 200, to - from + 1);
            try (OutputStream os = ex.getResponseBody()) {
                for (int i = from; i <= to; i += 4096) {
                    // The last chunk is cut to what remains: for a full-file request, i = 299008
                    // leaves 992 bytes.
                    os.write(DATA, i, Math.min(4096, to + 1 - i));
                    os.flush();
                    Thread.sleep(throttleMs);
                }
            } catch (Exception e) {
                // the client stopped reading
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsInRangesWithProgressThenInstalls() throws Exception {
        String url = base + "/game.apk";
        PackageInfo pi = new PackageInfo(); // what DLService reads from the saved APK
        pi.packageName = "com.example.game";
        pi.versionCode = VERCODE;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(file(url).getPath(), pi);
        click(url);
        await(() -> has(DLService.MSG_DOWNLOAD_SUCCESS));
        assertEquals(DLService.MSG_DOWNLOAD_START, msgs.get(0)[0]);
        int last = -1;
        for (int[] m : msgs) {
            if (m[0] == DLService.MSG_DOWNLOAD_PERCENTAGE) {
                assertTrue(m[1] > last);
                assertEquals(DATA.length, m[2]);
                last = m[1];
            }
        }
        assertEquals(100, last);
        assertEquals(DLService.MSG_DOWNLOAD_SUCCESS, msgs.get(msgs.size() - 1)[0]);
        assertArrayEquals(DATA, Files.readAllBytes(file(url).toPath()));
        // a probe "bytes=0-", then ranges that cover 0..size-1 with no gap and no overlap
        assertEquals("/game.apk bytes=0-", requests.get(0));
        TreeMap<Integer, Integer> ranges = new TreeMap<>();
        for (String r : requests.subList(1, requests.size())) {
            String[] ab = r.substring(r.indexOf('=') + 1).split("-");
            ranges.put(Integer.parseInt(ab[0]), Integer.parseInt(ab[1]));
        }
        // More than one range shows the body was fetched in several requests.
        assertTrue(ranges.size() > 1);
        int next = 0;
        // Sorted by start, each range must begin one past the previous end; for example, 0-99999
        // then 100000-199999 moves next to 100000, then 200000, and it ends at 300000 when nothing
        // is missing.
        for (int start : ranges.keySet()) {
            assertEquals(next, start);
            next = ranges.get(start) + 1;
        }
        assertEquals(DATA.length, next);
        TaskFinishInfo done = new TaskFinishDao(app).queryInfo(url);
        assertEquals("com.example.game", done.packageName);
        assertEquals(VERCODE, done.versionCode);
        assertEquals(file(url), done.dlLocalFile);
        assertTrue(done.downloadTime > 0);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void serverWithoutRangesGivesOneRequest() throws Exception {
        String url = base + "/norange/game.apk";
        click(url);
        await(() -> has(DLService.MSG_DOWNLOAD_SUCCESS));
        assertEquals(1, requests.size());
        assertArrayEquals(DATA, Files.readAllBytes(file(url).toPath()));
    }

    @Test
    public void stopsAndResumesFromSavedProgress() throws Exception {
        String url = base + "/game.apk";
        DLManager dl = DLManager.getInstance(app);
        DBManager db = DBManager.getInstance(app);
        // Slows the server so the stop lands after some bytes have arrived but before the end.
        throttleMs = 50;
        click(url);
        await(() -> has(DLService.MSG_DOWNLOAD_PERCENTAGE));
        dl.dlStop(url);
        // Waits for the task to leave the running set, so the saved thread progress read below is
        // final.
        await(() -> !dl.getDownloadingTasks().containsKey(url));
        assertTrue(dl.isDlStop(url));
        assertNotNull(db.queryTaskInfoByUrl(url));
        Set<String> resumeRanges = new HashSet<>();
        int saved = 0;
        for (ThreadInfo t : db.queryThreadInfos(url)) {
            saved += t.progress;
            // A thread covering 100000-199999 with progress 8192 should resume with
            // bytes=108192-199999.
            resumeRanges.add("/game.apk bytes=" + (t.start + t.progress) + "-" + t.end);
        }
        assertTrue(saved > 0 && saved < DATA.length);
        throttleMs = 0;
        requests.clear();
        msgs.clear();
        click(url);
        await(() -> has(DLService.MSG_DOWNLOAD_SUCCESS));
        assertFalse(dl.isDlStop(url));
        // Compared as sets because resumed requests may come in any order; any request outside the
        // saved ranges, such as a fresh probe, fails the check.
        assertEquals(resumeRanges, new HashSet<>(requests));
        assertArrayEquals(DATA, Files.readAllBytes(file(url).toPath()));
        // A finished download leaves no task or thread rows behind.
        assertNull(db.queryTaskInfoByUrl(url));
        assertTrue(db.queryThreadInfos(url).isEmpty());
    }

    @Test
    public void notFoundAndClosedPortGiveError() throws Exception {
        click(base + "/missing");
        await(() -> has(DLService.MSG_DOWNLOAD_ERROR));
        msgs.clear();
        int port;
        // Binding port 0 and then closing the socket yields a port with no listener, so the
        // connection attempt fails.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        click("http://127.0.0.1:" + port + "/game.apk");
        await(() -> has(DLService.MSG_DOWNLOAD_ERROR));
        assertFalse(has(DLService.MSG_DOWNLOAD_SUCCESS));
    }

    @Test
    public void skipsDownloadWhenThatVersionIsThere() throws Exception {
        String url = base + "/game.apk";
        // Places the payload where the library would save this URL and version, and records it as
        // finished with the same versionCode.
        File f = FileUtil.createFile(new FileUtil(app).qqlSdkDownloadPath(), FileUtil.getFileNameFromUrl(url, VERSION));
        Files.write(f.toPath(), DATA);
        TaskFinishInfo info = new TaskFinishInfo(f, url, f.getName(), "", "", null, 1L);
        info.versionCode = VERCODE;
        new TaskFinishDao(app).insertInfo(info);
        click(url);
        // One idle is enough because no network work happens: the run must give exactly START then
        // SUCCESS, make no request, and start an install activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[] {DLService.MSG_DOWNLOAD_START, DLService.MSG_DOWNLOAD_SUCCESS},
                msgs.stream().mapToInt(m -> m[0]).toArray());
        assertTrue(requests.isEmpty());
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    private void click(String url) {
        // The Button is just the View argument that onClick requires.
        new DownloadListener(act, url, VERSION, VERCODE, handler).onClick(new Button(act));
    }

    private File file(String url) {
        return new File(new FileUtil(app).qqlSdkDownloadPath(), FileUtil.getFileNameFromUrl(url, VERSION));
    }

    private boolean has(int what) {
        return msgs.stream().anyMatch(m -> m[0] == what);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 20 seconds, idling the main looper every 10 ms so messages posted by
        // download threads reach the handler.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out; messages " + msgs.size() + ", requests " + requests, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Sets a static field to null through reflection, even when the field is private.
     */
    private static void setStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}

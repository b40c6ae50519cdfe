/*
 * Drives the game's recording, playback, volume and file jobs through call and awaitReply, and
 * checks both the immediate string answer and, for jobs that finish later, the msg of their reply.
 * Each test works in its own temporary folder. Before each test, a Robolectric microphone source
 * is installed that feeds silence. The HTTP test starts a JDK HttpServer on a free local port: it
 * serves a download and echoes uploads back so their multipart bodies can be inspected. The last
 * three tests check that missing files, bad zips, unreachable hosts, empty input and out-of-range
 * volumes answer "false", an empty string, "-1" or an error code.
 */
package com.ky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Voice (0400-0407) and file (0500-0511) jobs as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class VoiceFileTest extends GameTestBase {
    /**
     * TemporaryFolder makes a fresh root for each test and deletes it afterwards, so the fixed
     * names passed to path() never collide between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs before every test, so any recording job reads from this source instead of real audio
     * hardware.
     */
    @Before
    public void microphone() {
        // the microphone gives silence in real time: 5 ms per read
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeping makes each read take time, so roughly 40 reads happen during the
                    // 200 ms waits after a recording starts.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // On interrupt, the source reports that no bytes were read instead of
                    // rethrowing.
                    return 0;
                }
                // Claiming the whole requested size was read, without writing into data, leaves
                // the recorder's buffer as it was.
                return size;
            }
        });
    }

    /**
     * The name may contain subfolders such as "d/e"; nothing is created here, only the path string
     * is built.
     */
    private String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    /**
     * Arguments alternate key, value. For example, json("path", "/x", "content", "hi") gives
     * {"path":"/x","content":"hi"}. An odd count throws at kv[i + 1].
     */
    private static String json(String... kv) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) json.put(kv[i], kv[i + 1]);
        return json.toString();
    }

    /**
     * Waits up to 5 s for a job's reply and parses its msg field, which for jobs such as 405, 506
     * and 507 is itself a JSON object in text form.
     */
    private JSONObject reply(int code) throws Exception {
        return new JSONObject(awaitReply(code, 5000).getString("msg"));
    }

    /**
     * Entry names are stored exactly as given, so a name like "../evil.txt" can be written to test
     * unzipping outside the target.
     */
    private String zip(String name, String entry, String content) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path(name)))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content.getBytes("UTF-8"));
        }
        return path(name);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop stops when read returns 0 or -1.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // The exact content length is sent, and closing the body stream completes the exchange.
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void voiceRecordsPlaysAndSetsVolume() throws Exception {
        String pcm = path("rec.pcm");
        // Starting a recording answers "true" at once; the sleep that follows lets the microphone
        // deliver some data before the stop.
        assertEquals("true", call(400, pcm));
        Thread.sleep(200);
        assertEquals("true", call(401, "0"));
        // The stop reply's msg is the .wav path beside the requested .pcm path.
        String wav = awaitReply(401, 5000).getString("msg");
        assertEquals(path("rec.wav"), wav);
        byte[] data = Files.readAllBytes(new File(wav).toPath());
        // More than 44 bytes means there is sample data after the 44-byte RIFF/WAVE header.
        assertTrue(data.length > 44);
        assertEquals("RIFF", new String(data, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(data, 8, 4, "US-ASCII"));
        ByteBuffer header = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Byte offset 24 of the header holds the sample rate, so the recording is expected at 8000
        // Hz.
        assertEquals(8000, header.getInt(24));
        // Offset 40 holds the data chunk size, which must equal the file length minus the 44
        // header bytes.
        assertEquals(data.length - 44, header.getInt(40));

        // the raw .pcm is gone, so 0402 falls back to the .wav; the reply comes when playing ends
        assertFalse(new File(pcm).exists());
        // MediaInfo(300, 0) gives the shadow player a 300 ms duration and no preparation delay, so
        // playback can reach its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav), new ShadowMediaPlayer.MediaInfo(300, 0));
        assertEquals("true", call(402, pcm));
        // Idling the main looper for 1 s runs past the 300 ms end, which lets completion fire and
        // the 402 reply be sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("true", awaitReply(402, 1000).getString("msg"));
        assertEquals("true", call(403, ""));

        // Volume 3 is set and then read back unchanged by 407.
        assertEquals("true", call(406, "3"));
        assertEquals("3", call(407, ""));

        // XunFei: the recording comes back saved by type, with no recognized text
        assertEquals("true", call(404, path("xf.pcm")));
        Thread.sleep(200);
        assertEquals("true", call(405, "0"));
        JSONObject xf = reply(405);
        // The 405 reply gives only the file name, not the full path, and echoes the type "0" that
        // was passed to stop.
        assertEquals("xf.wav", xf.getString("filename"));
        assertEquals("0", xf.getString("type"));
        assertEquals("", xf.getString("value"));
        assertEquals(new File(path("xf.wav")).length(), xf.getLong("fileSize"));
        assertTrue(xf.getLong("fileSize") > 44);
    }

    @Test
    public void filesOnDiskAndInAssets() throws Exception {
        String dir = path("d/e");
        String file = dir + "/a.txt";
        assertEquals("true", call(500, dir));
        assertEquals("true", call(502, json("path", file, "content", "hi\nthere")));
        assertEquals("hi\nthere", call(503, file));
        // "hi\nthere" is 2 + 1 + 5 = 8 bytes in UTF-8.
        assertEquals("8", call(511, file));
        assertEquals("true", call(505, file));
        // The expected asset size is read from the source tree, relative to the working directory
        // of the test run.
        long splash = new File("src/main/assets/fenrelia/ky_splash.png").length();
        // 505 takes asset paths relative to the assets root, and answers "true" for a file and for
        // a folder alike.
        assertEquals("true", call(505, "fenrelia/ky_splash.png"));
        assertEquals("true", call(505, "fenrelia"));
        assertEquals("" + splash, call(511, "fenrelia/ky_splash.png"));

        // The unzip job answers "true" at once; its real result comes in the later 508 reply.
        assertEquals("true", call(508, json("zip", zip("z.zip", "sub/b.txt", "zipped"), "path", path("unz"))));
        assertEquals("true", awaitReply(508, 5000).getString("msg"));
        assertEquals("zipped", call(503, path("unz/sub/b.txt")));

        // copy out of assets: a folder, and one file into folders that do not exist yet
        assertEquals("true", call(509, json("remotepath", "fenrelia", "targetpath", path("out"))));
        // Copying an asset folder puts its files directly inside the target folder.
        assertEquals(splash, new File(path("out/ky_splash.png")).length());
        assertEquals("true", call(509, json("remotepath", "fenrelia/ky_splash.png", "targetpath", path("new/deep/s.png"))));
        assertEquals(splash, new File(path("new/deep/s.png")).length());

        File writable = new File(call(510, ""));
        // 510 returns a folder that exists and whose name ends with FENRELIA.
        assertTrue(writable.isDirectory() && writable.getName().endsWith("FENRELIA"));
        assertEquals("true", call(504, file));
        assertEquals("false", call(505, file));
        // Deleting "d" must also remove the nested "e" folder and its file.
        assertEquals("true", call(501, path("d")));
        assertFalse(new File(path("d")).exists());
    }

    @Test
    public void uploadAndDownloadOverHttp() throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/file", ex -> send(ex, "payload"));
        // The /up handler replies with the X-Token header, "|" and the raw request body, so the
        // test can see what the upload job sent.
        server.createContext("/up", ex -> send(ex, ex.getRequestHeaders().getFirst("X-Token") + "|"
                + new String(readAll(ex.getRequestBody()), "UTF-8")));
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The "dl" folder does not exist yet, so the download job has to create it for the
            // later 503 read to return "payload".
            String local = path("dl/got.txt");
            assertEquals("true", call(507, json("url", base + "/file", "path", local)));
            JSONObject down = reply(507);
            // downloadcode carries the HTTP status as text, and filename is the last segment of
            // the local path.
            assertEquals("200", down.getString("downloadcode"));
            assertEquals(local, down.getString("obj"));
            assertEquals("got.txt", down.getString("filename"));
            assertEquals("success", down.getString("msg"));
            assertEquals("payload", call(503, local));

            // No context matches /none, so the JDK server answers 404, which the reply passes
            // through.
            assertEquals("true", call(507, json("url", base + "/none", "path", path("dl/none.txt"))));
            assertEquals("404", reply(507).getString("downloadcode"));

            // The header setting is a name and a value separated by a comma.
            assertEquals("true", call(506, json("url", base + "/up", "path", local, "msg", "hello", "header", "X-Token,abc")));
            JSONObject up = reply(506);
            assertEquals("200", up.getString("uploadcode"));
            assertEquals("success", up.getString("msg"));
            String body = up.getString("obj");
            // The body should start with the token, the separator and then the first multipart
            // boundary line.
            assertTrue(body, body.startsWith("abc|--"));
            assertTrue(body, body.contains("name=\"msg\"\r\n\r\nhello\r\n"));
            assertTrue(body, body.contains("name=\"file\"; filename=\"got.txt\""));
            // The file part's content is "payload", followed by CRLF and the next boundary.
            assertTrue(body, body.contains("\r\n\r\npayload\r\n--"));
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0);
        }
    }

    @Test
    public void missingFilesAndBadZipsAnswerFalse() throws Exception {
        // A missing file reads as an empty string, and its size is "-1".
        assertEquals("", call(503, path("none.txt")));
        assertEquals("-1", call(511, path("none.txt")));
        assertEquals("false", call(505, "fenrelia/none.png"));
        assertEquals("false", call(509, json("remotepath", "no_such_folder", "targetpath", path("o"))));
        // 402 accepts the request at once; the missing file shows up only as "false" in the later
        // reply.
        assertEquals("true", call(402, path("none.pcm")));
        assertEquals("false", awaitReply(402, 1000).getString("msg"));

        call(508, json("zip", path("none.zip"), "path", path("u")));
        assertEquals("false", awaitReply(508, 1000).getString("msg"));
        // an entry that would land outside the target folder stops the unzip
        call(508, json("zip", zip("evil.zip", "../evil.txt", "x"), "path", path("u")));
        assertEquals("false", awaitReply(508, 5000).getString("msg"));
        // Nothing may be written outside the target folder after the rejected entry.
        assertFalse(new File(path("evil.txt")).exists());

        // XunFei stop without a recording
        assertEquals("true", call(405, "0"));
        assertEquals("false", awaitReply(405, 1000).getString("msg"));
    }

    @Test
    public void unreachableServerRepliesWithError() throws Exception {
        int port;
        // The socket claims a free port and is then closed, so nothing listens there and
        // connections should be refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/x";
        call(507, json("url", url, "path", path("x.txt")));
        JSONObject down = reply(507);
        assertEquals("-1", down.getString("downloadcode"));
        // The error msg carries the exception's class name, and no partial file is left behind.
        assertTrue(down.getString("msg"), down.getString("msg").contains("ConnectException"));
        assertFalse(new File(path("x.txt")).exists());

        call(506, json("url", url, "path", path("none.txt"), "msg", "m"));
        JSONObject up = reply(506);
        assertEquals("-1", up.getString("uploadcode"));
        // For an upload, the message mentions the local file name none.txt.
        assertTrue(up.getString("msg"), up.getString("msg").contains("none.txt"));
    }

    @Test
    public void badVolumeAndEmptyInputAreRefused() throws Exception {
        // Non-numeric, negative and overly large volumes are rejected, and so are empty paths and
        // URLs, all answering "false" at once.
        assertEquals("false", call(406, "abc"));
        assertEquals("false", call(406, "-1"));
        assertEquals("false", call(406, "" + 10000));
        assertEquals("false", call(402, ""));
        assertEquals("false", call(404, ""));
        assertEquals("false", call(506, json("url", "", "path", "")));
    }
}

/*
 * Tests the image jobs 0800–0805 by calling unityToAndroid the way the game does. For jobs that
 * open another screen, each test checks the intent that was started for a result. It then hands a
 * made-up result to KYPlatform.onActivityResult under the same request code and waits in
 * awaitReply for the JSON reply in UnityPlayer.messages. Input pictures are solid red PNGs written
 * into the activity's files folder. The crop tests build KyCropActivity from the intent that 0803
 * starts, draw it once, and click its buttons. They then feed its result back under request code
 * 712030. Native graphics mode gives real pixels to decode and check.
 */
package com.ky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenrelia.KYPlatform;
import com.fenrelia.crop.KyCropActivity;
import com.fenrelia.crop.widget.BaseCropView;
import com.fenrelia.crop.widget.GestureCropImageView;
import com.fenrelia.unitylibs.R;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The image jobs (0800-0805) and the crop screen, from the game's side. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest extends GameTestBase {

    /**
     * Every input and output path used by these tests lives under the activity's files folder, so
     * paths in replies can be compared with getPath.
     */
    private File file(String name) {
        return new File(activity.getFilesDir(), name);
    }

    /**
     * PNG is lossless, so every pixel of the written file is Color.RED. cropScreenSave relies on
     * this when it checks the icon's centre pixel.
     */
    private String png(String name, int w, int h) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        File f = file(name);
        FileOutputStream out = new FileOutputStream(f);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getPath();
    }

    /**
     * Comparing "WxH" strings puts both sides in one failure message. If the file cannot be
     * decoded, decodeFile gives null and the check fails with a NullPointerException rather than
     * an assertion.
     */
    private void assertSize(String path, int w, int h) {
        Bitmap bmp = BitmapFactory.decodeFile(path);
        assertEquals(w + "x" + h, bmp.getWidth() + "x" + bmp.getHeight());
    }

    /** Waits until the runOnThread worker has run everything due now. */
    private void drainWorker() throws Exception {
        // The latch is counted down inside the posted task. So await returning true means the
        // worker got to this task within 10 s; a timeout fails the test.
        final CountDownLatch done = new CountDownLatch(1);
        KYPlatform.getInstance().runOnThread(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Each call takes one intent off the shadow's queue and returns null when none is left. That
     * is why iconCropIntent's two calls see the album pick first and then the crop screen.
     */
    private ShadowActivity.IntentForResult nextStarted() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * The result goes straight to the KYPlatform singleton rather than through the activity. This
     * stands for the camera, album or crop screen returning.
     */
    private void result(int requestCode, int resultCode, Intent data) {
        KYPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The trailing comma stops, for example, 80 from matching "code":800. It matches only when
     * another key follows code in the JSON text. It searches every message, including those
     * awaitReply did not take.
     */
    private boolean heard(int code) {
        return UnityPlayer.messages.toString().contains("\"code\":" + code + ",");
    }

    /**
     * Camera flow: request code 712010, a null result Intent on success, and a reply that echoes
     * the path the game asked for.
     */
    @Test
    public void camera0800() throws Exception {
        String path = file("cam.png").getPath();
        assertEquals("true", call(800, "{\"type\":\"camera\",\"path\":\"" + path + "\"}"));
        ShadowActivity.IntentForResult started = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(712010, started.requestCode);
        // The picture is written only after the capture intent has started, just as the camera app
        // would save it at the given path.
        png("cam.png", 20, 10);
        result(712010, Activity.RESULT_OK, null);
        JSONObject msg = new JSONObject(awaitReply(800, 2000).getString("msg"));
        assertEquals(1, msg.getInt("result"));
        assertEquals("camera", msg.getString("type"));
        assertEquals(path, msg.getString("filePaths"));
        // A second result on the same request code makes a second reply, so the handler keeps
        // answering after the first result.
        result(712010, Activity.RESULT_CANCELED, null);
        assertEquals(-1, new JSONObject(awaitReply(800, 2000).getString("msg")).getInt("result"));
        // Camera and icon jobs share the capture screen; an 0800 capture must reply with code 800
        // only.
        assertTrue("0803 must not hear 0800", !heard(803));
    }

    /**
     * Album flow: request code 712020. The picked Uri comes in the result Intent's data, and the
     * picture is written to the path the game gave.
     */
    @Test
    public void album0800() throws Exception {
        String src = png("src.png", 20, 10), dst = file("picked.png").getPath();
        assertEquals("true", call(800, "{\"type\":\"photo\",\"path\":\"" + dst + "\"}"));
        ShadowActivity.IntentForResult started = nextStarted();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(712020, started.requestCode);
        result(712020, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(src))));
        JSONObject msg = new JSONObject(awaitReply(800, 2000).getString("msg"));
        assertEquals(1, msg.getInt("result"));
        // The 20x10 source comes out 20x10 at the destination, so the pick is copied without
        // scaling.
        assertSize(dst, 20, 10);
        result(712020, Activity.RESULT_CANCELED, null);
        assertEquals(-1, new JSONObject(awaitReply(800, 2000).getString("msg")).getInt("result"));
    }

    /**
     * Cuts a 200x100 picture into two 100x100 pieces given in pixels, at left 0 and left 100.
     * filePaths holds a JSON array as a string, one path per rectangle, in order.
     */
    @Test
    public void cutByPixels0801() throws Exception {
        String src = png("grid.png", 200, 100);
        assertEquals("true", call(801, "{\"path\":\"" + src + "\",\"pixels\":[{\"left\":0,\"top\":0,\"width\":100,\"height\":100},"
                + "{\"left\":100,\"top\":0,\"width\":100,\"height\":100}]}"));
        JSONObject msg = new JSONObject(awaitReply(801, 2000).getString("msg"));
        assertEquals(1, msg.getInt("result"));
        JSONArray files = new JSONArray(msg.getString("filePaths"));
        assertEquals(2, files.length());
        assertSize(files.getString(0), 100, 100);
        assertSize(files.getString(1), 100, 100);

        // An empty rectangle list makes the call itself answer "false", yet a reply with result -1
        // is still sent.
        assertEquals("false", call(801, "{\"path\":\"" + src + "\",\"pixels\":[]}"));
        assertEquals(-1, new JSONObject(awaitReply(801, 2000).getString("msg")).getInt("result"));
    }

    /**
     * One x fraction of 0.5 splits the 200-pixel width at 100. With no y fractions the full
     * 100-pixel height stays, giving two 100x100 files.
     */
    @Test
    public void cutByFractions0802() throws Exception {
        String src = png("half.png", 200, 100);
        assertEquals("true", call(802, "{\"path\":\"" + src + "\",\"scaleX\":[0.5],\"scaleY\":[]}"));
        // Lets the runOnThread worker reach this point before the reply is awaited.
        drainWorker();
        JSONObject msg = new JSONObject(awaitReply(802, 2000).getString("msg"));
        assertEquals(1, msg.getInt("result"));
        JSONArray files = new JSONArray(msg.getString("filePaths"));
        assertEquals(2, files.length());
        assertSize(files.getString(0), 100, 100);
        assertSize(files.getString(1), 100, 100);
    }

    /** 0803 with an album pick: returns the KyCropActivity intent it starts. */
    private Intent iconCropIntent(String shape, String rotate) throws Exception {
        // The 300x200 source and the "64*64" size go into the crop screen. The output icon.png is
        // not written here.
        String src = png("face.png", 300, 200), out = file("icon.png").getPath();
        call(803, "{\"shape\":\"" + shape + "\",\"type\":\"photo\",\"path\":\"" + out + "\",\"size\":\"64*64\",\"isRotate\":\"" + rotate + "\"}");
        // The icon job's album pick uses 712021, not the 712020 that 0800 uses, so the two results
        // cannot be confused.
        assertEquals(712021, nextStarted().requestCode);
        result(712021, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(src))));
        // 300 ms of main-looper time and then a drained worker must pass before the crop intent
        // with 712030 is in the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        drainWorker();
        ShadowActivity.IntentForResult started = nextStarted();
        assertEquals(712030, started.requestCode);
        return started.intent;
    }

    @Test
    public void icon0803StartsCrop() throws Exception {
        // With isRotate "1" the crop screen must get the circular shape and the rotate flag as
        // they were sent.
        Intent intent = iconCropIntent("circular", "1");
        assertEquals(KyCropActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file("icon.png").getPath(), intent.getStringExtra(KyCropActivity.EXTRA_OUTPUT_PATH));
        assertEquals(Uri.fromFile(file("face.png")), intent.getParcelableExtra(KyCropActivity.EXTRA_INPUT_URI));
        // The "64*64" size string reaches the crop screen as an int array; here only index 1 is
        // checked.
        assertEquals(64, intent.getIntArrayExtra(KyCropActivity.EXTRA_IMAGE_SIZES)[1]);
        assertEquals("png", intent.getStringExtra(KyCropActivity.EXTRA_FILE_TYPE));
        assertEquals("circular", intent.getStringExtra(KyCropActivity.EXTRA_CROP_SHAPE));
        assertEquals("1", intent.getStringExtra(KyCropActivity.EXTRA_CROP_IS_ROTATE));
    }

    /** Builds the crop screen and draws it once, so the frame hands its rect to the image view. */
    private KyCropActivity cropScreen(Intent intent) {
        // As the app start does on a device: clip ops follow targetSdk 28.
        ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ClassParameter.from(int.class, 28));
        // setup() takes the activity through create, start and resume.
        KyCropActivity crop = Robolectric.buildActivity(KyCropActivity.class, intent).setup().get();
        // Running what was posted to the main looper lets layout finish.
        shadowOf(Looper.getMainLooper()).idle();
        View container = crop.findViewById(R.id.fl_container);
        // A width of zero means layout never ran; createBitmap would also reject a 0 width.
        assertTrue(container.getWidth() > 0);
        container.draw(new Canvas(Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888)));
        return crop;
    }

    /**
     * Circular crop with rotation: rotate, save, then check the written icon's pixels and the 0803
     * reply.
     */
    @Test
    public void cropScreenSave() throws Exception {
        KyCropActivity crop = cropScreen(iconCropIntent("circular", "1"));
        assertEquals(View.VISIBLE, crop.findViewById(R.id.iv_rotate).getVisibility());
        crop.findViewById(R.id.iv_rotate).performClick();
        // 500 ms of main-looper time lets one rotate click end at exactly 90 degrees.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(90, ((GestureCropImageView) crop.findViewById(R.id.iv_test)).getCurrentAngle(), 0.01);
        crop.findViewById(R.id.tv_save).performClick();
        Intent data = shadowOf(crop).getResultIntent();
        // The -9 default tells a missing extra apart from 0 (saved) and -1 (failed or cancelled).
        assertEquals(0, data.getIntExtra(KyCropActivity.EXTRA_CODE, -9));
        Bitmap icon = BitmapFactory.decodeFile(file("icon.png").getPath());
        assertEquals(64, icon.getWidth());
        // The corner (0,0) lies about 45 pixels from the centre (32,32), outside the 32-pixel
        // radius, so the circular crop leaves it clear. The centre keeps the source's red.
        assertEquals(0, Color.alpha(icon.getPixel(0, 0)));
        assertEquals(Color.RED, icon.getPixel(32, 32));
        result(712030, shadowOf(crop).getResultCode(), data);
        JSONObject msg = new JSONObject(awaitReply(803, 2000).getString("msg"));
        assertEquals(1, msg.getInt("result"));
        assertEquals(file("icon.png").getPath(), msg.getString("filePaths"));
    }

    /**
     * Rectangle crop with no rotation: the rotate button is gone. A drag moves the picture, reset
     * puts in a new image view, and cancel reports -3 with msg "cancel".
     */
    @Test
    public void cropScreenCancel() throws Exception {
        KyCropActivity crop = cropScreen(iconCropIntent("rectangle", "0"));
        assertEquals(View.GONE, crop.findViewById(R.id.iv_rotate).getVisibility());
        GestureCropImageView image = crop.findViewById(R.id.iv_test);
        // The matrix is copied so the later check compares against the values from before the
        // drag.
        Matrix before = new Matrix(image.getImageMatrix());
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moving 40 pixels left, from x 100 to x 60, must change the image matrix.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 100, 0));
        assertNotEquals(before, image.getImageMatrix());
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 60, 100, 0));
        crop.findViewById(R.id.tv_reset).performClick();
        ViewGroup frame = crop.findViewById(R.id.fl_container);
        assertTrue(frame.getChildAt(0) instanceof GestureCropImageView);
        // Reset replaces the view at child 0 with a new GestureCropImageView instead of restoring
        // the old one.
        assertNotSame(image, frame.getChildAt(0));
        crop.findViewById(R.id.tv_cancel).performClick();
        Intent data = shadowOf(crop).getResultIntent();
        assertEquals(-1, data.getIntExtra(KyCropActivity.EXTRA_CODE, -9));
        result(712030, shadowOf(crop).getResultCode(), data);
        JSONObject msg = new JSONObject(awaitReply(803, 2000).getString("msg"));
        assertEquals(-3, msg.getInt("result"));
        assertEquals("cancel", msg.getString("msg"));
    }

    @Test
    public void cropScreenSaveToUnwritablePath() throws Exception {
        // delete must return true, so a file is already at the output path while the crop screen
        // is open.
        KyCropActivity crop = cropScreen(iconCropIntent("circular", "0"));
        // the output path is taken by a folder, so no file can be opened there
        assertTrue(file("icon.png").delete() && file("icon.png").mkdir());
        crop.findViewById(R.id.tv_save).performClick();
        Intent data = shadowOf(crop).getResultIntent();
        // A failed save reports -1 in EXTRA_CODE, the same code as cancel, and the 0803 reply is
        // -3 in both cases.
        assertEquals(-1, data.getIntExtra(KyCropActivity.EXTRA_CODE, -9));
        result(712030, shadowOf(crop).getResultCode(), data);
        assertEquals(-3, new JSONObject(awaitReply(803, 2000).getString("msg")).getInt("result"));
    }

    @Test
    @Config(qualifiers = "land")
    public void cropWindowFramedInLandscape() throws Exception {
        KyCropActivity crop = cropScreen(iconCropIntent("rectangle", "0"));
        ViewGroup frame = crop.findViewById(R.id.fl_container);
        // The "land" qualifier makes the frame wider than tall.
        assertTrue(frame.getWidth() > frame.getHeight());
        // Child 1 of the frame is the crop window drawn over the image view at child 0.
        BaseCropView window = (BaseCropView) frame.getChildAt(1);
        Bitmap shown = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shown));
        // the white border runs along the left side of the window, just outside it
        int x = (int) (window.getCircleCenterPX() - window.getRadius()) - 4;
        assertEquals(Color.WHITE, shown.getPixel(x, (int) window.getCircleCenterPY()));
    }

    @Test
    public void noDataOnCropResult() throws Exception {
        // A crop result with null data and no crop in progress still brings a -3 reply.
        result(712030, Activity.RESULT_CANCELED, null);
        assertEquals(-3, new JSONObject(awaitReply(803, 2000).getString("msg")).getInt("result"));
    }

    @Test
    public void screenCapture0805() throws Exception {
        // Single-element arrays let the anonymous callback store the bitmap and let the test swap
        // in a new latch for the second call.
        final Bitmap[] got = new Bitmap[1];
        final CountDownLatch[] latch = {new CountDownLatch(1)};
        KYPlatform.ScreenCaptureCallBack cb = new KYPlatform.ScreenCaptureCallBack() {
            public void callback(Bitmap bitmap) {
                got[0] = bitmap;
                latch[0].countDown();
            }
        };
        // The callback is added to a list on the KYPlatform singleton. The finally block removes
        // it so later tests are not sent it.
        KYPlatform.getInstance().getScreenCaptureCallBack().add(cb);
        try {
            String path = png("shot.png", 200, 100);
            // The 200x100 picture with size "100*50" must come back to the callback as 100x50.
            assertEquals("true", call(805, "{\"path\":\"" + path + "\",\"size\":\"100*50\",\"sleep\":10}"));
            assertTrue(latch[0].await(10, TimeUnit.SECONDS));
            assertNotNull(got[0]);
            assertEquals(100, got[0].getWidth());
            assertEquals(50, got[0].getHeight());

            // The first latch has already been counted down, so a fresh one is needed to wait for
            // the second call.
            latch[0] = new CountDownLatch(1);
            // A path with no file behind it, using count 1, gives the callback null.
            call(805, "{\"path\":\"" + file("none.png").getPath() + "\",\"sleep\":10,\"count\":1}");
            assertTrue(latch[0].await(10, TimeUnit.SECONDS));
            assertNull(got[0]);
        } finally {
            KYPlatform.getInstance().getScreenCaptureCallBack().remove(cb);
        }
    }
}

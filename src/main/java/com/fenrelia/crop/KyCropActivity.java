/*
 * Full-screen activity that shows an image under a fixed circular or rectangular frame, lets the
 * user pan and zoom it and optionally turn it by 90° steps, then writes the framed region to a
 * file. startCropImage packs the arguments into extras. onCreate wires the buttons, configures the
 * image view in initGciv, then initData reads the extras, loads the image and lays the frame
 * overlay on top in initClip. When the overlay first draws, it hands its frame rect to the image
 * view as the crop bounds. Saving snapshots the image view, cuts out the frame region, masks and
 * scales it, and compresses it. The explicit exits are finishSuccess and finishError, which both
 * report RESULT_OK and tell the outcomes apart by a code extra of 0 or -1.
 */
package com.fenrelia.crop;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenrelia.crop.callback.CropBoundsChangeListener;
import com.fenrelia.crop.widget.BaseCropView;
import com.fenrelia.crop.widget.CropCircularView;
import com.fenrelia.crop.widget.CropRectangleView;
import com.fenrelia.crop.widget.GestureCropImageView;
import com.fenrelia.unitylibs.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class KyCropActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "MyKyCropActivity";

    /**
     * Result-Intent keys: the code is 0 on success and -1 on any failure, and the message is
     * "success" or the error text.
     */
    public static final String EXTRA_CODE = "fenrelia.Code";
    /**
     * Despite sitting with the result keys, this is an input extra: the target output width and
     * height, where any array length other than 2 makes saving fall back to 400 by 400.
     */
    public static final String EXTRA_IMAGE_SIZES = "fenrelia.FileSizes";
    public static final String EXTRA_MSG = "fenrelia.Msg";

    /**
     * Input extras written by startCropImage and read back in initData; the output path key is
     * also reused in the result Intent.
     */
    public static final String EXTRA_CROP_SHAPE = "fenrelia.Shape";
    public static final String EXTRA_CROP_IS_ROTATE = "fenrelia.rotate";
    public static final String EXTRA_INPUT_URI = "fenrelia.InputUri";
    public static final String EXTRA_OUTPUT_URI = "fenrelia.OutputUri";
    public static final String EXTRA_OUTPUT_PATH = "fenrelia.OutputPath";
    public static final String EXTRA_FILE_SIZE = "fenrelia.FileSize";
    public static final String EXTRA_FILE_TYPE = "fenrelia.FileType";

    /**
     * Compared case-insensitively against the shape extra; any other value, null included, gives
     * the rectangular frame.
     */
    public static final String CROP_SHAPE_CIRCULAR = "circular";
    public static final String CROP_SHAPE_RECTANGLE = "rectangle";
    /**
     * 最大图片缩放比例
     */
    private float mMaxScaleMultiplier = 4.0f;
    /**
     * 裁剪框内部的主View
     */
    private BaseCropView mCropView;
    /**
     * 裁剪框的容器
     */
    private FrameLayout mContainer;
    /**
     * 底层图片缩放旋转的主View
     */
    private GestureCropImageView mGciv;
    /**
     * Rotate button, made visible only when the isRotate extra equals "1".
     */
    private View mIvRotate;

    private Uri outputUri;
    /**
     * Destination file path for the cropped image, also returned to the caller in
     * EXTRA_OUTPUT_PATH on success.
     */
    private String outputString;
    private int fileMaxSize;
    private String fileType;
    private Uri inputUri;
    /**
     * Chosen from fileType in initData; null or unrecognised types fall back to JPEG.
     */
    Bitmap.CompressFormat imageFormatType;

    private String isRotate;
    private String shape;

    /**
     * Requested output width and height, applied by saveMyBitmap through zoomImg.
     */
    private int[] sizes;

    /**
     * Packs every argument into one Bundle under the EXTRA_* keys and starts the activity for a
     * result, so the caller gets requestCode back in onActivityResult. sizes should hold exactly
     * two values, width then height.
     */
    public static void startCropImage(Activity activity,
                                      int requestCode,
                                      Uri inputUri,
                                      Uri outputUri,
                                      String outputFileString,
                                      int maxFileSizeKb,
                                      String outputImageFormatType,
                                      int[] sizes,
                                      String cropShapeType,
                                      String isRotate) {
        Log.i(TAG, "startCropImage: ");
        Intent intent = new Intent(activity, KyCropActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_INPUT_URI, inputUri);
        bundle.putParcelable(EXTRA_OUTPUT_URI, outputUri);
        bundle.putString(EXTRA_OUTPUT_PATH, outputFileString);
        bundle.putInt(EXTRA_FILE_SIZE, maxFileSizeKb);
        bundle.putString(EXTRA_FILE_TYPE, outputImageFormatType);
        bundle.putIntArray(EXTRA_IMAGE_SIZES, sizes);
        bundle.putString(EXTRA_CROP_SHAPE, cropShapeType);
        bundle.putString(EXTRA_CROP_IS_ROTATE, isRotate);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Order matters: the window feature must be requested before setContentView, and the views
     * must be found before initData, which toggles the rotate button and loads the image into
     * mGciv.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must come before setContentView below, because Android throws
        // once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ky_crop_layout);
        mContainer = findViewById(R.id.fl_container);
        mIvRotate = findViewById(R.id.iv_rotate);
        mGciv = findViewById(R.id.iv_test);
        // All four buttons dispatch through onClick, which branches on the view id.
        findViewById(R.id.iv_rotate).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        long t2, t3;
        t2 = System.currentTimeMillis();
        initGciv();
        t3 = System.currentTimeMillis();
        initData();
        // The first value logged is the time taken by initData and the second is initGciv's,
        // whatever the labels say.
        Log.i(TAG, String.format("onCreate: t2-t1 = %s \t t3-t2 = %s", System.currentTimeMillis() - t3, t3 - t2));

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Reads the extras, picks the output format and rotate-button visibility, then loads the image
     * and builds the frame. resetGciv calls it again, so the extras are re-read and a fresh frame
     * view is added each time.
     */
    private void initData() {
        Intent intent = getIntent();
        inputUri = intent.getParcelableExtra(EXTRA_INPUT_URI);
        outputUri = intent.getParcelableExtra(EXTRA_OUTPUT_URI);
        outputString = intent.getStringExtra(EXTRA_OUTPUT_PATH);
        // Falls back to 10 when the extra is absent.
        fileMaxSize = intent.getIntExtra(EXTRA_FILE_SIZE, 10);
        fileType = intent.getStringExtra(EXTRA_FILE_TYPE);
        sizes = intent.getIntArrayExtra(EXTRA_IMAGE_SIZES);
        shape = intent.getStringExtra(EXTRA_CROP_SHAPE);
        isRotate = intent.getStringExtra(EXTRA_CROP_IS_ROTATE);

        // Matching ignores case, so "PNG" selects PNG, while an unlisted spelling such as "jpeg"
        // falls through to the JPEG default.
        if ("jpg".equalsIgnoreCase(fileType)) {
            imageFormatType = Bitmap.CompressFormat.JPEG;
        } else if ("png".equalsIgnoreCase(fileType)) {
            imageFormatType = Bitmap.CompressFormat.PNG;
        } else if ("webp".equalsIgnoreCase(fileType)) {
            imageFormatType = Bitmap.CompressFormat.WEBP;
        } else {
            imageFormatType = Bitmap.CompressFormat.JPEG;
        }
        // A null isRotate hides the button, the same as any value other than "1".
        if (!"1".equalsIgnoreCase(isRotate)) {
            mIvRotate.setVisibility(View.GONE);
        } else {
            mIvRotate.setVisibility(View.VISIBLE);
        }

        // With no input URI the activity finishes with an empty path, and initClip is never
        // reached.
        if (inputUri == null) {
            finishError("", "请求的地址为空");
            return;
        }
        // Any exception from loading the image or building the frame ends the activity with the
        // exception's localized message appended to the error text.
        try {
            mGciv.setImageUri(inputUri, outputUri);
            initClip();
        } catch (Exception e) {
            e.printStackTrace();
            finishError("", "发生未知错误," + e.getLocalizedMessage());
        }
    }

    /**
     * 初始化底层的图片view
     */
    private void initGciv() {
        // 关闭图片旋转
        mGciv.setRotateEnabled(false);

        //设置最大尺寸
        mGciv.setMaxBitmapSize(0);
        //设置最大缩放倍数
        mGciv.setMaxScaleMultiplier(mMaxScaleMultiplier);

        // Gesture rotation is disabled above, so rotation only happens through the 90° button. The
        // MATRIX scale type makes ImageView draw with its image matrix rather than a fixed fit.
        mGciv.setScaleType(ImageView.ScaleType.MATRIX);
        //Set animation duration for wrapping image to fill Crop Bounds
        //(in case when image is zoomed/scrolled out of bounds)
        mGciv.setImageToWrapCropBoundsAnimDuration(500);

        //设置图片比例
        mGciv.setTargetAspectRatio(0.0f);

        // The listener only logs the new ratio; it changes no state.
        mGciv.setCropBoundsChangeListener(new CropBoundsChangeListener() {
            @Override
            public void onCropAspectRatioChanged(float cropRatio) {
                Log.i(TAG, "onCropAspectRatioChanged: " + cropRatio);
            }
        });
    }

    /**
     * 初始化裁剪框
     */
    public void initClip() {

        // Circular only for "circular" in any case; anything else, null included, gets a
        // rectangle.
        if (CROP_SHAPE_CIRCULAR.equalsIgnoreCase(shape)) {
            mCropView = new CropCircularView(this);//圆形
        } else {
            mCropView = new CropRectangleView(this);//矩形
        }
        // The listener removes itself on the first completed draw, so the crop rect is pushed to
        // the image view once per frame view. It passes a copy so the image view does not hold the
        // overlay's own rect object.
        mCropView.addOnDrawCompleteListener(new BaseCropView.OnDrawListenerComplete() {
            @Override
            public void onDrawComplete(RectF mTempRect) {
                mCropView.removeOnDrawCompleteListener();
                //Copy the cropping area rect.
                mGciv.setCropRect(new RectF(mTempRect));
                
            }
        });
        // addView appends the frame after the image view, so the frame is drawn on top.
        mContainer.addView(mCropView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


    }

    /**
     * Cancel goes through finishError, so a cancelled crop still returns RESULT_OK, with code -1
     * and the message "cancel".
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_rotate) {
            rotateByAngle(90);
        } else if (id == R.id.tv_cancel) {
            finishError("", "cancel");
        } else if (id == R.id.tv_reset) {
            resetGciv();
        } else if (id == R.id.tv_save) {
            saveBitmap();
        }
    }

    /**
     * Throws away the current image view and frame, builds a new image view with the same
     * settings, and reloads the image from the original extras, which also adds a new frame
     * through initClip. The image view is inserted at index 0 so it stays beneath that frame. Any
     * rotation, zoom or pan is lost.
     */
    private void resetGciv() {
        mContainer.removeView(mCropView);
        mContainer.removeView(mGciv);
        mGciv = new GestureCropImageView(this);
        initGciv();
        initData();
        mContainer.addView(mGciv, 0);
    }

    /**
     * 根据角度旋转图片
     *
     * @param angle 角度
     */
    private void rotateByAngle(int angle) {
        // postRotate adds to the current angle; wrapping afterwards moves and scales the image so
        // it covers the crop bounds again.
        mGciv.postRotate(angle);
        mGciv.setImageToWrapCropBounds();
    }

    /**
     * 重置角度
     */
    private void resetRotation() {
        // Rotating by the negative of the current angle returns the image to 0°; for example, at
        // 270° this posts -270.
        mGciv.postRotate(-mGciv.getCurrentAngle());
        mGciv.setImageToWrapCropBounds();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void saveBitmap() {

        // This bitmap is only used to check that an image is loaded and to recycle it after
        // saving; the cropped pixels come from a snapshot of the whole view in getBitmap.
        Bitmap bitmap = mGciv.getViewBitmap();
        if (bitmap != null) {
            // The shape is taken from the actual frame view's class rather than re-read from the
            // extra.
            String shape = "";
            if (mCropView instanceof CropCircularView) {//圆形
                shape = CROP_SHAPE_CIRCULAR;
            } else if (mCropView instanceof CropRectangleView) {//矩形
                shape = CROP_SHAPE_RECTANGLE;
            }
            Bitmap newBitmap = getBitmap(shape);
            if (newBitmap == null) {
                finishError("", "裁剪失败");
                return;
            }
            // outputString is the path passed to startCropImage and is used as given.
            File desFile = new File(outputString);

            if (!saveMyBitmap(desFile, newBitmap)) {
                finishError("", "保存失败");
                return;
            }

            if (null != bitmap) {
                // The view is cleared before recycling, because drawing a recycled bitmap throws.
                mGciv.setImageBitmap(null);
                bitmap.recycle();
            }
        }
        // bitmap still refers to the recycled object after a successful save, so only a bitmap
        // that was null at the start reaches the "no image" error.
        if (bitmap == null) finishError("", "没有图片");
        else finishSuccess(outputString);
    }

    /**
     * The frame's top-left corner is its centre minus its radius; with a centre at (540, 960) and
     * a radius of 300, the cut starts at (240, 660) and spans clipWidth by clipHeight. Because the
     * source is a snapshot of what the view draws, the result reflects the current zoom, pan and
     * rotation at screen resolution. If the region leaves the snapshot, createBitmap throws and
     * the catch blocks return null. A shape that matches neither constant also gives null.
     */
    private Bitmap getBitmap(String shape) {
        int x = 0;
        int y = 0;
        try {
            x = (int) (mCropView.getCircleCenterPX() - mCropView.getRadius());
            y = (int) (mCropView.getCircleCenterPY() - mCropView.getRadius());
            Bitmap allBitmap = loadBitmapFromView(mGciv);
            Bitmap mbitmap = Bitmap.createBitmap(allBitmap, x, y, mCropView.getClipWidth(), mCropView.getClipHeight());
            mGciv.destroyDrawingCache();
            if (CROP_SHAPE_CIRCULAR.equalsIgnoreCase(shape)) {
                return getCircleBitmap(mbitmap);
            }
            if (CROP_SHAPE_RECTANGLE.equalsIgnoreCase(shape)) {
                return getRectangleBitmap(mbitmap);
            }
            return null;
        } catch (OutOfMemoryError e) {
            Log.e(TAG, e.getMessage());
            return null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }


    /**
     * Renders the view into a new ARGB_8888 bitmap at its on-screen size, which costs 4 bytes per
     * pixel: 1080 by 1920 needs 8,294,400 bytes. Only an out-of-memory error is turned into null;
     * a view that is not yet laid out, with zero width or height, makes createBitmap throw.
     */
    public Bitmap loadBitmapFromView(View v) {
        if (v == null) return null;
        try {
            int w = v.getWidth();
            int h = v.getHeight();
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            v.draw(c);
            return bmp;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * An opaque circle is drawn first, then the image is painted with SRC_IN, which keeps source
     * pixels only where that circle already is, so the corners stay transparent. The radius comes
     * from the width alone: a 600 by 600 input gives centre (300, 300) and radius 299. The input
     * bitmap is recycled. JPEG output has no alpha channel, so the transparent corners cannot
     * survive as transparency in that format.
     */
    public static Bitmap getCircleBitmap(Bitmap mCopyBitmap) {
        int width = mCopyBitmap.getWidth();
        int height = mCopyBitmap.getHeight();
        Bitmap transparent_bmp_bg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); // 透明背景
        Canvas canvas = new Canvas(transparent_bmp_bg);
        Paint mPaint = new Paint();
        Rect mRect = new Rect(0, 0, width, height);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        mPaint.setColor(0xff424242);
        canvas.drawCircle(width / 2, height / 2, width / 2 - 1, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mCopyBitmap, mRect, mRect, mPaint);

        mCopyBitmap.recycle();
        return transparent_bmp_bg;
    }

    /**
     * The mask fills the whole bitmap, so the result is a same-size ARGB_8888 copy of the input;
     * the input is recycled.
     */
    public static Bitmap getRectangleBitmap(Bitmap mCopyBitmap) {
        int width = mCopyBitmap.getWidth();
        int height = mCopyBitmap.getHeight();
        Bitmap transparent_bmp_bg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); // 透明背景
        Canvas canvas = new Canvas(transparent_bmp_bg);
        Paint mPaint = new Paint();
        Rect mRect = new Rect(0, 0, width, height);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        mPaint.setColor(0xff424242);
        canvas.drawRect(0, 0, width, height, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mCopyBitmap, mRect, mRect, mPaint);
        mCopyBitmap.recycle();
        return transparent_bmp_bg;
    }

    /**
     * Parent folders and the file are created first, and an IOException there is only printed.
     * Failing to open the stream recycles the bitmap and returns false. Otherwise the bitmap is
     * scaled to sizes, or to 400 by 400 when sizes does not hold two values, and compressed at
     * quality 100, which PNG ignores because it is lossless. The method returns true once the
     * stream is open, whatever the compress, flush or close calls report.
     */
    public boolean saveMyBitmap(File f, Bitmap mBitmap) {
        try {
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mBitmap.recycle();
            return false;
        }

        if (sizes.length != 2) {
            mBitmap = zoomImg(mBitmap, 400, 400);
        } else {
            mBitmap = zoomImg(mBitmap, sizes[0], sizes[1]);
        }

        mBitmap.compress(imageFormatType, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mBitmap.recycle();
        return true;
    }

    /**
     * Decodes the file and scales it; returns null when the file cannot be decoded.
     */
    public static Bitmap zoomImg(String path, int newWidth, int newHeight) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            return zoomImg(bitmap, newWidth, newHeight);
        }
        return null;
    }

    /**
     * Same as the file variant but reads from the app's assets; returns null on an IOException or
     * an undecodable stream.
     */
    public static Bitmap zoomImg(Context context, String pathName, int newWidth, int newHeight) {
        try {
            InputStream in = context.getAssets().open(pathName);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                return zoomImg(bitmap, newWidth, newHeight);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Width and height are scaled independently, so the aspect ratio is not kept: a 600 by 450
     * crop sized to 400 by 400 uses factors of about 0.667 and 0.889. The final true enables
     * filtering for smoother scaling.
     */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
        // 获得图片的宽，高 
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例 
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数 
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片 
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 成功时返回结果
     */
    private void finishSuccess(String path) {
        Intent result = new Intent();
        result.putExtra(EXTRA_OUTPUT_PATH, path);
        result.putExtra(EXTRA_MSG, "success");
        result.putExtra(EXTRA_CODE, 0);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * 返回异常的时候调用
     */
    private void finishError(String path, String msg) {
        Intent result = new Intent();
        result.putExtra(EXTRA_OUTPUT_PATH, path);
        result.putExtra(EXTRA_MSG, msg);
        result.putExtra(EXTRA_CODE, -1);
        // Errors also use RESULT_OK, so callers must check EXTRA_CODE for -1 rather than rely on
        // the result code. Every call here passes an empty path.
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}

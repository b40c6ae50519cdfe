/*
 * Starts the camera or the gallery picker from the host activity, keeps the target file path and
 * URI in fields, and turns the later onActivityResult call into callbacks to every registered
 * listener. Camera requests write straight into the target file. Gallery picks are copied into it
 * before listeners run. Crop screen results under FENRELIA_REQUEST_CODE are read from intent
 * extras. An open method must run before its result arrives, since the handler reads the fields it
 * set. Helpers also pick a compress format from a type name, shrink images toward a size limit in
 * KB, and scale bitmaps.
 */
package com.fenrelia.thds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.fenrelia.KYPlatform;
import com.fenrelia.crop.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ObtainPictureUtils extends BaseUtils {

    /**
     * Request codes passed to startActivityForResult; each *_AND_CROP code shares its case in
     * onActivityResult with its plain form, and only the code itself, passed on to listeners,
     * tells them apart.
     */
    public static final int TAKE_PHOTO = 712010;
    public static final int TAKE_PHOTO_AND_CROP = 712011;
    public static final int CHOOSE_PHOTO = 712020;
    public static final int CHOOSE_PHOTO_AND_CROP = 712021;

    /**
     * Request code whose result carries the crop screen's outcome in fenrelia.* extras.
     */
    public static final int FENRELIA_REQUEST_CODE = 712030;

    public interface OnObtainPictureListener {

        /**
         * resultCode is the activity result, or RESULT_CANCELED when handling failed; outputPath
         * is the saved file path; msg is "success", an exception message or the crop screen's
         * message.
         */
        void onCallback(int resultCode, int requestCode, Uri data, String outputPath, String msg);
    }

    /**
     * Kept in insertion order; adding one listener twice makes it get each callback twice, and
     * removeListener drops only the first match.
     */
    private ArrayList<OnObtainPictureListener> mListenerArray = new ArrayList<OnObtainPictureListener>();
    public void addListener(OnObtainPictureListener listener) {
        mListenerArray.add(listener);
    }
    public void removeListener(OnObtainPictureListener listener) {
        mListenerArray.remove(listener);
    }

    /**
     * Matches case-insensitively and falls back to JPEG for anything else, including null: "PNG"
     * gives PNG, "gif" gives JPEG.
     */
    public Bitmap.CompressFormat parseImageType(String type) {
        Bitmap.CompressFormat result = Bitmap.CompressFormat.JPEG;
        if ("jpg".equalsIgnoreCase(type)) {
            result = Bitmap.CompressFormat.JPEG;
        }
        else if ("png".equalsIgnoreCase(type)) {
            result = Bitmap.CompressFormat.PNG;
        }
        else if ("webp".equalsIgnoreCase(type)) {
            result = Bitmap.CompressFormat.WEBP;
        }

        return result;
    }


    /**
     * Path and URI from the latest open call, read back by onActivityResult; a second open call
     * before the result arrives overwrites them.
     */
    private String mSaveImage;
    private Uri mSaveImageUri;

    /**
     * Any existing file at the path is replaced by a new empty one, so the URI points at an
     * existing file; createNewFile throws IOException if the parent folder does not exist.
     */
    private void openCamera(String saveFilePath, int requestCode) throws Exception{
        File file = new File(saveFilePath);

        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();

        mSaveImage = saveFilePath;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mSaveImageUri = Uri.fromFile(file);
        } else {
            mSaveImageUri = FileProvider.getUriForFile(
                    getActivity(), KYPlatform.info().getPackageName()
                            + ".fileprovider"
                    , file
            );
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full image to this URI, so the result intent is not needed to
        // find the photo.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mSaveImageUri);
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**拍照
     * @param saveFilePath
     *                  保存拍照生成的文件
     * @throws Exception
     * */
    public void openCamera(String saveFilePath) throws Exception{
        openCamera(saveFilePath, TAKE_PHOTO);
    }

    /**拍照并且裁剪
     * @param saveFilePath
     *                  保存拍照生成的文件
     * @throws Exception
     * */
    public void openCameraAndCrop(String saveFilePath) throws Exception{
        openCamera(saveFilePath, TAKE_PHOTO_AND_CROP);
    }



    /**
     * Only stores the target path; the picked image is copied there in onActivityResult.
     */
    private void openPhoto(String saveFilePath, int requestCode) {
        mSaveImage = saveFilePath;

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        getActivity().startActivityForResult(intent, requestCode);
    }
    /**从相册中选择图片
     * @param saveFilePath
     *                  保存选取的文件
     * */
    public void openPhoto(String saveFilePath) {
        openPhoto(saveFilePath, CHOOSE_PHOTO);
    }

    /**从相册中选择图片并且裁剪
     * @param saveFilePath
     *                  保存选取的文件
     * */
    public void openPhotoAndCrop(String saveFilePath) {
        openPhoto(saveFilePath, CHOOSE_PHOTO_AND_CROP);
    }

    /**
     * The host activity must forward its onActivityResult here; any request code not handled below
     * is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        print("requestCode:" + requestCode + "\t resultCode:" + resultCode + "data:" +data);

        switch (requestCode) {
            case TAKE_PHOTO:
            case TAKE_PHOTO_AND_CROP:
                // Reported without checking resultCode or the intent, using the stored URI and
                // path; after a cancelled capture the file made by openCamera is still there,
                // empty, so listeners should check resultCode.
                for (OnObtainPictureListener listener:mListenerArray) {
                    listener.onCallback(
                            resultCode, requestCode,
                            mSaveImageUri, mSaveImage,
                            "success"
                    );
                }
                break;

            case CHOOSE_PHOTO:
            case CHOOSE_PHOTO_AND_CROP:
                try {
                    // Throwing routes a missing intent to the catch below, which reports it as a
                    // cancel.
                    if (data == null) {
                        throw new Exception("data is null");
                    }
                    final Uri dataResult = data.getData();

                    for (OnObtainPictureListener listener:mListenerArray) {
                        // For each listener in turn the picked URI is resolved to a file path and
                        // copied over the target file, so with two listeners the copy runs twice;
                        // an exception at any point goes to the catch, which then notifies every
                        // listener.
                        final String path = FileUtils.getPath(getActivity(), data.getData());
                        KYPlatform.stream().delete(mSaveImage);
                        KYPlatform.stream().copy(new File(path), new File(mSaveImage));

                        listener.onCallback(resultCode, requestCode, dataResult, mSaveImage, "success");
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    for (OnObtainPictureListener listener:mListenerArray) {
                        // Errors go to the request's own code as a cancel.
                        listener.onCallback(Activity.RESULT_CANCELED, requestCode, null, null, e.getLocalizedMessage());
                    }

                }
                break;

            case FENRELIA_REQUEST_CODE :
                // Leaving the crop screen with back gives no data: a cancel.
                if (data == null) data = new Intent().putExtra("fenrelia.Msg", "cancel");

                // The crop screen reports its outcome in the fenrelia.OutputPath, fenrelia.Msg and
                // fenrelia.Code extras.
                final String outputPath = data.getStringExtra("fenrelia.OutputPath");
                final String msg = data.getStringExtra("fenrelia.Msg");
                // A missing "fenrelia.Code" extra reads as -1 and is treated as failure. Any other
                // code reaches no listener.
                final int code  = data.getIntExtra("fenrelia.Code", -1);

                // Code 0 is success: listeners get the activity's resultCode and the cropped file
                // path, with no URI.
                if (code == 0) {
                    for (OnObtainPictureListener listener:mListenerArray) {
                        listener.onCallback(resultCode, FENRELIA_REQUEST_CODE, null, outputPath, msg);
                    }
                }
                else if (code == -1) {
                    for (OnObtainPictureListener listener:mListenerArray) {
                        listener.onCallback(Activity.RESULT_CANCELED, FENRELIA_REQUEST_CODE, null, null, msg);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * The first pass uses the requested format at quality 100. Later passes switch to JPEG,
     * starting at 90 and dropping 10 each time down to 0. For example, with maxSize 200, a 600 KB result
     * retries at 90, 80 and so on. The input bitmap is recycled and must not be used afterwards.
     */
    public Bitmap compressImage(Bitmap bitmap, int maxSize, String type) {
        Bitmap.CompressFormat format = parseImageType(type);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(
                format,
                100,
                baos
        );

        int options = 90;
        // Size is compared in whole KB by integer division, so 200 KB plus 1023 bytes still passes
        // for maxSize 200; after the quality 0 pass options becomes -10 and the loop stops even if
        // the data is still too big.
        while (baos.toByteArray().length / 1024 > maxSize && options >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG,
                    options,
                    baos
            );
            options -= 10;
        }
        bitmap.recycle();
        // The result is decoded from the compressed bytes, so it shows the quality loss;
        // decodeStream returns null if the bytes cannot be decoded.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * Loads the full image behind the URI, encodes it as PNG, and if that is over 200 KB
     * re-encodes as JPEG from quality 90 down to 0 in steps of 10, returning the first result at
     * or under 200 KB, else the quality 0 JPEG. Unlike compressImage, it does not recycle the
     * bitmap.
     */
    public byte[] getImgByteFromUri(Activity activity, Uri uri) throws IOException {
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                activity.getContentResolver(),
                uri
        );

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        int options = 90;
        while (baos.toByteArray().length / 1024 > 200 && options >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG,
                    options,
                    baos
            );
            options -= 10;
        }

        return baos.toByteArray();
    }

    /**
     * Unlike the Bitmap overload, this one keeps the requested format on every pass, down to quality
     * 0, and writes the result back over the source file. PNG ignores quality, so it stays as big.
     */
    public void compressImage(String sourcePng, int maxSize, String type) {
        Bitmap.CompressFormat format = parseImageType(type);

        Bitmap bitmap = BitmapFactory.decodeFile(sourcePng);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int options = 100;
        bitmap.compress(format, options, baos);
        // Quality drops before each re-encode, so passes run at 100, 90, ..., 0; with maxSize 100,
        // sizes of 150 KB at 90 and 95 KB at 80 stop at 80.
        while (baos.toByteArray().length / 1024 > maxSize && options > 0)
        {
            options -= 10;
            baos.reset();
            bitmap.compress(format, options, baos);
        }
        bitmap.recycle();
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The bytes are written back to the source path whatever format was chosen, so a .png file
        // can end up holding JPEG or WEBP data.
        KYPlatform.stream().copy(isBm, new File(sourcePng));
    }

    /**
     * Scales to the given size without keeping the aspect ratio: each factor is new size over old,
     * so 400x200 to 200x200 gives 0.5 and 1.0. Filtering is on and the source bitmap is not
     * recycled.
     */
    public Bitmap zoomImage(Bitmap bitmap, double new_width, double new_height) {
        // 获取这个图片的宽和高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        // 缩放图片的尺寸
        float scaleWidth = (float) new_width / width;
        float scaleHeight = (float) new_height / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 创建缩放后的图片
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

}

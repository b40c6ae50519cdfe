/*
 * Image helpers for Android views and files: decoding a file scaled toward a target size, reading
 * image bounds from a resource, making thumbnails, tiling view backgrounds, and capturing the
 * window into a PNG under the app cache directory. sceenShot crops the decor view's drawing cache
 * and hands the result to save2file, which empties the screenshot folder before writing. Failures
 * are mostly absorbed, so callers get null, an all-zero Rect or an unchanged view instead of an
 * exception.
 */
package com.ff.gamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 
 * <br>
 * 类描述: BitmapUtils
 * 进行bitmap 相关处理
 * 
 */
public class BitmapUtils
{
    private static final String TAG = "BitmapUtils";
    
    /**
     * Returns null if the file is missing or decoding throws. The first decode reads only the
     * bounds. The larger of the source width and height is then divided by the matching target to
     * pick a sample size. Example: a 1000x500 file asked for 200x200 gives scale 5.0, so
     * inSampleSize is 5. If the source is smaller than the target in either dimension, scale stays
     * 0, which the decoder treats as no subsampling.
     */
    public static Bitmap createBitmap(String path, int width, int height) {
        try {
        	File f = new File(path); 
            if (!f.exists()) { 
                return null;
            } 
            
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            
            int w = options.outWidth;
            int h = options.outHeight;
            double scale;
            if(w < width || h < height){
            	scale = 0;
            }else if(w > h){
            	scale = w / (double)width; 
            	w = width;
            	h = (int)(h / scale);
            }else{
            	scale = h / (double)height; 
            	w = (int)(w / scale);
            	h = height;
            }
            
            options = new BitmapFactory.Options();
            options.inSampleSize = (int)Math.ceil(scale);
            //如果设置了此属性true ，那么BitmapFactory.decodeFile(String path, Options opt)
            //不会解析图片返回null ，只会返回图片的宽高 。这样就获得了宽高以后可以对图片进行伸缩以免出现OOM 的问题
             options.inJustDecodeBounds = false;
             options.outHeight = h;
             options.outWidth = w;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            
        }
        return null;
    }
    
    /**
     * 
     * fixBackgroundRepeatX
     * 背景图片X方向平铺
     */
    public static void fixBackgroundRepeatX(View view)
    {
        Drawable bgDrawable = view.getBackground();
        if (null != bgDrawable)
        {
            // Only a BitmapDrawable takes a tile mode; any other background, or none, is left as
            // it is.
            if (bgDrawable instanceof BitmapDrawable)
            {
                try
                {
                    BitmapDrawable bd = (BitmapDrawable)bgDrawable;
                    // mutate() gives this drawable its own state, so the tile mode change does not
                    // spread to other drawables loaded from the same resource.
                    bd.mutate();
                    bd.setTileModeX(Shader.TileMode.REPEAT);
                }
                catch (Exception e)
                {
                    
                }
                
            }
        }
    }
    
    /**
     * 
     * fixBackgroundRepeatXY
     * 背景图片XY方向平铺
     */
    public static void fixBackgroundRepeatXY(View view)
    {
        Drawable bgDrawable = view.getBackground();
        if (null != bgDrawable)
        {
            // Same guard and mutate step as fixBackgroundRepeatX, but tiles on both axes.
            if (bgDrawable instanceof BitmapDrawable)
            {
                try
                {
                    BitmapDrawable bd = (BitmapDrawable)bgDrawable;
                    bd.mutate();
                    bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                }
                catch (Exception e)
                {
                    
                }
                
            }
        }
    }
    
    /**
     * Reads only the image header, so no pixel memory is allocated. Left and top stay 0, and right
     * and bottom hold the width and height. A null context yields an all-zero Rect.
     */
    public static Rect getBitmapRect(Context context, int resId)
    {
        Rect rect = new Rect();
        if (context == null)
        {
            return rect;
        }
        
        try
        {
            // 如果设置了此属性true
            // ，那么BitmapFactory.decodeFile(String path, Options opt)
            // 不会解析图片返回null ，只会返回图片的宽高 。这样就获得了宽高以后可以对图片进行伸缩以免出现OOM 的问题
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), resId, options);
            rect.right = options.outWidth;
            rect.bottom = options.outHeight;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return rect;
        
    }
    
    /**
     * 
     * @param bitmap
     * @description:创建缩略图
     */
    public static Bitmap makeThumb(Bitmap bitmap)
    {
        return makeThumb(bitmap, 120, 120);
    }
    
    /**
     * <br>
     * 功能简述: 生成缩略图
     * @param bitmap
     * @param bw
     * @param bh
     * @return
     */
    public static Bitmap makeThumb(Bitmap bitmap, int bw,int bh)
    {
        // Fits the bitmap inside bw by bh, keeping its aspect ratio. Width is clamped first, then
        // height, and integer division truncates. Example: 400x300 into 120x120 gives 120x90,
        // while 100x300 skips the width step and gives 40x120. A bitmap already inside both bounds
        // keeps its size.
        int bitweight = bitmap.getWidth();
        int bitheight = bitmap.getHeight();
        
        int thumbw = bitweight;
        int thumbh = bitheight;
        //根据原始图片的大小，定制缩略图的大小   
        if (bitweight > bw)
        {
            thumbw = bw;
            thumbh = bitheight * bw / bitweight;
        }
        
        if (thumbh > bh)
        {
            thumbw = thumbw * bh / thumbh;
            thumbh = bh;
        }
        
        LogDebugger.info(TAG, " thumb end "+thumbw+" "+thumbh);
        return Bitmap.createScaledBitmap(bitmap, thumbw, thumbh, true);
    }
    
    /**
     * <br>
     * 功能简述: 读取图片到内存
     * @param path
     * @return
     */
    public static Bitmap readFromFile(String path)
    {
        // Returns null for an empty path or a missing file; otherwise decodes at full size with no
        // sampling.
        if(TextUtils.isEmpty(path))
        {
            return null;
        }
        
        File file = new File(path);
        if(!file.exists())
        {
            return null;
        }
        
        return BitmapFactory.decodeFile(path);
    }
    
    public static void recycle(Bitmap bp)
    {
        try
        {
            // Null and already-recycled bitmaps are skipped, so calling this twice is harmless.
            if (null != bp && !bp.isRecycled())
            {
                bp.recycle();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
	/**
	 * 将当前activity的屏幕截屏（去掉状态栏）并保存到缓存目录
	 * 
	 * @param activity current activity
	 * @return path of the saved image, null if error occurred.
	 */
	public static String sceenShot(Activity activity) {
		// The decor view covers the whole window, status bar area included, so its drawing cache
		// is a full-window capture.
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();

		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is taken as the status bar height, and that many
		// rows are cut from the top of the capture.
		int statusBarHeight = frame.top;

		// 获取屏幕长和高
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		// 去掉状态栏
		Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height
				- statusBarHeight);
		// The cropped bitmap is made before the cache is destroyed, because b1 belongs to the
		// cache.
		view.destroyDrawingCache();

		String path = save2file(activity, b);
		
		view.setDrawingCacheEnabled(false);
		return path; 
	}
	/**
	 * Keeps only the newest capture. A plain file in the way of the folder is deleted, a missing
	 * folder is created, and the files already in an existing folder are removed before writing.
	 * The new file is named by the current millisecond time, with no extension.
	 */
	private static String save2file(Activity activity, Bitmap bitmap){  
	    File dir = activity.getCacheDir();
	    File cacheFolder = new File(dir, "/sceenshot");
	    if (cacheFolder.isFile() == true)  
	    {  
	        cacheFolder.delete();  
	    }  
	    if (!cacheFolder.isDirectory())  
	    {  
	        cacheFolder.mkdirs();  
	    }  
	    else  
	    {  
	    	File[] files = cacheFolder.listFiles();
	    	if (files != null && files.length > 0)  
		    {  
	    		for (File f : files) {
	    			if (f.exists()) {
	    				f.delete();  
	    			}
	    		}
		    }  
	    }  
	    
	    File imgFile = new File(cacheFolder, "" + System.currentTimeMillis());    
	    OutputStream os = null;
	    try {
			os = new FileOutputStream(imgFile, false);
			// PNG is lossless, so the quality argument 75 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 75, os);
			LogDebugger.info(TAG, "save sceenshot at " + imgFile.getAbsolutePath());
			// The finally block still closes the stream before this path reaches the caller; on
			// IOException the method falls through to null.
			return imgFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	  } 
	
	
	/**
	 * True only for a non-null bitmap that has not been recycled.
	 */
	public static boolean valid(Bitmap bitmap) {
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
			    return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}

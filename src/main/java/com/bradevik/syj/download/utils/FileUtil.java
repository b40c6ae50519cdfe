/*
 * Builds and creates the directories and files used for downloads under external storage. The
 * constructor fills the static SDPATH and APPPATH and creates the app and download folders, so
 * qqlSdkDownloadPath gives a usable path only after an instance exists. Because those fields are
 * static, the last constructor call sets them for every instance. createFile, makeDir and
 * getFileNameFromUrl do not use that state.
 */
package com.bradevik.syj.download.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.IOException;

public final class FileUtil {

	/** 程序路径 */
	private static String APPPATH;
	/** 存储卡路径 */
	private static String SDPATH;
	private static final String DOWNLOAD_PATH = "QQL_SDK_DOWN";
	private static final String TAG = FileUtil.class.getName();
	
	public FileUtil(Context context) {
		// Defaults to the system root directory and switches to external storage only when it
		// reports mounted.
		SDPATH = Environment.getRootDirectory() + File.separator;
		if (hasExistSDCard()) { // 判断系统中是否存在内存卡
			SDPATH = Environment.getExternalStorageDirectory() + File.separator;
		}

		 APPPATH = "Android/data/" + context.getPackageName() + File.separator;//使用包名来做为文件夹

		File appDir = new File(SDPATH + APPPATH);
		if (!appDir.exists()) {
			// mkdir makes only the last path level, so the app folder must exist before the
			// download folder below it is made. Failures are only logged.
			boolean made = appDir.mkdir();
			Log.i(TAG, made+";Path1:"+appDir.getPath());
			
		}
		
		File downloadDir = new File(SDPATH + APPPATH + DOWNLOAD_PATH);
		if (!downloadDir.exists()) {
			boolean made = downloadDir.mkdir();
			Log.i(TAG, made+";Path2:"+downloadDir.getPath());
		}
	}

	/**
	 * <p>
	 * 创建文件
	 * </p>
	 * 
	 * @param path
	 * @param fileName
	 */
	public static File createFile(String path, String fileName) {
		File file = new File(makeDir(path), fileName);
		// An existing file is returned as it is. A creation failure is printed, and the File is
		// still returned.
		if (!isExist(file)) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	
	private static File getExternalCacheDir(Context context) {
		File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		File appCacheDir = new File(new File(dataDir, context.getPackageName()+File.separator), DOWNLOAD_PATH);//使用包名来做为文件夹
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				L.w("Unable to create external cache directory");
				return null;
			}
			try {
				new File(appCacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {
				L.i("Can't create \".nomedia\" file in application external cache directory");
			}
		}
		return appCacheDir;
	}


	/**
	 * 根据URL得到文件名，要是出错，就取默认值
	 * 
	 * @param url
	 * @param mVersionName
	 */
	public static String getFileNameFromUrl(String url,String mVersionName) {
		// Example: a url ending "?appid=12&v=3" with version "1.0" gives "1.0_appid_12_v_3.apk". A
		// url without appid keeps this default, and a null url throws inside the try, so this
		// default is returned without the version prefix.
		String fileName = "qqlsyj.apk";
		try {
			if(url.contains("appid")){
				String lastIndex = url.substring(url.lastIndexOf("appid"));
			
				fileName = lastIndex.replace("=", "_").replace("&", "_")+".apk";
			}
			if(!TextUtils.isEmpty(mVersionName)){
				fileName = mVersionName+"_"+fileName;
			}
		} catch (Exception e) {
		}
		return fileName;

	}

	/**
	 * <p>
	 * 判断sdcard是否存在
	 * </p>
	 */
	public static boolean hasExistSDCard() {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 * 判断文件是否存在
	 * </p>
	 * 
	 * @param file
	 */
	public static boolean isExist(File file) {
		return file.exists();
	}

	/**
	 * <p>
	 * 创建目录
	 * </p>
	 * 
	 * @param path
	 *            路径文件夹名称
	 */
	public static File makeDir(String path) {
		File fs = new File(path);
		if (!isExist(fs)) {
			fs.mkdirs();
		}
		return fs;
	}

	public String qqlSdkDownloadPath() {
		return SDPATH + APPPATH + DOWNLOAD_PATH;
	}

}

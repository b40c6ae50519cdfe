/*
 * Inspects APK files on storage and classifies each one against the installed packages.
 * findAPKFile reads an archive's PackageInfo through PackageManager, fills a MyFile with icon,
 * package, path and versions, and asks doType whether the package is installed, older or missing.
 * The directory and finished-download scans run findAPKFile on each file and put the results into
 * the shared myFiles map. No method here clears that map, so repeated scans accumulate entries.
 * One directory scan keys by file path and the other by package name, so calling both fills one
 * map with mixed key kinds.
 */
package com.bradevik.syj.download.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.bradevik.syj.download.entities.MyFile;
import com.bradevik.syj.download.entities.TaskFinishInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkSearchUtils{
	private final String TAG = ApkSearchUtils.class.getName();
	private Context context;
	public final static int INSTALLED = 0;// 0 已安装;
	public final static int UNINSTALLED = 1;// 1 未安装;
	public final static int INSTALLED_UPDATE = 2;// 2 已安装可升级;
	/**
	 * Shared result map, read back through getMyFiles. setMyFiles can replace it, even with null,
	 * and each scan method then substitutes a new map.
	 */
	private Map<String, MyFile> myFiles = new HashMap<String, MyFile>();
	public ApkSearchUtils(Context context) {
		this.context = context;
	}
	public MyFile findAPKFile(File file) {
		if (file.isFile()) {
			String filename = file.getName();
			MyFile apk = new MyFile();
			// Stays -1 for any file not ending in .apk, so such files still return a MyFile, with
			// only this state set here.
			int type = -1;
			if (filename.toLowerCase().endsWith(".apk")) {
				// 利用PackageManager的getPackageArchiveInfo()方法获取未安装apk包的PackageInfo类
				String archiveFilePath = file.getAbsolutePath();
				if(TextUtils.isEmpty(archiveFilePath)){
					return null;
				}
				PackageManager pm = context.getPackageManager();
				PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFilePath,PackageManager.GET_ACTIVITIES);
				if(packageInfo == null){
					return null;
				}
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				// Pointing both source fields at the archive lets loadIcon read the icon from the
				// uninstalled file.
				appInfo.sourceDir = archiveFilePath;
				appInfo.publicSourceDir = archiveFilePath;

				apk.setApk_icon(appInfo.loadIcon(pm));
				String packageName = packageInfo.packageName;
				apk.setPackageName(packageName);
				apk.setFilePath(file.getAbsolutePath());
				
				String versionName = packageInfo.versionName;
				apk.setVersionName(versionName);
				
				int versionCode = packageInfo.versionCode;
				apk.setVersionCode(versionCode);
				type = doType(pm, packageName, versionCode);
				
			}
			apk.setInstalled(type);
			return apk;
		} else {
			return null;
		}

	}
	
	
	/**
	 * 查找目录下的apk文件，以文件路径为键
	 */
	public void findAllapkFile(File file){
		File[] apkFiles = file.listFiles();
		if (myFiles == null) {
			myFiles = new HashMap<String, MyFile>();
		}
		if (apkFiles != null && apkFiles.length > 0) {
			for (File f : apkFiles) {
				MyFile apk = findAPKFile(f);
				if(apk!=null && apk.getFilePath()!=null){
					myFiles.put(apk.getFilePath(), apk);
				}
			}
		}
	}
	
	/**
	 * 查找目录下的apk文件，以包名为键
	 */
	public void findAllapkFileSavePackage(File file){
		File[] apkFiles = file.listFiles();
		if (myFiles == null) {
			myFiles = new HashMap<String, MyFile>();
		}
		if (apkFiles != null && apkFiles.length > 0) {
			for (File f : apkFiles) {
				MyFile apk = findAPKFile(f);
				if(apk!=null && apk.getPackageName()!=null){
					myFiles.put(apk.getPackageName(), apk);
				}
			}
		}
	}

	/**
	 * Keys entries by file path, like findAllapkFile. A null or empty list leaves myFiles
	 * untouched.
	 */
	public void findDownloadFinishFile(List<TaskFinishInfo> list){
		if(list!=null&&list.size()>0){
			if (myFiles == null) {
				myFiles = new HashMap<String, MyFile>();
			}
			int size = list.size();
			for (int i = 0; i < size; i++) {
				TaskFinishInfo t = list.get(i);
				MyFile apk = findAPKFile(t.dlLocalFile);
				if(apk!=null){
					myFiles.put(apk.getFilePath(), apk);
				}
			}
		}
	}
	
	public int doType(PackageManager pm, String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return UNINSTALLED;
		}
		if (packageInfo != null) {
			return INSTALLED;
		} else {
			return UNINSTALLED;
		}
	}

	/**
	 * Compares installed and archive version codes. An installed 3 against an archive 5 gives
	 * INSTALLED_UPDATE, and an installed 5 or higher gives INSTALLED. An empty name, or a package
	 * the manager cannot find, gives UNINSTALLED.
	 */
	public int doType(PackageManager pm, String packageName, int versionCode) {
		PackageInfo packageInfo = null;
		try {
			if (!TextUtils.isEmpty(packageName)) {
				packageInfo = pm.getPackageInfo(packageName, 0);

				if (packageInfo != null) {
					if (packageInfo.versionCode < versionCode) {
						return INSTALLED_UPDATE;
					} else {
						return INSTALLED;
					}
				} else {
					return UNINSTALLED;
				}

			} else {
				return UNINSTALLED;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, packageName);
			return UNINSTALLED;
		}
		 
	}
	
	
	public Map<String, MyFile> getMyFiles() {
		return myFiles;
	}

	public void setMyFiles(Map<String, MyFile> myFiles) {
		this.myFiles = myFiles;
	}

}

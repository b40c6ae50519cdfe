/*
 * Looks up resource ids by name and type in the calling app's own package through
 * Resources.getIdentifier, with one method per resource type. getIdentifier itself returns 0 when
 * the name is not found, while -1 is returned only when the lookup throws, for example on a null
 * context. Callers therefore have to treat both 0 and -1 as absent before passing the id to any
 * resource API.
 */
package com.ff.gamesdk.util;

import android.content.Context;

/**
 * 资源获取工具类---用于获取res目录下的资源
 */
public class ResourceUtil {
	/**
	 * A layout missing from the package returns 0, not -1, so a check for -1 alone does not catch
	 * a wrong name.
	 */
	public static int getLayoutId(Context context, String name) {
		try {
			return context.getResources().getIdentifier(name, "layout",
					context.getPackageName());
		} catch (Exception e) {
			return -1;
		}
	}

	public static int getDrawableId(Context context, String name) {
		try {
			return context.getResources().getIdentifier(name, "drawable",
					context.getPackageName());
		} catch (Exception e) {
			return -1;
		}
	}

	public static int getStringId(Context context, String name) {
		try {
			return context.getResources().getIdentifier(name, "string",
					context.getPackageName());
		} catch (Exception e) {
			return -1;
		}
	}

	public static int getStyleId(Context context, String name) {
		try {
			return context.getResources().getIdentifier(name, "style",
					context.getPackageName());
		} catch (Exception e) {
			return -1;
		}
	}

	public static int getId(Context context, String name) {
		try {
			return context.getResources().getIdentifier(name, "id",
					context.getPackageName());
		} catch (Exception e) {
			return -1;
		}
	}

	public static int getColorId(Context context, String name) {
		try {
			return context.getResources().getIdentifier(name, "color",
					context.getPackageName());
		} catch (Exception e) {
			return -1;
		}
	}

	public static int getArrayId(Context context, String name) {
		try {
			return context.getResources().getIdentifier(name, "array",
					context.getPackageName());
		} catch (Exception e) {
			return -1;
		}
	}

	public static int getAnimId(Context context, String name) {
		try {
			return context.getResources().getIdentifier(name, "anim",
					context.getPackageName());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * The package name comes from the given context, so a resource that exists only in another
	 * package resolves to 0 here.
	 */
	public static int getRawId(Context context, String name) {
		try {
			return context.getResources().getIdentifier(name, "raw",
					context.getPackageName());
		} catch (Exception e) {
			return -1;
		}
	}
	
	public static int getDimenId(Context context, String name) {
		try {
			return context.getResources().getIdentifier(name, "dimen",
					context.getPackageName());
		} catch (Exception e) {
			return -1;
		}
	}
	
	public static int getStyleableId(Context context, String name) {
		try {
			return context.getResources().getIdentifier(name, "styleable",
					context.getPackageName());
		} catch (Exception e) {
			return -1;
		}
	}
}

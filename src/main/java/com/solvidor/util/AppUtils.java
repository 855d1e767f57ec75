/*
 * Static helpers for the installed package: its version name, a segment-by-segment numeric
 * comparison with a server version, and a thumbnail side converted from dp to pixels.
 */
package com.solvidor.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public final class AppUtils {
	/** 缩略图边长（dp） */
	private static final int THUMBNAIL_DP = 80;

	private AppUtils() {
	}

	/**
	 * 清单中的版本名
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 服务器版本是否比已安装的版本新：按"."分段比较数字，"1.10"比"1.9"新
	 */
	public static boolean isNewerVersion(Context context, String serverVersion) {
		String[] server = serverVersion.split("\\.");
		String[] local = getVersionName(context).split("\\.");
		// Runs to the longer array, so "1.2" against "1.2.0" pads the missing segment with 0,
		// finds no difference and returns false.
		for (int i = 0; i < Math.max(server.length, local.length); i++) {
			int s = versionPart(server, i);
			int l = versionPart(local, i);
			if (s != l) {
				return s > l;
			}
		}
		return false;
	}

	/** 第i段开头的数字，缺少的段为0 */
	private static int versionPart(String[] parts, int i) {
		if (i >= parts.length) {
			return 0;
		}
		// Keeps only the leading digits: "3rc1" gives 3, and "beta" gives an empty string and so
		// 0.
		String digits = parts[i].trim().replaceAll("\\D.*", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	/**
	 * 按屏幕密度换算的缩略图边长（像素）
	 */
	public static int getThumbnailSize(Context context) {
		// Adding 0.5 before truncating rounds the result: at density 1.33, 80 dp gives 106.4, then
		// 106.9, then 106.
		return (int) (THUMBNAIL_DP * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

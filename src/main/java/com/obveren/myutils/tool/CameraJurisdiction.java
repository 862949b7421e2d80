package com.obveren.myutils.tool;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks RECORD_AUDIO for the calling context's own package.
 */
public class CameraJurisdiction {
	/**
	 * 检测录音权限
	 *
	 * @return 是否已授予录音权限
	 */
	public static boolean getquanxian(Context Context) {
		boolean canUse = true;

		// 检测是否有录音的权限
		int flag = Context.getPackageManager().checkPermission(
				Manifest.permission.RECORD_AUDIO,
				Context.getPackageName());

		if (flag != PackageManager.PERMISSION_GRANTED) {
			canUse = false;
		}
		return canUse;
	}
}

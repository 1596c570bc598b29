/*
 * Checks external storage: whether it is mounted, and whether at least MIN_EXTERNAL_STORAGE bytes
 * (10 × 1024 × 1024 = 10485760) are free for the app.
 */
package air.com.belridex.android.ChinesePokerMobile.util;

import android.os.Environment;
import android.os.StatFs;

public class BelridexUtil {
	// 外部存储最少可用空间 10MB
	public static final long MIN_EXTERNAL_STORAGE = 10L * 1024 * 1024;

	public static boolean isSDCardPresent() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isExternalStorageEnough() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes() >= MIN_EXTERNAL_STORAGE;
	}
}

/*
 * Reports whether primary external storage is in the MEDIA_MOUNTED (read/write) state.
 */
package General.util;

import android.content.Context;
import android.os.Environment;

public class StorageUtils {
	public static boolean isExternalStorageMounted(Context mContext) {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }
}

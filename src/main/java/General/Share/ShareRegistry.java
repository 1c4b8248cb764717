/*
 * Static lookup between share label ids and share classes, backed by ShareClassMap.
 */
package General.Share;

import java.util.Iterator;
import java.util.Map;

public class ShareRegistry {

	public static final Map<Integer, Class> SHARE_CLASSES = new ShareClassMap();

	/**
	 * Returns null for an id with no registered class.
	 */
	public static Class getShareClass(int shareId) {
		Class clz = null;
		if (!SHARE_CLASSES.isEmpty()) {
			if (SHARE_CLASSES.containsKey(shareId)) {
				clz = SHARE_CLASSES.get(shareId);
			}
		}
		return clz;
	}

	/**
	 * Returns the first key whose class equals clz or is a superclass of it, or -1 when none does;
	 * HashMap iteration order decides which key wins if several match.
	 */
	public static int findIdForClass(Class clz) {
		int id = -1;
		Iterator<Integer> ids = SHARE_CLASSES.keySet().iterator();
		while (ids.hasNext()) {
			id = ids.next();
			Class item = SHARE_CLASSES.get(id);
			// 使用isAssignableFrom而不是equals，可以允许使用子类作为参照的分享类。
			if (item.isAssignableFrom(clz)) {
				break;
			} else {
				id = -1;
			}
		}
		return id;
	}

}

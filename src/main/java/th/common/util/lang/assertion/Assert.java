/*
 * Static argument checks that throw IllegalArgumentException with the given message, or with a
 * fixed one for notNull called without a message.
 */
package th.common.util.lang.assertion;

/**
 * 参数检查：条件不成立时抛出 IllegalArgumentException。
 */
public final class Assert {

	private Assert() {
	}

	public static void notNull(Object object) {
		notNull(object, "参数不能为空");
	}

	public static void notNull(Object object, String message) {
		if (object == null) {
			throw new IllegalArgumentException(message);
		}
	}

	public static void isTrue(boolean expression, String message) {
		if (!expression) {
			throw new IllegalArgumentException(message);
		}
	}
}

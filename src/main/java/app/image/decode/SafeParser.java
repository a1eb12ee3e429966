/*
 * Parses a float and returns the default on null or malformed input.
 */
package app.image.decode;

/** 安全解析工具类 */
public class SafeParser {
	public static float parseFloatOr(String s, float defaultValue) {
		try {
			return Float.parseFloat(s);
		} catch (Throwable t) {
			return defaultValue;
		}
	}
}

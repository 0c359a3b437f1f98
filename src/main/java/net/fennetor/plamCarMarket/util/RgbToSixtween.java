/*
 * Each component is trimmed and parsed as a decimal number. Text that is not a number throws
 * NumberFormatException, and a value above 255 prints more than two digits, e.g. 256 gives 100.
 */
package net.fennetor.plamCarMarket.util;

/**
 * 把十进制的RGB三个分量转成网页颜色值，如 221,64,64 → #DD4040
 */
public class RgbToSixtween {
	public static String changeColor(String r, String g, String b) {
		return String.format("#%02X%02X%02X", Integer.parseInt(r.trim()),
				Integer.parseInt(g.trim()), Integer.parseInt(b.trim()));
	}
}

/*
 * Turns Base64 text into bytes by handing it to Android's decoder with the DEFAULT flags.
 */
package fennelor.com.ctrlsoft.control;

/**
 * Decodes the Base64 text in which the server sends coupon pictures (see Common.getBitmap).
 */
public class Base64 {
	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}

package com.meldelix.chess;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUrlUtils {

	/**
	 * Md5hex.
	 * 
	 * @param in
	 *            the in
	 * @return the string
	 */
	public static String md5Hex(byte[] in) {
		// Stays empty if MD5 is unavailable.
		String hash = "";
		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.update(in);
			byte[] messageDigest = algorithm.digest();

			StringBuilder hexString = new StringBuilder();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking stops negative bytes from sign-extending. Each byte becomes two
				// lowercase hex digits, so the result is 32 characters.
				hexString.append(String.format("%02x",
						0xFF & messageDigest[i]));
			}
			hash = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			// do nothing
		}
		return hash;
	}

	/**
	 * Are string equals with respect to ==, null, and equals(if not null).
	 * 
	 * @param str1
	 *            the str1
	 * @param str2
	 *            the str2
	 * @return true, if successful
	 */
	@Deprecated
	public static boolean isEqual(String str1, String str2) {
		// Two nulls are equal; one null and one non-null are unequal in either order.
		if (str1 == null && str2 == null) {
			return true;
		}
		if (str1 == null) {
			return false;
		}
		return str1.equals(str2);
	}

	/**
	 * Get the host name, e.g. www.google.com for the
	 * urlString=http://www.google.com/index.html
	 * <p/>
	 * as opposed to google.com.
	 * In case the urlString is not readable, "unknown" will be returned.
	 *
	 * @param urlString the url string
	 * @return the host
	 */
	public static String getHost(String urlString) {
		// "unknown" is returned only for a malformed URL; a valid URL without a host gives an
		// empty string.
		String host = "unknown";
		try {
			URL url = new URL(urlString);
			host = url.getHost();
		} catch (MalformedURLException e) {
			// ignored
		}
		return host;
	}
}

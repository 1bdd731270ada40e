/*
 * Hashes UTF-8 text with MD5 and writes the 16 digest bytes as 32 lowercase hex characters.
 */
package com.fentetix.tinder.utility;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Utils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * UTF-8 文本的 MD5，32 位小写十六进制
	 */
	public static String getMD5String(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// Bytes are signed, so the high nibble is masked after the shift: byte -1 gives
				// (-1 >> 4) & 0x0f = 15, and the pair prints as "ff".
				sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

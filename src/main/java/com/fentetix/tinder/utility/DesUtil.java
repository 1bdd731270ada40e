/*
 * Encrypts and decrypts UTF-8 text with DES, with the ciphertext carried as single-line Base64.
 * The constructor builds one encrypt cipher and one decrypt cipher from the key, and encrypt and
 * decrypt reuse them on every call.
 */
package com.fentetix.tinder.utility;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密（DES/ECB/PKCS5Padding，密文为 Base64 文本）。
 * 密钥取 UTF-8 字节的前 8 个字节。
 */
public class DesUtil {

	/** 内置密钥（占位） */
	private static final String DEFAULT_KEY = "DES_KEY_PLACEHOLDER";

	private static final String ALGORITHM = "DES";

	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	private Cipher encryptCipher;

	private Cipher decryptCipher;

	public DesUtil() throws Exception {
		this(DEFAULT_KEY);
	}

	public DesUtil(String key) throws Exception {
		// DESKeySpec reads the first 8 bytes of the key and throws if the UTF-8 key is shorter
		// than 8 bytes.
		DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
		Key secretKey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(keySpec);
		encryptCipher = Cipher.getInstance(TRANSFORMATION);
		encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
		decryptCipher = Cipher.getInstance(TRANSFORMATION);
		decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
	}

	/**
	 * The same Cipher object serves every call, so an instance should not be used from two threads
	 * at once.
	 */
	public String encrypt(String text) throws Exception {
		byte[] bytes = encryptCipher.doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public String decrypt(String text) throws Exception {
		// Malformed Base64 or ciphertext made with another key makes this throw, usually as a
		// padding error from doFinal.
		byte[] bytes = decryptCipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
		return new String(bytes, "UTF-8");
	}
}

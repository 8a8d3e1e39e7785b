/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding. The key is the UTF-8
 * bytes of the given string, and the ciphertext travels as Base64 text.
 */
package com.kf.framework.util;

import android.util.Base64;

import com.kf.framework.exception.KFRuntimeException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密，密文为Base64文本
 */
public class AESUtil {
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * Only the first length characters of content are encrypted, and a length beyond content's
	 * size throws. The key's UTF-8 bytes must be 16, 24 or 32 long. Every failure is rethrown as
	 * KFRuntimeException, and NO_WRAP keeps the output on one line.
	 */
	public static String encode(String content, int length, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			byte[] bytes = cipher.doFinal(content.substring(0, length).getBytes("UTF-8"));
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new KFRuntimeException(e.toString());
		}
	}

	/**
	 * Only the first length characters of the Base64 text are decoded; DEFAULT decoding accepts
	 * line breaks in the input.
	 */
	public static String decode(String content, int length, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			byte[] plain = cipher.doFinal(Base64.decode(content.substring(0, length), Base64.DEFAULT));
			return new String(plain, "UTF-8");
		} catch (Exception e) {
			throw new KFRuntimeException(e.toString());
		}
	}
}

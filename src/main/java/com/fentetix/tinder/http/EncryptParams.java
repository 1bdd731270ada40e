/*
 * Turns a flat name/value parameter array plus a code into header pairs.
 */
package com.fentetix.tinder.http;

/**
 * 参数加密.
 */
public interface EncryptParams {
	public String[] encrypt(String[] params, String code);
}

/*
 * Two regex checks. isSafeInput is false when any listed character occurs anywhere in the input.
 * isMobileNumber needs exactly 11 digits starting 13, 15 or 18, so "13900000000" passes and
 * "14900000000" fails.
 */
package com.solvidor.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public final class Validator {
	/** 特殊字符 */
	private static final Pattern SPECIAL = Pattern.compile("[<>'\"%;&\\\\$#*|^]");
	/** 手机号码 */
	private static final Pattern MOBILE = Pattern.compile("^(13|15|18)[0-9]{9}$");

	private Validator() {
	}

	/**
	 * 不含特殊字符时返回true
	 */
	public static boolean isSafeInput(String input) {
		return !SPECIAL.matcher(input).find();
	}

	public static boolean isMobileNumber(String input) {
		return MOBILE.matcher(input).matches();
	}
}

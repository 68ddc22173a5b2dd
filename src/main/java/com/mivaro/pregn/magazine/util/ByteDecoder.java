package com.mivaro.pregn.magazine.util;

import a.b.c.a.a_2;

/**
 * 字节数组编码工具
 *
 */
public final class ByteDecoder {
	
	/**
	 * 将字节数组编码为字符串
	 * @param data 字节数组 byte array
	 * @return 字符串 string
	 */
	public static String decode(final byte[] data) {
		// Bytes from a_2.a are turned into text with the platform default charset.
		return new String(a_2.a(data));
	}
}

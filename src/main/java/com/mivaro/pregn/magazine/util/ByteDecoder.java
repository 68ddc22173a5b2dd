package com.mivaro.pregn.magazine.util;

import org.bouncycastle.util.encoders.Base64;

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
	public static String encode(final byte[] data) {
		// Base64-encoded bytes are turned into text with the platform default charset.
		return new String(Base64.encode(data));
	}
}

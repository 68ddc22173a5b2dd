/*
 * Turns Base64 X.509 public-key text into an RSA PublicKey and encrypts bytes with such a key.
 * encryptWithPublicKey parses its key text the same way parsePublicKey does, then encrypts with
 * PKCS#1 padding in chunks and concatenates the cipher blocks. HttpUtil passes in a key read from
 * assets and re-encoded as Base64.
 */
package com.mivaro.pregn.magazine.util;

import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA加密 RSA Util
 * 
 * 
 */
public final class RsaUtil {

	/**
	 * RSA公钥文件
	 */
	public static String publicKeyFile = "rsa_public_key.pem";

	/**
	 * RSA私钥文件
	 */
	public static String privateKeyFile = "private_key.pem";

	/**
	 * 十六进制字符
	 */
	private static char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 编码文本转成公钥
	 * 
	 * @param encodedData
	 *            encodedData
	 * @return PublicKey
	 */
	public static PublicKey parsePublicKey(String encodedData)
			throws NoSuchAlgorithmException, InvalidKeySpecException {

		// The text is Base64-decoded and must then be an X.509 SubjectPublicKeyInfo, or
		// generatePublic throws InvalidKeySpecException.
		byte[] encodedDataArr = Base64.decode(encodedData.getBytes());
		KeySpec keySpec = new X509EncodedKeySpec(encodedDataArr);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		return publicKey;
	}

	/**
	 * RSA加密算法
	 * 
	 * @param srcBytes
	 *            byte[]
	 * @param encodedData
	 *            编码后的公钥文本
	 * @return byte[]
	 */
	public static byte[] encryptWithPublicKey(byte[] srcBytes,
			String encodedData) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		byte[] encodedDataArr = Base64.decode(encodedData.getBytes());
		KeySpec keySpec = new X509EncodedKeySpec(encodedDataArr);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(keySpec);

		// 公钥
		Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// Input is split into chunks of at most 117 bytes, each with its own doFinal; 250 bytes
		// give chunks of 117, 117 and 16, so three cipher blocks. Empty input skips the loop and
		// returns an empty array.
		int len = srcBytes.length;
		int offSet = 0;
		int i = 0;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 对数据分段加密
		while (len - offSet > 0) {
			byte[] cache;
			if (len - offSet > 117) {
				cache = cipher.doFinal(srcBytes, offSet, 117);
			} else {
				cache = cipher.doFinal(srcBytes, offSet, len - offSet);
			}
			out.write(cache, 0, cache.length);
			i++;
			// offSet is recomputed from the chunk count, not incremented, giving 0, 117, 234 and
			// so on.
			offSet = i * 117;
		}
		byte[] dstBytes = out.toByteArray();
		out.close();
		return dstBytes;
	}
}

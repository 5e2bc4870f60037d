/*
 * Delegates AES encryption and decryption to AesEncryptDecryptService, first setting the service's
 * shared static mode field to ECB with PKCS5 padding, which stays set for later users of the
 * service.
 */
package jp.co.syreria.cuescanner.common.util;

import jp.co.syreria.cuescanner.common.xml.AesEncryptDecryptService;

public class EncryptDecryptUtil
{
	/**
	 * 暗号化
	 */
	public static String ecbEncrypt(String encryptKey, String input)
	{
		AesEncryptDecryptService.mode = "AES/ECB/PKCS5Padding";
		return AesEncryptDecryptService.encrypt(encryptKey, input);
	}
	
	/**
	 * 復号
	 */
	public static String ecbDecrypt(String encryptKey, String input)
	{
		AesEncryptDecryptService.mode = "AES/ECB/PKCS5Padding";
		return AesEncryptDecryptService.decrypt(encryptKey, input);
	}
}

package jp.co.syreria.cuescanner.common.util;

import jp.co.syreria.cuescanner.common.xml.AesEncryptDecryptService;

public class EncryptDecryptUtil
{
	/**
	 * 暗号化
	 */
	public static String ecbEncrypt(String hid, String num)
	{
		AesEncryptDecryptService.mode = "AES/ECB/PKCS5Padding";
		return AesEncryptDecryptService.encrypt(hid, num);
	}
	
	/**
	 * 復号
	 */
	public static String ecbDecrypt(String hid, String num)
	{
		AesEncryptDecryptService.mode = "AES/ECB/PKCS5Padding";
		return AesEncryptDecryptService.decrypt(hid, num);
	}
}

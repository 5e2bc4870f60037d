/*
 * Encrypts and decrypts strings: encrypt runs AES over the text and turns the ciphertext into
 * Base64 with this package's own Base64 class, and decrypt undoes those steps in reverse. Both
 * derive a 16-byte key through getMd5, which prepends a fixed string to the password before
 * hashing, so the same password on both sides yields the same key. Both read the shared static
 * mode, so they agree only while it stays unchanged between calls. Any failure yields an empty
 * string instead of an exception.
 */
package jp.co.syreria.cuescanner.common.xml;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES暗号化共通処理
 */
public class AesEncryptDecryptService {

	/**
	 * 使用する暗号アルゴリズムとブロック分けの方法
	 */
	public static String mode = "AES/ECB/PKCS5Padding";

	/**
	 * 文字列を暗号化し、Base64に変換
	 * @param encryptKey 暗号化のパスワード
	 * @param input 暗号化する文字列
	 * @return Base64文字列（エラー時は空文字）
	 */
	public static String encrypt(String encryptKey, String input) {
		try {
			/* AES暗号化作成 */
			SecretKeySpec keySpec = new SecretKeySpec(getMd5(encryptKey), "AES");

			/* モードなどをセットして暗号化開始 */
			Cipher cipher = Cipher.getInstance(mode);

			/* 暗号化する文字列を読み込み */
			byte[] cipherTxt;
			// Uses the platform default charset; decrypt rebuilds text with the same default, so a
			// round trip relies on both ends sharing it.
			cipherTxt = input.getBytes();
			/* 暗号化開始 */
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			byte[] cipherByte = cipher.doFinal(cipherTxt);

			/* 暗号化文字列をBase64に変換 */
			return Base64.encode(cipherByte);

		} catch (Exception e) {
			// AES with PKCS5 padding always yields at least one 16-byte block, so an empty result
			// here can only mean failure, including a null input.
			return "";
		}
	}

	/**
	 * 文字列を復号
	 * @param encryptKey 暗号化時に使用したパスワード
	 * @param input 復号するBase64文字列
	 * @return 復号された文字列（エラー時は空文字）
	 */
	public static String decrypt(String encryptKey, String input) {
		try {
			/* Base64文字列をバイト配列に戻す */
			byte[] cipherByte = Base64.decode(input);

			/* AES暗号化作成 */
			SecretKeySpec keySpec = new SecretKeySpec(getMd5(encryptKey), "AES");

			/* モードなどをセットして復号開始 */
			Cipher cipher = Cipher.getInstance(mode);
			cipher.init(Cipher.DECRYPT_MODE, keySpec);

			/* 暗号文の復号 */
			byte[] bytePlain = cipher.doFinal(cipherByte);
			// Bytes become text with the default charset, mirroring getBytes() in encrypt.
			return new String(bytePlain);
		} catch (Exception e) {

			/* エラー時は空文字を戻す。 */
			return "";
		}
	}

	/**
	 * 固定文字列を付けた文字列をMD5に変換
	 * @param str 変換する文字列
	 * @return MD5に変換したバイト列
	 * @throws Exception
	 */
	public static byte[] getMd5(String str) throws Exception {

		/* 変換する文字列を読み込み */
		if (str == null) {
			// A null password is hashed like an empty one, so both give the same key.
			str = "";
		}
		String lockTarget = "SALT_PLACEHOLDER";
		// The prefix is added before hashing, so the key differs from a plain MD5 of the password.
		str = lockTarget + str;

		/* ハッシュ生成処理 */
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(str.getBytes());
		// MD5 gives 16 bytes, which SecretKeySpec accepts as a 128-bit AES key.
		byte[] digest = md.digest();

		return digest;
	}

	/**
	 * 文字列をMD5に変換
	 * @param str 変換する文字列
	 * @return MD5に変換した16進数文字列（空の場合は"-"）
	 * @throws Exception
	 */
	public static String getMd5String(String str) throws Exception {

		/* 変換後の文字列 */
		String md5Str;

		/* 引数に値があれば変換を実行する。 */
		if (null != str) {
			// Unlike getMd5, no prefix is added here, and null or empty input returns "-" rather
			// than a hash.
			if (!str.equals("")) {

				/* ハッシュ生成処理 */
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(str.getBytes());
				byte[] digest = md.digest();

				StringBuffer dsb = new StringBuffer();
				for (int i = 0; i < digest.length; i++) {
					// Masking with 0xff keeps the byte unsigned: byte -1 becomes "ff", not
					// "ffffffff"; one-digit values such as 0x0a get a leading zero, so the result
					// is always 32 hex characters.
					String hex = Integer.toHexString(digest[i] & 0xff);
					if (hex.length() == 1) {
						dsb.append('0');
					}
					dsb.append(hex);
				}
				md5Str = dsb.toString();
			} else {
				md5Str = "-";
			}
		} else {
			md5Str = "-";
		}
		return md5Str;
	}
}

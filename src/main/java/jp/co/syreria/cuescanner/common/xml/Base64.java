/*
 * Converts between bytes and standard Base64 text (A–Z, a–z, 0–9, '+', '/', '=' padding) for
 * AesEncryptDecryptService. encode splits each 3 input bytes into four 6-bit values, maps them to
 * ASCII, then overwrites the tail with '=' when the last group is short. decode maps the
 * characters back to 6-bit values in place, rebuilds 3 bytes per 4 characters, and handles a final
 * group of one or two bytes separately. The String overloads convert with the default charset and
 * delegate to the byte-array versions.
 */
package jp.co.syreria.cuescanner.common.xml;

/**
 * Base64変換処理
 */
public class Base64 {

	/**
	 * インスタンス化禁止
	 */
	private Base64() { }

	/**
	 * バイト配列をBase64にエンコードします。
	 *
	 * @param data エンコード対象のバイト配列
	 *
	 * @return Base64文字列
	 */
	public static final String encode(byte[] data) {

		/* 処理した値をセットする配列 */
		byte[] b64enc;

		/* 変換対象の値を参照するインデックス */
		int i;

		/* 変換後の値をセットするインデックス */
		int k;

		/* 引数のnullチェック */
		if (data == null) {
			// Null input returns null rather than throwing.
			return null;
		}

		// mod starts at 0 so the first group goes to index 0; the body sets it to 4 before each
		// loop update moves k.
		int mod = 0;

		/* 変換元配列作成 */
		byte[] workData = new byte[data.length + 2];
		// Two spare zero bytes let the last group read workData[i+1] and workData[i+2] without
		// passing the end when the length is not a multiple of three.
		System.arraycopy(data, 0, workData, 0, data.length);

		/* 変換後配列作成 */
		byte oneSrc[] = new byte[workData.length / 3 * 4];
		/* 変換処理 */
		for (i = 0, k = 0;i < data.length; i += 3, k += mod) {

			/* byte 1バイト目 */
			oneSrc[k] = (byte) (workData[i] >>> 2 & 0x3F);
			/* byte 2バイト目 */
			oneSrc[k + 1] = (byte) ((workData[i] << 4 & 0x3F) | (workData[i + 1] >>> 4 & 0x0F));
			/* byte 3バイト目 */
			oneSrc[k + 2] = (byte) ((workData[i + 1] << 2 & 0x3F) | (workData[i + 2] >>> 6 & 0x03));
			/* byte 4バイト目 */
			oneSrc[k + 3] = (byte) (workData[i + 2] & 0x3F);

			/* 3バイトから4文字を作るため、出力インデックスは4ずつ進める */
			mod = 4;
		}

		/* 変換後の値をセットする配列作成 */
		b64enc = new byte[oneSrc.length];
		// Values 0–25 become 'A'–'Z', 26–51 'a'–'z', 52–61 '0'–'9', 62 '+' and 63 '/'; for example
		// "Man" (0x4D 0x61 0x6E) splits into 19, 22, 5, 46, which map to "TWFu".
		for (i = 0;i < oneSrc.length; i++) {

			if (oneSrc[i] < 26 ) {
				/* A-Zの範囲に変換 */
				b64enc[i] = (byte) (oneSrc[i] +  65);
			} else if (oneSrc[i] < 52) {
				/* a-zの範囲に変換 */
				b64enc[i] = (byte) (oneSrc[i] + 97 - 26);
			} else if (oneSrc[i] < 62) {
				/* 数値の範囲に変換 */
				b64enc[i] = (byte) (oneSrc[i] + 48 - 52);
			} else {
				/* '+'(0x2b) */
				if (oneSrc[i] < 63) {
					b64enc[i] = 0x2b;
				} else {
					/* '/'(0x2f) */
					b64enc[i] = 0x2f;
				}
			}
		}

		/* 末尾の余りを'='で埋める */
		for (i = b64enc.length - 1; i > ((data.length * 4) / 3); i--) {
			// Output length is (n+2)/3*4 and positions past n*4/3 become '=': one input byte gives
			// four characters with indices 3 and 2 padded, two bytes pad only index 3, a multiple
			// of three pads none.
			b64enc[i] = 0x3d;
		}

		return new String(b64enc);
	}

	/**
	 * 文字列をBase64にエンコードします。
	 *
	 * @param data エンコード対象の文字列
	 *
	 * @return Base64文字列
	 */
	public static final String encode(String data) {
		return encode(data.getBytes());
	}

	/**
	 * 文字列をBase64から戻します。
	 *
	 * @param data デコード対象の文字列
	 *
	 * @result 文字列（バイト配列）
	 */
	public static final byte[] decode(String data) {
		if (data == null) {
			return null;
		}
		// getBytes makes a fresh array, so the in-place rewrite in decode(byte[]) never alters the
		// caller's string.
		return decode(data.getBytes());
	}

	/**
	 * バイト配列をBase64から戻します。
	 *
	 * @param data デコード対象のバイト配列
	 *
	 * @result バイト配列
	 */
	public static final byte[] decode(byte[] data) {

		byte[] decData = null;

		/* 入力変換後byte配列の長さ */
		int length = data.length;
		// length ends as the character count without '=' padding, and the output size is that
		// minus one per four-character group: "TWE=" (3 characters, 1 group) decodes to 2 bytes.
		int i, k;

		/* 末尾の'='を除いた長さを求める */
		while (length > 0 && data[length - 1] == 0x3d) {
			--length;
		}

		/* 入力byteの出力に対する割合 */
		int ratio = data.length / 4;

		/* 出力byte配列生成 */
		decData = new byte[Math.max(length - ratio, 0)];

		/* 文字列の変換処理 */
		for (i = 0; i < data.length; i++) {
			// Rewrites the caller's array in place, turning each character into its 6-bit value;
			// '=' becomes 0 so the tail steps below read zeros at padding positions.
			if (data[i] == 0x3d) {
				data[i] = 0;
			} else if (data[i] == 0x2f) {
				data[i] = 0x3f;
			} else if (data[i] == 0x2b) {
				data[i] = 0x3e;
			} else if (data[i] >= 0x30 && data[i] <= 0x39) {
				data[i] += 0x04;
			} else if (data[i] >= 0x61 && data[i] <= 0x7a) {
				data[i] -= 0x47;
			} else if (data[i] >= 0x41 && data[i] <= 0x5a) {
				data[i] -= 0x41;
			}
		}
		// Only whole three-byte groups are built here; stopping at length-2 leaves one or two
		// trailing bytes for the checks after the loop.
		for (i = 0, k = 0;k < (decData.length - 2); k += 3, i += 4) {
			/* 変換後byte配列 0byte目 */
			decData[k] = (byte) ((data[i] << 2 & 0xFF) | (data[i + 1] >>> 4 & 0x03));
			/* 変換後byte配列 1byte目 */
			decData[k + 1] = (byte) ((data[i + 1] << 4 & 0xFF) | (data[i + 2] >>> 2 & 0x0F));
			/* 変換後byte配列 2byte目 */
			decData[k + 2] = (byte) ((data[i + 2] << 6 & 0xFF) | (data[i + 3] & 0x3F));
		}

		/* 変換後配列に空きがあれば処理する(0byte目) */
		if (k < decData.length) {
			// Example: "TQ==" maps to 19, 16, 0, 0 with one output byte, so the loop is skipped
			// and this line yields (19<<2)|(16>>>4) = 77, 'M'.
			decData[k] = (byte) (data[i] << 2 & 0xFF | (data[i + 1] >>> 4 & 0x03));
		}
		++k;
		/* 変換後配列に空きがあれば処理する(1byte目) */
		if (k < decData.length) {
			decData[k] = (byte) (data[i + 1] << 4 & 0xFF | (data[i + 2] >>> 2 & 0x0F));
		}
		return decData;
	}

}

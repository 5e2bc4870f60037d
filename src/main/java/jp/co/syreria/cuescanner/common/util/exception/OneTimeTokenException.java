/*
 * Checked exception holding a message about a failure to obtain a one-time token; it sits directly
 * under Exception, outside the CueScannerException hierarchy, so callers catch it on its own.
 */
package jp.co.syreria.cuescanner.common.util.exception;

/**
 * ワンタイムトークン取得時の例外です。
 */
public class OneTimeTokenException extends Exception {
	
	//=====================================================================================
	//  static 変数
	//=====================================================================================
	/**
	 * 直列化ID
	 */
	private static final long serialVersionUID = 1L;

	//=====================================================================================
	//  コンストラクタ
	//=====================================================================================
	/**
	 * 文字列を指定してインスタンスを生成します。
	 * @param message ワンタイムトークン取得時のエラーメッセージ
	 */
	public OneTimeTokenException(String message) {
		// Gives the text to Exception so getMessage() returns it; no cause or extra fields are
		// kept.
		super(message);
	}
}

/*
 * Checked exception for login errors that carries just a message; because it extends
 * CueScannerException, a catch of that parent inside this package also catches it.
 */
package jp.co.syreria.cuescanner.common.util.exception;

/**
 * ログイン時の独自の例外です。
 */
public class LoginException extends CueScannerException {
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
	 * @param message ログイン時のエラーメッセージ
	 */
	public LoginException(String message) {
		// Forwards the login error text up the chain so getMessage() returns it unchanged.
		super(message);
	}
}

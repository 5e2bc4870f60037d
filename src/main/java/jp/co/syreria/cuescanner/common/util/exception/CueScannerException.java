/*
 * Abstract checked exception that is the common parent of the package's web API and login errors;
 * because the class and its constructor are package-private, only classes in this same package can
 * extend it.
 */
package jp.co.syreria.cuescanner.common.util.exception;

/**
 * 独自の例外です。
 */
abstract class CueScannerException extends Exception {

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
	 * @param message エラーメッセージ
	 */
	CueScannerException(String message) {
		// Hands the text to Exception, so getMessage() returns it as given.
		super(message);
	}
}

/*
 * Checked exception carrying a message for a failure to send SCI_Conf and SCI_Frame data; it
 * extends Exception directly, so a CueScannerException catch does not cover it.
 */
package jp.co.syreria.cuescanner.common.util.exception;

/**
 * SCI_ConfとSCI_Frameの送信エラーです。
 */
public class SendSciDataException extends Exception {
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
	 * @param message SCI送信時のエラーメッセージ
	 */
	public SendSciDataException(String message) {
		// Passes the error text to Exception unchanged; there is no cause chaining and no other
		// state.
		super(message);
	}
}

/*
 * Checked exception carrying a message for the not-a-target-monitor case; it extends Exception
 * directly rather than CueScannerException, so it must be caught separately.
 */
package jp.co.syreria.cuescanner.common.util.exception;

/**
 * 対象モニター外の例外です。
 *
 */
public class NotTargetMonitorException extends Exception {
	//=====================================================================================
	//  フィールド
	//=====================================================================================
	/**
	 * 直列化id
	 */
	private static final long serialVersionUID = 1L;

	//=====================================================================================
	//  コンストラクタ
	//=====================================================================================
	/**
	 * メッセージを指定してインスタンスを生成します。
	 * @param message メッセージ
	 */
	public NotTargetMonitorException(String message) {
		// Only the message is kept, through Exception; there is no constructor that takes a cause.
		super(message);
	}
}

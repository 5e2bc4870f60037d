/*
 * Checked exception for system maintenance that carries only a message; it extends Exception
 * directly, so a catch for CueScannerException does not catch it.
 */
package jp.co.syreria.cuescanner.common.util.exception;

/**
 * システムメンテナンス時の例外です。
 */
public class MaintenanceException extends Exception {
	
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
	 * @param message メッセージ
	 */
	public MaintenanceException(String message) {
		// Stores the message in Exception; no cause is attached, so any underlying error is not
		// chained.
		super(message);
	}
}

/*
 * Public checked exception that holds only a text message and extends the package's abstract
 * CueScannerException, so code in this package can catch it through that parent type.
 */
package jp.co.syreria.cuescanner.common.util.exception;

/**
 * 独自の例外です。
 */
public class IgssWebApiException extends CueScannerException {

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
	public IgssWebApiException(String message) {
		// Passes the message through CueScannerException to Exception; no cause or other state is
		// stored.
		super(message);
	}
}

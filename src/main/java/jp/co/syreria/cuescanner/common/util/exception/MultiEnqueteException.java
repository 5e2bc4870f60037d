package jp.co.syreria.cuescanner.common.util.exception;

/**
 * 独自の例外です。
 */
public class MultiEnqueteException extends Exception {
	
	//=====================================================================================
	//  static 変数
	//=====================================================================================
	/**
	 * 直列化ID
	 */
	private static final long serialVersionUID = 1L;

}

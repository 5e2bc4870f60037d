/*
 * Mutable bean of three string fields; each stays null until its setter runs, and nothing checks
 * or converts the values.
 */
package jp.co.syreria.cuescanner.model;

/**
 * ワンタイムトークン取得インターフェイスモデル
 *
 */
public class OneTimeTokenData {

	private String sts;
	private String ecd;
	private String otk;

	public String getSts() {
		return sts;
	}
	public void setSts(String sts) {
		this.sts = sts;
	}
	public String getEcd() {
		return ecd;
	}
	public void setEcd(String ecd) {
		this.ecd = ecd;
	}
	public String getOtk() {
		return otk;
	}
	public void setOtk(String otk) {
		this.otk = otk;
	}

}

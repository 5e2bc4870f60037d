/*
 * Holds one survey entry picked from the survey list reply: its id eid and its name enm.
 */
package jp.co.syreria.cuescanner.model;

/**
 * 指定アンケートデータ取得インターフェイスモデル
 *
 */
public class ScipEnqueteData {

	private String eid;
	private String enm;

	public String getEid() {
		return eid;
	}
	public String getEnm() {
		return enm;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
	public void setEnm(String enm) {
		this.enm = enm;
	}

}

/*
 * Carries two strings that IgssService.doAuth fills from its reply: pur, cut at the first '?', and
 * ptk.
 */
package jp.co.syreria.cuescanner.model;

/**
 * パネルデータ取得インターフェイスモデル
 *
 */
public class PanelData {

	private String pur;
	private String ptk;

	public String getPur() {
		return pur;
	}
	public void setPur(String pur) {
		this.pur = pur;
	}
	public String getPtk() {
		return ptk;
	}
	public void setPtk(String ptk) {
		this.ptk = ptk;
	}

}

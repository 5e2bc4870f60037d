/*
 * Plain bean for one scanned code: its text, two scan-time strings, an optional photo bitmap, a
 * send flag and a selection flag. Setters store what they are given and nothing is validated, so
 * every field other than selected stays null or 0 until set.
 */
package jp.co.syreria.cuescanner.model;

import android.graphics.Bitmap;

/**
 * スキャンコードモデル Entity
 *
 */
public class ScancodeModel {

    private Integer id;

    // スキャンコード
    private String scancode;

    // スキャン日時
    private String scanDate;

    // スキャン日時2
    private String scanDate2;

    //スキャンする場合に写真撮影する
    private Bitmap scanpicBitmap;

    /* 送信フラグ */
    private int sendFlg;

    /**
     * Starts as false rather than null, so getSelected returns a non-null value unless
     * setSelected(null) is called.
     */
    private Boolean selected = false;

    public Boolean getSelected() {
        return selected;
    }
    public String getScancode() {
        return scancode;
    }
    public String getScanDate() {
        return scanDate;
    }
    public void setScancode(String scancode) {
        this.scancode = scancode;
    }
    public String getScanDate2() {
        return scanDate2;
    }
    public void setScanDate2(String scanDate2) {
        this.scanDate2 = scanDate2;
    }
    public void setScanDate(String scanDate) {
        this.scanDate = scanDate;
    }
    public Bitmap getScanpicBitmap() {
        return scanpicBitmap;
    }
    public void setScanpicBitmap(Bitmap scanpicBitmap) {
        this.scanpicBitmap = scanpicBitmap;
    }
    public Integer getId() {
        return id;
    }
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public int getSendFlg() {
        return sendFlg;
    }
    public void setSendFlg(int sendFlg) {
        this.sendFlg = sendFlg;
    }

}

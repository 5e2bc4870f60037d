/*
 * Validates numeric product barcodes of 6, 7, 8, 10, 11, 12 or 13 digits and turns each accepted
 * one into a single stored code. barcodeCheck clears the stored result and rejects non-digit
 * input. It then routes by length to a pat method, which pads, expands or completes the digits.
 * Each pat method either tests the result with checkDigit or appends a digit from calcCheckDigitN,
 * then records it through setBarcodeAfterConversion. Callers must call barcodeCheck first and then
 * read getBarcodeAfterConversion, which is empty whenever barcodeCheck returned false. Codes of
 * eight digits or fewer may pass through UPCEtoA, which spreads the digits over a zero-filled
 * 13-slot list.
 */
package jp.co.syreria.cuescanner.common.util;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * BarcodeUtilに関するユーティリティクラスです。
 * 
 *
 */
public final class BarcodeUtil {
	/**
	 *  バーコードを補正して返却します。
	 */
	private String barcodeAfterConversion = "";
	
	/**
	 * 補正後のバーコード総称を返却します。
	 * 
	 * @return 補正後のバーコード総称
	 */
	public String getBarcodeAfterConversion() {
		return barcodeAfterConversion;
	}

	private void setBarcodeAfterConversion(String barcodeAfterConversion) {
		this.barcodeAfterConversion = barcodeAfterConversion;
	}

	/**
	 * 引数でセットした調査コードのチェックデジットを計算して返却します。
	 * 
	 * @param cueSearchCode
	 * @return 調査コードのチェックデジット
	 */
	public int calcCheckDigitN(String cueSearchCode){
		// Appending N fills the final slot, which calcCheckDigit skips as the check-digit
		// position, so the digit is computed over every character passed in; for example
		// "123456789012" becomes 13 characters long and yields 8.
		return calcCheckDigit(cueSearchCode + "N");
	}

	/**
	 * 引数でセットしたバーコードのチェックデジットを計算して返却します。
	 * 
	 * @param barcode
	 * @return バーコードのチェックデジット
	 */
	public int calcCheckDigit(String barcode) {
	    
	    // Only the first length-1 characters are summed, because the last one is treated as the
	    // check-digit slot; this lets the method take both complete codes and bodies padded with
	    // N. An empty string yields 0.
	    int length = barcode.length();
	    int check = 0;

	    try {
	        char[] strSec = barcode.toCharArray();
	        
	        // 作業用変数
	        Integer[] workInt = {0, 0};
	        // Digits at even indexes are summed into workInt[0] and digits at odd indexes into
	        // workInt[1].
	        for (int i = 0; i < length - 1; i++) {
	            // 文字から数字へ変換
	            String sec = String.valueOf( strSec[i] );
	            // 偶数桁と奇数桁で変える
	            if (i % 2 == 0) {
	                workInt[0] = workInt[0] + Integer.parseInt(sec);
	            } else {
	                workInt[1] = workInt[1] + Integer.parseInt(sec);
	            }
	        }

	        // 桁数が偶数か奇数かで変える
	        if (length % 2 == 0) {
	            // The weight 3 always falls on the sum that holds the digit just before the check
	            // slot, so which sum gets it depends on the parity of the length. For
	            // "1234567890128" (length 13, odd) the odd-index sum is 22 and the even-index sum
	            // is 26; (22*3+26)%10 = 2, and 10-2 = 8.
	            check = 10 - (workInt[0] * 3 + workInt[1]) % 10;
	        } else {
	            check = 10 - (workInt[1] * 3 + workInt[0]) % 10;
	        }
	        // A remainder of 0 would give 10, which is mapped to 0 so the result is a single
	        // digit.
	        if (check == 10){
	            check = 0;
	        }
	    } catch(Exception e) {
	        // A non-digit character makes parseInt throw; the failure is logged and 0 is returned,
	        // since check still holds its initial value.
	        LogUtil.w("チェックデジットを計算するに失敗しました。", e);
	    }
	    return check;
	}

	/**
	 * 引数でセットしたバーコードの妥当性をチェックします。
	 * 
	 * @param barcodeRaw チェック対象のバーコード
	 * @return true/false
	 */
	public boolean checkDigit(String barcodeRaw) {
	    // The last character is taken as the stated check digit and compared with the digit
	    // recomputed from the characters before it. An empty string or a non-digit last character
	    // throws here, and neither exception is caught.
	    char[] strSec = barcodeRaw.toCharArray();
	    int sec = Integer.parseInt( String.valueOf( strSec[strSec.length - 1] ) );
	    if (sec == calcCheckDigit(barcodeRaw)){
	        return true;
	    } else {
	        return false;
	    }
	}

	/**
	 * 引数に指定されたバーコードの妥当性をチェックします。
	 * 
	 * @param barcode チェック対象のバーコード
	 * @return true/false
	 */
	public boolean barcodeCheck(String barcode) {
	        
		// Clearing first means a rejected barcode never leaves the previous call's result
		// readable.
		setBarcodeAfterConversion("");
		 
		// 数値でない場合
		if(! IgssUtil.isNumber(barcode)){
			// Null, empty and non-digit input stop here, so every pat method can parse each
			// character as a digit.
			return false;
		}
		
		// Length 9 and lengths above 13 fall to default and are rejected.
		switch(barcode.length()) {
		case 10:
		    return pat10(barcode);
		case 11:
            return pat11(barcode);
		case 13:
            return pat13(barcode);
		case 8:
            return pat08(barcode);
		case 12:
            return pat12(barcode);
		case 7:
            return pat07(barcode);
		case 6:
            return pat06(barcode);
		default:
            return false;
		}
	}

	/**
	 * A 13-digit code is kept as is when its last digit checks. Otherwise, a code starting with
	 * 000 loses its first zero, and a check digit computed over the twelve remaining digits is
	 * appended, giving 13 digits again. Any other code is rejected.
	 */
	private boolean pat13(String barcode) {
        boolean maked = false;

        if(checkDigit(barcode)){
            setBarcodeAfterConversion(barcode);
            maked = true;
        } else {
            StringBuffer barcodeSection = new StringBuffer();

            if(barcode.substring(0, 3).equals("000")){
                // EAN-13 を UPC-A へ変換
                barcodeSection.append(barcode.substring(1));
                barcodeSection.append(String.valueOf(calcCheckDigitN(barcodeSection.toString())));

                setBarcodeAfterConversion(barcodeSection.toString());
                maked = true;
                
            } else {
            	setBarcodeAfterConversion("");
            }
        }
        return maked;
    }

    /**
     * The 12 digits are first tried as a 13-digit code with a leading 0. If that fails and the
     * code starts with 00 followed by a non-zero digit, a check digit computed over all 12 digits
     * is appended instead. Any other failing code is rejected, and both accepted forms are 13
     * digits.
     */
    private boolean pat12(String barcode) {
        boolean maked = false;
        StringBuffer barcodeSection = new StringBuffer();

        barcodeSection.append("0");
        barcodeSection.append(barcode);

        if(checkDigit(barcodeSection.toString())){
            // UPC-Aの場合
            setBarcodeAfterConversion(barcodeSection.toString());
            maked = true;
        } else {
            barcodeSection.delete(0, barcodeSection.length());
            
            if(barcode.substring(0, 2).equals("00") && ! barcode.substring(2, 3).equals("0")){
                // UPC-A 用に変換する
                barcodeSection.append(barcode);
                barcodeSection.append(String.valueOf(calcCheckDigitN(barcodeSection.toString())));
                setBarcodeAfterConversion(barcodeSection.toString());
                maked = true;
            } else{
            	setBarcodeAfterConversion("");
            }
        }
        return maked;
    }

    /**
     * Two leading zeros are tried first. If the check fails, one leading zero plus a computed
     * check digit is used, so every 11-digit input is accepted as a 13-digit code.
     */
    private boolean pat11(String barcode) {
        boolean maked = false;
        StringBuffer barcodeSection = new StringBuffer();
        barcodeSection.append("00");
        barcodeSection.append(barcode);

        if(checkDigit(barcodeSection.toString())){
        	setBarcodeAfterConversion(barcodeSection.toString());
            maked = true;
        } else {
            barcodeSection.delete(0, barcodeSection.length());
            barcodeSection.append("0");
            barcodeSection.append(barcode);
            barcodeSection.append(String.valueOf(calcCheckDigitN(barcodeSection.toString())));

            setBarcodeAfterConversion(barcodeSection.toString());
            maked = true;
        }
        return maked;
    }

    /**
     * No check is made: two zeros are prefixed and a digit computed over those 12 digits is
     * appended, so every 10-digit input is accepted.
     */
    private boolean pat10(String barcode) {
        boolean maked = false;
        StringBuffer barcodeSection = new StringBuffer();

        barcodeSection.append("00");
        barcodeSection.append(barcode);
        barcodeSection.append(String.valueOf(calcCheckDigitN(barcodeSection.toString())));

        setBarcodeAfterConversion(barcodeSection.toString());
        maked = true;
        
        return maked;
    }
    
    /**
     * A code starting with 0 is first read as an 8-digit compressed code and expanded by UPCEtoA,
     * keeping its own last digit as the check. Only when that expansion fails is the 8-digit
     * code's own check digit tried, in which case it is stored unchanged.
     */
    private boolean pat08(String barcode) {
        boolean maked = false;

        if(barcode.substring(0, 1).equals("0")){

            String upcA = UPCEtoA(barcode);
            if(checkDigit(upcA)) {
            	setBarcodeAfterConversion(upcA);
                maked = true;
            }
        }
        
        if(checkDigit(barcode) && ! maked){        	
        	setBarcodeAfterConversion(barcode);
            maked = true;
        } else{
        	// The empty reset runs only when neither form checked, so a stored expansion survives
        	// this branch.
        	if( maked == false) {
        		setBarcodeAfterConversion("");
        	}
        }
        return maked;
    }

    /**
     * Seven digits not starting with 0 are first treated as a compressed code missing its leading
     * 0, with their last digit as the check. If that fails, or the first digit is 0, the seven
     * digits are treated as lacking a check digit, so the method always accepts.
     */
    private boolean pat07(String barcode){
        boolean maked = false;
        StringBuffer barcodeSection = new StringBuffer();
        
        if(! barcode.substring(0, 1).equals("0")){
            barcodeSection.append("0");
            barcodeSection.append(barcode);

            String upcE = UPCEtoA(barcodeSection.toString());
            if(checkDigit(upcE)){
                setBarcodeAfterConversion(upcE);
                maked = true;
            }
        }
        
        if(! maked){
            barcodeSection.delete(0, barcodeSection.length());
            // When barcode starts with 0, UPCEtoA pads it with N and returns 12 digits, so the
            // appended digit makes 13. Otherwise it comes back unchanged and the stored code is 8
            // digits.
            String upcE = UPCEtoA(barcode);

            barcodeSection.append(upcE);
            barcodeSection.append(String.valueOf(calcCheckDigitN(upcE)));
            setBarcodeAfterConversion(barcodeSection.toString());
            maked = true;
        }
        return maked;
    }

    /**
     * Six digits are taken as a compressed code without its leading 0 or check digit. The 0 is
     * prefixed, UPCEtoA expands the 7 characters to 12 digits, and the computed check digit makes
     * 13, so every 6-digit input is accepted.
     */
    private boolean pat06(String barcode) {
        boolean maked = false;
        StringBuffer barcodeSection = new StringBuffer();

        barcodeSection.append("0");
        barcodeSection.append(barcode);
        
        /// UPCEtoA ///
        String upcE = UPCEtoA(barcodeSection.toString());
        int checkDigit = calcCheckDigitN(upcE);

        barcodeSection.delete(0, barcodeSection.length());
        barcodeSection.append(upcE);
        barcodeSection.append(String.valueOf(checkDigit));
        setBarcodeAfterConversion(barcodeSection.toString());
        maked = true;

        return maked;
    }

    /**
     * Only 7- or 8-character strings starting with 0 are expanded; anything else is returned
     * untouched. A 7-character input gets N as a placeholder check digit, which lands in slot 12
     * and is stripped below, so the output is 12 characters for 7-character input and 13 for
     * 8-character input.
     */
    private String UPCEtoA(String upce){
        if(! upce.substring(0, 1).equals("0")){
            return upce;
        }
        
        if(upce.length() == 7){
            upce = upce + "N";
        } else if(upce.length() == 8){
            // ok.
        } else {
            return upce;
        }

        ArrayList<Character> barcode = new ArrayList<Character>(12);
        // initArray appends 13 zeros, so slots 0 and 1, and every slot a type method leaves alone,
        // stay 0; the capacity of 12 only sizes the backing array.
        barcode = initArray('0', 13, barcode);

        char[] UPCE = upce.toCharArray();
        ArrayList<Character> UPCA;
        //Separate by case
        switch(UPCE[6]){
            // UPCE[6], the digit before the check slot, picks the layout: 0 to 2, 3, 4, or any
            // other character.
            case '0':
	            case '1':
	            case '2':
	            UPCA = UPCEtoAtype0(UPCE, barcode);
	            break;
            case '3':
                UPCA = UPCEtoAtype3(UPCE, barcode);
                break;
            case '4':
                UPCA = UPCEtoAtype4(UPCE, barcode);
                break;
            default:                           
                UPCA = UPCEtoAtype5(UPCE, barcode);             
                break;
        }
        MessageFormat fmt;
        // MessageFormat prints each Character as its text, so formatting just concatenates the
        // slots. The placeholder count must match the remaining elements, because a placeholder
        // with no argument is printed literally.
        if(UPCA.get(UPCA.size() - 1).toString().equals("N")){
            UPCA.remove(UPCA.size() - 1);
            fmt = new MessageFormat("{0}{1}{2}{3}{4}{5}{6}{7}{8}{9}{10}{11}");
        } else {
            fmt = new MessageFormat("{0}{1}{2}{3}{4}{5}{6}{7}{8}{9}{10}{11}{12}");
        }       
        return fmt.format(UPCA.toArray());
    }
    
    /**
     * Five digits go to slots 2-6 and the selector digit itself goes to slot 11; for example,
     * 01234565 becomes 0012345000065.
     */
    private ArrayList<Character> UPCEtoAtype5(char[] UPCE, final ArrayList<Character> barcode){
        barcode.set(2, UPCE[1]);
        barcode.set(3, UPCE[2]);
        barcode.set(4, UPCE[3]);
        barcode.set(5, UPCE[4]);
        barcode.set(6, UPCE[5]);
        barcode.set(11, UPCE[6]);
        barcode.set(12, UPCE[7]); //Check Digit
        return barcode;
    }
    /**
     * Four digits go to slots 2-5 and UPCE[5] goes to slot 11; the selector 4 is not copied.
     */
    private ArrayList<Character> UPCEtoAtype4(char[] UPCE, final ArrayList<Character> barcode){
        barcode.set(2, UPCE[1]);
        barcode.set(3, UPCE[2]);
        barcode.set(4, UPCE[3]);
        barcode.set(5, UPCE[4]);
        barcode.set(11, UPCE[5]);
        barcode.set(12, UPCE[7]);//Check Digit
        return barcode;
    }
    /**
     * Three digits go to slots 2-4, and UPCE[4] and UPCE[5] fill slots 10 and 11.
     */
    private ArrayList<Character> UPCEtoAtype3(char[] UPCE, final ArrayList<Character> barcode){
        barcode.set(2, UPCE[1]);
        barcode.set(3, UPCE[2]);
        barcode.set(4, UPCE[3]);
        barcode.set(10, UPCE[4]);
        barcode.set(11, UPCE[5]);
        barcode.set(12, UPCE[7]); //Check Digit
        return barcode;
    }
    /**
     * The selector digit (0, 1 or 2) goes to slot 4 after UPCE[1] and UPCE[2], and UPCE[3] to
     * UPCE[5] fill slots 9-11; for example, 01234505 gives 0012000003455.
     */
    private ArrayList<Character> UPCEtoAtype0(char[] UPCE, final ArrayList<Character> barcode){
        barcode.set(2, UPCE[1]);
        barcode.set(3, UPCE[2]);
        barcode.set(4, UPCE[6]);
        barcode.set(9, UPCE[3]);
        barcode.set(10, UPCE[4]);
        barcode.set(11, UPCE[5]);               
        barcode.set(12, UPCE[7]); //Check Digit
        return barcode;
    }
    private ArrayList<Character> initArray(Character initCharacter, 
                                          int size, final ArrayList<Character> barcode ){
        // Inserts size copies at indexes 0 to size-1, which assumes the list starts empty; the
        // same list is returned.
        for(int i = 0; i < size; i++){
            barcode.add(i, initCharacter);
        }
        return barcode;
    }
}

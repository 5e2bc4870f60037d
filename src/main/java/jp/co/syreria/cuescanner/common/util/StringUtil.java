/*
 * Static helpers for text checks, character conversion, date formatting and parsing, money
 * formatting and JSON escaping. Most formatters return an empty string for null input rather than
 * throwing. The parsers wrap ParseException in a plain Exception, and checkDate throws for a null
 * or wrong-length argument. The half-width kana conversion goes through KATAKANA_MAP, which
 * toHalfKana(String) consults once per character through its private char overload.
 */
package jp.co.syreria.cuescanner.common.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字列変換ユーティリティー
 */
public final class StringUtil {

	public static String null2Blank(String src) {
		// Whitespace-only input also yields an empty string, but other input is returned
		// untrimmed, so " a " stays " a ".
		if (isBlankOrNull(src)) {
			return "";
		}
		return src;
	}

	public static boolean isBlankOrNull(String src) {
		boolean result = false;
		// String.trim strips only characters up to U+0020, so a string of full-width spaces counts
		// as not blank.
		if (src == null || src.trim().length() == 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 文字列chkStrが、全て半角英字かどうかをチェック
	 * 
	 * @param chkStr
	 *            チェック対象文字列
	 * @return 
	 */
	public static boolean isAlphabet(String chkStr) {
		if (chkStr == null || "".equals(chkStr)) {
			return false;
		}
		// COMMENTS mode ignores the leading space in the pattern, and \p{Alpha} covers only ASCII
		// letters, so "abc" is true and "abc1" or full-width letters are false.
		return Pattern.compile(" \\p{Alpha}+", Pattern.COMMENTS).matcher(chkStr)
				.matches();
	}

	public static boolean isHankakuKana(String str) {
		// An empty string passes because the loop never runs; each character must appear in the
		// listed set of half-width katakana and punctuation.
		for (int i = 0; i < str.length(); i++) {
			if ("ｱｲｳｴｵｶｷｸｹｺｻｼｽｾｿﾀﾁﾂﾃﾄﾅﾆﾇﾈﾉﾊﾋﾌﾍﾎﾏﾐﾑﾒﾓﾔﾕﾖﾜｦﾝｧｨｩｪｫｯｬｭｮﾞﾟｰ､｡｢｣･".indexOf(str.charAt(i)) == -1) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNumberAlphabet(String str) {
		// Only ASCII digits and letters pass; an empty string returns true.
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if ('0' <= ch && ch <= '9'){
				continue;
			}
			if ('a' <= ch && ch <= 'z'){
				continue;
			}
			if ('A' <= ch && ch <= 'Z'){
				continue;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * 文字列chkStrが、全て半角数字かどうかをチェック
	 * 
	 * @param chkStr
	 *            チェック対象文字列
	 * @return 
	 */
	public static boolean isNumber(String chkStr) {
		if (chkStr == null || "".equals(chkStr)) {
			return false;
		}
		// As in isAlphabet, the space is ignored under COMMENTS mode; \p{Digit} is ASCII 0-9 only,
		// so full-width digits fail.
		return Pattern.compile(" \\p{Digit}+", Pattern.COMMENTS).matcher(chkStr)
				.matches();
	}
	
	public static boolean isNumber2(String chkStr) {
		
		if (chkStr == null || "".equals(chkStr)) {
			return false;
		}
		
		// Only one leading minus is dropped, so "-12" is accepted and "--12" is not, while "-"
		// alone leaves an empty string that fails the match.
		if (chkStr.startsWith("-")){
			chkStr = chkStr.substring(1);
		}
		
		return Pattern.compile(" \\p{Digit}+", Pattern.COMMENTS).matcher(chkStr)
				.matches();
	}

	/**
	 * 全角数字→半角数字変換を行い、文字列を返す
	 * 
	 * @param str
	 * @return
	 */
	public static String convertFullDigit2Half(String str) {
		StringBuffer sb = new StringBuffer(str);
		for (int i = 0; i < sb.length(); i++) {
			char code = sb.charAt(i);
			if ('０' <= code && code <= '９') {
				// The full-width digits keep the ASCII digits' order, so subtracting the fixed gap
				// maps '５' to '5'; other characters are left as they are.
				sb.setCharAt(i, (char) (code - ('０' - '0')));
			}
		}
		return sb.toString();
	}

	/**
	 * After String.trim, the two regexes also strip full-width spaces at either end, which trim
	 * alone keeps.
	 */
	public static String trim(String src) {
		if (src == null) {
			return "";
		} else {
			// 前後の空白（全角空白も含む）をTrim
			return src.trim().replaceAll("^[\\s　]*", "").replaceAll("[\\s　]*$", "");
		}
	}

	public static String convertDate2Str(Date date) {
		if (date == null) {
			return "";
		}
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
				new Locale("us"));
		return sdf.format(date);
	}

	public static String convertDate2StrYmd(Date date) {
		if (date == null) {
			return "";
		}
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd",
				new Locale("us"));
		return sdf.format(date);
	}

	public static String convertDate2Str2(Date date) {
		if (date == null) {
			return "";
		}
		final SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy'年'MM'月'dd'日' '('E')'", new Locale("us"));
		return sdf.format(date);
	}

	public static String convertDate2Str2_(Date date) {
		if (date == null) {
			return "";
		}
		final SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy'年'MM'月'dd'日('E')'", new Locale("us"));
		return sdf.format(date);
	}

	public static String convertDate2StrYmdHm(Date date) {
		if (date == null) {
			return "";
		}
		final SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy'年'MM'月'dd'日' '('E')' HH:mm", new Locale("us"));
		return sdf.format(date);
	}

	public static String convertDate2Str3(Date date) {
		if (date == null) {
			return "";
		}
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy'年'MM'月'dd'日'",
				new Locale("us"));
		return sdf.format(date);
	}

	/**
	 * 日付文字列を日付型に変換します
	 * 
	 * @param strDate
	 * @return
	 */
	public static Date str2Date(String strDate) throws Exception {
		Date result;
		try {
			// Uses the default locale's date-time style, so the accepted input depends on device
			// settings.
			DateFormat format = DateFormat.getDateTimeInstance();
			result = format.parse(strDate);
		} catch (ParseException e) {
			throw new Exception(e);
		}
		return result;
	}

	/**
	 * 日付文字列を日付型に変換します
	 * 
	 * @param strDate
	 * @return
	 */
	public static Date str2DateWithMiniSec(String strDate) throws Exception {
		Date result;
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm:ss.SSS", new Locale("us"));
			result = format.parse(strDate);
		} catch (ParseException e) {
			throw new Exception(e);
		}
		return result;
	}

	/**
	 * 日付文字列を日付型に変換します(曜日まで)
	 * 
	 * @param strDate
	 * @return
	 */
	public static Date str2DateWithDay(String strDate) throws Exception {
		Date result;
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy'年'MM'月'dd'日('E')'", new Locale("us"));
			result = format.parse(strDate);
		} catch (ParseException e) {
			throw new Exception(e);
		}
		return result;
	}

	/**
	 * 日付型を日付文字列に変換します(ミリ秒付き)
	 * 
	 * @param date
	 * @return
	 */
	public static String Date2StrWithMiniSec(Date date) {

		if (date == null) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", new Locale("us"));
		return format.format(date);

	}

	/**
	 * 日付型を日付文字列に変換します
	 * 
	 * @param date
	 * @return
	 */
	public static String Date2Str(Date date) {

		if (date == null) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", new Locale("us"));
		return format.format(date);

	}

	public static String convertDate2Str4(Date date) {
		if (date == null) {
			return "";
		}
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",new Locale("us"));
		return sdf.format(date);
	}
	
	/**
	 * 日付を05/01 13:30などといった形に変換
	 * @param date
	 * @return
	 */
	public static String convertDate2Str5(Date date) {
		if (date == null) {
			return "";
		}
		final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm",new Locale("us"));
		return sdf.format(date);
	}
	
	/**
	 * 日付文字列から、正しい日付かチェック
	 * 
	 * @param strDate
	 *            対象文字列
	 * @return
	 */
	public static boolean checkDate(String strDate) {
		// Null or any length other than ten characters is rejected by exception, not by returning
		// false.
		if (strDate == null || strDate.length() != 10) {
			throw new IllegalArgumentException("引数の文字列[" + strDate + "]は不正です。");
		}
		// Hyphens become slashes so both separator styles reach the parser; non-lenient parsing
		// then rejects out-of-range parts such as month 13 instead of rolling them over.
		strDate = strDate.replace('-', '/');
		DateFormat format = DateFormat.getDateInstance();
		format.setLenient(false);
		try {
			format.parse(strDate);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean checkTime(String strTime) {
		boolean result;

		if (strTime == null || "".equals(strTime)) {
			return false;
		}

		// Matches 24-hour HH:mm:ss only, with hours 00-23 and minutes and seconds 00-59, so
		// "24:00:00" and "9:05:00" fail.
		Pattern pattern = Pattern.compile("([01][0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9]");
		Matcher matcher = pattern.matcher(strTime);
		result = matcher.matches();

		return result;
	}

	public static boolean checkTimeWithMiniSec(String strTime) {
		boolean result;

		if (strTime == null || "".equals(strTime)) {
			return false;
		}

		Pattern pattern = Pattern.compile("([01][0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9].[0-9][0-9][0-9]");
		Matcher matcher = pattern.matcher(strTime);
		result = matcher.matches();

		return result;
	}

	/**
	 * 全角カタカナを半角カタカナに変換します
	 * 
	 * @param src
	 * @return
	 */
	public static String toHalfKana(String src) {
		// Null and whitespace-only input are returned unchanged, not converted to an empty string.
		if (isBlankOrNull(src)) {
			return src;
		} else {
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < src.length(); ++i) {
				result.append(toHalfKana(src.charAt(i)));
			}
			return result.toString();
		}
	}

	/**
	 * Each entry holds four characters: the half-width kana, its full-width form, the full-width
	 * voiced form and the full-width semi-voiced form, with '#' filling any position that has no
	 * such form.
	 */
	private static final String[] KATAKANA_MAP = { "ｦヲ##", "ｧァ##", "ｨィ##", "ｩゥ##",
			"ｪェ##", "ｫォ##", "ｬャ##", "ｭュ##", "ｮョ##", "ｯッ##", "ｰー##", "ｱア##", "ｲイ##",
			"ｳウヴ#", "ｴエ##", "ｵオ##", "ｶカガ#", "ｷキギ#", "ｸクグ#", "ｹケゲ#", "ｺコゴ#",
			"ｻサザ#", "ｼシジ#", "ｽスズ#", "ｾセゼ#", "ｿソゾ#", "ﾀタダ#", "ﾁチヂ#", "ﾂツヅ#",
			"ﾃテデ#", "ﾄトド#", "ﾅナ##", "ﾆニ##", "ﾇヌ##", "ﾈネ##", "ﾉノ##", "ﾊハバパ", "ﾋヒビピ",
			"ﾌフブプ", "ﾍヘベペ", "ﾎホボポ", "ﾏマ##", "ﾐミ##", "ﾑム##", "ﾒメ##", "ﾓモ##", "ﾔヤ##",
			"ﾕユ##", "ﾖヨ##", "ﾗラ##", "ﾘリ##", "ﾙル##", "ﾚレ##", "ﾛロ##", "ﾜワ##", "ﾝン##", "｡。##", "｢「##",
			"｣」##", "､、##", "･・##" };

	private static char[] toHalfKana(char ch) {
		// A '#' input is returned at once so it can never match the '#' fillers in the map.
		if (ch == '#') {
			return new char[] { ch };
		}

		char ret[]; // 出力に使う文字（配列）
		for (String map : KATAKANA_MAP) {
			// Index 3 is checked before 2 and 1, so 'パ' found in "ﾊハバパ" becomes 'ﾊ' plus the
			// separate semi-voiced mark, and 'ガ' becomes 'ｶ' plus the voiced mark.
			if (map.charAt(3) == ch) {
				// 半濁点を分離して返す
				ret = new char[] { map.charAt(0), 'ﾟ' };
				return ret;
			} else if (map.charAt(2) == ch) {
				// 濁点を分離して返す
				ret = new char[] { map.charAt(0), 'ﾞ' };
				return ret;
			} else if (map.charAt(1) == ch) {
				// 単一の文字を返す
				ret = new char[] { map.charAt(0) };
				return ret;
			}
		}

		// 単一の文字を返す
		ret = new char[] { ch };
		// Characters not in the map, such as ASCII or kanji, pass through as one character.
		return ret;
	}

	/**
	 * 文字の長さを制御し、書き替え後のString型を返す
	 * 
	 * @param str
	 * @return
	 */
	public static String CutString(String str, int lenth) {
		// 文字の長さを制御する
		if (str.length() > lenth) {
			// The ellipsis is added after the cut, so the result is one character longer than
			// lenth; "abcdef" with 4 gives "abcd…".
			str = str.substring(0, lenth) + "…";
		}
		return str;
	}

	public static String GetMoneyFormat(String val) {
		// Null, "0" and anything isNumber2 rejects all give an empty string.
		if (val == null) {
			return "";
		} else if ("0".equals(val)) {
			return "";
		}

		if (isNumber2(val) == false) {
			return "";
		}

		// For example "-1234567" becomes "-1,234,567円"; digit strings beyond the long range make
		// Long.parseLong throw NumberFormatException.
		DecimalFormat df = new DecimalFormat("#,###");
		return df.format(Long.parseLong(val)) + "円";
	}

	public static String GetMoneyFormatNoEn(String val) {
		if (val == null) {
			return "";
		} else if ("0".equals(val)) {
			return "";
		}

		if (isNumber2(val) == false) {
			return "";
		}

		DecimalFormat df = new DecimalFormat("#,###");
		// Same rules as GetMoneyFormat without the yen suffix, so "1500" gives "1,500".
		return df.format(Long.parseLong(val));
	}

	/**
	 * JSONエレメントに使える文字列に変換する
	 * @param param
	 * @return
	 */
	public static String string2Json(String param) {
		// The extra twenty characters of capacity leave room for escapes; a null param throws
		// NullPointerException.
		StringBuilder builder = new StringBuilder(param.length() + 20);

		for (int i = 0; i < param.length(); i++) {
			char c = param.charAt(i);

			switch (c) {
			case '"':
				builder.append("\\\"");
				break;
			case '\\':
				builder.append("\\\\");
				break;
			case '/':
				builder.append("\\/");
				break;
			case '\b':
				builder.append("\\b");
				break;
			case '\f':
				builder.append("\\f");
				break;
			case '\n':
				builder.append("\\n");
				break;
			case '\r':
				builder.append("\\r");
				break;
			case '\t':
				builder.append("\\t");
				break;

			// Other characters, including control characters not listed above, are copied as they
			// are.
			default:
				builder.append(c);
			}
		}
		return builder.toString();
	}
	
	/**
	 * 文字列比較
	 * 
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean compStr(String str1, String str2) {
		boolean result = true;

		// Null, empty and whitespace-only strings are treated alike, so null and "  " compare
		// equal while "a" and null do not; otherwise equals decides, case-sensitively.
		if (isBlankOrNull(str1) && isBlankOrNull(str2)) {
			// 双方、未入力
		} else if (isBlankOrNull(str1) || isBlankOrNull(str2)) {
			// 比較できない
			result = false;
		} else {
			if (str1.equals(str2) == true) {
				// 一致
			} else {
				result = false;
			}
		}
		return result;
	}
	
	private StringUtil() {
		// Do Nothing
	}
}

/*
 * Decides whether one record field satisfies one filter condition, with separate checks for text,
 * integer and decimal fields. Each check takes an operator keyword shiki and returns true only
 * when the field value meets it, and an unknown keyword gives false in all three. The integer and
 * decimal checks share the same handling: a blank condition value for the equal and not-equal
 * keywords compares blankness instead of numbers, and not-equal counts a non-numeric field as a
 * match when the condition is numeric. getType turns a DBF field type code into a type label.
 */
package viewer.egn;

import java.util.regex.Pattern;

/**
 * 項目チェック.
 */
public class EgnJokenCheck {
	/**
	 * 文字式チェック.
	 *
	 * @param shiki   条件式
	 * @param dbV     項目値
	 * @param jokenV  条件値
	 *
	 * @return boolean
	 */
	public boolean checkMoji(String shiki, String dbV, String jokenV) {
		// Nulls become "" and both sides are trimmed, so a null field compares the same as a blank
		// one; for example, the equality keyword with a null field and a condition of "  " gives
		// true.
		String dbValue    = "";
		String jokenValue = "";

		if (dbV == null) {
			dbValue = "";
		} else {
			dbValue = dbV;
		}

		if (jokenV == null) {
			jokenValue = "";
		} else {
			jokenValue = jokenV;
		}

		dbValue    = dbValue.trim();
		jokenValue = jokenValue.trim();

		if ("\u4e00\u81f4".equals(shiki)) {
			if (jokenValue.equals(dbValue)) {
				return true;
			}
		} else if ("\u4e0d\u4e00\u81f4".equals(shiki)) {
			if (!jokenValue.equals(dbValue)) {
				return true;
			}
		} else if ("\u524d\u65b9\u4e00\u81f4".equals(shiki)) {
			// An empty condition returns false for the prefix, suffix and contains keywords,
			// because every string starts and ends with "" and would otherwise match all records.
			// The (not) variants also return false here rather than true.
			if (jokenValue.length() == 0) {
				return false;
			}
			if (dbValue.startsWith(jokenValue)) {
				return true;
			}
		} else if ("\u5f8c\u65b9\u4e00\u81f4".equals(shiki)) {
			if (jokenValue.length() == 0) {
				return false;
			}
			if (dbValue.endsWith(jokenValue)) {
				return true;
			}
		}else if ("\u524d\u65b9\u4e00\u81f4(not)".equals(shiki)) {
			if (jokenValue.length() == 0) {
				return false;
			}
			if (!dbValue.startsWith(jokenValue)) {
				return true;
			}
		} else if ("\u5f8c\u65b9\u4e00\u81f4(not)".equals(shiki)) {
			if (jokenValue.length() == 0) {
				return false;
			}
			if (!dbValue.endsWith(jokenValue)) {
				return true;
			}
		} else if ("\u4e2d\u9593\u4e00\u81f4".equals(shiki)) {
			if (jokenValue.length() == 0) {
				return false;
			}

			// 条件値は正規表現ではなく文字列として扱う
			if (dbValue.matches(new StringBuilder(".*")
					.append(Pattern.quote(jokenValue))
					.append(".*").toString())) {
				// Wrapping the quoted value in ".*" and using matches works as a substring test on
				// single-line values.
				return true;
			}
		}
		// Reached when the keyword matched but the comparison failed, or when the keyword is not
		// one of those above.
		return false;
	}

	/**
	 * 整数式チェック.
	 *
	 * @param shiki      条件式
	 * @param dbValue    項目値
	 * @param jokenValue 条件値
	 *
	 * @return boolean
	 */
	public boolean checkSeisu(String shiki, String dbValue, String jokenValue) {
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();

		// For the equality keyword with a blank condition, the result is true only when the field
		// is null or blank. For example, a field of " " gives true and a field of "5" gives false.
		// A non-blank condition goes on to the numeric comparison.
		if("\u9805\u76ee\u5024\uff1d\u6761\u4ef6\u5024" .equals(shiki)) {
			String joken = jokenValue;
			if(joken == null)
				joken = "";
			else
				joken = jokenValue.trim();
			if(joken.length() == 0){
				if(dbValue == null)
					return true;
				String work = dbValue.trim();
				if(work.length()==0)
					return true;
				else
					return false;
			}
		}
		
		// For the not-equal keyword with a blank condition it is the inverse: true only when the
		// field holds non-blank text.
		if("\u9805\u76ee\u5024\uff1c\uff1e\u6761\u4ef6\u5024".equals(shiki)) {
			String joken = jokenValue;
			if(joken == null)
				joken = "";
			else
				joken = jokenValue.trim();
			if(joken.length() == 0){
				if(dbValue == null)
					return false;
				String work = dbValue.trim();
				if(work.length()==0)
					return false;
				else
					return true;
			}
		} 
		
		// With an integer condition, a field value that checkInteger rejects counts as "not equal"
		// and returns true here, before the null and blank checks below would reject it.
		if("\u9805\u76ee\u5024\uff1c\uff1e\u6761\u4ef6\u5024" .equals(shiki)) {
			if (utilUtil.checkInteger(jokenValue)) {        // 条件値が整数
				if (utilUtil.checkInteger(dbValue)) {  //項目値が整数の場合は何もしない
				} else {
					return true; // 検索されるべきレコード
				}
			}
		}

		// From here on, a missing or non-integer operand gives false for every keyword.
		if (dbValue == null) {
			return false;
		}
		if (dbValue.length() == 0) {
			return false;
		}
		if (jokenValue == null) {
			return false;
		}
		if (jokenValue.length() == 0) {
			return false;
		}
		
		long dbLong   = 0;
		long jkLong   = 0;

		if (!utilUtil.checkInteger(dbValue)) {        //項目値が整数でない
			return false;
		} else {
			// Both sides are parsed as long, so the comparison is exact; for example, a field of
			// "10" and a condition of "3" with the greater-than keyword gives true.
			dbLong = utilUtil.parseLong(dbValue);
		}
		if (!utilUtil.checkInteger(jokenValue)) {        //条件値が整数でない
			return false;
		} else {
			jkLong = utilUtil.parseLong(jokenValue);
		}

		if ("\u9805\u76ee\u5024\uff1d\u6761\u4ef6\u5024" .equals(shiki)) {
			if(dbLong == jkLong )
				return true;
		} else if("\u9805\u76ee\u5024\uff1c\uff1e\u6761\u4ef6\u5024".equals(shiki)) {
			if (dbLong != jkLong) {
				return true;
			}
		} else if ("\u9805\u76ee\u5024\uff1e\u6761\u4ef6\u5024".equals(shiki)) {
			if(dbLong > jkLong) {
				return true;
			}
		} else if ("\u9805\u76ee\u5024\uff1c\u6761\u4ef6\u5024".equals(shiki)) {
			if(dbLong < jkLong) {
				return true;
			}
		} else if ("\u9805\u76ee\u5024\uff1e\uff1d\u6761\u4ef6\u5024".equals(shiki)) {
			if(dbLong >= jkLong) {
				return true;
			}
		} else if ("\u9805\u76ee\u5024\uff1c\uff1d\u6761\u4ef6\u5024".equals(shiki)) {
			if(dbLong <= jkLong) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 数値式チェック.
	 *
	 * @param shiki     条件式
	 * @param dbValue   項目値
	 * @param jokenValue 条件値
	 * @param shusulen   小数桁数
	 *
	 * @return boolean
	 */
	public boolean checkSuuchi(String shiki, String dbValue, String jokenValue, int shusulen) {

		// Same structure as checkSeisu, with checkDouble taking the place of checkInteger in the
		// pre-checks.
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		
		if("\u9805\u76ee\u5024\uff1d\u6761\u4ef6\u5024" .equals(shiki)) {
			String joken = jokenValue;
			if(joken == null)
				joken = "";
			else
				joken = jokenValue.trim();
			if(joken.length() == 0){
				if(dbValue == null)
					return true;
				String work = dbValue.trim();
				if(work.length()==0)
					return true;
				else
					return false;
			}
		}
				
		if("\u9805\u76ee\u5024\uff1c\uff1e\u6761\u4ef6\u5024".equals(shiki)) {
			String joken = jokenValue;
			if(joken == null)
				joken = "";
			else
				joken = jokenValue.trim();
			if(joken.length() == 0){
				if(dbValue == null)
					return false;
				String work = dbValue.trim();
				if(work.length()==0)
					return false;
				else
					return true;
			}
		} 

		if("\u9805\u76ee\u5024\uff1c\uff1e\u6761\u4ef6\u5024" .equals(shiki)) {
			if (utilutil.checkDouble(jokenValue)) {        // 条件値が数値
				if (utilutil.checkDouble(dbValue)) {  //項目値が数値の場合は何もしない
				} else {
					return true; // 検索されるべきレコード
				}
			}
		}
		
		if(!utilutil.checkDouble(dbValue)) {
			return false;
		}
		if(!utilutil.checkDouble(jokenValue)) {
			return false;
		}
		
		// shusulen is the number of decimal places the field value is formatted to before
		// comparing. With 0, the formatted field is parsed as a long and compared with the
		// condition parsed as a double; for example, a field of "12" against a condition of "12.5"
		// fails greater-or-equal.
		if (shusulen == 0) {    // 指定桁が整数の場合
			//桁数を合わせる
			String  dbValueStr = util.toDoubleFormat(dbValue, shusulen, false);

			long dbLong = utilutil.parseLong(dbValueStr);
			double jkLong = utilutil.parseDouble(jokenValue);
			
			if("\u9805\u76ee\u5024\uff1d\u6761\u4ef6\u5024" .equals(shiki)) {
				if(dbLong == jkLong )
					return true;
			} else if("\u9805\u76ee\u5024\uff1c\uff1e\u6761\u4ef6\u5024".equals(shiki)) {
				if (dbLong != jkLong) {
					return true;
				}
			} else if ("\u9805\u76ee\u5024\uff1e\u6761\u4ef6\u5024".equals(shiki)) {
				if(dbLong > jkLong) {
					return true;
				}
			} else if ("\u9805\u76ee\u5024\uff1c\u6761\u4ef6\u5024".equals(shiki)) {
				if(dbLong < jkLong) {
					return true;
				}
			} else if ("\u9805\u76ee\u5024\uff1e\uff1d\u6761\u4ef6\u5024".equals(shiki)) {
				if(dbLong >= jkLong) {
					return true;
				}
			} else if ("\u9805\u76ee\u5024\uff1c\uff1d\u6761\u4ef6\u5024".equals(shiki)) {
				if(dbLong <= jkLong) {
					return true;
				}
			}
		} else {   //  指定桁が小数の場合

			//桁数を合わせる
			String  dbValueStr = util.toDoubleFormat(dbValue, shusulen, false);

			// Only the field is reformatted to shusulen places, while the condition is parsed as
			// written, so the equality keyword holds only when both parse to the same double.
			double dbDbl = utilutil.parseDouble(dbValueStr);
			double jkDbl = utilutil.parseDouble(jokenValue);

			if("\u9805\u76ee\u5024\uff1d\u6761\u4ef6\u5024" .equals(shiki)) {
				if(dbDbl == jkDbl )
					return true;
			} else if("\u9805\u76ee\u5024\uff1c\uff1e\u6761\u4ef6\u5024".equals(shiki)) {
				if (dbDbl != jkDbl) {
					return true;
				}
			} else if ("\u9805\u76ee\u5024\uff1e\u6761\u4ef6\u5024".equals(shiki)) {
				if(dbDbl > jkDbl) {
					return true;
				}
			} else if ("\u9805\u76ee\u5024\uff1c\u6761\u4ef6\u5024".equals(shiki)) {
				if(dbDbl < jkDbl) {
					return true;
				}
			} else if ("\u9805\u76ee\u5024\uff1e\uff1d\u6761\u4ef6\u5024".equals(shiki)) {
				if(dbDbl >= jkDbl) {
					return true;
				}
			} else if ("\u9805\u76ee\u5024\uff1c\uff1d\u6761\u4ef6\u5024".equals(shiki)) {
				if(dbDbl <= jkDbl) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 型を取得.
	 *
	 * @param field DBフィールドｸﾗｽ
	 *
	 * @return String 型
	 */
	public String getType(EgnShapeDBField field) {

		// "C", "N" and "D" are dBASE field type codes. Any other code, including null, gets the
		// same label as "C".
		String        dataType  = "";
		String        fieldType = field.getFieldType();

		if ("C".equals(fieldType)) {
			dataType = "\u6587\u5b57";
		} else if ("N".equals(fieldType)) {
			dataType = "\u6570\u5024";
		} else if ("D".equals(fieldType)) {
			dataType = "\u65e5\u4ed8";
		} else {
			dataType = "\u6587\u5b57";
		}

		return dataType;
	}
}

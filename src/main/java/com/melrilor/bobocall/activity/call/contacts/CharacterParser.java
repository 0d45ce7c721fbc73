/*
 * Turns a string into pinyin one char at a time through pinyin4j. One shared output format is set
 * up once: lowercase, no tone marks, and ü written as v. Callers get the single instance from
 * getInstance.
 */
package com.melrilor.bobocall.activity.call.contacts;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音的类，交给 pinyin4j 完成
 */
public class CharacterParser {
	private static CharacterParser characterParser = new CharacterParser();

	/**
	 * Shared by every call and never changed after the constructor.
	 */
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 词组解析：每个汉字换成它的（第一个读音的）拼音，其他字符照原样保留，首尾相接
	 * 
	 * @param chs
	 * @return 拼音，如 "张三" 得到 "zhangsan"
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyin = null;
			try {
				// pinyin4j returns null for a char that is not a Chinese character, which sends
				// that char to the else branch unchanged, so "Tom张" gives "Tomzhang".
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				// A char with several readings keeps only the first.
				buffer.append(pinyin[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}

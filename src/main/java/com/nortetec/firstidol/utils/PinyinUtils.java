/*
 * Builds pinyin initials of Chinese text with pinyin4j. Characters above code 128 are looked up in
 * pinyin4j. Any character that pinyin4j cannot read is kept as it is, lower-cased.
 */
package com.nortetec.firstidol.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Pinyin of Chinese text, through pinyin4j. */
public class PinyinUtils {

    /** The lower-case pinyin initials of text's Chinese characters; other characters as they are, lower-cased. */
    public static String getFirstSpell(String text) {
        StringBuilder spell = new StringBuilder();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            // Characters up to 128, the ASCII range, are never looked up.
            if (c > 128) {
                try {
                    // pinyin4j gives null for characters it has no reading for; a character with
                    // several readings returns several, and only the first is used.
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    pinyin = null;
                }
            }
            if (pinyin != null && pinyin.length > 0) {
                // The output format is lower case and toneless, so "中国A" becomes "zga".
                spell.append(pinyin[0].charAt(0));
            } else {
                spell.append(Character.toLowerCase(c));
            }
        }
        return spell.toString();
    }
}

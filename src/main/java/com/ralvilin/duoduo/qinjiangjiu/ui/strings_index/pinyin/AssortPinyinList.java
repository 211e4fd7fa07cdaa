package com.ralvilin.duoduo.qinjiangjiu.ui.strings_index.pinyin;

import com.ralvilin.duoduo.qinjiangjiu.ui.strings_index.pinyin.util.HashList;
import com.ralvilin.duoduo.qinjiangjiu.ui.strings_index.pinyin.util.KeySort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Comparator;

/**
 * Groups "name=id" entries by the upper-case pinyin initial of the name: A–Z, anything else
 * under "#". Chinese characters are read through pinyin4j, other characters stand for themselves.
 */
public class AssortPinyinList {

    private final HashList<String, String> hashList = new HashList<String, String>(new KeySort<String, String>() {
        @Override
        public String getKey(String value) {
            String pinyin = getPinyin(value);
            char first = pinyin.length() == 0 ? '#' : Character.toUpperCase(pinyin.charAt(0));
            return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
        }
    });

    public HashList<String, String> getHashList() {
        return hashList;
    }

    /** Orders the groups A–Z with "#" last, and each group's names by their pinyin. */
    public void sort() {
        hashList.sortKeys(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                if (a.equals(b)) {
                    return 0;
                }
                if ("#".equals(a)) {
                    return 1;
                }
                if ("#".equals(b)) {
                    return -1;
                }
                return a.compareTo(b);
            }
        });
        final LanguageComparator_EN comparator = new LanguageComparator_EN();
        hashList.sortValues(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return comparator.compare(getPinyin(a), getPinyin(b));
            }
        });
    }

    /**
     * The pinyin (without tones) of the name part of a "name=id" entry; pinyin4j reads a
     * character with several readings by the words it knows.
     */
    private static String getPinyin(String value) {
        int end = value.lastIndexOf('=');
        String name = end < 0 ? value : value.substring(0, end);
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            return PinyinHelper.toHanYuPinyinString(name, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return name;
        }
    }
}

/*
 * Orders strings alphabetically without regard to case by delegating to
 * String.compareToIgnoreCase, so neither argument may be null.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.strings_index.pinyin;

import java.util.Comparator;

/**
 *
 编码相关的比较算法、英文处理接口
 */
public class LanguageComparator_EN implements Comparator<String> {

    @Override
    public int compare(String ostr1, String ostr2)
    {
        return ostr1.compareToIgnoreCase(ostr2);
    }

}

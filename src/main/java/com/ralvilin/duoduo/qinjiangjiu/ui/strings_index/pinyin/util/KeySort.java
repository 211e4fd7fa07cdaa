package com.ralvilin.duoduo.qinjiangjiu.ui.strings_index.pinyin.util;

/**
 *
 接口。获取某个对象的key值
 */
public interface KeySort<K, V> {
    /**
     * 根据自己的对象获取key的值
     *
     * @param object
     * @return 获取当前对象的key。相当于map的key
     */
    K getKey(V object);
}

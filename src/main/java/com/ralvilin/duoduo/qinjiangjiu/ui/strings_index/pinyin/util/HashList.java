package com.ralvilin.duoduo.qinjiangjiu.ui.strings_index.pinyin.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * An ordered list of keys, each with the values that share it. A value's key comes from the
 * given KeySort.
 */
public class HashList<K, V> {
    private final KeySort<K, V> keySort;
    private final List<K> keys = new ArrayList<K>();
    private final HashMap<K, List<V>> values = new HashMap<K, List<V>>();

    public HashList(KeySort<K, V> keySort) {
        this.keySort = keySort;
    }

    /** Adds the value under its key; a new key goes after the others. */
    public void add(V value) {
        K key = keySort.getKey(value);
        List<V> list = values.get(key);
        if (list == null) {
            list = new ArrayList<V>();
            values.put(key, list);
            keys.add(key);
        }
        list.add(value);
    }

    public void sortKeys(Comparator<K> comparator) {
        Collections.sort(keys, comparator);
    }

    public void sortValues(Comparator<V> comparator) {
        for (List<V> list : values.values()) {
            Collections.sort(list, comparator);
        }
    }

    /** The number of keys. */
    public int size() {
        return keys.size();
    }

    public K getKey(int keyIndex) {
        return keys.get(keyIndex);
    }

    public List<V> getValueListIndex(int keyIndex) {
        return values.get(keys.get(keyIndex));
    }

    /** The position of the key, or -1 when no value has it. */
    public int indexOfKey(K key) {
        return keys.indexOf(key);
    }
}

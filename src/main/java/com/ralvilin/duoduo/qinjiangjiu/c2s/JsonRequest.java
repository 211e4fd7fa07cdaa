/*
 * Marker interface with no methods; request classes implement it only to carry the tag.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

public interface JsonRequest {
}

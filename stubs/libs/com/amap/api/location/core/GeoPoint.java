// Stand-in for AMap's GeoPoint: the app only names the type.
package com.amap.api.location.core;

/** A map point; the app declares a field of this type and never uses it. */
public class GeoPoint {
}

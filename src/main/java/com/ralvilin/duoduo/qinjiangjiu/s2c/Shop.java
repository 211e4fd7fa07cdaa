/*
 * One pickup shop as listed in ShopListResponse. Every field is a string, and the class is
 * Serializable with no non-serializable parent, so all of its state survives Java serialization.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

import java.io.Serializable;

/**
 * A pickup shop. coordinate_x is the longitude and coordinate_y the latitude.
 */
public class Shop implements Serializable {

    private String id;
    private String shop;
    private String address;
    private String city;
    /**
     * Parse both coordinates to double before any map or distance use.
     */
    private String coordinate_x;
    private String coordinate_y;
    private String description;
    private String phone;
    private String img;

    public String getId() {
        return id;
    }

    public String getShop() {
        return shop;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCoordinate_x() {
        return coordinate_x;
    }

    public String getCoordinate_y() {
        return coordinate_y;
    }

    public String getDescription() {
        return description;
    }

    public String getPhone() {
        return phone;
    }

    public String getImg() {
        return img;
    }
}

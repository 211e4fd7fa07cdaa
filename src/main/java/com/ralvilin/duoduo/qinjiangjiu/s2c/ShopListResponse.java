/*
 * Holds one city's shops; the getter returns the held list itself, which is null if unset.
 */
package com.ralvilin.duoduo.qinjiangjiu.s2c;

import java.util.List;

/**
 * 城市的自提店列表
 */
public class ShopListResponse extends S2cParams {

    private List<Shop> shop;

    public List<Shop> getShop() {
        return shop;
    }
}

/*
 * Request carrying a list of ShopCarItem entries, under the name project, to the goods
 * shoppinglist address and reading the reply as ShopCarResponse.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;
import com.ralvilin.duoduo.qinjiangjiu.s2c.ShopCarResponse;

import java.util.List;

public class ShopCarRequest extends C2sParams implements JsonRequest {

    /**
     * Stored exactly as passed, with no copy or null check, so later changes to that list show
     * through getProject.
     */
    private List<ShopCarItem> project;

    public List<ShopCarItem> getProject() {
        return project;
    }

    public void setProject(List<ShopCarItem> project) {
        this.project = project;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.GOOD.SHOPCAR;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return ShopCarResponse.class;
    }
}

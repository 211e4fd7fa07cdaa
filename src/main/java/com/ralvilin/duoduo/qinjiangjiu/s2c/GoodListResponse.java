package com.ralvilin.duoduo.qinjiangjiu.s2c;

import java.util.List;

public class GoodListResponse extends S2cParams {

    private List<GoodSummary> product;

    public List<GoodSummary> getProduct() {
        return product;
    }

    public void setProduct(List<GoodSummary> product) {
        this.product = product;
    }
}

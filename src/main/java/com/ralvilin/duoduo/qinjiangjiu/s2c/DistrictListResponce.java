package com.ralvilin.duoduo.qinjiangjiu.s2c;

import java.util.List;

public class DistrictListResponce extends S2cParams {

    private List<ZitidianDistrict> district;

    public List<ZitidianDistrict> getDistrict() {
        return district;
    }

    public void setDistrict(List<ZitidianDistrict> district) {
        this.district = district;
    }
}

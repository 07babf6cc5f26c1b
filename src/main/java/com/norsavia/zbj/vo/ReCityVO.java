/*
 * City list reply holding one name per entry.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 城市列表
 */
public class ReCityVO extends BaseModel {
    private List<CityVO> data;

    public List<CityVO> getData() {
        return data;
    }

    /**
     * Unlike most replies here, the list can be replaced after it is read.
     */
    public void setData(List<CityVO> data) {
        this.data = data;
    }

    /** 城市 */
    public static class CityVO {
        private String CITY;

        public String getCITY() {
            return CITY;
        }
    }
}

/*
 * Plain holder for one city row, with a getter and setter per field. All three fields are strings,
 * so the level in webrank is kept as text, such as "1", not as a number.
 */
package com.caldanor.shanxi.main.common.bean;

/**
 * 城市列表中的一行：名称、区域代码和级别（0 省、1 市、2 县）
 */
public class NewCityBean {

    private String cityName;
    private String citycode;
    private String webrank;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getWebrank() {
        return webrank;
    }

    public void setWebrank(String webrank) {
        this.webrank = webrank;
    }
}

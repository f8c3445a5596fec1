/*
 * Plain holder for one grid entry: a grid type, title, count and selected value as strings, plus
 * exactly three Value slots. It has no Gson annotations. Getters return each value through the
 * PojoUtils helpers, checkResult for strings and checkValueResult for the slots.
 */
package com.lanvitia.pop.models;

import java.io.Serializable;

import static com.lanvitia.pop.models.PojoUtils.checkResult;
import static com.lanvitia.pop.models.PojoUtils.checkValueResult;

public class GridValue implements Serializable {

    private String type;
    private String title;
    private String count;
    private String selectedValue;

    private Value values1 = null;

    private Value values2 = null;

    private Value values3 = null;


    /**
     * Reads and writes the field named type, although the accessor pair is named getGridType and
     * setGridType.
     */
    public String getGridType() {
        return checkResult(type);
    }

    public void setGridType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return checkResult(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return checkResult(count);
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSelectedValue() {
        return checkResult(selectedValue);
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public Value getValues1() {
        return checkValueResult(values1);
    }

    public void setValues1(Value values1) {
        this.values1 = values1;
    }
    public Value getValues2() {
        return checkValueResult(values2);
    }

    public void setValues2(Value values2) {
        this.values2 = values2;
    }
    public Value getValues3() {
        return checkValueResult(values3);
    }

    public void setValues3(Value values3) {
        this.values3 = values3;
    }
}

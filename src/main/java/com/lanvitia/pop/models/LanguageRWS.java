/*
 * Holds a value id, a field id and a list of FormField objects. It has no Gson annotations, so
 * Gson would map it by field names.
 */
package com.lanvitia.pop.models;

import java.io.Serializable;
import java.util.List;

import static com.lanvitia.pop.models.PojoUtils.checkFormFieldsListResult;
import static com.lanvitia.pop.models.PojoUtils.checkResult;

public class LanguageRWS implements Serializable{

    private String valueId;

    private String fieldId;

    private List<FormField> fieldList = null;

    public String getValueId() {
        return checkResult(valueId);
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }

    /**
     * Unlike getValueId, this returns the raw field without checkResult, so it gives null until
     * setFieldId is called.
     */
    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public List<FormField> getFieldList() {
        return checkFormFieldsListResult(fieldList);
    }

    public void setFieldList(List<FormField> fieldList) {
        this.fieldList = fieldList;
    }

}

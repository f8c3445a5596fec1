/*
 * Gson model for one selectable entry, holding id, name, domain name, phone country code, phone
 * digit count, ApacFlag and icon strings. Every getter passes its field through
 * PojoUtils.checkResult. The extra flag field has no annotations and is read and written only
 * through getSelectFlag and setSelectFlag. CountryListResponce holds a list of these.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonDialogResponce {

    /**
     * alternate lets Gson fill id from either an Id or a CountryId key, so one model reads both
     * shapes. If both keys appear, the one later in the JSON wins, and serialization writes Id.
     */
    @SerializedName(value = "Id", alternate = "CountryId")
    @Expose
    private String id;
    /**
     * Follows the same alternate rule as id: either Name or CountryName fills this field.
     */
    @SerializedName(value = "Name", alternate = "CountryName")
    @Expose
    private String name;
    @SerializedName("DomainName")
    @Expose
    private String domainName;
    /**
     * The field keeps the capitalised JSON name, so setPhoneCountryCode assigns it without this.
     */
    @SerializedName("PhoneCountryCode")
    @Expose
    private String PhoneCountryCode;
    @SerializedName("PhoneNumberDigit")
    @Expose
    private String phoneNumberDigit;
    @SerializedName("ApacFlag")
    @Expose
    private String apacFlag;
    @SerializedName("CountryIcon")
    @Expose
    private String CountryIcon;
    private String flag;

    public String getPhoneCountryCode() {
        return PojoUtils.checkResult(PhoneCountryCode);
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        PhoneCountryCode = phoneCountryCode;
    }

    public String getSelectFlag() {
        return PojoUtils.checkResult(flag);
    }

    public void setSelectFlag(String flag) {
        this.flag = flag;
    }

    public String getId() {
        return PojoUtils.checkResult(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return PojoUtils.checkResult(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDomainName() {
        return PojoUtils.checkResult(domainName);
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getPhoneNumberDigit() {
        return PojoUtils.checkResult(phoneNumberDigit);
    }

    public void setPhoneNumberDigit(String phoneNumberDigit) {
        this.phoneNumberDigit = phoneNumberDigit;
    }

    public String getApacFlag() {
        return PojoUtils.checkResult(apacFlag);
    }

    public void setApacFlag(String apacFlag) {
        this.apacFlag = apacFlag;
    }

    public String getCountryIcon() {
        return PojoUtils.checkResult(CountryIcon);
    }

    public void setCountryIcon(String countryIcon) {
        CountryIcon = countryIcon;
    }
}

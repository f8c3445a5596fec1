/*
 * Models the JSON envelope of a verification or OCR reply as Gson reads it. Top-level flags and
 * messages (success, reason, message codes, status code, pop-up and instant-save settings) sit on
 * the outer class, and the payload lives in the nested DataResponse. DataResponse in turn nests
 * Address and a list of OcrField entries, whose fields each wrap an OcrValueObject holding a value
 * and a confidence. Object-valued getters create and store an empty instance when the key was
 * absent, so no object in a chain such as getData().getAddress().getState() is null. String, list
 * and Integer getters pass raw values through PojoUtils helpers, while all Boolean getters and
 * getInstantRetryFlag return the raw field.
 */
package com.lanvitia.pop.models.aadhaarocr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.pop.models.PojoUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonAadhaarResult {
    /**
     * The key is "ShowPopUp" with capitals, and Gson matches keys case-sensitively, so a reply
     * that sends showPopUp leaves this field null.
     */
    @SerializedName("ShowPopUp")
    @Expose
    private String showPopUp;

    /**
     * Both list fields are read through PojoUtils.checkStringArrayList, so the caller gets that
     * helper's result, not necessarily the list object held here.
     */
    @SerializedName("popUpValues")
    @Expose
    private List<String> popUpValues;

    @SerializedName("saveApplicableFormIdValues")
    @Expose
    private List<String> saveApplicableFormIdValues;

    @SerializedName("instantSaveFlag")
    @Expose
    private String instantSaveFlag;

    /**
     * This is the top-level NameAsPerBank. DataResponse has its own field bound to the same key,
     * and each is filled only from the JSON level it sits at, so callers must use the getter that
     * matches where the reply puts the name.
     */
    @SerializedName("NameAsPerBank")
    @Expose
    private String nameAsPerBank;

    @SerializedName("instantRetryFlag")
    @Expose
    private String instantRetryFlag;

    /**
     * Returns the raw field and bypasses PojoUtils, so it is null when the key is absent, unlike
     * getInstantSaveFlag.
     */
    public String getInstantRetryFlag() {
        return instantRetryFlag;
    }

    public void setInstantRetryFlag(String instantRetryFlag) {
        this.instantRetryFlag = instantRetryFlag;
    }

    public String getShowPopUp() {
        return PojoUtils.checkResult(showPopUp);
    }

    public void setShowPopUp(String showPopUp) {
        this.showPopUp = showPopUp;
    }

    public List<String> getPopUpValues() {
        return PojoUtils.checkStringArrayList(popUpValues);
    }

    public void setPopUpValues(List<String> popUpValues) {
        this.popUpValues = popUpValues;
    }

    public List<String> getSaveApplicableFormIdValues() {
        return PojoUtils.checkStringArrayList(saveApplicableFormIdValues);
    }

    public void setSaveApplicableFormIdValues(List<String> saveApplicableFormIdValues) {
        this.saveApplicableFormIdValues = saveApplicableFormIdValues;
    }

    public String getInstantSaveFlag() {
        return PojoUtils.checkResult(instantSaveFlag);
    }

    public void setInstantSaveFlag(String instantSaveFlag) {
        this.instantSaveFlag = instantSaveFlag;
    }

    public String getNameAsPerBank() {
        return PojoUtils.checkResult(nameAsPerBank);
    }

    public void setNameAsPerBank(String nameAsPerBank) {
        this.nameAsPerBank = nameAsPerBank;
    }

    public String getReason() {
        return PojoUtils.checkResult(reason);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("success")
    @Expose
    private String success;

    @SerializedName("message_code")
    @Expose
    private String messageCode;

    @SerializedName("reason")
    @Expose
    private String reason;

    /**
     * Boxed Integer, so an absent status_code leaves null here rather than 0; the getter hands it
     * to PojoUtils.checkResultAsInt.
     */
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;

    @SerializedName("data")
    @Expose
    private DataResponse data;

    /**
     * When the data key was missing, this stores a new empty DataResponse and returns it. Later
     * calls return that same instance, so values set on it persist inside this result. Because
     * DataResponse is an inner class, the new instance is bound to this outer object.
     */
    public DataResponse getData() {
        if (data == null) {
            data = new DataResponse();
        }
        return data;
    }

    /**
     * Null is accepted; the next getData() call replaces it with a fresh empty instance.
     */
    public void setData(DataResponse data) {
        this.data = data;
    }

    public Integer getStatusCode() {
        return PojoUtils.checkResultAsInt(statusCode);
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return PojoUtils.checkResult(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSuccess() {
        return PojoUtils.checkResult(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessageCode() {
        return PojoUtils.checkResult(messageCode);
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    /**
     * Non-static inner class, so code outside this class needs an enclosing CommonAadhaarResult to
     * create one (outer.new DataResponse()). It gathers bank, OCR, identity and UPI fields in one
     * type, and any of them may be absent from a given reply.
     */
    public class DataResponse {


        /**
         * The explicit null initialiser is harmless, because getOcrFields() swaps in an empty
         * ArrayList on first read when the key was absent.
         */
        @SerializedName("ocr_fields")
        @Expose
        private List<OcrField> ocrFields = null;

        @SerializedName("zip")
        @Expose
        private String zip;

        /**
         * The getter is named BranchName but reads the field bound to key branch and pairs with
         * setBranch, so look for both names when changing it.
         */
        public String getBranchName() {
            return PojoUtils.checkResult(branch);
        }

        public void setBranch(String branch) {
            this.branch = branch;
        }

        /**
         * Reads the field named bank_name, which matches its JSON key directly, while the setter
         * uses the camelCase name setBankName.
         */
        public String getBankName() {
            return PojoUtils.checkResult(bank_name);
        }

        public void setBankName(String bankName) {
            this.bank_name = bankName;
        }

        public String getNameAsPerBank() {
            return PojoUtils.checkResult(nameAsPerBank);
        }

        public void setNameAsPerBank(String nameAsPerBank) {
            this.nameAsPerBank = nameAsPerBank;
        }

        /**
         * Same key as the outer NameAsPerBank but a separate field, filled only when the key
         * appears inside the data object.
         */
        @SerializedName("NameAsPerBank")
        @Expose
        private String nameAsPerBank;

        @SerializedName("branch")
        @Expose
        private String branch;

        @SerializedName("bank_name")
        @Expose
        private String bank_name;


        /**
         * The created list is stored, so entries added to the returned list are seen on later
         * reads. After setOcrFields(null), the next read yields a fresh empty list again.
         */
        public List<OcrField> getOcrFields() {
            if (ocrFields == null) {
                ocrFields = new ArrayList<>();
            }
            return ocrFields;
        }

        public void setOcrFields(List<OcrField> ocrFields) {
            this.ocrFields = ocrFields;
        }


        @SerializedName("client_id")
        @Expose
        private String clientId;

        /**
         * Boolean fields in this class stay boxed and their getters return them raw. An absent key
         * gives null, and unboxing it directly, as in if (getOtpSent()), throws
         * NullPointerException.
         */
        @SerializedName("if_number")
        @Expose
        private Boolean ifNumber;

        @SerializedName("otp_sent")
        @Expose
        private Boolean otpSent;

        public Boolean getIfNumber() {
            return ifNumber;
        }

        public void setIfNumber(Boolean ifNumber) {
            this.ifNumber = ifNumber;
        }

        public Boolean getOtpSent() {
            return otpSent;
        }

        public void setOtpSent(Boolean otpSent) {
            this.otpSent = otpSent;
        }

        public String getClientId() {
            return PojoUtils.checkResult(clientId);
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        @SerializedName("valid_aadhaar")
        @Expose
        private Boolean validAadhaar;

        public Boolean getValidAadhaar() {
            return validAadhaar;
        }

        public void setValidAadhaar(Boolean validAadhaar) {
            this.validAadhaar = validAadhaar;
        }

        @SerializedName("gender")
        @Expose
        private String gender;

        public String getGender() {
            return PojoUtils.checkResult(gender);
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        @SerializedName("share_code")
        @Expose
        private String shareCode;

        public String getShareCode() {
            return PojoUtils.checkResult(shareCode);
        }

        public void setShareCode(String shareCode) {
            this.shareCode = shareCode;
        }

        @SerializedName("face_status")
        @Expose
        private Boolean faceStatus;

        public Boolean getFaceStatus() {
            return faceStatus;
        }

        public void setFaceStatus(Boolean faceStatus) {
            this.faceStatus = faceStatus;
        }

        @SerializedName("aadhaar_number")
        @Expose
        private String aadhaarNumber;

        public String getAadhaarNumber() {
            return PojoUtils.checkResult(aadhaarNumber);
        }

        public void setAadhaarNumber(String aadhaarNumber) {
            this.aadhaarNumber = aadhaarNumber;
        }

        /**
         * Nested JSON object. getAddress() follows the same lazy pattern as getData(), so
         * getAddress().getState() can be called even when address was missing from the reply.
         */
        @SerializedName("address")
        @Expose
        private Address address;

        public Address getAddress() {
            if (address == null) {
                address = new Address();
            }
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }

        @SerializedName("profile_image")
        @Expose
        private String profileImage;

        public String getProfileImage() {
            return PojoUtils.checkResult(profileImage);
        }

        public void setProfileImage(String profileImage) {
            this.profileImage = profileImage;
        }

        @SerializedName("full_name")
        @Expose
        private String fullName;

        public String getFullName() {
            return PojoUtils.checkResult(fullName);
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        @SerializedName("dob")
        @Expose
        private String dob;

        public String getDob() {
            return PojoUtils.checkResult(dob);
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        @SerializedName("care_of")
        @Expose
        private String careOf;

        public String getCareOf() {
            return PojoUtils.checkResult(careOf);
        }

        public void setCareOf(String careOf) {
            this.careOf = careOf;
        }

        public String getZip() {
            return PojoUtils.checkResult(zip);
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        /**
         * raw_xml and zip_data arrive as plain strings, and no parsing or decoding of them happens
         * in this class.
         */
        @SerializedName("raw_xml")
        @Expose
        private String rawXml;

        public String getRawXml() {
            return PojoUtils.checkResult(rawXml);
        }

        public void setRawXml(String rawXml) {
            this.rawXml = rawXml;
        }

        @SerializedName("has_image")
        @Expose
        private Boolean hasImage;

        public Boolean getHasImage() {
            return hasImage;
        }

        public void setHasImage(Boolean hasImage) {
            this.hasImage = hasImage;
        }

        /**
         * Boxed Integer, routed through checkResultAsInt on read in the same way as status_code.
         */
        @SerializedName("face_score")
        @Expose
        private Integer faceScore;

        public Integer getFaceScore() {
            return PojoUtils.checkResultAsInt(faceScore);

        }

        public void setFaceScore(Integer faceScore) {
            this.faceScore = faceScore;
        }

        @SerializedName("zip_data")
        @Expose
        private String zipData;

        public String getZipData() {
            return PojoUtils.checkResult(zipData);
        }

        public void setZipData(String zipData) {
            this.zipData = zipData;
        }

        @SerializedName("upi_id")
        @Expose
        private String upiId;

        @SerializedName("account_exists")
        @Expose
        private Boolean accountExists;


        @SerializedName("father_name")
        @Expose
        private String fatherName;

        public String getUpiId() {
            return PojoUtils.checkResult(upiId);
        }

        public void setUpiId(String upiId) {
            this.upiId = upiId;
        }

        public Boolean getAccountExists() {
            return accountExists;
        }

        public void setAccountExists(Boolean accountExists) {
            this.accountExists = accountExists;
        }

        public String getFatherName() {
            return PojoUtils.checkResult(fatherName);
        }

        public void setFatherName(String fatherName) {
            this.fatherName = fatherName;
        }

        /**
         * Structured address read from the address key. All ten parts are strings passed through
         * PojoUtils.checkResult on read. subdist, country and loc exist only here, not among
         * AadhaarOcrResult's flat fields.
         */
        public class Address {

            @SerializedName("house")
            @Expose
            private String house;
            @SerializedName("street")
            @Expose
            private String street;
            @SerializedName("landmark")
            @Expose
            private String landmark;
            @SerializedName("po")
            @Expose
            private String po;
            @SerializedName("dist")
            @Expose
            private String dist;
            @SerializedName("subdist")
            @Expose
            private String subdist;
            @SerializedName("vtc")
            @Expose
            private String vtc;
            @SerializedName("state")
            @Expose
            private String state;
            @SerializedName("country")
            @Expose
            private String country;
            @SerializedName("loc")
            @Expose
            private String loc;

            public String getSubdist() {
                return PojoUtils.checkResult(subdist);
            }

            public void setSubdist(String subdist) {
                this.subdist = subdist;
            }

            public String getState() {
                return PojoUtils.checkResult(state);
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getVtc() {
                return PojoUtils.checkResult(vtc);
            }

            public void setVtc(String vtc) {
                this.vtc = vtc;
            }

            public String getStreet() {
                return PojoUtils.checkResult(street);
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public String getCountry() {
                return PojoUtils.checkResult(country);
            }

            public void setCountry(String country) {
                this.country = country;
            }


            public String getLandmark() {
                return PojoUtils.checkResult(landmark);
            }

            public void setLandmark(String landmark) {
                this.landmark = landmark;
            }


            public String getPo() {
                return PojoUtils.checkResult(po);
            }

            public void setPo(String po) {
                this.po = po;
            }

            public String getHouse() {
                return PojoUtils.checkResult(house);
            }

            public void setHouse(String house) {
                this.house = house;
            }

            public String getDist() {
                return PojoUtils.checkResult(dist);
            }

            public void setDist(String dist) {
                this.dist = dist;
            }

            public String getLoc() {
                return PojoUtils.checkResult(loc);
            }

            public void setLoc(String loc) {
                this.loc = loc;
            }

        }

        /**
         * One OCR reading: the recognised text and an Integer confidence. Both getters route
         * through PojoUtils, so an absent value or confidence reaches callers as whatever those
         * helpers return.
         */
        public class OcrValueObject {

            @SerializedName("value")
            @Expose
            private String value;
            @SerializedName("confidence")
            @Expose
            private Integer confidence;

            public Integer getConfidence() {
                return PojoUtils.checkResultAsInt(confidence);
            }

            public void setConfidence(Integer confidence) {
                this.confidence = confidence;
            }

            public String getValue() {
                return PojoUtils.checkResult(value);
            }

            public void setValue(String value) {
                this.value = value;
            }

        }

        /**
         * One entry of ocr_fields. Each of its four keys, when present, holds an object with value
         * and confidence rather than a bare string. Every getter stores an empty OcrValueObject
         * when its field is null, so getFullName().getValue() needs no null check.
         */
        public class OcrField {

            @SerializedName("full_name")
            @Expose
            private OcrValueObject fullName;

            @SerializedName("pan_number")
            @Expose
            private OcrValueObject panNumber;

            @SerializedName("father_name")
            @Expose
            private OcrValueObject fatherName;
            @SerializedName("dob")
            @Expose
            private OcrValueObject dob;


            /**
             * Example: for an entry parsed from {"full_name":{"value":"X","confidence":90}},
             * panNumber is null. The first getPanNumber() creates and stores an empty holder, and
             * a second call returns that same holder.
             */
            public OcrValueObject getPanNumber() {
                if (panNumber == null) {
                    panNumber = new OcrValueObject();
                }
                return panNumber;
            }

            public void setPanNumber(OcrValueObject panNumber) {
                this.panNumber = panNumber;
            }

            public OcrValueObject getFullName() {
                if (fullName == null) {
                    fullName = new OcrValueObject();
                }
                return fullName;
            }

            public void setFullName(OcrValueObject fullName) {
                this.fullName = fullName;
            }

            public OcrValueObject getFatherName() {
                if (fatherName == null) {
                    fatherName = new OcrValueObject();
                }
                return fatherName;
            }

            public void setFatherName(OcrValueObject fatherName) {
                this.fatherName = fatherName;
            }

            public OcrValueObject getDob() {
                if (dob == null) {
                    dob = new OcrValueObject();
                }
                return dob;
            }

            public void setDob(OcrValueObject dob) {
                this.dob = dob;
            }
        }

    }
}

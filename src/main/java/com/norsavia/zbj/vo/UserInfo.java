/*
 * Editable profile that can be serialized. It is the one model here where every field has both a
 * getter and a setter, so code can fill it field by field before sending it.
 */
package com.norsavia.zbj.vo;

import java.io.Serializable;

/**
 * 个人资料（修改用）
 */
public class UserInfo implements Serializable {
    private String realName;
    private String userName;
    /**
     * Sex and birth date are free strings and are not checked here.
     */
    private String sex;
    private String birthDate;
    /**
     * Named school, where UserMap in RsSUserVO calls the matching profile field EDUCATION.
     */
    private String school;
    private String job;
    /**
     * The signature is free text with no length check here.
     */
    private String signature;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}

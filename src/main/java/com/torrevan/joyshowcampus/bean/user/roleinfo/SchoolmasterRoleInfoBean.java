/*
 * Describes one headmaster role: the school with its location parts, two status values and two
 * user ids. Like the other role beans, it is a Serializable string holder whose setters only
 * assign, without notifying UserInfoCache, and whose toString emits JSON through the shared
 * UserInfoCache.gson.
 */
package com.torrevan.joyshowcampus.bean.user.roleinfo;

import com.torrevan.joyshowcampus.engine.UserInfoCache;

import java.io.Serializable;

/**
 * Every field is a String with no initializer, so unset fields are null, and the whole object
 * serializes with no extra handling.
 */
public class SchoolmasterRoleInfoBean implements Serializable {
    private String backUserGUID;
    /**
     * Province, city and district are held as three independent strings next to schoolLocation,
     * and nothing here keeps them consistent with each other.
     */
    private String city;
    private String district;
    /**
     * Two user ids are kept, backUserGUID and headMasterCloudUserGUID; this class does not relate
     * them.
     */
    private String headMasterCloudUserGUID;
    private String province;
    private String schoolCoverImage;
    private String schoolGUID;
    private String schoolLocation;
    private String schoolName;
    /**
     * schoolStatus and status are separate fields, and setting one leaves the other unchanged.
     */
    private String schoolStatus;
    private String status;
    private String userIndet;

    public String getBackUserGUID() {
        return backUserGUID;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getHeadMasterCloudUserGUID() {
        return headMasterCloudUserGUID;
    }

    public String getProvince() {
        return province;
    }

    public String getSchoolCoverImage() {
        return schoolCoverImage;
    }

    public String getSchoolGUID() {
        return schoolGUID;
    }

    public String getSchoolLocation() {
        return schoolLocation;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolStatus() {
        return schoolStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getUserIndet() {
        return userIndet;
    }

    public void setBackUserGUID(String backUserGUID) {
        this.backUserGUID = backUserGUID;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setHeadMasterCloudUserGUID(String headMasterCloudUserGUID) {
        this.headMasterCloudUserGUID = headMasterCloudUserGUID;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSchoolCoverImage(String schoolCoverImage) {
        this.schoolCoverImage = schoolCoverImage;
    }

    public void setSchoolGUID(String schoolGUID) {
        this.schoolGUID = schoolGUID;
    }

    public void setSchoolLocation(String schoolLocation) {
        this.schoolLocation = schoolLocation;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSchoolStatus(String schoolStatus) {
        this.schoolStatus = schoolStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserIndet(String userIndet) {
        this.userIndet = userIndet;
    }

    /**
     * Null fields go to the shared Gson instance as they are, so the output depends on its null
     * handling.
     */
    @Override
    public String toString() {
        return UserInfoCache.gson.toJson(this);
    }
}

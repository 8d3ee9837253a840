/*
 * Holds one matchmaker user record as plain fields with getters and setters, with no logic beyond
 * null handling. lid and education are the only fields whose getter and setter turn null into an
 * empty string, so they never yield null. The other String fields can return null, and the int
 * fields read 0 until set.
 */
package com.garteren.ysy.module.matchmaker.bean;

public class MatchUserBean {
    /**
     * cid : 53
     * name
     * assess : 教资
     * age : 24
     * height : 158
     * monthly_pay : 5000以下
     * img
     * education : 专科
     * lid:28
     * is_success：推荐意向
     * is_education  1完成  0未完成
     * is_real 1完成  0未完成
     * is_assets 1完成  0未完成
     * is_photo 1完成  0未完成
     */

    private int cid;
    /**
     * name, assess, img and monthly_pay have no null guard, so callers that display them must
     * handle null themselves.
     */
    private String name;
    private String assess;
    /**
     * age is kept as a String while height is an int, so comparing ages needs parsing first.
     */
    private String age;
    private int height;
    private String monthly_pay;
    private String img;
    private String education;
    private int is_real;
    private int is_education;
    private int is_assets;
    private int is_photo;

    public int getIs_assets() {
        return is_assets;
    }

    public void setIs_assets(int is_assets) {
        this.is_assets = is_assets;
    }

    public int getIs_photo() {
        return is_photo;
    }

    public void setIs_photo(int is_photo) {
        this.is_photo = is_photo;
    }

    /**
     * lid is a String even though the example above shows a number. The getter guards as well as
     * the setter because the field stays null until setLid runs, so a read before any write still
     * returns an empty string.
     */
    private String lid;
    /**
     * is_success is an int with no normalisation; it reads 0 until set.
     */
    private int is_success;

    public String getLid() {
        return lid == null ? "" : lid;
    }

    public void setLid(String lid) {
        this.lid = lid == null ? "" : lid;
    }

    public int getIs_real() {
        return is_real;
    }

    public void setIs_real(int is_real) {
        this.is_real = is_real;
    }

    public int getIs_education() {
        return is_education;
    }

    public void setIs_education(int is_education) {
        this.is_education = is_education;
    }

    public String getEducation() {
        return education == null ? "" : education;
    }

    public void setEducation(String education) {
        this.education = education == null ? "" : education;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getMonthly_pay() {
        return monthly_pay;
    }

    public void setMonthly_pay(String monthly_pay) {
        this.monthly_pay = monthly_pay;
    }

    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public int getIs_success() {
        return is_success;
    }

    public void setIs_success(int is_success) {
        this.is_success = is_success;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}

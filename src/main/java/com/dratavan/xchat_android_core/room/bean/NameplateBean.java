/*
 * Describes one nameplate item: name, picture, purchase and renewal prices, how it is granted,
 * sort position, days, sale flag and tag texts. Besides getters and setters it defines toString
 * for printing, plus equals and hashCode for comparison. equals and hashCode use the same ten
 * numeric and boolean fields and ignore every String field. So two objects with the same id and
 * numbers but different names or pictures count as equal.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;
import java.util.Objects;

public class NameplateBean implements Serializable {

    private int id;
    private String name;
    private String pic;
    /**
     * price, renewPrice and giveConditions are doubles, so equals compares them with
     * Double.compare rather than ==.
     */
    private double price;
    private double renewPrice;
    private int giveWay;
    private int num;
    private double giveConditions;
    private boolean enable;
    private int seq;
    private int days;
    private boolean isSale;
    private String tagUrl;
    private String tagDesc;
    private String tagSkipUrl;
    private String tagSecondDesc;
    /**
     * createTime and updateTime are kept as unparsed strings and play no part in equals or
     * hashCode.
     */
    private String createTime;
    private String updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getRenewPrice() {
        return renewPrice;
    }

    public void setRenewPrice(double renewPrice) {
        this.renewPrice = renewPrice;
    }

    public int getGiveWay() {
        return giveWay;
    }

    public void setGiveWay(int giveWay) {
        this.giveWay = giveWay;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getGiveConditions() {
        return giveConditions;
    }

    public void setGiveConditions(double giveConditions) {
        this.giveConditions = giveConditions;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    /**
     * This flag uses the plain bean pattern, isSale and setSale, unlike the isIs getters on other
     * beans in this package.
     */
    public boolean isSale() {
        return isSale;
    }

    public void setSale(boolean sale) {
        isSale = sale;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public String getTagSkipUrl() {
        return tagSkipUrl;
    }

    public void setTagSkipUrl(String tagSkipUrl) {
        this.tagSkipUrl = tagSkipUrl;
    }

    public String getTagSecondDesc() {
        return tagSecondDesc;
    }

    public void setTagSecondDesc(String tagSecondDesc) {
        this.tagSecondDesc = tagSecondDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Prints every field, including the strings that equals and hashCode leave out.
     */
    @Override
    public String toString() {
        return "NameplateBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", price=" + price +
                ", renewPrice=" + renewPrice +
                ", giveWay=" + giveWay +
                ", num=" + num +
                ", giveConditions=" + giveConditions +
                ", enable=" + enable +
                ", seq=" + seq +
                ", days=" + days +
                ", isSale=" + isSale +
                ", tagUrl='" + tagUrl + '\'' +
                ", tagDesc='" + tagDesc + '\'' +
                ", tagSkipUrl='" + tagSkipUrl + '\'' +
                ", tagSecondDesc='" + tagSecondDesc + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }

    /**
     * The same instance returns true at once. Null, or any object of a different runtime class (a
     * subclass included), returns false, which keeps equality symmetric across subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NameplateBean that = (NameplateBean) o;
        // Compares the ten non-String fields. Double.compare, unlike ==, treats NaN as equal to
        // NaN and 0.0 as different from -0.0.
        return id == that.id &&
                Double.compare(that.price, price) == 0 &&
                Double.compare(that.renewPrice, renewPrice) == 0 &&
                giveWay == that.giveWay &&
                num == that.num &&
                Double.compare(that.giveConditions, giveConditions) == 0 &&
                enable == that.enable &&
                seq == that.seq &&
                days == that.days &&
                isSale == that.isSale;
    }

    /**
     * Hashes exactly the fields equals compares, so equal objects get equal hashes, and Double's
     * hashing agrees with Double.compare on NaN and -0.0. Changing any of these fields while the
     * object sits in a HashSet, or as a HashMap key, leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, price, renewPrice, giveWay, num, giveConditions, enable, seq, days, isSale);
    }
}

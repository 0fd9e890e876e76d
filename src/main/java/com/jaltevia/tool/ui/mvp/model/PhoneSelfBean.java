/*
 * A list item that is also Parcelable, so it can be written to a Parcel and rebuilt from it.
 * writeToParcel writes sixteen fields in a fixed order and the Parcel constructor reads them back
 * in that same order, with CREATOR as the entry point Android uses to rebuild an instance. The
 * nested PromotionInfoBean follows the same pattern and is carried inside as a nested parcelable.
 * getItemType returns itemType.
 */
package com.jaltevia.tool.ui.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PhoneSelfBean implements MultiItemEntity, Parcelable {
    /**
     * Defaults to 1, the view type reported until setItemType or unparceling changes it.
     */
    public int itemType = 1;
    public int numberId;
    public int id;
    public int image;
    public int imageGray;
    public String name;
    public int status;
    public String method;
    public String period;
    public String malfunctionName;
    public int warrantyPeriod;
    public String urlToOrder;
    public float progress = 0f;
    //原价
    public double officialPrice;
    //打折后价格 （优惠）
    public double price;
    /**
     * May be null: writeParcelable writes a null marker and readParcelable returns null for it.
     */
    public PromotionInfoBean promotionInfo;

    /**
     * Its nine fields are written and read in the same order below, so a new field must be added
     * at the same position in both methods.
     */
    public static class PromotionInfoBean implements  Parcelable{

        /**
         * promotionId : 802
         * smId : 99120
         * promotionTag : 满2250减550
         * privateName : 满2250减550
         * beginTime : 1568534399
         * endTime : 0
         * promotionPrice : 2250
         * price : 2800
         * discountPrice : 550
         */

        public int promotionId;
        public int smId;
        public String promotionTag;
        public String privateName;
        public int beginTime;
        public int endTime;
        //使用优惠价格所需金额
        public double promotionPrice;
        //原价
        public double price;
        //打折后价格 （优惠）
        public double discountPrice;

        /**
         * Android looks up this static CREATOR by name when unparceling; it builds the bean
         * through the Parcel constructor.
         */
        public static final Creator<PromotionInfoBean> CREATOR = new Creator<PromotionInfoBean>() {
            @Override
            public PromotionInfoBean createFromParcel(Parcel in) {
                return new PromotionInfoBean(in);
            }

            @Override
            public PromotionInfoBean[] newArray(int size) {
                // Only allocates the array; every element starts null.
                return new PromotionInfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 states that no file descriptors are among the written values.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The sequence here is the format: two ints, two strings, two ints, then three
            // doubles. Swapping two lines on one side shifts every later read on the other.
            dest.writeInt(this.promotionId);
            dest.writeInt(this.smId);
            dest.writeString(this.promotionTag);
            dest.writeString(this.privateName);
            dest.writeInt(this.beginTime);
            dest.writeInt(this.endTime);
            dest.writeDouble(this.promotionPrice);
            dest.writeDouble(this.price);
            dest.writeDouble(this.discountPrice);
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument one, so this empty
         * constructor is needed to create a bean directly.
         */
        public PromotionInfoBean() {
        }

        protected PromotionInfoBean(Parcel in) {
            this.promotionId = in.readInt();
            this.smId = in.readInt();
            this.promotionTag = in.readString();
            this.privateName = in.readString();
            this.beginTime = in.readInt();
            this.endTime = in.readInt();
            this.promotionPrice = in.readDouble();
            this.price = in.readDouble();
            this.discountPrice = in.readDouble();
        }

    }


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values without names, so the Parcel constructor must read these sixteen
        // values in exactly this order and with the same types.
        dest.writeInt(this.itemType);
        dest.writeInt(this.numberId);
        dest.writeInt(this.id);
        dest.writeInt(this.image);
        dest.writeInt(this.imageGray);
        dest.writeString(this.name);
        dest.writeInt(this.status);
        dest.writeString(this.method);
        dest.writeString(this.period);
        dest.writeString(this.malfunctionName);
        dest.writeInt(this.warrantyPeriod);
        dest.writeString(this.urlToOrder);
        dest.writeFloat(this.progress);
        dest.writeDouble(this.officialPrice);
        dest.writeDouble(this.price);
        dest.writeParcelable(this.promotionInfo, flags);
    }

    /**
     * Needed for the same reason as in PromotionInfoBean: with only the Parcel constructor there
     * would be no no-argument one.
     */
    public PhoneSelfBean() {
    }

    protected PhoneSelfBean(Parcel in) {
        this.itemType = in.readInt();
        this.numberId = in.readInt();
        this.id = in.readInt();
        this.image = in.readInt();
        this.imageGray = in.readInt();
        this.name = in.readString();
        this.status = in.readInt();
        this.method = in.readString();
        this.period = in.readString();
        this.malfunctionName = in.readString();
        this.warrantyPeriod = in.readInt();
        this.urlToOrder = in.readString();
        this.progress = in.readFloat();
        this.officialPrice = in.readDouble();
        this.price = in.readDouble();
        // The nested class's loader is passed so readParcelable can load PromotionInfoBean and
        // find its CREATOR.
        this.promotionInfo = in.readParcelable(PromotionInfoBean.class.getClassLoader());
    }

    /**
     * Android finds this CREATOR by name; createFromParcel hands the Parcel to the constructor
     * above.
     */
    public static final Parcelable.Creator<PhoneSelfBean> CREATOR = new Parcelable.Creator<PhoneSelfBean>() {
        @Override
        public PhoneSelfBean createFromParcel(Parcel source) {
            return new PhoneSelfBean(source);
        }

        @Override
        public PhoneSelfBean[] newArray(int size) {
            return new PhoneSelfBean[size];
        }
    };


}

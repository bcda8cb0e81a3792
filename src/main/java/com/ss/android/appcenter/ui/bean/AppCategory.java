/*
 * Category bean that can travel through a Parcel or through Java serialization. It holds an id,
 * name, weight, description, more URL, module type and a raw JSON extra string. The first time
 * getRollNum is called, it reads the roll_num value out of that extra string with Gson and keeps
 * the parsed result in mInfo for later calls.
 */
package com.ss.android.appcenter.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppCategory  implements Parcelable , Serializable {
    public static final Creator<AppCategory> CREATOR = new Creator<AppCategory>() {
        @Override
        public AppCategory createFromParcel(Parcel in) {
            return new AppCategory(in);
        }

        @Override
        public AppCategory[] newArray(int size) {
            return new AppCategory[size];
        }
    };

    private String id;
    private String name;
    private int weight;
    private String description;
    private String moreUrl;
    private ModuleType moduleType;
    private String extra_field;

    /**
     * Filled lazily by parseCategoryInfo. It is not written to the Parcel, so an unparcelled copy
     * parses extra_field again.
     */
    private CategoryInfo mInfo;
    public AppCategory() {
    }

    /**
     * Returns 0 when extra_field is empty or fails to parse. Example: an extra_field of
     * {"roll_num":3} gives 3, while {} gives 0 because the int field keeps its default.
     */
    public int getRollNum() {
        parseCategoryInfo();
        if(mInfo != null){
            return mInfo.rollNum;
        }
        return 0;
    }

    /**
     * The parameter order has moreUrl before description, unlike the field order.
     */
    public AppCategory(String id, String name, int weight, String moreUrl, String description, ModuleType moduleType, String extra_field) {
        this.id = id;
        this.name = name;
        this.weight = weight;
        this.description = description;
        this.moreUrl = moreUrl;
        this.moduleType = moduleType;
        this.extra_field = extra_field;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, with description before
     * moreUrl and extra_field before moduleType. Changing one side without the other shifts every
     * later field.
     */
    protected AppCategory(Parcel in) {
        id = in.readString();
        name = in.readString();
        weight = in.readInt();
        description = in.readString();
        moreUrl = in.readString();
        extra_field = in.readString();
        moduleType = in.readParcelable(ModuleType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.weight);
        dest.writeString(this.description);
        dest.writeString(this.moreUrl);
        dest.writeString(this.extra_field);
        dest.writeParcelable(this.moduleType, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setModuleType(ModuleType moduleType) {
        this.moduleType = moduleType;
    }

    public ModuleType getModuleType() {
        return moduleType;
    }

    public void setExtra_field(String extra_field) {
        this.extra_field = extra_field;
    }

    public String getExtra_field() {
        return extra_field;
    }


    private void parseCategoryInfo(){
        try{
            // Parsing runs at most once after it succeeds. A failed or skipped parse leaves mInfo
            // null, so the next call tries again.
            if(mInfo == null){
                if(!TextUtils.isEmpty(extra_field)){
                    Gson gson = new Gson();
                    mInfo = gson.fromJson(extra_field,CategoryInfo.class);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    static class CategoryInfo implements Serializable {
        @SerializedName("roll_num")
        private int rollNum;

        private CategoryInfo() {
        }
    }
}

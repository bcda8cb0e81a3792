/*
 * Holds one delivery address as five strings and turns it into URL-encoded form bodies for the
 * address requests. Instances come only from the Builder or from a Parcel, since the id
 * constructor is private; the setters change fields afterwards. The parcel constructor reads the
 * fields in the same order writeToParcel writes them: id, name, phone, address, detail.
 */
package com.tt.miniapp.address;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address of the user: receiver's name and phone, region and street detail. A new one
 * has no id yet; the server gives it one.
 */
public class Address implements Parcelable {
    /**
     * Sent only by getAllParams; getPostParams leaves it out.
     */
    private String id;
    private String name;
    private String phone;
    private String address;
    private String detail;

    private Address(String id) {
        this.id = id;
    }

    /**
     * Must read in writeToParcel's order; reordering either side swaps fields on the receiving
     * end.
     */
    protected Address(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        address = in.readString();
        detail = in.readString();
    }

    /**
     * Fills one Address in place: create returns that same instance each time, so setters called
     * after create still change the object already handed out.
     */
    public static class Builder {
        private final Address target;

        public Builder(String id) {
            target = new Address(id);
        }

        public Builder setName(String name) {
            target.name = name;
            return this;
        }

        public Builder setPhone(String phone) {
            target.phone = phone;
            return this;
        }

        public Builder setAddress(String address) {
            target.address = address;
            return this;
        }

        public Builder setDetail(String detail) {
            target.detail = detail;
            return this;
        }

        public Address create() {
            return target;
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /** The form fields of a new address. */
    public String getPostParams() {
        // Each value goes through Uri.encode, so a name of "A B" is sent as name=A%20B; the & and
        // = between pairs stay literal.
        return "name=" + Uri.encode(name) + "&phone=" + Uri.encode(phone) + "&address=" + Uri.encode(address)
                + "&detail=" + Uri.encode(detail);
    }

    /** The form fields of a changed address: its id and all its fields. */
    public String getAllParams() {
        // The id pair comes first, giving id=7&name=...&phone=...&address=...&detail=... for an
        // address with id 7.
        return "id=" + Uri.encode(id) + "&" + getPostParams();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(detail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}

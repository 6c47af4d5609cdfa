/*
 * A mutable place record that travels between screens as a Parcelable. The Parcel constructor must
 * read fields in exactly the order and types writeToParcel writes them: name, latitude, longitude,
 * city, adcode, address, accuracy, world as a byte, the kind as an int, then uid and info. A new
 * field must go in at the same position in both, or every later field is read from the wrong
 * bytes. CREATOR is how the platform rebuilds instances.
 */
package com.caltano.torlelia.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltano.torlelia.common.TypePoi;

/**
 * One place: a search result, a route end point or the current location. Coordinates are GCJ-02
 * unless world is true, which marks a result of the world search in BD-09 coordinates. Every field
 * crosses a Parcel.
 */
public class PoiModel implements Parcelable {
    private String name;
    private double latitude;
    private double longitude;
    private String city;
    private String adcode;
    private String address;
    private double accuracy;
    private boolean world;
    /**
     * New objects start as plain points, but the kind can still become null through the setter or
     * a parcel.
     */
    private TypePoi typePoi = TypePoi.POINT;
    private String uid;
    private String info;

    public PoiModel() {
    }

    /**
     * Mirrors writeToParcel step by step; a change to one needs the same change here.
     */
    protected PoiModel(Parcel in) {
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        city = in.readString();
        adcode = in.readString();
        address = in.readString();
        accuracy = in.readDouble();
        // Stored as 1 or 0.
        world = in.readByte() != 0;
        int type = in.readInt();
        // -1 is the marker for a null kind and reads back as null; any other value goes through
        // fromInt, so a written 3 reads back as SUBWAY_STATION and an unknown value as POINT.
        typePoi = type < 0 ? null : TypePoi.fromInt(type);
        uid = in.readString();
        info = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(city);
        dest.writeString(adcode);
        dest.writeString(address);
        dest.writeDouble(accuracy);
        dest.writeByte((byte) (world ? 1 : 0));
        // A null kind is written as -1 so that it comes back as null, not as POINT.
        dest.writeInt(typePoi == null ? -1 : typePoi.getInt());
        dest.writeString(uid);
        dest.writeString(info);
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor.
        return 0;
    }

    public static final Creator<PoiModel> CREATOR = new Creator<PoiModel>() {
        @Override
        public PoiModel createFromParcel(Parcel in) {
            return new PoiModel(in);
        }

        @Override
        public PoiModel[] newArray(int size) {
            // Entries of the new array start as null.
            return new PoiModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Radius in metres of the location's accuracy circle; 0 for places that are not a fix.
     */
    public double getAccuracy() {
        return accuracy;
    }

    public boolean isWorld() {
        return world;
    }

    public void setWorld(boolean world) {
        this.world = world;
    }

    public TypePoi getTypePoi() {
        return typePoi;
    }

    public void setTypePoi(TypePoi typePoi) {
        this.typePoi = typePoi;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Short description of the place, such as its category.
     */
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}

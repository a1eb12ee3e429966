/*
 * A Parcelable holder for item data: seven strings, six ints and an optional Bitmap. writeToParcel
 * writes the fields in one fixed order and the Parcel constructor reads them back in exactly that
 * order. CREATOR is how Android rebuilds instances from a Parcel.
 */
package app.model2;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.crypto.StringDecoder;

public class ParcelItem implements Parcelable {
    public String name;
    public String title;
    public int level;
    public int width;
    public int offset;
    public int scale;
    public int height;
    public String summary;
    public String detail;
    public String url;
    public String tag;
    public String source;
    public Bitmap icon;
    public int priority;

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Defaults: width, scale, height and priority start at 1, level and offset at 0, summary and
     * detail empty. tag is not assigned and stays null.
     */
    public ParcelItem() {
        this.name = StringDecoder.decodeString(new byte[]{},122);
        this.title = StringDecoder.decodeString(new byte[]{},136);
        this.level = 0;
        this.width = 1;
        this.offset = 0;
        this.scale = 1;
        this.height = 1;
        this.summary = "";
        this.detail = "";
        this.url = null;
        this.icon = null;
        this.source = null;
        this.priority = 1;
    }

    /**
     * Each read must match the type and position of the write in writeToParcel. Adding, removing
     * or reordering a field in only one of the two methods shifts every later value.
     */
    public ParcelItem(Parcel pc) {
        this.name = pc.readString();
        this.title = pc.readString();
        this.level = pc.readInt();
        this.width = pc.readInt();
        this.offset = pc.readInt();
        this.scale = pc.readInt();
        this.height = pc.readInt();
        this.summary = pc.readString();
        this.detail = pc.readString();
        this.url = pc.readString();
        this.tag = pc.readString();
        this.source = pc.readString();
        // A null icon written by writeParcelable comes back as null here. Passing Bitmap's class
        // loader lets the bitmap be unmarshalled.
        this.icon = (Bitmap) pc.readParcelable(Bitmap.class.getClassLoader());
        this.priority = pc.readInt();
    }

    /**
     * Android finds this factory by reflection, so it must stay a public static final field named
     * CREATOR.
     */
    public static final Creator<ParcelItem> CREATOR = new Creator<ParcelItem>() {
        @Override
        public ParcelItem[] newArray(int size) {
            return new ParcelItem[size];
        }

        @Override
        public ParcelItem createFromParcel(Parcel pc) {
            return new ParcelItem(pc);
        }
    };

    @Override
    public void writeToParcel(Parcel pc, int flags) {
        pc.writeString(this.name);
        pc.writeString(this.title);
        pc.writeInt(this.level);
        pc.writeInt(this.width);
        pc.writeInt(this.offset);
        pc.writeInt(this.scale);
        pc.writeInt(this.height);
        pc.writeString(this.summary);
        pc.writeString(this.detail);
        pc.writeString(this.url);
        pc.writeString(this.tag);
        pc.writeString(this.source);
        // The icon goes near the end, between source and priority. The Parcel constructor reads it
        // at that same point.
        pc.writeParcelable(this.icon, 0);
        pc.writeInt(this.priority);
    }
}

/*
 * One sticker in a pack: an id, an image path, an emoji list and a modified time, made Parcelable
 * so it can travel inside StickerPackItem parcels.
 */
package app.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StickerItem implements Parcelable {

    public String id;
    public String imagePath;
    public List<String> emojis;
    public long lastModified;

    /**
     * Reads id, emojis, then lastModified, the order writeToParcel writes them; the two must
     * change together.
     */
    public StickerItem(Parcel in) {
        this.id = in.readString();
        this.emojis = in.createStringArrayList();
        this.lastModified = in.readLong();
    }

    public static final Creator<StickerItem> CREATOR = new Creator<StickerItem>() {
        @Override
        public StickerItem createFromParcel(Parcel in) {
            return new StickerItem(in);
        }

        @Override
        public StickerItem[] newArray(int size) {
            return new StickerItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * lastModified stays 0 here; StickerPackItem.addSticker passes an empty emoji list and its
     * current count as the id.
     */
    public StickerItem(String id, String imagePath, List<String> stickerEmojis) {
        this.id = id;
        this.emojis = stickerEmojis;
        this.imagePath = imagePath;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeStringList(this.emojis);
        parcel.writeLong(lastModified);
    }

}

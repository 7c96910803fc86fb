/*
 * Describes one user-built pack and its stickers, and is Parcelable so it can pass between
 * components. The full constructor rewrites the tray image file on disk as a 256x256 WEBP.
 * addSticker passes each new image through StickerWebpConverter before recording it, and also
 * updates the static StickerUtils.stickerList and StickerUtils.lastStickerIndex.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.util.StickerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class StickerPackItem implements Parcelable {

    public String trayImage;
    public String name;
    public String publisher;
    public String publisherWebsite;
    public String privacyPolicy;
    public String licenseAgreement;
    public String websiteLink;
    public ArrayList<StickerItem> stickers;
    public String identifier;
    public String sourceUrl;
    public long timestamp;
    public String publisherEmail;
    public String trayImagePath;
    public boolean whitelisted;
    /**
     * stickerCount serves both as the next sticker id and as the number of stickers added so far.
     */
    public int stickerCount = 0;



    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    public StickerPackItem(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImage = in.readString();
        websiteLink = in.readString();
        publisherWebsite = in.readString();
        privacyPolicy = in.readString();
        licenseAgreement = in.readString();
        publisherEmail = in.readString();
        stickers = in.createTypedArrayList(StickerItem.CREATOR);
        timestamp = in.readLong();
        sourceUrl = in.readString();
        whitelisted = in.readByte() != 0;
    }

    public static final Creator<StickerPackItem> CREATOR = new Creator<StickerPackItem>() {
        @Override
        public StickerPackItem createFromParcel(Parcel in) {
            return new StickerPackItem(in);
        }

        @Override
        public StickerPackItem[] newArray(int size) {
            return new StickerPackItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public StickerPackItem(String identifier, String name, String publisher, String trayImagePath, String websiteLink, String publisherWebsite, String privacyPolicy, String licenseAgreement, Context context) {
        this.name = name;
        // trayImage holds a fixed name rather than a path; the real file location goes to
        // trayImagePath.
        this.trayImage = "trayimage";
        this.publisher = publisher;
        this.identifier = identifier;
        this.publisherWebsite = publisherWebsite;
        try {
            // If the file can't be decoded, BitmapFactory returns null and createScaledBitmap
            // throws; the catch only prints, and the path is stored anyway.
            Bitmap diffImg = BitmapFactory.decodeFile(trayImagePath);
            Log.w("Conversion Data: ", "path: " + trayImagePath);
            // The file is opened for writing only once the image has been decoded and scaled, so
            // a tray that fails to decode keeps its bytes.
            Bitmap destImg = Bitmap.createScaledBitmap(diffImg,256 , 256 , true);
            try (OutputStream Out = new FileOutputStream(trayImagePath)) {
                // Quality 20 of 100 keeps the 256x256 tray small; try-with-resources closes the
                // stream even if compress fails.
                destImg.compress(Bitmap.CompressFormat.WEBP, 20, Out);
            }
            // String.valueOf(new File(p)) gives File's normalized form of the same path.
            trayImagePath = String.valueOf(new File(trayImagePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.trayImagePath = trayImagePath;
        this.privacyPolicy = privacyPolicy;
        this.websiteLink = websiteLink;
        this.licenseAgreement = licenseAgreement;
        this.stickers = new ArrayList<>();

    }


    public void addSticker(String imagePath) {
        // Only 29 stickers are accepted, with ids "0" to "28"; later calls only log and change
        // nothing.
        if(stickerCount<29){
            Log.e("LLLLL_ADD_STR_POSTION", "" + stickerCount);
            String id = String.valueOf(stickerCount);
            // newStickers is the same list object as stickers, not a copy.
            ArrayList<StickerItem> newStickers = this.stickers;
            try {
                Log.e("Conversion Data: ", "path: " + imagePath);
                Bitmap diffImg = BitmapFactory.decodeFile(imagePath);
                // A conversion failure is caught and printed, and the sticker is still added with
                // the given path.
                StickerWebpConverter.convert(imagePath, diffImg);
                imagePath = String.valueOf(new File(imagePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<String> stickerEmojis = new ArrayList<>();
            newStickers.add(new StickerItem(id, imagePath, stickerEmojis));
            StickerUtils.stickerList.addAll(stickers);
            // lastStickerIndex gets the id just used, before the count moves on.
            StickerUtils.lastStickerIndex = stickerCount;
            stickerCount = stickerCount + 1;
        }
        Log.e("LLLLL_ADD_STR_POSTION", "" + stickerCount);
    }

    /**
     * Matches by string id, so index 3 finds the sticker with id "3"; returns null when no id
     * matches, e.g. for index 29 or above.
     */
    public StickerItem getStickerByIndex(int index) {
        for (StickerItem sticker : stickers) {
            if (sticker.id.equals(String.valueOf(index))) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same order as read by the Parcel constructor
        parcel.writeString(identifier);
        parcel.writeString(name);
        parcel.writeString(publisher);
        parcel.writeString(trayImage);
        parcel.writeString(websiteLink);
        parcel.writeString(publisherWebsite);
        parcel.writeString(privacyPolicy);
        parcel.writeString(licenseAgreement);
        parcel.writeString(publisherEmail);
        parcel.writeTypedList(stickers);
        parcel.writeLong(timestamp);
        parcel.writeString(sourceUrl);
        parcel.writeByte((byte) (whitelisted ? 1 : 0));

    }

}

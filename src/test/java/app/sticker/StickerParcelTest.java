/*
 * Round-trips a sticker pack holding one sticker through a Parcel and pins down what the copy
 * keeps. The text fields, timestamp, whitelist flag, and the sticker's id and emojis come back,
 * while both file paths come back null.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import app.AppTest;

import org.junit.Test;

import java.util.Arrays;

public class StickerParcelTest extends AppTest {

    @Test
    public void packsAndStickersSurviveAParcelWithTheFieldsTheyWrite() {
        StickerPackItem pack = new StickerPackItem("234", "Birthday Wishes", "Dorvatix", "/missing/tray.png",
                "https://store.example", "https://dorvatix.example", "https://dorvatix.example/privacy", "https://dorvatix.example/license", app);
        pack.publisherEmail = "stickers@dorvatix.example";
        pack.timestamp = 42;
        pack.sourceUrl = "http://stickers-api.example";
        pack.whitelisted = true;
        pack.stickers.add(new StickerItem("0", "/missing/0.webp", Arrays.asList("🎂", "🎉")));

        Parcel parcel = Parcel.obtain();
        pack.writeToParcel(parcel, 0);
        // Writing leaves the data position at the end of the parcel, so it must be rewound to 0
        // before createFromParcel can read the pack back from the start.
        parcel.setDataPosition(0);
        StickerPackItem copy = StickerPackItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // The expected trayImage is the fixed name "trayimage", not the "/missing/tray.png" path
        // that was handed to the constructor.
        assertEquals(Arrays.asList("234", "Birthday Wishes", "Dorvatix", "trayimage", "https://store.example", "https://dorvatix.example",
                        "https://dorvatix.example/privacy", "https://dorvatix.example/license", "stickers@dorvatix.example", "http://stickers-api.example"),
                Arrays.asList(copy.identifier, copy.name, copy.publisher, copy.trayImage, copy.websiteLink, copy.publisherWebsite,
                        copy.privacyPolicy, copy.licenseAgreement, copy.publisherEmail, copy.sourceUrl));
        assertEquals(42, copy.timestamp);
        assertTrue(copy.whitelisted);
        // Neither path is among the fields written, so trayImagePath and the sticker's imagePath
        // are expected to be null in the copy.
        assertNull(copy.trayImagePath);
        StickerItem sticker = copy.stickers.get(0);
        assertEquals("0", sticker.id);
        assertEquals(Arrays.asList("🎂", "🎉"), sticker.emojis);
        assertNull(sticker.imagePath);
    }
}

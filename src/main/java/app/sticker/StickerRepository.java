/*
 * Static in-memory list of saved packs, filled from the JSON that StickerStorage keeps in the
 * "StickerMaker" preferences under "stickerbook". findPack loads it lazily on first use.
 */
package app.sticker;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class StickerRepository {
    public static ArrayList<StickerPackItem> packs;
    public static Context context;
    static {
        if (packs == null) {
            Log.w("IS PACKS NULL?", "YES");
            packs = new ArrayList<>();
        } else {
            Log.w("IS PACKS NULL?", "NO");
        }
    }
    /**
     * Relies on the context kept by an earlier loadPacks; returns null when no identifier matches.
     */
    public static StickerPackItem findPack(String id) {
        if (packs.isEmpty()) {
            loadPacks(context);
        }

        Log.w("THIS IS THE ALL STICKER", packs.toString());

        for (StickerPackItem pack : packs) {
            if (pack.identifier.equals(id)) {
                return pack;
            }
        }

        return null;
    }

    public static void loadPacks(Context contx) {
        context = contx;
        SharedPreferences preferences = context.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE);
        String stickerBookJson = preferences.getString("stickerbook", "");

        ArrayList<StickerPackItem> list =
                new GsonBuilder().registerTypeAdapter(Uri.class, new StickerStorage.UriDeserializer())
                        .create()
                        .fromJson(stickerBookJson, new StickerListType().getType());

        // Gson yields null for the empty default string; a null or empty result leaves the current
        // packs in place, so stored data never clears them.
        if (list != null && list.size() != 0) {
            packs = list;
        }

    }

}

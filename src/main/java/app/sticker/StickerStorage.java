/*
 * Saves the whole pack list as one JSON string in the "StickerMaker" preferences under
 * "stickerbook", the key StickerRepository.loadPacks reads. The nested adapters turn Uri values
 * into plain strings and back for Gson.
 */
package app.sticker;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.List;

public class StickerStorage {

    public static boolean saveStickers(List<StickerPackItem> stickersPacks, Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE);

            Gson gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer()).create();

            String stickerBookJson = gson.toJson(stickersPacks, new StickerListType().getType());

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("stickerbook", stickerBookJson);
            // apply writes asynchronously, so true means the value was queued, not that it reached
            // disk; any exception while serializing returns false.
            editor.apply();
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    public static class UriDeserializer implements JsonDeserializer<Uri> {
        public Uri deserialize(JsonElement json, Type type, JsonDeserializationContext jdc) {
            return Uri.parse(json.toString().replace("\"", ""));
        }
    }

    public static class UriSerializer implements JsonSerializer<Uri> {
        public JsonElement serialize(Uri uri, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(uri.toString());
        }
    }


}

/*
 * Gson type token carrying the generic ArrayList<StickerPackItem> type for saving and loading.
 */
package app.sticker;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class StickerListType extends TypeToken<ArrayList<StickerPackItem>> {

}

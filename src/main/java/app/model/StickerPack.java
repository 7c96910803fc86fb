/*
 * Mutable record of one parsed pack, with its sticker entries as strings.
 */
package app.model;

import java.util.ArrayList;

public class StickerPack {

    public String identifier;
    public String name;
    public String publisher;
    public String trayImage;
    public ArrayList<String> stickers;
}

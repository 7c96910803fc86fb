package app.model;

/**
 * Plain holder for a pack's tray image URL, publisher and name, as the packs list shows them.
 */
public class PackInfo {

    public String trayImage;
    public String publisher;
    public String name;
}

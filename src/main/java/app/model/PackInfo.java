package app.model;

/**
 * Plain holder for a pack's identifier, name and publisher.
 */
public class PackInfo {

    public String identifier;
    public String name;
    public String publisher;
}

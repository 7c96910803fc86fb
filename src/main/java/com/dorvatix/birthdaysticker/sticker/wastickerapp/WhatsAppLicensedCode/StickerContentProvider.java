/*
 * Answers content queries by matching the URI to one of four shapes: the metadata list, one pack's
 * metadata, one pack's stickers, and a single file under stickers_asset. Pack data comes from the
 * static StickerRepository list, which is loaded from the context on first use while it is empty,
 * so the first query may pay for the load. Query results are built in MatrixCursors; files are
 * opened read-only from the paths stored on the pack and sticker items. Writes throw, and getType
 * returns null.
 */
package com.dorvatix.birthdaysticker.sticker.wastickerapp.WhatsAppLicensedCode;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.sticker.StickerItem;
import app.sticker.StickerPackItem;
import app.sticker.StickerRepository;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;

/**
 * Serves the packs of StickerRepository the way WhatsApp reads them: metadata of all packs or of
 * one, a pack's stickers, and the tray and sticker files.
 */
public class StickerContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.dorvatix.birthdaysticker.sticker.wastickerapp.WhatsAppLicensedCode.StickerContentProvider";

    /**
     * Codes returned by MATCHER; each case of query and openAssetFile keys on one of them.
     */
    private static final int METADATA = 1;
    private static final int METADATA_SINGLE_PACK = 2;
    private static final int STICKERS = 3;
    private static final int STICKERS_ASSET = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        // The * wildcard matches exactly one path segment, so metadata/abc gives
        // METADATA_SINGLE_PACK with abc as its last segment, while metadata/a/b matches nothing.
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
    }

    /**
     * Column order must match, value for value, the row that packCursor builds.
     */
    private static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website",
            "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return packCursor(packs());
            case METADATA_SINGLE_PACK:
                StickerPackItem pack = findPack(uri.getLastPathSegment());
                // An unknown identifier yields an empty cursor that still has the columns, not an
                // error.
                return packCursor(pack == null ? Collections.<StickerPackItem>emptyList() : Collections.singletonList(pack));
            case STICKERS:
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                StickerPackItem stickerPack = findPack(uri.getLastPathSegment());
                if (stickerPack != null) {
                    for (StickerItem sticker : stickerPack.stickers) {
                        // Each row holds the sticker id as its file name, with its emojis joined
                        // into one string separated by commas.
                        cursor.addRow(new Object[]{sticker.id, TextUtils.join(",", sticker.emojis)});
                    }
                }
                return cursor;
            default:
                // Any other URI, including stickers_asset ones, is an error for query.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        if (MATCHER.match(uri) != STICKERS_ASSET) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        StickerPackItem pack = findPack(segments.get(1));
        String fileName = segments.get(2);
        String path = null;
        // The tray image is matched by name first; any other name must be all digits and is taken
        // as a sticker index, so "3" looks up getStickerByIndex(3).
        if (pack != null && fileName.equals(pack.trayImage)) {
            path = pack.trayImagePath;
        } else if (pack != null && TextUtils.isDigitsOnly(fileName)) {
            StickerItem sticker = pack.getStickerByIndex(Integer.parseInt(fileName));
            path = sticker == null ? null : sticker.imagePath;
        }
        // A missing pack, an unmatched name and a null sticker all end here as
        // FileNotFoundException.
        if (path == null) {
            throw new FileNotFoundException("No file " + fileName + " in pack " + segments.get(1));
        }
        File file = new File(path);
        // Starts at offset 0 with the file's current size as the length, so the whole file is
        // served.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
    }

    private List<StickerPackItem> packs() {
        // An empty list is read as not loaded yet, so a repository that loads no packs is reloaded
        // on every call.
        if (StickerRepository.packs.isEmpty()) {
            StickerRepository.loadPacks(getContext());
        }
        return StickerRepository.packs;
    }

    private StickerPackItem findPack(String identifier) {
        // Called only to trigger the load; the lookup itself goes through the repository.
        packs();
        return StickerRepository.findPack(identifier);
    }

    private Cursor packCursor(List<StickerPackItem> packs) {
        MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
        for (StickerPackItem pack : packs) {
            cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImage,
                    "https://play.google.com/store/apps/details?id=" + getContext().getPackageName(),
                    pack.publisherEmail, pack.publisherWebsite, pack.privacyPolicy, pack.licenseAgreement});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}

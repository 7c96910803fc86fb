/*
 * Receives the reply to a pack request for StickerPackDetailsActivity and writes straight into
 * that activity's fields. On success, a(JSONObject) reads the first "sticker_packs" entry into a
 * StickerPack and replaces the activity's packInfos and stickerUrls. It then attaches a new
 * StickerImageAdapter to the sticker list and shows downloadedIcon when the pack's last sticker
 * file is already saved. a(a_2) only logs.
 */
package app.sticker;

import android.util.Log;
import android.view.View;

import app.model.StickerPack;
import app.sticker.ui.StickerImageAdapter;
import app.util.StickerUtils;

import b.b.d.a_2;
import b.b.f.b_2;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.R;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Whatsapp_Code.StickerPackDetailsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerPackFetchListener implements b_2 {

    public final StickerPackDetailsActivity activity;

    @Override
    public void a(a_2 error) {
        Log.e("LLL_Error: ", String.valueOf(error.b));
        Log.e("LLL_Error: ", String.valueOf(error.getMessage()));
    }

    @Override
    public void a(JSONObject response) {

        Log.e("LLLLL_Response: ", " " + response.toString());
        try {
            ArrayList<StickerPack> packInfo = new ArrayList<>();
            // Only index 0 of "sticker_packs" is read; an empty array or any missing key throws
            // JSONException before the activity is touched, and the catch only logs it.
            JSONArray packArray = response.getJSONArray("sticker_packs");
            JSONObject jsonObject = packArray.getJSONObject(0);

            JSONArray stickerUrl = jsonObject.getJSONArray("stickers");
            String packId = jsonObject.getString("identifier");
            String packName = jsonObject.getString("packname");
            // These four keys must be present, yet their values are not stored on the pack.
            String publisherEmail = jsonObject.getString("publisher_email");
            String publisherWebsite = jsonObject.getString("publisher_website");
            String privacyPolicy_Website = jsonObject.getString("privacy_policy_website");
            String license_Agreement = jsonObject.getString("license_agreement_website");
            String publisherName = jsonObject.getString("publisher");
            String trayImage = jsonObject.getString("tray_image");

            StickerPack pack = new StickerPack();
            pack.identifier = packId;
            pack.name = packName;
            pack.publisher = publisherName;
            pack.trayImage = trayImage;

            ArrayList<String> stringArrayList = new ArrayList<>();
            for (int i = 0; i < stickerUrl.length(); i++) {
                String stickerurl = String.valueOf(stickerUrl.get(i));
                stringArrayList.add(stickerurl);
            }

            Log.e("LLL", "   " + stringArrayList.size() + "   " + stickerUrl.length());
            pack.stickers = stringArrayList;
            packInfo.add(pack);

            // Clearing and refilling keeps the activity's list object, so any other holder of that
            // reference sees the new pack.
            if (!activity.packInfos.isEmpty()) {
                activity.packInfos.clear();
            }
            activity.packInfos.addAll(packInfo);

            // The null check guards only the clear; the adds below need stickerUrls to be
            // non-null.
            if (activity.stickerUrls != null && !activity.stickerUrls.isEmpty()) {
                activity.stickerUrls.clear();
            }
            // With the single parsed pack, this copies its sticker strings into stickerUrls in
            // order, so five stickers give five entries.
            for (int j = 0; j < activity.packInfos.size(); j++) {
                for (int i = 0; i < activity.packInfos.get(j).stickers.size(); i++) {
                    activity.stickerUrls.add(activity.packInfos.get(0).stickers.get(i));
                }
            }

            // A fresh adapter is made for each response, with sticker_error passed as its
            // drawable.
            activity.stickerAdapter = new StickerImageAdapter(R.drawable.sticker_error, activity.stickerUrls, activity);
            activity.stickerList.setAdapter(activity.stickerAdapter);
            activity.stickerAdapter.notifyDataSetChanged();

            // A pack with no stickers has no last sticker, so lastPackId stays as it was.
            if (!activity.stickerUrls.isEmpty()) {
                // Keeps the text after the last '/', e.g. "a/b/7.webp" gives "7.webp", and looks
                // for that name in the folder named after the pack.
                activity.lastPackId = activity.stickerUrls.get(activity.stickerUrls.size() - 1).substring(activity.stickerUrls.get(activity.stickerUrls.size() - 1).lastIndexOf('/') + 1);
                if (StickerUtils.isFileInStickerFolder(activity.packInfos.get(0).name, activity.lastPackId))
                    activity.downloadedIcon.setVisibility(View.VISIBLE);
            }

            Log.e("LLL_StickerPck: ", String.valueOf(activity.packInfos.size()));

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("LLL_Error: ", "Exception : " + e.getMessage());
        }

    }

    public StickerPackFetchListener(StickerPackDetailsActivity activity) {
        this.activity = activity;
    }
}

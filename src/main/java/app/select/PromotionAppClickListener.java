package app.select;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.Image_Select_Activity;
import com.ralnovo.applibrery.model.AdItem;

/**
 * A tap on a promoted app in the start screen's grid: opens its store page and reports the click.
 */
public class PromotionAppClickListener implements View.OnClickListener {

    public final Image_Select_Activity.PromotionAppAdapter adapter;
    public final int position;

    public PromotionAppClickListener(Image_Select_Activity.PromotionAppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The item is looked up when tapped, not when the listener was made, so position must
        // still index the adapter's list.
        AdItem app = adapter.apps.get(position);
        // Reports the click under "splash", before the store page opens.
        adapter.adSource.new AdClickTask(adapter.context.getPackageName(), app.id, "splash").execute();
        adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName)));
    }
}

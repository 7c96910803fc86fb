/*
 * Holder for one sticker grid item that looks up the img_sticker_show ImageView once, so it can be
 * reused on every bind without a repeated lookup.
 */
package app.sticker;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.R;

/**
 * RecyclerView holder showing a single sticker image.
 */
public class StickerViewHolder extends RecyclerView.ViewHolder {

    public ImageView stickerImage;

    public StickerViewHolder(View itemView) {
        super(itemView);
        stickerImage = itemView.findViewById(R.id.img_sticker_show);
    }


}

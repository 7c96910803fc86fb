/*
 * After a 50 ms pause, posts to the UI thread to point the owning task's activity at the shared
 * StickerRepository.packs list, which is the same list and not a copy, and logs its size.
 */
package app.sticker;

import android.util.Log;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.Whatsapp_Code.StickerPackDetailsActivity;

public class SizeUpdateThread extends Thread {
    public final StickerPackDetailsActivity.StickerDownloadTask owner;

    public SizeUpdateThread(StickerPackDetailsActivity.StickerDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // wait needs this object's monitor, which the block holds; an interrupt skips the UI
            // update and is only logged.
            synchronized (this) {
                //Wait briefly before updating
                wait(50);
                //Update the UI
                owner.activity.runOnUiThread(() -> {
                    owner.activity.stickerPackList = StickerRepository.packs;
                    Log.e("LLLLL_Size", "  " + owner.activity.stickerPackList.size());
                });
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            Log.e("StickerPackDetails", "Exception : " + ex.getMessage());
        }

    }
}

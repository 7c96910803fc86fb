/*
 * Dialog button listener that cancels its dialog when clicked; the adapter passed in is not
 * stored.
 */
package app.sticker.ui;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {

        public CancelClickListener(StickerPackAdapter stickerPackAdapter){
        }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        }

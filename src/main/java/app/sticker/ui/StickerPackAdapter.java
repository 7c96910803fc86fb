package app.sticker.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PackInfo;
import app.util.StickerUtils;

import com.bumptech.glide.Glide;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.R;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Tamil_Application.MyApplication;
import com.dorvatix.birthdaysticker.sticker.wastickerapp.Whatsapp_Code.StickerPackDetailsActivity;

import java.util.List;

/**
 * Lists sticker packs and, on tap, opens pack details through MyApplication once a network is up.
 */
public class StickerPackAdapter extends RecyclerView.Adapter{
    public List<PackInfo> packs;
    public Activity activity;

    public StickerPackAdapter(List<PackInfo> stickerPacks,Activity activity) {
        this.activity=activity;
        this.packs = stickerPacks;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view= LayoutInflater.from(activity).inflate(R.layout.item_ts_count,parent,false);
        return new PackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PackViewHolder packViewHolder=(PackViewHolder)holder;
        // The first line is the fixed text "StickerPack", and the pack name goes on the line below
        // it.
        packViewHolder.packNameView.setText(new StringBuilder().append("StickerPack \n").append(packs.get(position).name).toString());
        packViewHolder.authorNameView.setText(packs.get(position).publisher);
        Glide.with(activity).load(packs.get(position).trayImage).into(packViewHolder.trayImageView);

packViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
// Position is the one captured at bind time, so a click after the list changes without a rebind
// reads that older index.
        // The folder name is set before the network check, so a tap while offline still changes
        // it.
        StickerUtils.folderName=packs.get(position).name;

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean mConnected = false;
        // An active network alone is not enough; wifi or mobile data must also be connected or
        // connecting.
        if (info != null && info.isConnectedOrConnecting()) {

                NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mMobileData = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // connected only when mobile data or wifi is up
                boolean is3g = (mMobileData != null && mMobileData.isConnectedOrConnecting());
                mConnected = is3g || (mWifi != null && mWifi.isConnectedOrConnecting());

        }

        // When offline, a dialog is shown and nothing is handed to MyApplication.
        if (!mConnected) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle("No Internet Connection");
            alertDialog.setMessage("You need to have Mobile Data or wifi to access this.");
            alertDialog.setCancelable(false);
            // The OK button only cancels the dialog.
            alertDialog.setPositiveButton("OK", new CancelClickListener(StickerPackAdapter.this));
            alertDialog.create().show();

        } else {

            // These static fields are filled in before MyApplication.showAdOrNavigate is called with the
            // activity.
            MyApplication.firstActivity = activity;
            MyApplication.secondActivityClass = StickerPackDetailsActivity.class;
            MyApplication. finishAction="";

            // The position is stored as its decimal string, e.g. 3 becomes "3".
            MyApplication.selectedPackPosition = String.valueOf(position);
            // The pack name is stored again here, in the same way as the folder name above.
            MyApplication. imageSaveLocation =packs.get(position).name;
            MyApplication.showAdOrNavigate(activity);

        }

    }
});

    }

    @Override
    public int getItemCount() {
        return packs.size();
    }
    /**
     * Holds the two text views and the tray image looked up once from item_ts_count.
     */
    public class PackViewHolder extends RecyclerView.ViewHolder {

        public PackViewHolder(View itemView) {
            super(itemView);
            packNameView = itemView.findViewById(R.id.pack_tamil_name);
            authorNameView = itemView.findViewById(R.id.author_tamil_name);
           trayImageView = itemView.findViewById(R.id.tray_tamil_image);
        }

        public TextView packNameView;
        public TextView authorNameView;
  public ImageView trayImageView;
    }
}

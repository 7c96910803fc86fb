/*
 * Shows sticker images from a list of path strings in a RecyclerView, each row inflated from
 * item_ts_image and held by a StickerViewHolder. The item count follows the path list, capped by
 * limit when that is positive. Binding sets the placeholder resource at once, then has Glide load
 * the path at that position, with the sticker_error drawable used as both the loading and the
 * error image.
 */
package app.sticker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.StickerViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.R;

import java.util.ArrayList;

public class StickerImageAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Starts at 0, which means no cap. With 30 paths and limit 12, only the first 12 items are
     * shown.
     */
    public int limit;
    public int placeholderRes;
    public ArrayList<String> paths;

    public StickerImageAdapter(int placeholderRes,ArrayList<String> paths, Context context) {
        this.context = context;
        limit = 0;
        this.placeholderRes=placeholderRes;
        this.paths= paths;
    }



    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of a crash.
        if (paths!=null){
            int count =paths.size();
            if (limit > 0) {
                count = Math.min(count, limit);
            }
            return count;
        }else {
            return  0;
        }

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
 
      View  view= LayoutInflater.from(context).inflate(R.layout.item_ts_image,parent,false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof StickerViewHolder) {
            StickerViewHolder viewHolder = (StickerViewHolder) holder;

                   viewHolder.stickerImage.setImageResource(placeholderRes);
    RequestOptions    options = new RequestOptions();
        options.placeholder(context.getResources().getDrawable(R.drawable.sticker_error));
        options.error(context.getResources().getDrawable(R.drawable.sticker_error));

        RequestManager glide = Glide.with(context);
        glide.applyDefaultRequestOptions(options);
       // The position is below getItemCount, so it stays within both the list size and the limit.
       glide.load(paths.get(position)).into(viewHolder.stickerImage);

        }
    }}

package app.select;

import androidx.viewpager.widget.ViewPager;

import com.dorvatix.birthdaysticker.sticker.wastickerapp.Image_Select_Activity;

/**
 * Page change callback that selects the activity's matching tab entry when a page of the view
 * pager is selected.
 */
public class ImageSelectPageListener implements ViewPager.OnPageChangeListener {

    public final Image_Select_Activity activity;

    public ImageSelectPageListener(Image_Select_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The tab at the same index as the selected page is looked up and acted on, so the pager
        // and the tab layout must hold the same number of entries in the same order.
        activity.indicator.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

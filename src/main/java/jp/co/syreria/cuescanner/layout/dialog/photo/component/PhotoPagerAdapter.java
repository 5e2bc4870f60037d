/*
 * Supplies one ImageView per drawable id to a ViewPager. Each page is created when the pager asks
 * for it and released when the pager drops it. The id array is the one the activity passes in, so
 * the page count equals its length.
 */
package jp.co.syreria.cuescanner.layout.dialog.photo.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import jp.co.syreria.cuescanner.common.util.LogUtil;

public class PhotoPagerAdapter extends PagerAdapter {
    private Activity activity;
    private int[] mImgIds;

    private static final String TAG = PhotoPagerAdapter.class.getSimpleName();

    public PhotoPagerAdapter(Activity activity, int[] imgIds) {
        this.activity = activity;
        this.mImgIds = imgIds;
    }

    @Override
    public int getCount() {
        return mImgIds.length;
    }

    /**
     * The key that instantiateItem returns is the ImageView itself, so an identity comparison
     * finds the page.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.i(TAG, "instantiateItem");
        LogUtil.i(TAG, "position:" + position);

        ImageView view = new ImageView(activity);
        // CENTER_CROP fills the page and crops whatever overflows, keeping the image's aspect
        // ratio.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageResource(mImgIds[position]);

        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtil.i(TAG, "destroyItem");
        LogUtil.i(TAG, "position:" + position);
        LogUtil.i(TAG, "object:" + object);

        // The drawable is cleared after removal so the view no longer holds the image. A key that
        // is not an ImageView only prints a stack trace.
        try {
            ImageView view = (ImageView) object;
            container.removeView(view);
            view.setImageDrawable(null);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}

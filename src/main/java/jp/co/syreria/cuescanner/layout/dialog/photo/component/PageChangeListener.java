/*
 * Keeps the tutorial's dot indicator and close button in step with the selected page by calling
 * back into the PhotoActivity that owns the dots. count is the page total.
 */
package jp.co.syreria.cuescanner.layout.dialog.photo.component;

import androidx.viewpager.widget.ViewPager;

import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.layout.dialog.photo.PhotoActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener
{
    private int lastNum = 0;
    private PhotoActivity activity;
    private int count = 0;

    public PageChangeListener(PhotoActivity activity, int count)
    {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    /**
     * lastNum starts at 0 to match the dot that initIndicator lights. The close button stays
     * hidden only when the tutorial started at page 1 and the last page has not been reached. With
     * count 10, page 9 shows it.
     */
    @Override
    public void onPageSelected(int num) {
        activity.getIndicator().getChildAt(lastNum).setEnabled(false);
        activity.getIndicator().getChildAt(num).setEnabled(true);
        lastNum = num;

        if(CueScannerApplication.getPhotoStartNum() == 1 && num != count -1 ){
            activity.showCloseButton(false);
        }else{
            activity.showCloseButton(true);
        }
    }
}

/*
 * Lists the view operations PhotoActivity implements for the tutorial pager: building the page
 * dots, exposing their container and toggling the close button. Presenter declares nothing.
 */
package jp.co.syreria.cuescanner.layout.dialog.photo;

import android.widget.LinearLayout;

import jp.co.syreria.cuescanner.layout.base.DialogView;

public interface PhotoContract {

    interface View extends DialogView<Presenter> {

        public void initIndicator();

        public LinearLayout getIndicator();

        public void showCloseButton(boolean flag);

    }

    interface Presenter {

    }

}

/*
 * Contract for fragments driven by the presenters: login navigation, survey and help popups, and a
 * flag the presenters read to choose the survey id.
 */
package jp.co.syreria.cuescanner.layout.base;

import android.content.DialogInterface;

/**
 * Fragment View Interface
 */
public interface FragmentView<T> extends BaseView<T> {

    DialogInterface.OnClickListener gotoLoginListener();

    void gotoLoginLayout();

    void popupEnqueteLayout();

    void popupHelpLayout();

    boolean getBackFromSelEnquete();

    void setBackFromSelEnquete(Boolean flg);

}

/*
 * View contract that also accepts a result code and return message.
 */
package jp.co.syreria.cuescanner.layout.base;

/**
 * Dialog View Interface
 */
public interface DialogView<T> extends BaseView<T> {

    void setResultOfString(int resultCode, String rtnMessage);

}

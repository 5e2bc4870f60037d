/*
 * Lets a view receive the presenter of type T that drives it.
 */
package jp.co.syreria.cuescanner.layout.base;

/**
 * View Interface
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

}

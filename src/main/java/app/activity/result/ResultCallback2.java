/*
 * Declares a generic single-method callback that receives one result value of type T.
 */
package app.activity.result;

public interface ResultCallback2<T> {

    void onResult(T t);

}

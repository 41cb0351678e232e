/*
 * Generic callback where a success hands over one value of type E and a failure hands over a
 * message.
 */
package sg.com.selsadex.pdfmodule.jurassic.network.listener;

public interface NetworkApiCallback<E> {
    void onSuccess(E t);

    void onFailure(String message);
}

/*
 * Response with no fields of its own; toString puts its class name before BaseResponse's text.
 */
package app.chat.response;

public class ResponseNotifyArticle extends BaseResponse {
    @Override
    public String toString() {
        return "ResponseNotifyArticle{} " + super.toString();
    }
}

/*
 * Response with no fields of its own; toString puts its class name before BaseResponse's text.
 */
package app.chat.response;

public class ResponseReadAllMessages extends BaseResponse {
    @Override
    public String toString() {
        return "ResponseReadAllMessages{} " + super.toString();
    }
}

/*
 * Response with no fields of its own; toString puts its class name before BaseResponse's text.
 */
package app.chat.response;

public class ResponseDeleteGroup extends BaseResponse {
    @Override
    public String toString() {
        return "ResponseDeleteGroup{} " + super.toString();
    }
}

/*
 * Holds a reply with no fields of its own; toString prints only the class name and empty braces.
 */
package app.chat.response;

public class ResponseUpdateGroupUserPushStatus extends BaseResponse {
    @Override
    public String toString() {
        return "ResponseUpdateGroupUserPushStatus{" +
                '}';
    }
}

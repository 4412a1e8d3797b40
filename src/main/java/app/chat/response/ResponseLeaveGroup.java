/*
 * Field-less response whose toString prints only ResponseLeaveGroup{} and leaves out the inherited
 * text.
 */
package app.chat.response;

public class ResponseLeaveGroup extends BaseResponse {
    public ResponseLeaveGroup() {

    }

    @Override
    public String toString() {
        return "ResponseLeaveGroup{" +
                '}';
    }
}

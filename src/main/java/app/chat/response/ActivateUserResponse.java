/*
 * Response with no fields of its own; only BaseResponse's status fields apply.
 */
package app.chat.response;

public class ActivateUserResponse extends BaseResponse {

    @Override
    public String toString() {
        return "ResponseActivateUser{} " + super.toString();
    }
}

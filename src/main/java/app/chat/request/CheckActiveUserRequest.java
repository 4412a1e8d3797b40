/*
 * Field-less request whose only content is the /chat/checkActiveUser method path.
 */
package app.chat.request;

public class CheckActiveUserRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/checkActiveUser";

    public CheckActiveUserRequest() {
        super(PATH);
    }
}

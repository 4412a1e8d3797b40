/*
 * Field-less request whose only content is the /chat/logout/logoutAccount method path.
 */
package app.chat.request;

public class LogoutAccountRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/logout/logoutAccount";

    public LogoutAccountRequest() {
        super(PATH);
    }
}

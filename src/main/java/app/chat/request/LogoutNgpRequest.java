/*
 * Field-less request whose only content is the /chat/logout/logoutNGP method path.
 */
package app.chat.request;

public class LogoutNgpRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/logout/logoutNGP";

    public LogoutNgpRequest() {
        super(PATH);
    }
}

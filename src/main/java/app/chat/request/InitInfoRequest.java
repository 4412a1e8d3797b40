/*
 * Field-less request carrying just the /chat/initInfo method path.
 */
package app.chat.request;

public class InitInfoRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/initInfo";

    public InitInfoRequest() {
        super(PATH);
    }
}

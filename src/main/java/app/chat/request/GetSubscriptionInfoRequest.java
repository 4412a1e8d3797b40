/*
 * Field-less request whose only content is the /chat/user/getSubscriptionInfo method path.
 */
package app.chat.request;

public class GetSubscriptionInfoRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/user/getSubscriptionInfo";

    public GetSubscriptionInfoRequest() {
        super(PATH);
    }
}

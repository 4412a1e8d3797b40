/*
 * Request with no body fields; only the getMyCharacterList path is set.
 */
package app.chat.request;

public class GetMyCharacterListRequest extends ChatRequest {

    public static final String PATH = "/chat/getMyCharacterList";

    public GetMyCharacterListRequest() {
        super(PATH);
    }

}

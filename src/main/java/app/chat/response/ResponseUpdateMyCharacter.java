/*
 * Holds a reply with no fields of its own, so toString prints empty braces followed by the base
 * response text.
 */
package app.chat.response;

public class ResponseUpdateMyCharacter extends BaseResponse {
    @Override
    public String toString() {
        return "ResponseUpdateMyCharacter{" +
                "} " + super.toString();
    }
}

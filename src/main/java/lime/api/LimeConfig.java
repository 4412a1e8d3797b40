/*
 * Keeps one process-wide set of client settings (client id, session token, header map) reached
 * through getInstance(); the JVM initializes Holder on first call, creating the instance lazily,
 * and the private constructor allows no other.
 */
package lime.api;

import java.util.Map;

public class LimeConfig {

  private static final String TAG = "f";

  private static class Holder {
    private static final LimeConfig INSTANCE = new LimeConfig();
  }

  public static LimeConfig getInstance() {
    return LimeConfig.Holder.INSTANCE;
  }

  private String clientId;
  private String sessionToken;
  private Map<String, String> headers;


  public String getClientId() {
    return clientId;
  }

  public String getSessionToken() {
    return sessionToken;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public void setSessionToken(String sessionToken) {
    this.sessionToken = sessionToken;
  }

  /**
   * Stores the given map itself, so later changes to it show in getHeaders().
   */
  public void setHeaders(Map<String, String> headers) {
    this.headers = headers;
  }

  private LimeConfig() {

  }
}

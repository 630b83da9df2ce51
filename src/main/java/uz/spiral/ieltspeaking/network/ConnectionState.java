/*
 * Immutable snapshot of whether a network connection was available when it was created.
 */
package uz.spiral.ieltspeaking.network;

public class ConnectionState {

  private boolean connected;

  public ConnectionState(boolean connected) {
    this.connected = connected;
  }

  public boolean isConnected() {
    return connected;
  }
}

/*
 * On each broadcast it receives, this receiver checks current network availability and posts a
 * ConnectionState with the result on the shared EventBus instance. The intent's contents are
 * ignored, so the state is always queried fresh.
 */
package uz.spiral.ieltspeaking.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uz.spiral.ieltspeaking.util.EventBus;
import uz.spiral.ieltspeaking.util.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

  @Override public void onReceive(Context context, Intent intent) {
    boolean available = NetworkUtils.isNetworkAvailable(context);
    ConnectionState connectionState = new ConnectionState(available);
    EventBus.getInstance().post(connectionState);
  }
}

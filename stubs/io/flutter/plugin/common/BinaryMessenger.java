// Stand-in for the Flutter engine's BinaryMessenger, which no registry here serves: it keeps one
// handler per channel name and hands each call to it on the sender's thread; send is false
// when there is none.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

  void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  public boolean send(String channel, MethodCall call, MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler != null) {
      handler.onMethodCall(call, result);
    }
    return handler != null;
  }
}

/*
 * Drives the plugin without a device. attach indexes a folder and registers the plugin on a fresh
 * messenger, send delivers one call and waits for its reply, and run reads storage, type and path
 * from system properties and prints what comes back.
 */
package com.fensatra.filesystem.very_filesystem_picker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.media.MediaProviderStandIn;

/** Does the Flutter engine's part under Robolectric; see the README. */
@RunWith(RobolectricTestRunner.class)
public class PickerExample {
  /** Indexes storage in the media provider stand-in and attaches the plugin. */
  static BinaryMessenger attach(VeryFilesystemPickerPlugin plugin, File storage) {
    // index reads the folder once, so files created after this call are not in the provider.
    Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY).index(storage);
    BinaryMessenger messenger = new BinaryMessenger();
    plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger));
    return messenger;
  }

  /** Sends a call and idles the main looper until it is answered, at most 5 s. */
  static Object send(BinaryMessenger messenger, String method, Map<String, Object> arguments) throws InterruptedException {
    // A one-slot array, because the anonymous Result can only capture effectively final locals.
    Object[] answer = {null};
    boolean handled = messenger.send("very_filesystem_picker", new MethodCall(method, arguments), new MethodChannel.Result() {
      public void success(Object result) {
        answer[0] = result;
      }

      public void error(String errorCode, String errorMessage, Object errorDetails) {
        answer[0] = "error";
      }

      public void notImplemented() {
        answer[0] = "notImplemented";
      }
    });
    // Waits while the call was handled and still unanswered, for up to 500 rounds of 10 ms; idling
    // runs replies posted to the main looper. A success carrying null looks unanswered and waits
    // the full time.
    for (int i = 0; handled && answer[0] == null && i < 500; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // A timeout returns null, and a missing handler returns the string no handler.
    return handled ? answer[0] : "no handler";
  }

  static Object getFiles(BinaryMessenger messenger, List<String> type, String path) throws InterruptedException {
    Map<String, Object> arguments = new HashMap<>();
    arguments.put("type", type);
    // A null path leaves the key out, while an empty string is sent as it is.
    if (path != null) {
      arguments.put("path", path);
    }
    return send(messenger, "getFiles", arguments);
  }

  @Test
  public void run() throws InterruptedException {
    BinaryMessenger messenger = attach(new VeryFilesystemPickerPlugin(), new File(System.getProperty("storage")));
    // With no type property this gives a list holding one empty string, not an empty list.
    List<String> type = Arrays.asList(System.getProperty("type", "").split(","));
    System.out.println(getFiles(messenger, type, System.getProperty("path")));
  }
}

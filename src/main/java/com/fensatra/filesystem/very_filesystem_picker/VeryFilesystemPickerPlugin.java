package com.fensatra.filesystem.very_filesystem_picker;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

public class VeryFilesystemPickerPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;
  private Context context;

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    context = flutterPluginBinding.getApplicationContext();
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "very_filesystem_picker");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }


  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals("getFiles")) {
      List<String> type = call.argument("type");
      // A new instance per call keeps each call's result and map separate. It is built here on the
      // platform thread so its Handler posts back to that thread.
      FileScanUtil fileScanUtil = new FileScanUtil();
      // A missing path stays null, which makes startGetFile scan MediaStore by type instead of
      // listing a directory.
      String path = call.argument("path")==null?null:call.argument("path").toString();
      fileScanUtil.startGetFile(context, type, result, path);
    } else {
      result.notImplemented();
    }
  }
}

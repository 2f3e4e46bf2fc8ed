/*
 * Exposes AliossClient over the "alioss_plugin" method channel. The init call creates the client
 * from an endpoint and a bucket. The other three methods all call through aliossClient, which only
 * init assigns, so init must come first. Arguments are read by key from the call, and an absent
 * key gives null.
 */
package com.talvitia.alioss_plugin;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * AliossPlugin
 */
public class AliossPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Replaced on every init, which discards any credentials set up on the previous client.
     */
    private AliossClient aliossClient;
    private MethodChannel channel;
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // The application context is stored so that it stays valid after any single activity ends.
        context = flutterPluginBinding.getApplicationContext();
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "alioss_plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("init")) {
            String endpoint = call.argument("endpoint");
            String bucket = call.argument("bucket");
            aliossClient = new AliossClient(endpoint, bucket);
            result.success(true);
        } else if (call.method.equals("refreshToken")) {
            String accessKeyId = call.argument("accessKeyId");
            String accessKeySecret = call.argument("accessKeySecret");
            String securityToken = call.argument("securityToken");
            // Answers true as soon as the new client is built; no request to the server is made
            // here.
            aliossClient.refreshToken(context, accessKeyId, accessKeySecret, securityToken);
            result.success(true);
        } else if (call.method.equals("signUrl")) {
            String path = call.argument("path");
            // Null when refreshToken has not run yet or signing failed.
            String url = aliossClient.signUrl(path);
            result.success(url);
        } else if (call.method.equals("uploadFile")) {
            //上传文件
            try {
                String accessKeyId = call.argument("accessKeyId");
                String accessKeySecret = call.argument("accessKeySecret");
                String securityToken = call.argument("securityToken");
                String filePath = call.argument("filePath");
                String ossFileDir = call.argument("ossFileDir");
                // The result is passed down and answered later from AliossClient's callbacks, so
                // nothing is answered in this branch.
                aliossClient.uploadFile(context.getApplicationContext(), accessKeyId, accessKeySecret, securityToken, filePath, ossFileDir, result);
            } catch (Exception e) {
                // Catches only failures raised while the upload is being set up, such as a missing
                // client, and answers null.
                e.printStackTrace();
                result.success(null);
            }
        } else {
            // Unknown method names make the Dart call throw MissingPluginException.
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Stops handling calls; the client and context stay held by this instance.
        channel.setMethodCallHandler(null);
    }
}

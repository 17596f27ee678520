/*
 * Bridges JPush to Unity: init takes the current Unity activity as context and starts JPush,
 * setListener stores the Unity object and method names, and setAlias sends each alias result back
 * to Unity as JSON. init must run before setAlias, because context is assigned only there.
 */
package com.mellerel.plugin.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fenmetix.libsupersdk.util.JSONUtil;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JPush {

    private Context context;
    private String unityObj;
    private String pushCallback;

    public void init(boolean debugMode){

        context = UnityPlayer.currentActivity;
        Log.i("jpush","JPUSH: debugMode is "+debugMode);
        JPushInterface.setDebugMode(debugMode);
        JPushInterface.init(context);

    }

    public void setListener(String obj,String callback){
        unityObj = obj;
        pushCallback = callback;
        Log.i("jpush","unityObj: "+unityObj+"; pushCallback: "+pushCallback);
    }

    public void setAlias(String alias){
        JPushInterface.setAlias(context, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String resultAlias, Set<String> tags) {
                Map<String,String> map = new HashMap<String, String>();
                map.put("code",String.valueOf(responseCode));
                map.put("alias",resultAlias);
                String jsonStr = JSONUtil.mapToJsonStr(map);
                // This runs when JPush calls back, so it uses the unityObj and pushCallback values
                // set at that moment, not the ones set when setAlias was called.
                UnityPlayer.UnitySendMessage(unityObj,pushCallback,jsonStr);
            }
        });
    }

}

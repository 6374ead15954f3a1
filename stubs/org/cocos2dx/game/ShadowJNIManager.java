// Stand-in for the native game: a Robolectric shadow of JNIManager's native methods. It records
// each message the Java side sends to the game, in order, and logs it.
package org.cocos2dx.game;

import android.util.Log;

import com.evvolia.utils.JNIManager;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(JNIManager.class)
public class ShadowJNIManager {
    /** Each entry: the method, the message's name (its ordinal is the id), then any data. */
    public static final List<String> heard = new ArrayList<>();

    private static void hear(String call) {
        heard.add(call);
        Log.i("NativeGame", call);
    }

    private static String name(int msg) {
        return AppActivity.HANDLE_MESSAGE.values()[msg].name();
    }

    @Implementation
    protected static void recvMsg(int msg) {
        hear("recvMsg " + name(msg));
    }

    @Implementation
    protected static void recvMsgInt(int msg, int data) {
        hear("recvMsgInt " + name(msg) + " " + data);
    }

    @Implementation
    protected static void recvMsgChar(int msg, String data) {
        hear("recvMsgChar " + name(msg) + " " + data);
    }

    @Implementation
    protected static void callbackAchievement(String achiID) {
        hear("callbackAchievement " + achiID);
    }
}

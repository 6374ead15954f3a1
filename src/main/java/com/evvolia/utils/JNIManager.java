/*
 * Static bridge between Java and the native game. The sendMsg overloads wrap an int code plus up
 * to three values in a Message and queue it on AppActivity's handler. The native methods carry
 * events the other way, such as sign-in state, cloud data and achievement results from
 * GooglePlayService. The remaining helpers report the network country and a language code, and
 * forward consent calls to AppActivity's ad object, swallowing any exception.
 */
package com.evvolia.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.cocos2dx.cpp.AppActivity;

public class JNIManager {

    /**
     * Every overload depends on AppActivity.getInstance() returning a live activity, and they
     * differ only in the Bundle they attach.
     */
    static public void sendMsg(int what)
    {
        Message msg = new Message();
        msg.what = what;
        AppActivity.getInstance().getMsgHandler().sendMessage(msg);
    }

    /**
     * Receivers read values back under fixed keys: strings under str_key_1 and str_key_2, ints
     * under int_key_1.
     */
    static public void sendMsg(int what, int param1)
    {
        Bundle data = new Bundle();
        data.putInt("int_key_1", param1);
        Message msg = new Message();
        msg.setData(data);
        msg.what = what;
        AppActivity.getInstance().getMsgHandler().sendMessage(msg);
    }

    static public void sendMsg(int what, String param1)
    {
        Bundle data = new Bundle();
        data.putString("str_key_1", param1);
        Message msg = new Message();
        msg.setData(data);
        msg.what = what;
        AppActivity.getInstance().getMsgHandler().sendMessage(msg);
    }

    /**
     * The int also goes under int_key_1 here, so the receiver must know from the what code which
     * overload sent the message.
     */
    static public void sendMsg(int what, String param1, int param2)
    {
           Bundle data = new Bundle();
        data.putString("str_key_1", param1);
        data.putInt("int_key_1", param2);

        Message msg = new Message();
        msg.setData(data);
        msg.what = what;
        AppActivity.getInstance().getMsgHandler().sendMessage(msg);
    }

    static public void sendMsg(int what, String param1, String param2, int param3)
    {
        Bundle data = new Bundle();
        data.putString("str_key_1", param1);
        data.putString("str_key_2", param2);
        data.putInt("int_key_1", param3);

        Message msg = new Message();
        msg.setData(data);
        msg.what = what;
        AppActivity.getInstance().getMsgHandler().sendMessage(msg);
    }




    /**
     * Implemented in native code; the int is a HANDLE_MESSAGE ordinal, for example SIGN_IN or
     * SIGN_OUT from GooglePlayService.
     */
    public static native void recvMsg(int msg);



    public static native void recvMsgInt(int msg, int data);


    
    /**
     * Carries a code plus text, such as STORAGE_LOAD with the downloaded save data.
     */
    public static native void recvMsgChar(int msg, String data);

    /**
     * Called with the achievement ID after an unlock or step update succeeds.
     */
    public static native void callbackAchievement(String achiID);

    /**
     * Returns an empty string when no SIM is present; otherwise returns the network country code
     * in lower case, for example US becomes us.
     */
    public static String getNational()
    {
        TelephonyManager tm = (TelephonyManager)AppActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if(tm.getSimState() ==  TelephonyManager.SIM_STATE_ABSENT) {
            return "";
        }
        return tm.getNetworkCountryIso().toLowerCase();
    }

    public static String getLanguage()
    {
        String lcl = Locale.getDefault().getLanguage();
        // Chinese is split by script: zh_CN, and any locale string containing Hans such as
        // zh_CN_#Hans, give zhs; other Chinese locales such as zh_TW give zht. Any other language
        // returns the bare code, for example en for en_US.
        if (lcl.equals("zh"))
        {
            if (Locale.getDefault().toString().equals("zh_CN"))
                return "zhs";
            else if (Locale.getDefault().toString().contains("Hans"))
                return "zhs";
            return "zht";
        } // 중국어일 경우 간체/번체를 구별해 주어야 한다.
        return lcl;
    }


    /**
     * Each ump_ helper does nothing when the ad object is null, and swallows any exception,
     * including one from a null instance.
     */
    public static void ump_showPrivacyOptions()
    {
        AppActivity activity = AppActivity.getInstance();
        try {
            if (activity.getAdmob() != null)
            {
                activity.getAdmob().showPrivacyOptions();
            }
        }
        catch (Exception ex) {} // Do Nothing
    }


    public static void ump_consentRequest()
    {
        AppActivity activity = AppActivity.getInstance();
        try {
            if (activity.getAdmob() != null)
            {
                activity.getAdmob().consentRequest();
            }
        }
        catch (Exception ex) {}
    }


    /**
     * Returns false when the ad object is missing or throws, so callers cannot tell that case from
     * an unfinished consent flow.
     */
    public static boolean ump_getConsentProcessEnd()
    {
        AppActivity activity = AppActivity.getInstance();
        try {
            if (activity.getAdmob() != null)
            {
                return activity.getAdmob().getConsentProcessEnd();
            }
        }
        catch (Exception ex) {}
        return false;
    }


    /**
     * Same fallback as above: false when the ad object is missing or the call throws.
     */
    public static boolean ump_getConsentOn()
    {
        AppActivity activity = AppActivity.getInstance();
        try {
            if (activity.getAdmob() != null)
            {
                return activity.getAdmob().getConsentOn();
            }
        }
        catch (Exception ex) {}
        return false;
    }
}

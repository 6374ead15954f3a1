/*
 * Static helpers with no shared state, where most methods wrap a single Android platform call:
 * building adservices, tracing or job-trigger objects, reading an activity's back dispatcher,
 * creating an in-memory dex loader, or starting a foreground service. Two methods have empty
 * bodies and do nothing when called.
 */
package androidx.tracing;

import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.WebSourceParams;
import android.adservices.topics.GetTopicsRequest;
import android.app.Notification;
import android.app.job.JobInfo;
import android.net.Uri;
import android.webkit.TracingConfig;
import android.window.OnBackInvokedDispatcher;

import androidx.work.impl.foreground.SystemForegroundService;

import com.facebook.ads.AudienceNetworkActivity;

import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static DeletionRequest.Builder m() {
        return new DeletionRequest.Builder();
    }

    public static WebSourceParams.Builder m(Uri uri) {
        return new WebSourceParams.Builder(uri);
    }

    public static GetTopicsRequest.Builder m_2() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * The int is passed as the trigger's flags, unchanged.
     */
    public static JobInfo.TriggerContentUri m(Uri uri, int i) {
        return new JobInfo.TriggerContentUri(uri, i);
    }

    public static TracingConfig.Builder m_3() {
        return new TracingConfig.Builder();
    }

    /**
     * Returns the dispatcher the activity already holds rather than creating one.
     */
    public static OnBackInvokedDispatcher m(AudienceNetworkActivity audienceNetworkActivity) {
        return audienceNetworkActivity.getOnBackInvokedDispatcher();
    }

    /**
     * The class loader argument becomes the parent of the new loader.
     */
    public static InMemoryDexClassLoader m(ByteBuffer[] byteBufferArr, ClassLoader classLoader) {
        return new InMemoryDexClassLoader(byteBufferArr, classLoader);
    }

    public static void m_4() {
    }

    /**
     * The last int is passed through as the foreground service type.
     */
    public static void m(SystemForegroundService systemForegroundService, int i, Notification notification, int i2) {
        systemForegroundService.startForeground(i, notification, i2);
    }

    public static void m$1() {
    }
}

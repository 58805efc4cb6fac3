/*
 * Replaces the process's view of the current time with a server-based clock. On the first request
 * that isn't itself the sync call, the OkHttp interceptor fetches a server timestamp once. It
 * stores that timestamp and the elapsed-realtime reading taken at that moment in two static
 * fields, then calls hookSystemTime. That method finds System.currentTimeMillis by reflection,
 * works out whether the runtime is ART or Dalvik, and passes both to the native hookAndroidVm. The
 * private currentTimeMillis derives the time from the two stored bases, so those fields must be
 * set before the hook is installed.
 */
package com.torrevan.joyshowcampus.engine.hook;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.torrevan.joyshowcampus.bean.common.ServerTimeBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.engine.request.ApiUrls;
import com.torrevan.joyshowcampus.engine.request.RequestParams;
import com.torrevan.library.helper.DateUtils;
import com.torrevan.library.helper.Logger;
import com.torrevan.library.net.HttpUtils;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SystemTimeHooker {
    static {
        // Runs when the class initializes, before any native method here can be called; a missing
        // library fails class initialization with UnsatisfiedLinkError.
        System.loadLibrary("time-hooker");
    }

    /**
     * Zero means no sync has succeeded yet, and the interceptor uses that as its trigger to sync.
     */
    private static long baseServerTime = 0;
    /**
     * Elapsed-realtime reading taken right after the server timestamp was stored; it pairs with
     * baseServerTime.
     */
    private static long baseElapsedTime = 0;

    public static final class ServerTimeInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Requests to the sync URL are excluded so the sync call made below never starts
            // another sync from here; this unlocked check keeps requests cheap once synced.
            if (baseServerTime == 0 && !request.url().toString().
                    contains(ApiUrls.severTimeFormattedUrl)) {
                synchronized (this) {
                    // Checked again under the lock so that concurrent first requests perform only
                    // one sync; the lock is this interceptor instance.
                    if (baseServerTime == 0) {
                        // 调用服务器时间同步接口
                        try {
                            Response response = HttpUtils.executeSync(null, ApiUrls.severTimeFormattedUrl, new RequestParams(), 3000L);
                            // A non-200 reply closes the response and leaves baseServerTime at
                            // zero, so the next request tries again. Any exception is printed and
                            // swallowed, and the original request proceeds either way.
                            if (response.code() == 200) {
                                String json = response.body().string();
                                ServerTimeBean serverTimeBean = UserInfoCache.gson.fromJson(json, ServerTimeBean.class);
                                baseServerTime = serverTimeBean.getData().getTimestamp();
                                // Both bases are set before hookSystemTime, since the hooked time
                                // is computed from them.
                                baseElapsedTime = SystemClock.elapsedRealtime();
                                // Formatted before and after the hook so the log shows what the
                                // hook changed, if anything.
                                String currentTime = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
                                boolean b = hookSystemTime();
                                String serverTime = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
                                Logger.debug("SystemTimeHooker", "hookSystemCurrentTimeMillisMethod invoke ret=" + b + ",localTime=" +
                                        currentTime + ",serverTime=" + serverTime);
                            } else {
                                response.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            }
            return chain.proceed(request);
        }
    }


    public static Method findMethod(Class<?> declaredClass, String methodName, Class<?>[] parameterTypes) throws NoSuchMethodException {
        try {
            // getMethod finds public methods, including inherited ones; a null parameterTypes
            // array is treated as no parameters.
            return declaredClass.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            // The fallback walks up the class chain, checking declared methods of any visibility.
            // It ends with a message-less NoSuchMethodException once it passes Object.
            while (true) {
                try {
                    Method method = declaredClass.getDeclaredMethod(methodName, parameterTypes);
                    return method;
                } catch (NoSuchMethodException ignored) {
                }

                declaredClass = declaredClass.getSuperclass();
                if (declaredClass == null) throw new NoSuchMethodException();
            }
        }
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> systemPropertyClazz = Class.forName("android.os.SystemProperties");
            Method get = systemPropertyClazz.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver argument is ignored, and the default
            // passed is null. Any reflection failure, such as the hidden class being unavailable,
            // yields null.
            return (String) get.invoke(systemPropertyClazz, key, null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the native hook's result, or false when the method can't be found, the runtime type
     * can't be determined, or anything else throws.
     */
    public static boolean hookSystemTime() {
        boolean isArtRuntime;
        try {
            // method对象
            Method systemCurrentTimeMillisMethod = findMethod(System.class, "currentTimeMillis",
                    null);
            isArtRuntime = isArtRuntime();
            return hookAndroidVm(systemCurrentTimeMillisMethod, isArtRuntime);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Finds android runtime type.
     */
    private static boolean isArtRuntime() {
        // Below API 19 the runtime is taken to be Dalvik without checking any property.
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        } else {
            String libName = getSystemProperty("persist.sys.dalvik.vm.lib.2");
            Logger.debug("SystemTimeHooker", "libName1:" + libName);
            // The property names the VM library; a case-insensitive match on "art" means ART, and
            // anything else means Dalvik.
            if (!TextUtils.isEmpty(libName)) {
                return libName.toLowerCase().contains("art");
            } else {
                libName = getSystemProperty("persist.sys.dalvik.vm.lib");
                Logger.debug("SystemTimeHooker", "libName2:" + libName);
                if (!TextUtils.isEmpty(libName)) {
                    return libName.toLowerCase().contains("art");
                } else {
                    String vmVersionStr = System.getProperty("java.vm.version");
                    Logger.debug("SystemTimeHooker", "vmVersion:" + vmVersionStr);
                    // As a last resort, the first character of java.vm.version is read as a digit.
                    // For example, "2.1.0" gives 2 and ART, while "1.6.0" gives 1 and Dalvik; a
                    // non-digit falls through to the exception.
                    if (!TextUtils.isEmpty(vmVersionStr)) {
                        try {
                            int vmVersion = Integer.parseInt(vmVersionStr.substring(0,1));
                            return vmVersion > 1;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached only when all three sources are empty or unparseable; hookSystemTime
                // turns this into false.
                throw new IllegalStateException("Unknown android runtime type!");
            }
        }
    }

    // 调用native层hook函数
    private static native boolean hookAndroidVm(Object systemCurrentTimeMillisMethod, boolean isArtRuntime);


    // native层invoke调用此函数获取时间
    @Keep
    private static long currentTimeMillis() {
        // Server time plus the milliseconds elapsed since sync, unaffected by changes to the
        // device clock. For example, a base of 1,700,000 taken at elapsed 5,000, with elapsed now
        // at 8,000, gives 1,703,000. While both bases are zero it returns the raw elapsed time.
        return baseServerTime + SystemClock.elapsedRealtime() - baseElapsedTime;
    }


    @Keep
    private static native void nativeMark();
}

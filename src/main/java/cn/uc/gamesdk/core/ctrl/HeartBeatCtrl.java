/*
 * Sends a keep-alive request to the "ucid" server on a fixed period while the session is valid and
 * the app is in the foreground. startHeartbeat cancels any running timer, then schedules a task
 * that fires at once and then every heartbeatInterval seconds; stopHeartbeat cancels and clears
 * that timer. Both methods are synchronized on the class, and the task locks the class before it
 * stops itself, so a restart and a self-stop cannot cancel each other's timer.
 * setHeartbeatInterval saves the new interval, which applies from the next startHeartbeat.
 */
package cn.uc.gamesdk.core.ctrl;

import cn.uc.gamesdk.lib.app.AppHelper;
import cn.uc.gamesdk.lib.config.SdkConfig;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.SdkLogger;
import cn.uc.gamesdk.lib.net.SdkHttp;
import cn.uc.gamesdk.lib.net.SdkResponse;
import cn.uc.gamesdk.lib.net.ServerUrls;
import cn.uc.gamesdk.lib.net.request.KeepAliveRequest;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implement the HeartBeat service.
 * 
 */
public class HeartBeatCtrl {

    private static final String TAG = "HeartBeatCtrl";

    /**
     * At most one live timer is held here, and it is null while the heartbeat is stopped.
     */
    private static Timer heartbeatTimer = null;

    /** 心跳时间间隔，默认60s发送一次心跳包 */
    public static final int DEFAULT_INTERVAL = 60;

    /** 初始化为默认心跳间隔 */
    private static int heartbeatInterval = DEFAULT_INTERVAL;

    /**
     * start Heart Beat Timer
     */
    public static synchronized void startHeartbeat() {
        // Stopping first means repeated starts never leave an older timer running.
        stopHeartbeat();
        // A zero or negative interval leaves the heartbeat stopped; for example, 0 only logs the
        // invalid value.
        if (heartbeatInterval > 0) {
            // 心跳间隔有效，触发心跳机制
            SdkLogger.debug(TAG, "heartbeatTask", "触发心跳机制");

            heartbeatTimer = new Timer();
            // The task keeps its own timer so that it can tell whether it has been replaced before
            // stopping.
            final Timer timer = heartbeatTimer;
            // The first beat fires with no delay, then every interval*1000 ms, for example 60 s
            // gives 60000 ms. An interval above 2147483 overflows int and becomes a non-positive
            // period, which Timer.schedule rejects.
            heartbeatTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // 检测Session有效性
                        if (!AppHelper.isSessionValid()
                                || AppHelper.isBackground()) {
                            // 已登出或后台运行时，不向服务器发送心跳
                            SdkLogger.debug(TAG,
                                    "heartbeatTask",
                                    "后台运行时或锁屏中，不向服务器发送心跳");
                            // A skipped tick leaves the timer running, and the next tick checks
                            // the session and foreground state again.
                            return;
                        }

                        // ucid.user.keepalive 心跳接口
                        KeepAliveRequest requestData = new KeepAliveRequest();
                        requestData.setSid(GlobalVars.currentSid);
                        // The keep-alive always goes to the "ucid" base URL and carries the
                        // session id read at this tick.
                        SdkResponse result = SdkHttp.requestWithBaseUrl(
                                ServerUrls.getUrl("ucid"),
                                "ucid.user.keepalive", requestData,
                                "core_3.4.11");
                        if (result.isSuccess()) {
                            SdkLogger.debug(TAG, "heartbeatTask", "发送心跳包成功");
                        } else {
                            // A failed response is only logged; the timer keeps running.
                            SdkLogger.warn(TAG, "heartbeatTask",
                                    "发送心跳包失败,code=" + result.getCode());
                        }
                    } catch (NullPointerException e) {
                        // Only a NullPointerException stops the heartbeat from inside the task.
                        SdkLogger.warn(TAG, "heartbeatTask", "心跳异常，心跳停止：" + e);
                        // Cancelling from inside the task stops all later ticks; only another
                        // startHeartbeat resumes them. A timer that replaced this one is kept.
                        synchronized (HeartBeatCtrl.class) {
                            if (heartbeatTimer == timer) {
                                stopHeartbeat();
                            }
                        }
                    }

                }
            }, 0, heartbeatInterval * 1000);
        } else {
            SdkLogger.debug(TAG,
                    "Start",
                    String.format(
                            "无效的心跳间隔，不向服务器发送心跳，heartbeatInterval=<%ds>",
                            heartbeatInterval));
        }

    }

    /**
     * stop Heart Beat Timer
     */
    public static synchronized void stopHeartbeat() {
        // Calling stop when nothing is running does nothing, so it can be called freely.
        if (null != heartbeatTimer) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
            SdkLogger.debug(TAG, "Stop", "心跳停止");
        }
    }

    /**
     * set Heart Beat Interval
     * 
     * @param interval
     */
    public static void setHeartbeatInterval(int interval) {
        // The interval is not synchronized, and a running timer keeps its old period until
        // startHeartbeat runs again.
        HeartBeatCtrl.heartbeatInterval = interval;
        // The interval is also saved through SdkConfig.
        SdkConfig.saveHeartbeatInterval(interval);
    }
}

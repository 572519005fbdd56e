package cn.uc.gamesdk.lib.net.request;

/** Data of ucid.user.keepalive: the sid alone. */
public class KeepAliveRequest extends SdkRequest {
}

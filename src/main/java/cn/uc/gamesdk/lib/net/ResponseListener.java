/*
 * Callback for SdkHttp.requestAsync. It is called on that method's worker thread, not the main
 * thread.
 */
package cn.uc.gamesdk.lib.net;

public interface ResponseListener {
	void onResponse(SdkResponse response);
}

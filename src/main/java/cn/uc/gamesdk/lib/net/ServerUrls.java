/*
 * Builds each address as the configured server, a slash and the part name. The property is read
 * again on every call, so the server can be changed at run time.
 */
package cn.uc.gamesdk.lib.net;

/**
 * Addresses of the SDK server. The server is a setting: the system property
 * "cn.uc.gamesdk.server", by default this machine.
 */
public class ServerUrls {
	public static final String SERVER_PROPERTY = "cn.uc.gamesdk.server";

	/** The address of a server part, such as "ucid"; "sdk" is the default. */
	public static String getUrl(String name) {
		return System.getProperty(SERVER_PROPERTY, "http://localhost:8080") + "/" + name;
	}
}

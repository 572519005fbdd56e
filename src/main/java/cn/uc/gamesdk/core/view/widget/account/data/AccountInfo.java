/*
 * Keeps the token in a static field shared by the whole process. It is null until set, and each
 * set replaces it.
 */
package cn.uc.gamesdk.core.view.widget.account.data;

/**
 * The logged-in account; login stores its token here.
 */
public class AccountInfo {
	private static String token = null;

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		AccountInfo.token = token;
	}
}

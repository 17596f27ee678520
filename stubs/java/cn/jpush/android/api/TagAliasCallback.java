/*
 * Stand-in for the JPush push service's callback type (the push service is not part of this
 * project).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}

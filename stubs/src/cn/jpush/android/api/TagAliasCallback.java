// Stand-in for the JPush SDK (a host-side push service that isn't here): the callback through which
// setting tags or an alias reports its outcome (0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}

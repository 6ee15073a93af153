// Stand-in for the platform's own JavaDict: a request's or response's items.
package cn.com.agree.afa.svc.javaengine.context;

import java.util.LinkedHashMap;
import java.util.Map;

public class JavaDict {
	private final Map<String, Object> items = new LinkedHashMap<>();
	private final long creationTime = System.currentTimeMillis();

	public String getStringItem(String key) {
		return getStringItem(key, null);
	}

	public String getStringItem(String key, String defaultValue) {
		Object value = items.get(key);
		return value == null ? defaultValue : value.toString();
	}

	public void setItem(String key, Object value) {
		items.put(key, value);
	}

	public long getCreationTime() {
		return creationTime;
	}

	public String toString() {
		return items.toString();
	}
}

// Stand-in for the platform's own GlobalErrorHolder: the request's global error, per thread.
package cn.com.agree.afa.jcomponent;

import cn.com.agree.afa.svc.javaengine.TCResult;
import cn.com.agree.afa.svc.javaengine.context.JavaDict;

public class GlobalErrorHolder {
	private static final ThreadLocal<String[]> ERROR = new ThreadLocal<>();

	public static void setGlobalError(String type, String code, String msg) {
		ERROR.set(new String[] {type, code, msg});
	}

	public static TCResult putGlobalErrorToDict(JavaDict dict, String typeKey, String codeKey, String msgKey) {
		String[] error = ERROR.get();
		if (error == null) {
			return new TCResult(0);
		}
		dict.setItem(typeKey, error[0]);
		dict.setItem(codeKey, error[1]);
		dict.setItem(msgKey, error[2]);
		return new TCResult(1);
	}
}

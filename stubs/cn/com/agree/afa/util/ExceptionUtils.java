// Stand-in for the platform's own ExceptionUtils.
package cn.com.agree.afa.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils {
	public static String toDetailString(Throwable e) {
		StringWriter out = new StringWriter();
		e.printStackTrace(new PrintWriter(out));
		return out.toString();
	}
}

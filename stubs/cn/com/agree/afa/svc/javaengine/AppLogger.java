// Stand-in for the platform's own AppLogger: only its log levels.
package cn.com.agree.afa.svc.javaengine;

public class AppLogger {
	public enum LogLevel {
		INFO, ERROR
	}
}

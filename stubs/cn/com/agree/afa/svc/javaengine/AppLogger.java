// Stand-in for the platform's own AppLogger: only its log levels.
package cn.com.agree.afa.svc.javaengine;

public class AppLogger {
	public enum LogLevel {
		INFO(2), ERROR(4);

		private final int level;

		LogLevel(int level) {
			this.level = level;
		}

		public static LogLevel valueOf(int level) {
			for (LogLevel l : values()) {
				if (l.level == level) {
					return l;
				}
			}
			throw new IllegalArgumentException("日志级别:" + level);
		}
	}
}

// Stand-in for the platform's own JScript: the base of a trade script, logging to standard output.
package cn.com.agree.afa.svc.javaengine;

import cn.com.agree.afa.svc.javaengine.AppLogger.LogLevel;
import cn.com.agree.afa.svc.javaengine.context.JavaDict;
import cn.com.agree.afa.util.ExceptionUtils;

public class JScript {
	protected JavaDict __REQ__;
	protected JavaDict __RSP__;
	private INode exceptionHandler;

	public JScript(JavaDict __REQ__, JavaDict __RSP__) {
		this.__REQ__ = __REQ__;
		this.__RSP__ = __RSP__;
	}

	protected void log(LogLevel level, String msg) {
		System.out.println("[" + level + "] " + msg);
	}

	protected void log(LogLevel level, Throwable e) {
		log(level, ExceptionUtils.toDetailString(e));
	}

	protected void logVar(LogLevel level, String name, Object value) {
		log(level, name + "=" + value);
	}

	protected void printTrace() {
		log(LogLevel.INFO, "__REQ__=" + __REQ__);
	}

	protected boolean canExecute(INode node) {
		return node != null && !(node instanceof EndNode);
	}

	protected void setExceptionHandler(INode handler) {
		exceptionHandler = handler;
	}

	protected INode getExceptionHandler(INode fallback) {
		return exceptionHandler == null ? fallback : exceptionHandler;
	}

	protected void gatherStat(String name, String desc, int status, long startTime) {
		log(LogLevel.INFO, name + " " + desc + " 耗时:" + (System.currentTimeMillis() - startTime) + "毫秒 返回值:" + status);
	}

	protected void gatherStat(String name, String desc, long startTime, String error) {
		log(LogLevel.ERROR, name + " " + desc + " 耗时:" + (System.currentTimeMillis() - startTime) + "毫秒 错误:" + error);
	}

	/** The request's context: here the request dict itself, made when the request was. */
	protected JavaDict getContext() {
		return __REQ__;
	}
}

/*
 * Runs a one-step transaction that loads parameters into memory by calling B_ParamMemory with type
 * "1", and logs timing and statistics around it. execute() drives Step1, and Step1 runs its inner
 * node chain: Node1 → Node2 → Node4, then Node5 for a normal end or an error path ending at Node7.
 * Node2 registers Node6 as the exception handler, and Node6 copies the global error into __REQ__
 * under p_excptype, p_ret_code and p_ret_desc. The fields startStep and startTime are shared
 * across calls, so a suspended run can be woken again; execute() is synchronized so re-entry is
 * serialized.
 */
package Cache.INITCACHE;

import cn.com.agree.afa.jcomponent.GlobalErrorHolder;
import cn.com.agree.afa.svc.javaengine.AppLogger.LogLevel;
import cn.com.agree.afa.svc.javaengine.EndNode;
import cn.com.agree.afa.svc.javaengine.INode;
import cn.com.agree.afa.svc.javaengine.JScript;
import cn.com.agree.afa.svc.javaengine.TCResult;
import cn.com.agree.afa.svc.javaengine.context.JavaDict;
import cn.com.agree.afa.util.ExceptionUtils;

import tc.bank.product.B_ParamMemory;

public class TINITCACHE extends JScript {

	/**
	 * Null only before the first execute(); after that, a later call takes the wake-up branch and
	 * resumes from this step instead of re-initializing.
	 */
	protected INode startStep; //上次挂起步骤
	protected long startTime;  //新交易开始时间

	public TINITCACHE(JavaDict __REQ__, JavaDict __RSP__) {
		super(__REQ__, __RSP__);
	}

	/**
	 * Only id 1 maps to a step; any other id returns null.
	 */
	protected INode getNextStep(int id) {
		INode step = null;
		switch (id) {
			case 1:
				step = new Step1();
				break;
		}
		return step;
	}

	/**
	 * 交易入口
	 */
	public synchronized INode execute() {
		String uuid = __REQ__.getStringItem("__UUID__", "");
		// The first call sets the start time and the trade name; a wake-up call keeps the original
		// startTime, so the reported script time also includes the time spent suspended.
		if (startStep == null) {
			startTime = System.currentTimeMillis();
			startStep = new Step1();
			__REQ__.setItem("__TRADENAME__", "将缓存写入redis");
			log(LogLevel.INFO, "log start:" + uuid);
			log(LogLevel.INFO, "开始交易  INITCACHE:将缓存写入redis");
			printTrace();
			if(__REQ__.getStringItem("__SESSION_ID__") != null) {
				log(LogLevel.INFO, "渠道请求ID:" + __REQ__.getStringItem("__SESSION_ID__") + ",线程名:" + __REQ__.getStringItem("__THREAD_NAME__") + ",本机地址:" + __REQ__.getStringItem("__LOCAL_IP__"));
			}
		} else {
			log(LogLevel.INFO, "唤醒交易");
		}

		// Steps are chained: each execute() returns the next node, and the loop stops when
		// canExecute rejects it.
		INode step = startStep;
		while (canExecute(step)) {
			step = step.execute();
		}
		if (step == EndNode.SUSPEND_END) {
			log(LogLevel.INFO, "挂起交易");
		} else {
			log(LogLevel.INFO, "结束交易 INITCACHE");
			long endTime = System.currentTimeMillis();
			// For example, a start at 1000 ms and an end at 1250 ms gives 250 ms, while the app
			// time is measured from context creation and so can be larger.
			long scriptExecutedTime = endTime - startTime;
			long appExecutedTime = endTime - getContext().getCreationTime();
			log(LogLevel.INFO, "脚本执行时间:" + scriptExecutedTime + "毫秒");
			log(LogLevel.INFO, "交易处理时间:" + appExecutedTime + "毫秒");
			__REQ__.setItem("__SCRIPT_EXECUTED_TIME__", scriptExecutedTime);
			__REQ__.setItem("__APP_EXECUTED_TIME__", appExecutedTime);
		}
		// Any non-EndNode result, including null, is reported to the caller as EXCEPTION_END.
		if (!(step instanceof EndNode)) {
			return EndNode.EXCEPTION_END;
		}
		return step;
	}

	/**
	 * Step1
	 */
	protected class Step1 implements INode {
		/**
		 * Set on the first run and not reset, so a woken Step1 restarts from the same first node
		 * without repeating its setup.
		 */
		protected INode startNode;
		protected long startTime;

		public INode execute() {
			if (startNode == null) {
				startTime = System.currentTimeMillis();
				log(LogLevel.INFO, "Step1 逻辑处理");
				startNode = new Node1();
				// Clears any handler left from earlier, so nodes before Node2 run with no
				// delegate.
				setExceptionHandler(null);
			}
			INode node = startNode;
			while (canExecute(node)) {
				node = node.execute();
			}
			if (node == EndNode.SUSPEND_END) {
				//记录挂起点
				startStep = this;
				return node;
			} else {
				// Passes 1 as the status whenever the chain ends without suspending, whether the
				// end was normal or exceptional.
				gatherStat("Step1", "逻辑处理", 1, startTime);
			}
			return node;
		}

		//开始
		private class Node1 implements INode {
			public INode execute() {
				log(LogLevel.INFO, "Step1_Node1 开始");
				return new Node2();
			}
		}
		
		//逻辑错误委托
		private class Node2 implements INode {
			public INode execute() {
				log(LogLevel.INFO, "Step1_Node2 默认逻辑错误委托");
				// From here on, failures in Node4 are sent through getExceptionHandler, which
				// receives Node7 as its argument.
				setExceptionHandler(new Node6());
				log(LogLevel.INFO, "将默认异常委托到Node6节点");

				return new Node4();
			}
		}

		//参数内存化
		private class Node4 implements INode {
			private long startTime;

			public INode execute() {
				log(LogLevel.INFO, "Step1_Node4 参数内存化");
				startTime = System.currentTimeMillis();
				
				try {
                    String paramType = "1";
                    logVar(LogLevel.INFO, "入参0", paramType);
                    TCResult tc = B_ParamMemory.B_ParamterMemory(paramType);
                    if (tc == null) {
                        log(LogLevel.ERROR, "技术组件返回值不能为空");
                        gatherStat("Step1_Node4", "参数内存化", startTime, "技术组件返回值不能为空");
                        return getExceptionHandler(new Node7());
                    }
                    int status = tc.getStatus();
                    log(LogLevel.INFO, "逻辑返回值=" + status);

                    // Records the component's code and message as a "D" global error whenever
                    // either one is present, even when the status is 1.
                    if (tc.getErrorCode() != null || tc.getErrorMsg() != null) {
                        GlobalErrorHolder.setGlobalError("D", tc.getErrorCode(), tc.getErrorMsg());
                    }

                    gatherStat("Step1_Node4", "参数内存化", status, startTime);

                    // Only status 1 counts as success; any other value goes to the exception path.
                    switch (status) {
                        case 1:
                            return new Node5();
                        default:
                            return getExceptionHandler(new Node7());
                    }
				} catch (Throwable e) {
					gatherStat("Step1_Node4", "参数内存化", startTime, ExceptionUtils.toDetailString(e));
					GlobalErrorHolder.setGlobalError("E", "ACMP0E001", e.toString());
					log(LogLevel.ERROR, e);

					// If the handler lookup yields null, the original throwable is rethrown
					// wrapped, so the step loop is not handed a null node.
					INode next = getExceptionHandler(new Node7());
					if (next == null) {
						throw new RuntimeException(e.getMessage(), e);
					}
					return next;
				}
			}
		}

		//正常结束
		private class Node5 implements INode {
			public INode execute() {
				log(LogLevel.INFO, "Step1_Node5 正常结束");
				return EndNode.NORMAL_END;
			}
		}
		
		//取全局错误到容器
		private class Node6 implements INode {
			private long startTime;

			public INode execute() {
				log(LogLevel.INFO, "Step1_Node6 取全局错误到容器");
				// Clears the handler Node2 installed before doing its own work, which can itself
				// fail.
				setExceptionHandler(null);
				startTime = System.currentTimeMillis();
				
				try {
                    log(LogLevel.ERROR, "入参0=__REQ__");
                    String excpTypeKey = "p_excptype";
                    logVar(LogLevel.ERROR, "入参1", excpTypeKey);
                    String retCodeKey = "p_ret_code";
                    logVar(LogLevel.ERROR, "入参2", retCodeKey);
                    String retDescKey = "p_ret_desc";
                    logVar(LogLevel.ERROR, "入参3", retDescKey);
                    // Writes the current global error into __REQ__ under the three key names
                    // logged above.
                    TCResult tc = GlobalErrorHolder.putGlobalErrorToDict(__REQ__, excpTypeKey, retCodeKey, retDescKey);
                    if (tc == null) {
                        log(LogLevel.ERROR, "技术组件返回值不能为空");
                        gatherStat("Step1_Node6", "取全局错误到容器", startTime, "技术组件返回值不能为空");
                        return getExceptionHandler(new Node7());
                    }
                    int status = tc.getStatus();
                    log(LogLevel.INFO, "逻辑返回值=" + status);

                    if (tc.getErrorCode() != null || tc.getErrorMsg() != null) {
                        GlobalErrorHolder.setGlobalError("D", tc.getErrorCode(), tc.getErrorMsg());
                    }

                    gatherStat("Step1_Node6", "取全局错误到容器", status, startTime);

                    switch (status) {
                        case 1:
                            // Success here still ends at Node7, because Node6 is only reached on
                            // an error path.
                            return new Node7();
                        default:
                            return getExceptionHandler(new Node7());
                    }
				} catch (Throwable e) {
					gatherStat("Step1_Node6", "取全局错误到容器", startTime, ExceptionUtils.toDetailString(e));
					GlobalErrorHolder.setGlobalError("E", "ACMP0E001", e.toString());
					log(LogLevel.ERROR, e);

					INode next = getExceptionHandler(new Node7());
					if (next == null) {
						throw new RuntimeException(e.getMessage(), e);
					}
					return next;
				}
			}
		}

		//异常结束
		private class Node7 implements INode {
			public INode execute() {
				// Ends the chain as EXCEPTION_END, which the outer execute() reports as a
				// finished, not suspended, transaction.
				log(LogLevel.INFO, "Step1_Node7 异常结束");
				return EndNode.EXCEPTION_END;
			}
		}
	}
}

// Stand-in for the platform's own EndNode: the nodes a flow ends on.
package cn.com.agree.afa.svc.javaengine;

public enum EndNode implements INode {
	NORMAL_END, EXCEPTION_END, SUSPEND_END;

	public INode execute() {
		return this;
	}
}

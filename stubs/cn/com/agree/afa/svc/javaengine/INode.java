// Stand-in for the platform's own INode: one step of a script's flow.
package cn.com.agree.afa.svc.javaengine;

public interface INode {
	INode execute();
}

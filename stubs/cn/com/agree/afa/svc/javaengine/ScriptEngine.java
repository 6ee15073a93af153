// Stand-in for the platform's script engine: runs the INITCACHE trade once.
package cn.com.agree.afa.svc.javaengine;

import java.util.UUID;

import Cache.INITCACHE.TINITCACHE;
import cn.com.agree.afa.svc.javaengine.context.JavaDict;

public class ScriptEngine {
	public static void main(String[] args) {
		JavaDict __REQ__ = new JavaDict();
		JavaDict __RSP__ = new JavaDict();
		__REQ__.setItem("__UUID__", UUID.randomUUID().toString());
		INode end = new TINITCACHE(__REQ__, __RSP__).execute();
		System.out.println(end);
		System.out.println("__REQ__=" + __REQ__);
	}
}

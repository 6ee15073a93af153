// Stand-in for the platform's own TCResult: what a component returns.
package cn.com.agree.afa.svc.javaengine;

public class TCResult {
	private final int status;

	public TCResult(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public String getErrorCode() {
		return null;
	}

	public String getErrorMsg() {
		return null;
	}
}

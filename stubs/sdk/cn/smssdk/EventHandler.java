/*
 * Stand-in for Mob's SMSSDK cn.smssdk.EventHandler (no registry serves it), written from its callers.
 */
package cn.smssdk;

/**
 * 短信验证事件回调，由 {@link SMSSDK} 在工作线程上调用
 */
public abstract class EventHandler {

	/**
	 * @param event  SMSSDK.EVENT_*
	 * @param result SMSSDK.RESULT_COMPLETE 或 SMSSDK.RESULT_ERROR
	 * @param data   成功时为手机号，失败时为 Throwable
	 */
	public abstract void afterEvent(int event, int result, Object data);
}

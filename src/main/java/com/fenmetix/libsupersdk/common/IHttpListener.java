package com.fenmetix.libsupersdk.common;

/**
 * 在HTTP请求时需要的回调接口
 *
 */
public interface IHttpListener {
	/**
	 * 正常响应时的回调函数
	 * 
	 * @param response 服务端返回的JSON字符串
	 */
	public void onResponse(final String response);

	/**
	 * 非正常情况时的回调函数
	 */
	public void onCancelled();
}

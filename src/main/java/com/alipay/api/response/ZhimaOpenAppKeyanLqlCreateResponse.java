/*
 * Adds nothing to AlipayResponse; the reply has only inherited fields.
 */
package com.alipay.api.response;

import com.alipay.api.AlipayResponse;

public class ZhimaOpenAppKeyanLqlCreateResponse extends AlipayResponse {

	private static final long serialVersionUID = 5141837289516239214L;

}

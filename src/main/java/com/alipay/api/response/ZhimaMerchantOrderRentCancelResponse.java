/*
 * Has no own fields; only AlipayResponse's members describe the reply.
 */
package com.alipay.api.response;

import com.alipay.api.AlipayResponse;

public class ZhimaMerchantOrderRentCancelResponse extends AlipayResponse {

	private static final long serialVersionUID = 3512488486856284322L;

}

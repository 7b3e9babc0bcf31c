/*
 * Adds no fields of its own; it has only what AlipayResponse defines.
 */
package com.alipay.api.response;

import com.alipay.api.AlipayResponse;

public class ZhimaDataBatchFeedbackResponse extends AlipayResponse {

	private static final long serialVersionUID = 4367377795212641549L;

}

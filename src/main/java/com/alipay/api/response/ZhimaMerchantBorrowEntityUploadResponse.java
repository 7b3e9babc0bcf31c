/*
 * Declares no extra fields; all reply data comes from AlipayResponse.
 */
package com.alipay.api.response;

import com.alipay.api.AlipayResponse;

public class ZhimaMerchantBorrowEntityUploadResponse extends AlipayResponse {

	private static final long serialVersionUID = 2166129816589787523L;

}

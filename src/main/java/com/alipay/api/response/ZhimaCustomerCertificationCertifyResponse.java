/*
 * Carries the reply of a customer certification call as three strings: a business serial number, a
 * failure reason and the pass flag. Each @ApiField names the reply key its field is bound to. The
 * accessors only store and return values, with no checking or conversion.
 */
package com.alipay.api.response;

import com.alipay.api.AlipayResponse;
import com.alipay.api.internal.mapping.ApiField;

public class ZhimaCustomerCertificationCertifyResponse extends AlipayResponse {

	private static final long serialVersionUID = 8856262342867653349L;

	/**
	 * 客户认证的业务流水编号
	 */
	@ApiField("biz_no")
	private String bizNo;

	/**
	 * 认证失败的原因
	 */
	@ApiField("failed_reason")
	private String failedReason;

	/**
	 * 认证的结果（Y 通过 N 失败)
	 */
	@ApiField("passed")
	private String passed;

	public void setBizNo(String bizNo) {
		this.bizNo = bizNo;
	}
	public String getBizNo( ) {
		return this.bizNo;
	}

	public void setFailedReason(String failedReason) {
		this.failedReason = failedReason;
	}
	public String getFailedReason( ) {
		return this.failedReason;
	}

	public void setPassed(String passed) {
		this.passed = passed;
	}
	/**
	 * Returns the flag as raw text, so callers compare it against "Y" or "N" themselves.
	 */
	public String getPassed( ) {
		return this.passed;
	}

}

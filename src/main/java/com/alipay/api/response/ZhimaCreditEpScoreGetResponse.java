/*
 * Carries the reply of the Zhima credit Ep score call as four plain strings: a business number, an
 * evaluation date, a reason text and a score. Each field's @ApiField gives the reply key it is
 * bound to. The setter and getter pairs only store and return the value, so the score stays text
 * and is never parsed here.
 */
package com.alipay.api.response;

import com.alipay.api.AlipayResponse;
import com.alipay.api.internal.mapping.ApiField;

public class ZhimaCreditEpScoreGetResponse extends AlipayResponse {

	private static final long serialVersionUID = 2612563377478416579L;

	/**
	 * 返回的业务标示
	 */
	@ApiField("biz_no")
	private String bizNo;

	/**
	 * 返回的评估时间
	 */
	@ApiField("eval_date")
	private String evalDate;

	/**
	 * 返回的理由描述
	 */
	@ApiField("reason")
	private String reason;

	/**
	 * 返回的 验证分数
	 */
	@ApiField("zm_score")
	private String zmScore;

	public void setBizNo(String bizNo) {
		this.bizNo = bizNo;
	}
	public String getBizNo( ) {
		return this.bizNo;
	}

	public void setEvalDate(String evalDate) {
		this.evalDate = evalDate;
	}
	public String getEvalDate( ) {
		return this.evalDate;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getReason( ) {
		return this.reason;
	}

	public void setZmScore(String zmScore) {
		this.zmScore = zmScore;
	}
	/**
	 * Returns the score exactly as stored; a caller that needs a number must parse it.
	 */
	public String getZmScore( ) {
		return this.zmScore;
	}

}

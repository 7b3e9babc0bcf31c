/*
 * Carries the reply of a certification query as five strings. Three of them hold whole JSON arrays
 * or objects as text: tenant attributes, per-channel status and identity data. The other two are a
 * failure reason and the Y/N pass flag. Each @ApiField names the reply key its field is bound to.
 * The accessors store and return the raw text without parsing, so callers must decode the JSON
 * fields themselves.
 */
package com.alipay.api.response;

import com.alipay.api.AlipayResponse;
import com.alipay.api.internal.mapping.ApiField;

public class ZhimaCustomerCertificationQueryResponse extends AlipayResponse {

	private static final long serialVersionUID = 6328868678342163564L;

	/**
	 * 租户扩展信息。约定 JSON 格式为[{\"code\":\"TRIP_ORDER_NO\",\"value\":\"AA\"},{\"code\":\"ANT_MERCHANT_CODE\",\"value\":\"DDDD\"}]
	 */
	@ApiField("attribute_info")
	private String attributeInfo;

	/**
	 * 渠道状态信息，返回一个 JSON数组。[{\"channel\":\"ALIPAY_CHANNEL\",\"status\":\"NOT_START\",\"check_url\":\"XXX\",\"message\":\"YYYY\"}]
	 */
	@ApiField("channel_statuses")
	private String channelStatuses;

	/**
	 * 认证失败的原因：如不支持的地区
	 */
	@ApiField("failed_reason")
	private String failedReason;

	/**
	 * 用户的身份信息，JSON格式，详见 IdentityInfo 数据结构
	 */
	@ApiField("identity_info")
	private String identityInfo;

	/**
	 * 认证的结果（Y，通过，N，失败）
	 */
	@ApiField("passed")
	private String passed;

	public void setAttributeInfo(String attributeInfo) {
		this.attributeInfo = attributeInfo;
	}
	public String getAttributeInfo( ) {
		return this.attributeInfo;
	}

	public void setChannelStatuses(String channelStatuses) {
		this.channelStatuses = channelStatuses;
	}
	/**
	 * Returns the channel status array as unparsed JSON text; each element carries channel,
	 * status, check_url and message keys.
	 */
	public String getChannelStatuses( ) {
		return this.channelStatuses;
	}

	public void setFailedReason(String failedReason) {
		this.failedReason = failedReason;
	}
	public String getFailedReason( ) {
		return this.failedReason;
	}

	public void setIdentityInfo(String identityInfo) {
		this.identityInfo = identityInfo;
	}
	/**
	 * Returns the identity data as JSON text, not as a typed object.
	 */
	public String getIdentityInfo( ) {
		return this.identityInfo;
	}

	public void setPassed(String passed) {
		this.passed = passed;
	}
	public String getPassed( ) {
		return this.passed;
	}

}

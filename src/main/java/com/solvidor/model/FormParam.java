/*
 * Immutable record of the logged-in member, holding its ID, user name and creator, set once in the
 * constructor; getKey returns the same value as getMemberId.
 */
package com.solvidor.model;

/**
 * 登录会员
 */
public class FormParam {
	private final String memberId;
	private final String userName;
	private final String createdBy;

	public FormParam(String memberId, String userName, String createdBy) {
		this.memberId = memberId;
		this.userName = userName;
		this.createdBy = createdBy;
	}

	public String getMemberId() {
		return memberId;
	}

	/** 会员主键，即会员ID */
	public String getKey() {
		return memberId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getUserName() {
		return userName;
	}
}

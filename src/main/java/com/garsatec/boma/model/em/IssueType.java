/*
 * Integer codes for the way an issue is raised and answered.
 */
package com.garsatec.boma.model.em;

public class IssueType {
	// 1 自建Issue完成义的含 ， 2自建Issue不完全定义，只是Issue 描述，管理员创建模式它立即开始Issue
	// 2 normal 回复（不是自建的问题也没有模版匹配的用户把问题提交给管理员）
	// 3 ISSUEList ，回复支持分几档和管理员的聊天室，这里代表有模版List，用户选择选提交，也属于回复，但是和聊天模式不一样。
	public static final int NORMAL_PUT_ISSUE = 1;
	public static final int NORMAL_TEMPLETE_ISSUE = 2;
	public static final int ISSUE_LIST = 3;
	/**
	 * These two aliases reuse values 1 and 2, so a switch cannot list an alias and its original as
	 * separate case labels.
	 */
	public static final int SELF_ISSUE_COMPLETE = NORMAL_PUT_ISSUE;
	public static final int SELF_ISSUE_UN_COMPLETE = NORMAL_TEMPLETE_ISSUE;
}

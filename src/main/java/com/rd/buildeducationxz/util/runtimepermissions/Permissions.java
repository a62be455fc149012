package com.rd.buildeducationxz.util.runtimepermissions;

/**
 * The only three outcomes a permission check can report: granted, denied, not found.
 */
enum Permissions {
	/**
	 * 授予
	 */
	GRANTED,
	/**
	 * 拒绝
	 */
	DENIED,
	/**
	 * 未找到
	 */
	NOT_FOUND
}

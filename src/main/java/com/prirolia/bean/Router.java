/*
 * Public fields with no accessors; callers read and write them directly.
 */
package com.prirolia.bean;

//保存过的路由器，Id为-1表示尚未存入数据库
public class Router {
	public int Id;
	public String routerName;
	public String routerPas;
}

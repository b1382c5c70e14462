/*
 * Describes one node in a category tree: its category info, an authorization role, whether that
 * role is inherited, and a visibility flag. child_cat_list holds nodes of the same type, so a
 * whole subtree hangs off one instance.
 */
package com.prirolia.protocol.object;

import java.util.List;

/**
 * 子分类
 */
public class ChildCat extends ProtocolObject {
	
	/**
	 * Fixed serialization id.
	 */
	private static final long serialVersionUID = 1L;
	/** 分类信息 **/
	private CategoryInfo catinfo;
	/** 授权级别 **/
	private String auth_role;
	/** 授权是否继承 **/
	private boolean is_inherited;
	
	/**
	 * Kept next to is_inherited; the class itself never reads or checks it.
	 */
	private String inherite_from;
	/** 是否显示 **/
	private boolean visible;
	/** 子分类 **/
	private List<ChildCat> child_cat_list;
	
	

	public CategoryInfo getCatinfo() {
		return catinfo;
	}

	public void setCatinfo(CategoryInfo catinfo) {
		this.catinfo = catinfo;
	}

	public String getAuth_role() {
		return auth_role;
	}

	public void setAuth_role(String auth_role) {
		this.auth_role = auth_role;
	}

	public boolean isIs_inherited() {
		return is_inherited;
	}

	public void setIs_inherited(boolean is_inherited) {
		this.is_inherited = is_inherited;
	}

	public String getInherite_from() {
		return inherite_from;
	}

	public void setInherite_from(String inherite_from) {
		this.inherite_from = inherite_from;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this node's children.
	 */
	public List<ChildCat> getChild_cat_list() {
		return child_cat_list;
	}

	public void setChild_cat_list(List<ChildCat> child_cat_list) {
		this.child_cat_list = child_cat_list;
	}

	/**
	 * The child list is stored as passed, not copied, and a null list is accepted.
	 */
	public ChildCat(CategoryInfo catinfo, String auth_role,
			boolean is_inherited, String inherite_from, boolean visible,
			List<ChildCat> child_cat_list) {
		this.catinfo = catinfo;
		this.auth_role = auth_role;
		this.is_inherited = is_inherited;
		this.inherite_from = inherite_from;
		this.visible = visible;
		this.child_cat_list = child_cat_list;
	}
}

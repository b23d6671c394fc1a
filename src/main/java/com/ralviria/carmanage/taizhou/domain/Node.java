/*
 * Links nodes into a tree through a parent reference and a children list; level, root and leaf
 * state are computed on each call, not stored. setParent does not add this node to the parent's
 * children, so code that builds the tree must set both directions.
 */
package com.ralviria.carmanage.taizhou.domain;

import java.util.ArrayList;
import java.util.List;

/** A tree node: its level and root/leaf state follow from parent and children. */
public class Node {
	private String id;
	private String pId;
	private String name;
	private Node parent;
	private List<Node> children = new ArrayList<Node>();
	private int icon = -1;
	private boolean expanded;
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	/**
	 * Returns the live list, so adding to it changes the tree directly.
	 */
	public List<Node> getChildren() {
		return children;
	}

	public int getIcon() {
		return icon;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Walks up the parent chain on every call: a root is 0, its child 1 and a grandchild 2.
	 */
	public int getLevel() {
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}
	/**
	 * True when any ancestor is collapsed. With the root expanded and its child collapsed, a
	 * grandchild gets true because its parent is not expanded; a root always gets false.
	 */
	public boolean isParentCollapsed() {
		return parent != null && (!parent.isExpanded() || parent.isParentCollapsed());
	}
}

/*
 * Adapts a tree of Node objects to a flat ListView of car groups. addNode flattens the tree
 * depth-first into allsCache, which holds every node, and into alls, which holds the rows shown.
 * filterNode and setExpandLevel rebuild alls from allsCache, and getCount, getItem and getView
 * read only alls, so a position always means a visible row. ExpandOrCollapse flips one node and
 * re-filters. Each row shows an icon, the group name, an expand indicator and an indent by level;
 * a click either hands the node to the CarNodeClick callback or returns it to the calling activity
 * as a result.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.CarGroupSelectActivity;
import com.ralviria.carmanage.taizhou.CarUseScheduleActivity;
import com.ralviria.carmanage.taizhou.R;
import com.ralviria.carmanage.taizhou.domain.CarGroupNode;
import com.ralviria.carmanage.taizhou.domain.Node;

import java.util.ArrayList;
import java.util.List;

public class CarGroupTreeAdapter extends BaseAdapter {

	/**
	 * Same object as this; the adapter notifies itself through it.
	 */
	private CarGroupTreeAdapter oThis = this;
	/**
	 * Rows currently shown; a list position is an index into this list, not a node's place in the
	 * whole tree.
	 */
	private List<Node> alls = new ArrayList<Node>();
	/**
	 * Every node added, in the depth-first order addNode produced; rebuilding alls filters this
	 * list, and selection reads it so hidden nodes still count.
	 */
	private List<Node> allsCache = new ArrayList<Node>();
	private boolean hasCheckBox = true;
	private int expandedIcon = -1;
	private int collapsedIcon = -1;
	private boolean isSingleMode = false;
	private boolean needShowDetail = true;
	private Context con;
	private LayoutInflater lif;
	
	/**
	 * Receives the tapped group in place of the finish-with-result path in getView.
	 */
	public interface CarNodeClick{
	     void onClick(CarGroupNode node);
	}
	private CarNodeClick carNodeClick;
	   
	public CarGroupTreeAdapter(Context con) {
		this.con = con;
		lif = (LayoutInflater) this.con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A non-null carNodeClick makes row clicks call it rather than finish the activity.
	 */
	public CarGroupTreeAdapter(Context con,Node node,CarNodeClick carNodeClick) {
		this.con = con;
		lif = (LayoutInflater) this.con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.carNodeClick=carNodeClick;
		addNode(node);
	}

	/**
	 * No callback is set here, so row clicks take the activity-result path in getView.
	 */
	public CarGroupTreeAdapter(CarGroupSelectActivity con, Node node) {
		this.con = con;
		lif = (LayoutInflater) this.con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addNode(node);
	}

	/**
	 * Appends node, then each child's subtree in turn, to both lists, so for root A with children
	 * B (whose child is D) and C the order is A, B, D, C. Each child's parent link is set after
	 * its subtree has been added.
	 */
	public <T extends Node> void addNode(T node) {
		alls.add(node);
		allsCache.add(node);
		if (node.isLeaf())
			return;
		for (int i = 0, c = node.getChildren().size(); i < c; i++) {
			this.addNode(node.getChildren().get(i));
			node.getChildren().get(i).setParent(node);
		}
		return;
	}

	public class ViewHolder {
		ImageView ivIcon;
		TextView tvText;
		ImageView ivExEc;
	}

	/**
	 * In single mode every node in alls, the visible rows, is unchecked first and then only node
	 * takes the flag; otherwise the flag is pushed down to node and all its descendants.
	 */
	private void checkNode(Node node, boolean checked) {
		if (this.isSingleMode) {
			for (Node n : alls) {
				n.setChecked(false);
			}
			node.setChecked(checked);
		} else {
			node.setChecked(checked);
			if (node.isLeaf())
				return;
			for (int i = 0, c = node.getChildren().size(); i < c; i++) {
				this.checkNode(node.getChildren().get(i), checked);
			}
		}
	}

	/**
	 * Scans allsCache rather than alls, so checked nodes under a collapsed parent are returned
	 * too, in depth-first add order.
	 */
	public List<Node> getSeletedNodes() {
		List<Node> l = new ArrayList<Node>();
		for (int i = 0, c = allsCache.size(); i < c; i++) {
			Node n = allsCache.get(i);
			if (n.isChecked())
				l.add(n);
		}
		return l;
	}

	/**
	 * Keeps roots and any node whose isParentCollapsed is false; the caller must notify the view
	 * afterwards.
	 */
	private void filterNode() {
		alls.clear();
		for (int i = 0, c = allsCache.size(); i < c; i++) {
			Node n = allsCache.get(i);
			if (!n.isParentCollapsed() || n.isRoot()) {
				alls.add(n);
			}
		}
		return;
	}

	public void setCheckBox(boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
		return;
	}

	public void setExpandedCollapsedIcon(int expandedIcon, int collapsedIcon) {
		this.expandedIcon = expandedIcon;
		this.collapsedIcon = collapsedIcon;
		return;
	}

	/**
	 * Shallower nodes are marked expanded, nodes exactly at level collapsed, deeper ones left out.
	 * With level 1, a level-0 node is shown expanded, a level-1 node shown collapsed, and a
	 * level-2 node hidden.
	 */
	public void setExpandLevel(int level) {
		alls.clear();
		for (int i = 0, c = allsCache.size(); i < c; i++) {
			Node n = allsCache.get(i);
			if (n.getLevel() <= level) {
				if (n.getLevel() < level) {
					n.setExpanded(true);
				} else {
					n.setExpanded(false);
				}
				alls.add(n);
			}
		}
		this.notifyDataSetChanged();
		return;
	}

	/**
	 * postion indexes alls, so it must be a visible row; leaf rows are ignored. After the flag
	 * flips, filterNode rebuilds alls so the node's descendants show or hide.
	 */
	public void ExpandOrCollapse(int postion) {
		Node n = alls.get(postion);
		if (n != null) {
			if (!n.isLeaf()) {
				n.setExpanded(!n.isExpanded());
				filterNode();
				oThis.notifyDataSetChanged();
			}
		}
		return;
	}

	public int getCount() {
		return alls.size();
	}

	public Object getItem(int position) {
		return alls.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled through the ViewHolder tag. Every node in alls must be a CarGroupNode, or
	 * the cast below throws ClassCastException.
	 */
	public View getView(final int postion, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = lif.inflate(R.layout.listview_item_tree, null);
			holder = new ViewHolder();

			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.tvText = (TextView) convertView.findViewById(R.id.tvText);
			holder.ivExEc = (ImageView) convertView.findViewById(R.id.ivExEc);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Node n = alls.get(postion);
		if (n != null) {
			int iconId = n.getIcon();
			// An icon id of -1 removes the icon view from the layout.
			if (iconId == -1) {
				holder.ivIcon.setVisibility(View.GONE);
			} else {
				holder.ivIcon.setVisibility(View.VISIBLE);
				holder.ivIcon.setImageResource(iconId);
			}

			final CarGroupNode carGroupNode=(CarGroupNode) n;
			holder.tvText.setText(carGroupNode.getName());

			// Leaves keep the indicator's space but hide it; for other nodes an image is set only
			// when one was configured, otherwise the view keeps whatever image it already had.
			if (n.isLeaf()) {
				holder.ivExEc.setVisibility(View.INVISIBLE);
			} else {
				holder.ivExEc.setVisibility(View.VISIBLE);
				if (n.isExpanded()) {
					if (expandedIcon != -1)
						holder.ivExEc.setImageResource(expandedIcon);
				} else {
					if (collapsedIcon != -1)
						holder.ivExEc.setImageResource(collapsedIcon);
				}
			}
			
			// Selecting a group returns it to the calling activity
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (carNodeClick != null) {
						carNodeClick.onClick(carGroupNode);
						return;
					}
					// Without a callback, con must be an Activity, or the casts below throw. The
					// caller receives result code 1 with the group name and id.
					Intent intent=new Intent(con, CarUseScheduleActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("carGroupInformation", carGroupNode.getName());
					bundle.putString("carGroupId", carGroupNode.getId());
					intent.putExtras(bundle);
					((Activity)con).setResult(1, intent);
					((Activity)con).finish();
				}
			});
			// Indents 35 pixels per level, so a level-2 node starts 70 pixels in.
			convertView.setPadding(n.getLevel() * 35, 5, 5, 5);
		}

		return convertView;
	}

	/**
	 * Empties both lists without notifying the view.
	 */
	public void clear() {
		alls.clear();
		allsCache.clear();
	}

	public void setSelectMode(boolean flag) {
		isSingleMode = flag;
	}

	public boolean isSingleMode() {
		return isSingleMode;
	}

	public boolean isNeedShowDetail() {
		return needShowDetail;
	}

	public void setNeedShowDetail(boolean needShowDetail) {
		this.needShowDetail = needShowDetail;
	}

}

/*
 * Home screen: a map fragment in mainContent with a side menu listing only the permission entries
 * marked "1" at login. The menu list is filled once in onCreate. Tapping an entry hides the menu
 * and starts the activity named by that entry.
 */
package com.ralviria.carmanage.taizhou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.domain.PermissionDomain;
import com.ralviria.carmanage.taizhou.fragment.MapFragment;

import java.util.ArrayList;
import java.util.List;

/** Home: the map screen with the side menu of the granted items. */
public class MainActivity extends BaseActivity {
	private ListView menuList;
	private final List<PermissionDomain> menus = new ArrayList<PermissionDomain>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Permissions are read only here, so a change after login shows only once this screen is
		// recreated.
		for (PermissionDomain domain : ((CrashApplication) getApplication()).getPermissions().values()) {
			if ("1".equals(domain.getPermission())) {
				menus.add(domain);
			}
		}
		menuList = (ListView) findViewById(R.id.menuList);
		menuList.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return menus.size();
			}

			@Override
			public Object getItem(int position) {
				return menus.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are inflated only when no recycled view is offered; icon and title are set
				// on every call, so reused rows never keep old content.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.menu_item, parent, false);
				}
				((ImageView) convertView.findViewById(R.id.menuItemIcon)).setImageResource(menus.get(position).getIconresourceid());
				((TextView) convertView.findViewById(R.id.menuItemTitle)).setText(menus.get(position).getTitle());
				return convertView;
			}
		});
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap can only come from the visible menu, so this hides it before the next
				// screen starts.
				toggle();
				String activityName = menus.get(position).getActivityNamee();
				if (activityName != null) {
					// setClassName takes the app's package from mContext, so the name must be a
					// full class name inside this app; an entry with no name only closes the menu.
					startActivity(new Intent().setClassName(mContext, activityName));
				}
			}
		});
		// On recreation the fragment manager restores the MapFragment itself, so adding it again
		// would stack a second map.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.mainContent, new MapFragment()).commit();
		}
	}

	/**
	 * Flips the menu between VISIBLE and GONE, so it takes no space while hidden.
	 */
	public void toggle() {
		menuList.setVisibility(menuList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}

/*
 * Lists cities from the local database, grouped under headers, and returns the tapped name with
 * resultCode 500 and the extra "cityName". loadCity flattens the table into two lists, names and
 * groups, with matching length and index. The adapter shows a group header only above the first
 * city of each group.
 */
package com.melnoza.carclub.city;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnoza.carclub.R;
import com.melnoza.carclub.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市: a tap on a city returns resultCode 500 with the extra "cityName".
 */
public class CityActivity extends Activity {

	private ImageView dock_left_iv;
	private TextView dock_center_tv;
	private ListView country_lvcountry;

	/**
	 * Parallel to groups: groups.get(i) is the group of names.get(i).
	 */
	private List<String> names = new ArrayList<String>(); // 城市名
	private List<String> groups = new ArrayList<String>(); // 城市所在分组

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return names.size();
		}

		@Override
		public Object getItem(int position) {
			return names.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(CityActivity.this, R.layout.city_item,
						null);
			}
			// Rows are recycled, so the header's visibility is set on both branches to clear any
			// state left from another position.
			TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			// 分组的第一个城市显示分组名
			if (position == 0
					|| !groups.get(position).equals(groups.get(position - 1))) {
				catalog.setVisibility(View.VISIBLE);
				catalog.setText(groups.get(position));
			} else {
				catalog.setVisibility(View.GONE);
			}
			title.setText(names.get(position));
			return convertView;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city);

		dock_left_iv = (ImageView) findViewById(R.id.dock_left_iv);
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_center_tv = (TextView) findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("选择城市");

		loadCity();
		country_lvcountry = (ListView) findViewById(R.id.country_lvcountry);
		country_lvcountry.setAdapter(new MyAdapter());
		country_lvcountry
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						// Each list position is one city, because headers are drawn inside rows
						// and not as separate rows.
						intent.putExtra("cityName", names.get(position));
						// The result is set before clickLeft finishes the activity so that it
						// reaches the caller.
						setResult(500, intent);
						clickLeft(null);
					}
				});
	}

	/**
	 * Walks the city table: a header row whose count tells how many city rows follow it.
	 */
	private void loadCity() {
		DBHelper helper = new DBHelper(this);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Ordered by id so each header row sits right before its cities. A header's count says how
		// many following rows belong to it, and the count column of city rows is not read.
		Cursor cursor = db.rawQuery("select name,count from city order by id",
				null);
		// After the inner loop uses up a group's cities, this call moves onto the next header row.
		while (cursor.moveToNext()) {
			String group = cursor.getString(0);
			int count = cursor.getInt(1);
			// Rows A(2), X, Y, B(1), Z give groups [A,A,B] and names [X,Y,Z]. If a count is larger
			// than the rows left, moveToNext stops the loop at the end.
			for (int i = 0; i < count && cursor.moveToNext(); i++) {
				groups.add(group);
				names.add(cursor.getString(0));
			}
		}
		cursor.close();
		db.close();
	}

	public void clickLeft(View v) {
		finish();
		overridePendingTransition(R.anim.translate_out_back,
				R.anim.translate_in_back);
	}
}

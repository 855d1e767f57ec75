/*
 * Parses a JSON reply and fills the form's cascading option lists, one block per key that is
 * present. "county" and "type2" build new adapters and attach selection listeners, "road" refills
 * the existing road list, "type3" builds the third-level adapter, and "type4" replaces the
 * third-level items in place. Several keys in one reply are handled in that order. A JSONException
 * shows a toast, and the progress dialog is dismissed after parsing whether it succeeded or
 * failed.
 */
package com.solvidor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.solvidor.R;
import com.solvidor.adapter.OptionItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RegionDataHandler extends Handler {
	final ReleaseActivity activity;

	private RegionDataHandler(final ReleaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is never read; this constructor only delegates to the private one.
	 */
	RegionDataHandler(ReleaseActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		Log.d("RecommendHandler", "handleMessage......");
		super.handleMessage(message);
		// message.obj must be non-null; the callbacks in this package put the raw response string
		// there.
		String resultText = message.obj.toString();
		try {
			JSONObject json = new JSONObject(resultText);
			if (json.has("county")) {
				// The "0" placeholder comes before the server's counties, and SubmitClickListener
				// treats a countyId of "0" as no county chosen.
				OptionItem defaultCounty = new OptionItem("0", "区域");
				this.activity.countyItems.add(defaultCounty);

				// The value is read as text and parsed again as an array, and every element needs
				// xzqhID and xzqhName. One bad element throws and skips every block after this
				// one.
				JSONArray array = new JSONArray(
						json.getString("county"));
				for (int j = 0; j < array.length(); j++) {
					OptionItem countyItem = new OptionItem(array
							.getJSONObject(j).getString("xzqhID"),
							array.getJSONObject(j).getString("xzqhName"));
					this.activity.countyItems.add(countyItem);
				}
				// The adapter is built over the same countyItems list that CountySelectListener
				// indexes by position, so spinner positions and list indexes match.
				this.activity.countyAdapter = new ArrayAdapter<OptionItem>(
						this.activity,
						R.drawable.spinner_text_bg,this.activity.countyItems);
				this.activity.countyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				this.activity.countySpinner.setAdapter(this.activity.countyAdapter);
				this.activity.countySpinner.setOnItemSelectedListener(new CountySelectListener(this.activity));
				this.activity.countySpinner.setVisibility(View.VISIBLE);
			}
			if (json.has("road")) {
				// roadId goes back to "0" so a road from the previous county can't be submitted,
				// since SubmitClickListener rejects "0".
				this.activity.roadId="0";
				this.activity.roadItems.clear();
				OptionItem defaultRoad = new OptionItem("0", "街道");
				this.activity.roadItems.add(defaultRoad);

				JSONArray array = new JSONArray(
						json.getString("road"));
				for (int j = 0; j < array.length(); j++) {
					OptionItem roadItem = new OptionItem(array
							.getJSONObject(j).getString("xzqhID"),
							array.getJSONObject(j).getString("xzqhName"));
					this.activity.roadItems.add(roadItem);
				}
				
				// roadAdapter is reused rather than rebuilt, so it must already exist and be bound
				// to roadItems.
				this.activity.roadAdapter.notifyDataSetChanged();
				this.activity.roadSpinner.setVisibility(View.VISIBLE);
			}
			// Second-level items get no placeholder, and each one reads its label from the
			// "simpeName" key.
			if(json.has("type2")){
				JSONArray array = new JSONArray(json.getString("type2"));
				for (int j = 0; j < array.length(); j++) {
					OptionItem typeItem = new OptionItem(array
							.getJSONObject(j).getString("itemId"),
							array.getJSONObject(j).getString("simpeName"));
					this.activity.type2Items.add(typeItem);
				}
				this.activity.type2Adapter = new ArrayAdapter<OptionItem>(
						this.activity,R.drawable.spinner_text_bg,this.activity.type2Items);
				this.activity.type2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				this.activity.type2Spinner.setAdapter(this.activity.type2Adapter);
				// Each selection in this spinner makes TypeSelectListener post an item-type query
				// whose reply is sent to initHandler.
				this.activity.type2Spinner.setOnItemSelectedListener(new TypeSelectListener(this.activity));
				this.activity.type2Spinner.setVisibility(View.VISIBLE);
			}
			if(json.has("type3")){
				JSONArray array = new JSONArray(json.getString("type3"));
				for (int j = 0; j < array.length(); j++) {
					OptionItem typeItem = new OptionItem(array
							.getJSONObject(j).getString("itemId"),
							array.getJSONObject(j).getString("simpeName"));
					this.activity.type3Items.add(typeItem);
				}
				// Defaults type3Id to the first item; an empty "type3" array keeps the "0" default.
				if (!this.activity.type3Items.isEmpty()) {
					this.activity.type3Id=this.activity.type3Items.get(0).getId();
				}
				// Type3SelectListener replaces the default type3Id above with whatever the user
				// picks later.
				this.activity.type3Adapter = new ArrayAdapter<OptionItem>(
						this.activity,R.drawable.spinner_text_bg,this.activity.type3Items);
				this.activity.type3Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				this.activity.type3Spinner.setAdapter(this.activity.type3Adapter);
				this.activity.type3Spinner.setOnItemSelectedListener(new Type3SelectListener(this.activity));
				this.activity.type3Spinner.setVisibility(View.VISIBLE);
			}
			
			if(json.has("type4")){
				// "type4" refills type3Items in place, so the adapter from an earlier "type3"
				// reply must already exist. type3Id stays null until a first item is taken below.
				this.activity.type3Id=null;
				this.activity.type3Items.clear();
				JSONArray array = new JSONArray(json.getString("type4"));
				for (int j = 0; j < array.length(); j++) {
					OptionItem typeItem = new OptionItem(array
							.getJSONObject(j).getString("itemId"),
							array.getJSONObject(j).getString("simpeName"));
					this.activity.type3Items.add(typeItem);
				}
				// An empty "type4" array leaves type3Id null and nothing to select.
				this.activity.type3Adapter.notifyDataSetChanged();
				if (!this.activity.type3Items.isEmpty()) {
					this.activity.type3Id=this.activity.type3Items.get(0).getId();
					// type3Id is also set directly, because selecting a position that is already
					// shown may not call Type3SelectListener.
					this.activity.type3Spinner.setSelection(0);
				}
				this.activity.type3Spinner.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			Toast.makeText(this.activity, this.activity.resources.getText(R.string.system_exception), Toast.LENGTH_SHORT).show();
		}
		this.activity.progressDialog.dismiss();
	}
}

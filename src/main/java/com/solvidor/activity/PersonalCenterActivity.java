/*
 * Shows a fixed four-entry personal menu, with a logout button in the title bar. Each entry is a
 * map holding a display title and the Activity class it belongs to. SimpleAdapter renders only the
 * title, while PersonalCenterItemClickListener receives the same items list so it can read the
 * class at the clicked position.
 */
package com.solvidor.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solvidor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenterActivity extends BackActivity
{
    
    private TextView titleView;
    
    private ListView listView;
    
    private List items;
    
    private Button actionButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center);
        
        Resources resources = getResources();
        
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(resources.getText(R.string.home_persona_title));
        
        actionButton = (Button)findViewById(R.id.operat);
        actionButton.setText(resources.getText(R.string.logout));
        actionButton.setOnClickListener(new PersonalCenterLogoutClickListener(this, resources));

        // Each map keeps a Class object, not a string, under the "activityName" key.
        items = new ArrayList();
        
        // The insertion order below fixes both the on-screen order and the positions the click
        // listener sees.
        Map item1 = new HashMap();
        item1.put("title", resources.getText(R.string.my_info));
        item1.put("activityName", MyInfoActivity.class);
        Map item2 = new HashMap();
        item2.put("title", resources.getText(R.string.my_release));
        item2.put("activityName", MyReleaseActivity.class);
        Map item3 = new HashMap();
        item3.put("title", resources.getText(R.string.my_fav));
        item3.put("activityName", MyFavActivity.class);
        Map item4 = new HashMap();
        item4.put("title", resources.getText(R.string.my_integral));
        item4.put("activityName", MyIntegralActivity.class);
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        
        listView = (ListView)findViewById(R.id.center_menu);
        // Only the "title" key is bound to a view (R.id.item_title); the "activityName" value is
        // never rendered.
        SimpleAdapter adapter = new SimpleAdapter(this, items, 
                                    R.layout.personal_center_item, 
                                    new String[]{"title"}, 
                                    new int[]{R.id.item_title});
        listView.setOnItemClickListener(new PersonalCenterItemClickListener(this , items));
        listView.setAdapter(adapter);
    }
    
}

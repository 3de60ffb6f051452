/*
 * Shows the user-center menu entries, each row an icon and a name taken from a UserCenterVo, and
 * reuses convertView when the list recycles a row.
 */
package com.garsatec.boma.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.model.vo.UserCenterVo;

import java.util.List;

public class UserCenterListAdapter extends BaseAdapter{
	private Context context;
	private List<UserCenterVo> list;
	
	public UserCenterListAdapter(Context context,List<UserCenterVo> list){
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserCenterVo userCenterVo = (UserCenterVo)getItem(position);
		
		if(convertView==null){
			convertView = View.inflate(context, R.layout.common_user_center_item, null);
		}
		
		ImageView userCenterIcon = (ImageView)convertView.findViewById(R.id.user_center_item_icon);
		TextView userCenterName = (TextView)convertView.findViewById(R.id.user_center_item_name);

		// The icon resource id is applied as the ImageView background rather than its image
		// source, so it must name a drawable resource.
		userCenterIcon.setBackgroundResource(userCenterVo.getIconResourceId());
		userCenterName.setText(userCenterVo.getItemName());
		
		return convertView;
	}
	public List<UserCenterVo> getList() {
		return list;
	}

	public void setList(List<UserCenterVo> list) {
		this.list = list;
	}
	
	
}
